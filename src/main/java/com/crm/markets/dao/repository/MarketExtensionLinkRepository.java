package com.crm.markets.dao.repository;

import com.crm.rely.backend.core.pojo.table.MarketExtensionLinkTable;
import com.crm.rely.backend.dao.repository.BaseRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_群推广链接
 *
 */

@Repository
public interface MarketExtensionLinkRepository extends BaseRepository<MarketExtensionLinkTable> {

    /**
     * 根据群推广id查询
     *
     * @param extensionId 群推广id
     * @return
     */
    List<MarketExtensionLinkTable> getAllByExtensionId(Long extensionId);

    /**
     * 根据群推广id查询
     *
     * @param extensionId 群推广id
     * @return
     */
    List<MarketExtensionLinkTable> findAllByExtensionId(Long extensionId);

    /**
     * 根据群推广id查询
     *
     * @param extensionIds 群推广id
     * @return
     */
    List<MarketExtensionLinkTable> findAllByExtensionIdIn(List<Long> extensionIds);

    /**
     * 根据群推广id查询
     *
     * @param extensionIds 群推广id
     * @return
     */
    List<MarketExtensionLinkTable> getAllByExtensionIdIn(List<Long> extensionIds);

}
