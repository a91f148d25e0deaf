/*
 * Query input for MarketEmailStatusNumberDto counts, filtered by emailId and addUser.
 */
package com.crm.rely.backend.core.entity.market.email.record;

import lombok.Data;

/**
 * 邮件群发记录状态数量查询
 */
@Data
public class MarketEmailRecordStatusNumberEntity {

    private Long emailId;
    private Long addUser;
}
