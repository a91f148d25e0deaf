/*
 * Holds just emailId, like MarketEmailRecordSendEntity does for plain mailings.
 */
package com.crm.rely.backend.core.entity.market.promo.code.email.record;

import lombok.Data;

/**
 * 发送营销邮件的待发送记录
 */
@Data
public class MarketPromoCodeEmailRecordSendEntity {

    private Long emailId;
}
