package com.crm.markets.service;

import com.crm.rely.backend.core.dto.market.extension.link.MarketExtensionLinkDto;
import com.crm.rely.backend.core.entity.market.extension.link.MarketExtensionLinkSaveEntity;
import com.crm.rely.backend.core.pojo.table.MarketExtensionLinkTable;
import com.crm.rely.backend.core.pojo.table.MarketExtensionTable;
import com.crm.rely.backend.exception.ServiceException;

import java.util.List;

/**
 * Links belonging to a market extension. save takes the owning MarketExtensionTable alongside the
 * link entities, so the parent must already exist before links are saved. delete works on raw ids.
 * getByExtensionIdIn returns table rows, not DTOs, for batch lookups across several extensions.
 */
public interface MarketExtensionLinkService {

    /**
     * 根据id查询
     *
     * @param extensionId id
     * @throws ServiceException e
     * @return List<MarketExtensionLinkDto>
     */
    List<MarketExtensionLinkDto> getByExtensionId(Long extensionId) throws ServiceException;

    /**
     * 新增/更新
     *
     * @param saveEntity saveEntity
     * @param extensionTable extensionTable
     * @throws ServiceException e
     */
    void save(List<MarketExtensionLinkSaveEntity> saveEntity, MarketExtensionTable extensionTable) throws ServiceException;

    /**
     * 删除
     *
     * @param extensionIds extensionIds
     * @throws ServiceException e
     */
    void delete(List<Long> extensionIds) throws ServiceException;

    /**
     * 根据extensionIdList查询
     *
     * @param extensionIdList extensionIdList
     * @throws ServiceException e
     * @return List<MarketExtensionLinkTable>
     */
    List<MarketExtensionLinkTable> getByExtensionIdIn(List<Long> extensionIdList) throws ServiceException;

}
