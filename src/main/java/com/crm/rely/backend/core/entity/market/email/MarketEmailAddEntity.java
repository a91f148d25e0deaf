/*
 * Same recipient and content fields as MarketPromoCodeEmailAddEntity, without the promo settings.
 */
package com.crm.rely.backend.core.entity.market.email;

import java.util.List;

import lombok.Data;

/**
 * 新增邮件群发；type 6 的收件人为导入的邮箱 uploadEmailId
 */
@Data
public class MarketEmailAddEntity {

    private Integer type;
    private List<String> countrys;
    private Long uploadEmailId;
    private String subject;
    private String content;
    private Long emailConfigId;
}
