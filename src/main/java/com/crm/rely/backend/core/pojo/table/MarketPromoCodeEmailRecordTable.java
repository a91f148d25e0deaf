/*
 * JPA entity for one recipient's row of a promo-code bulk email. It repeats the subject, content,
 * sender configuration id and promo settings that the bulk-send table also carries. It adds the
 * recipient's name, address and country names in two languages, a promo code and an expiry time.
 * It also carries the send status, the email service's record id, the error code and message, the
 * send date and type, and the sender account.
 */
package com.crm.rely.backend.core.pojo.table;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_营销邮件记录，每个收件人一条
 */
@Getter
@Setter
@Entity
@Table(name = "market_promo_code_email_record")
public class MarketPromoCodeEmailRecordTable extends BaseTable {

    private Long emailId;
    private String name;
    private String user;
    private String email;
    private String country;
    private String countryName;
    private String countryEnName;
    private String subject;
    private String content;
    private Long emailConfigId;
    private String promoCode;
    private Integer promoType;
    private Double amountProportion;
    private BigDecimal amountToplimit;
    private BigDecimal amountFixed;
    private Integer giveType;
    private Integer creditLoss;
    private Integer expire;
    private Date expireTime;
    private Integer bindEmail;
    private Integer seniorSetting;
    private Integer status;
    private Long recordId;
    private String errorCode;
    private String errorMsg;
    private Date sendDate;
    private Integer sendType;
    private String fromAccount;
    private String fromAccountName;
}
