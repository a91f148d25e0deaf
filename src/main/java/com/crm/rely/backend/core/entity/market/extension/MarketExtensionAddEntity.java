/*
 * New promotion with a name, a base link and a source list; the source list reuses
 * MarketExtensionLinkSaveEntity, which updates also use.
 */
package com.crm.rely.backend.core.entity.market.extension;

import com.crm.rely.backend.core.entity.market.extension.link.MarketExtensionLinkSaveEntity;

import java.util.List;

import lombok.Data;

/**
 * 新增群推广，detail 为各来源
 */
@Data
public class MarketExtensionAddEntity {

    private String name;
    private String link;
    private List<MarketExtensionLinkSaveEntity> detail;
}
