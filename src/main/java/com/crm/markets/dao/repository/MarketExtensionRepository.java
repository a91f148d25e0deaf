package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.MarketExtensionTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.stereotype.Repository;

/**
 * 营销_群推广
 *
 */

@Repository
public interface MarketExtensionRepository extends BaseRepository<MarketExtensionTable> {

    /**
     * 根据ID查询(加锁)
     *
     * @param id
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    MarketExtensionTable findFirstById(Long id);

    /**
     * 根据ID查询
     *
     * @param id
     * @return
     */
    MarketExtensionTable getFirstById(Long id);

    /**
     * 根据ID查询(加锁)
     *
     * @param ids 群推广ID
     * @return
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    List<MarketExtensionTable> findAllByIdIn(List<Long> ids);

    /**
     * 根据ID查询
     *
     * @param ids 群推广ID
     * @return
     */
    List<MarketExtensionTable> getAllByIdNotIn(List<Long> ids);
}
