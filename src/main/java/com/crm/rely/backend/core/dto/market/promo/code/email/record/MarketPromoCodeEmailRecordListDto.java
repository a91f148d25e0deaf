/*
 * View of one recipient of a promo-code mailing. It holds every field of MarketEmailRecordListDto
 * plus email, the recipient's own promoCode and the promo settings of the mailing.
 */
package com.crm.rely.backend.core.dto.market.promo.code.email.record;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 营销邮件记录
 */
@Data
public class MarketPromoCodeEmailRecordListDto {

    private Long id;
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
    private String promoCode;
    private Integer promoType;
    private Double amountProportion;
    private BigDecimal amountToplimit;
    private BigDecimal amountFixed;
    private Integer giveType;
    private Integer creditLoss;
    private Integer expire;
    /**
     * A concrete expiry date, unlike the mailing, which holds only expire.
     */
    private Date expireTime;
    private Integer bindEmail;
    private Integer seniorSetting;
    private Long recordId;
    /**
     * Compare with Constants.MARKET_*_STATUS.
     */
    private Integer status;
    private String errorCode;
    private String errorMsg;
    private Date sendDate;
    private Integer sendType;
    private String fromAccount;
    private String fromAccountName;
    private Date addTime;
}
