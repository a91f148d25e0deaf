/*
 * Holds only emailId, the mailing to act on.
 */
package com.crm.rely.backend.core.entity.market.email.record;

import lombok.Data;

/**
 * 发送邮件群发的待发送记录
 */
@Data
public class MarketEmailRecordSendEntity {

    private Long emailId;
}
