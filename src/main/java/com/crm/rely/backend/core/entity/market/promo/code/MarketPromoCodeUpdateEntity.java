/*
 * Edits one code by id. It lacks promoCode and status, so this update cannot rename a code, and
 * status changes go through MarketPromoCodeUpdateStatusEntity.
 */
package com.crm.rely.backend.core.entity.market.promo.code;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 修改优惠码，只含可修改的字段
 */
@Data
public class MarketPromoCodeUpdateEntity {

    private Long id;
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
    private List<String> closeFunctions;
}
