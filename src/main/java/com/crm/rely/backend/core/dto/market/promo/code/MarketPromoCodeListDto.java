/*
 * One promo code with its value settings, grant type, expiry, email binding, disabled functions,
 * status and use fields.
 */
package com.crm.rely.backend.core.dto.market.promo.code;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 优惠码
 */
@Data
public class MarketPromoCodeListDto {

    private Long id;
    private String promoCode;
    private Integer promoType;
    /**
     * A Double, while the capped and fixed amounts are BigDecimal.
     */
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
    /**
     * Compare with Constants.MARKET_PROMO_CODE_*_STATUS.
     */
    private Integer status;
    private Long useLogin;
    private Long useCId;
    private Long useCustomId;
    private Date addTime;
}
