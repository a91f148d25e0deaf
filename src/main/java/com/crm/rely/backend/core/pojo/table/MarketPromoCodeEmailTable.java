/*
 * JPA entity for one promo-code bulk send. It holds a type, an uploaded-email list id, the mail
 * subject, content and sender configuration id, and the promo amount, expiry and binding settings.
 * Per-recipient codes, expiry times and send results sit in the record table instead.
 */
package com.crm.rely.backend.core.pojo.table;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_营销邮件群发
 */
@Getter
@Setter
@Entity
@Table(name = "market_promo_code_email")
public class MarketPromoCodeEmailTable extends BaseTable {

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
}
