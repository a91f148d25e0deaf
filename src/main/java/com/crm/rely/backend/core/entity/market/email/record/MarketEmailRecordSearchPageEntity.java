/*
 * Paged records: emailId and addUser filter, and BasePageEntity supplies page, size and offset.
 */
package com.crm.rely.backend.core.entity.market.email.record;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 邮件群发记录分页查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketEmailRecordSearchPageEntity extends BasePageEntity {

    private Long emailId;
    private Long addUser;
}
