/*
 * Create request for a promo-code mailing: the recipient and content fields of
 * MarketEmailAddEntity plus promo settings. Unlike MarketPromoCodeAddEntity it has no promoCode,
 * expireTime or email, since codes and addresses come per recipient.
 */
package com.crm.rely.backend.core.entity.market.promo.code.email;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 新增营销邮件群发；type 6 的收件人为导入的邮箱 uploadEmailId；seniorSetting 为 1 时每个收件人生成优惠码
 */
@Data
public class MarketPromoCodeEmailAddEntity {

    private Integer type;
    private List<String> countrys;
    private Long uploadEmailId;
    private String subject;
    private String content;
    private Long emailConfigId;
    private Integer promoType;
    private Double amountProportion;
    private BigDecimal amountToplimit;
    private BigDecimal amountFixed;
    private Integer giveType;
    private Integer creditLoss;
    private Integer expire;
    private Integer bindEmail;
    /**
     * Carried here and in the record add entity, though neither mailing list DTO includes it.
     */
    private List<String> closeFunctions;
    private Integer seniorSetting;
}
