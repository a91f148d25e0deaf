/*
 * One recipient row for a promo-code mailing: the fields of MarketEmailRecordAddEntity plus the
 * promo settings of the mailing, so each record holds its own copy.
 */
package com.crm.rely.backend.core.entity.market.promo.code.email.record;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 新增营销邮件记录
 */
@Data
public class MarketPromoCodeEmailRecordAddEntity {

    /**
     * MarketPromoCodeEmailRecordListDto also shows promoCode and expireTime, which this entity
     * does not carry.
     */
    private Long emailId;
    private String name;
    private String user;
    private String country;
    private String countryName;
    private String countryEnName;
    private String subject;
    private String content;
    private Long emailConfigId;
    private String email;
    private Integer promoType;
    private Double amountProportion;
    private BigDecimal amountToplimit;
    private BigDecimal amountFixed;
    private Integer giveType;
    private Integer creditLoss;
    private Integer expire;
    private Integer bindEmail;
    private List<String> closeFunctions;
    private Integer seniorSetting;
}
