/*
 * Status change with its own modify audit fields, because BaseTable.fillAdd fills only the add
 * fields.
 */
package com.crm.rely.backend.core.entity.market.promo.code;

import java.util.Date;

import lombok.Data;

/**
 * 修改优惠码状态
 */
@Data
public class MarketPromoCodeUpdateStatusEntity {

    private Long id;
    private String promoCode;
    private Integer status;
    private String modifyIp;
    private Date modifyTime;
    private Long modifyUser;
}
