/*
 * Paged records of one promo-code mailing; emailId and addUser filter, and BasePageEntity supplies
 * page, size and offset.
 */
package com.crm.rely.backend.core.entity.market.promo.code.email.record;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 营销邮件记录分页查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketPromoCodeEmailRecordSearchPageEntity extends BasePageEntity {

    private Long emailId;
    private Long addUser;
}
