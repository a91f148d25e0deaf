/*
 * emailId picks the promo-code mailing; ids, when given, pick its records.
 */
package com.crm.rely.backend.core.entity.market.promo.code.email.record;

import java.util.List;

import lombok.Data;

/**
 * 补发营销邮件的失败记录，ids 为空时补发全部
 */
@Data
public class MarketPromoCodeRecordSupplementSendEntity {

    private Long emailId;
    private List<Long> ids;
}
