/*
 * ids of the promotions to remove in one call.
 */
package com.crm.rely.backend.core.entity.market.extension;

import java.util.List;

import lombok.Data;

/**
 * 删除群推广
 */
@Data
public class MarketExtensionDeleteEntity {

    private List<Long> ids;
}
