/*
 * Paged query for promo-code mailings; PageDto.format fills page 1 and size 10 when they are
 * missing or below 1.
 */
package com.crm.rely.backend.core.entity.market.promo.code.email;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 营销邮件分页查询，addUser 为空时不按添加人过滤
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketPromoCodeEmailSearchPageEntity extends BasePageEntity {

    private Long addUser;
}
