/*
 * JPA entity with Lombok accessors for one promo code. It holds the code text, its type, the
 * amount fields, give type and credit-loss value, the expiry setting and time, and an optional
 * bound email. It also holds the closed functions, a status, and the three use* ids kept
 * alongside.
 */
package com.crm.rely.backend.core.pojo.table;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_营销码、优惠券；关闭功能以逗号连接保存
 */
@Getter
@Setter
@Entity
@Table(name = "market_promo_code")
public class MarketPromoCodeTable extends BaseTable {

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
    private String email;
    private String closeFunctions;
    private Integer status;
    private Long useLogin;
    private Long useCId;
    private Long useCustomId;
}
