package com.crm.rely.backend.core.entity.market.extension;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 群推广分页查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketExtensionSearchPageEntity extends BasePageEntity {
}
