/*
 * Promo-code mailing row: the fields of MarketEmailListDto plus the promo settings and
 * seniorSetting. It has no promoCode, email or expireTime; those appear per recipient in
 * MarketPromoCodeEmailRecordListDto.
 */
package com.crm.rely.backend.core.dto.market.promo.code.email;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 营销邮件群发
 */
@Data
public class MarketPromoCodeEmailListDto {

    private Long id;
    private Integer type;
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
    private Integer seniorSetting;
    private Date addTime;
}
