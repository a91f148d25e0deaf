package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.MarketUploadEmailTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.stereotype.Repository;

/**
 * 营销_导入邮箱头部
 *
 */

@Repository
public interface MarketUploadEmailRepository extends BaseRepository<MarketUploadEmailTable> {

    /**
     * 根据ID查询
     *
     * @param id
     * @return
     */
    MarketUploadEmailTable getFirstById(Long id);

    /**
     * 根据ID查询(加锁)
     *
     * @param id 导入邮箱头ID
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    MarketUploadEmailTable findFirstById(Long id);

    /**
     * 根据ID集合查询(加锁)
     *
     * @param ids 导入邮箱头ID集合
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    List<MarketUploadEmailTable> findAllByIdIn(List<Long> ids);

}
