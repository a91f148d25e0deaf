package com.crm.markets.dao.mapper;

import com.crm.rely.backend.core.entity.market.extension.MarketExtensionSearchPageEntity;
import com.crm.rely.backend.core.pojo.table.MarketExtensionTable;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 营销_群推广
 *
 */

@Repository
public interface MarketExtensionMapper {

    /**
     * 分页列表总数
     *
     * @param marketExtensionSearchPageEntity
     * @return
     */
    Integer countList(MarketExtensionSearchPageEntity marketExtensionSearchPageEntity);

    /**
     * 分页列表
     *
     * @param marketExtensionSearchPageEntity
     * @return
     */
    List<MarketExtensionTable> pageList(MarketExtensionSearchPageEntity marketExtensionSearchPageEntity);

}
