/*
 * Resend scope: emailId picks the mailing, and ids pick its records.
 */
package com.crm.rely.backend.core.entity.market.email.record;

import java.util.List;

import lombok.Data;

/**
 * 补发邮件群发的失败记录，ids 为空时补发全部
 */
@Data
public class MarketEmailRecordSupplementSendEntity {

    private Long emailId;
    private List<Long> ids;
}
