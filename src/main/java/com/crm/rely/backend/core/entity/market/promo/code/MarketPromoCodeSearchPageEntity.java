/*
 * Paged promo code query; PageDto.format sets page and size defaults before getOffset is used.
 */
package com.crm.rely.backend.core.entity.market.promo.code;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 优惠码分页查询，addUser 为空时不按添加人过滤
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketPromoCodeSearchPageEntity extends BasePageEntity {

    private Long addUser;
}
