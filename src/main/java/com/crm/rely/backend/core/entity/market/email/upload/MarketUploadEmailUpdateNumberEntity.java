/*
 * id picks the list, and number is the change applied to its count.
 */
package com.crm.rely.backend.core.entity.market.email.upload;

import lombok.Data;

/**
 * 导入邮箱数量的增减
 */
@Data
public class MarketUploadEmailUpdateNumberEntity {

    private Long id;
    private Integer number;
}
