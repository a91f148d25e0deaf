package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.MarketEmailTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import org.springframework.stereotype.Repository;

/**
 * 营销_邮件群发
 *
 */

@Repository
public interface MarketEmailRepository extends BaseRepository<MarketEmailTable> {

    /**
     * 根据ID查询
     *
     * @param id
     * @return
     */
    MarketEmailTable getFirstById(Long id);

}
