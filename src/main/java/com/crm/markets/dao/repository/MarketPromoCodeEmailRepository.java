package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.MarketPromoCodeEmailTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import org.springframework.stereotype.Repository;

/**
 * 营销_营销邮件群发
 *
 */

@Repository
public interface MarketPromoCodeEmailRepository extends BaseRepository<MarketPromoCodeEmailTable> {

    /**
     * 根据ID查询
     *
     * @param id 营销邮件群发ID
     * @return
     */
    MarketPromoCodeEmailTable getFirstById(Long id);

}
