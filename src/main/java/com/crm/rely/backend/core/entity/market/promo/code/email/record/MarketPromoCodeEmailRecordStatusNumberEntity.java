/*
 * Filters the per-status counts, as MarketEmailRecordStatusNumberEntity does for plain mailings.
 */
package com.crm.rely.backend.core.entity.market.promo.code.email.record;

import lombok.Data;

/**
 * 营销邮件记录状态数量查询
 */
@Data
public class MarketPromoCodeEmailRecordStatusNumberEntity {

    private Long emailId;
    private Long addUser;
}
