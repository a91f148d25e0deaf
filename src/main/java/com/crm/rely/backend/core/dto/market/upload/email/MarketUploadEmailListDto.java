/*
 * One imported list; number is a stored count that MarketUploadEmailUpdateNumberEntity adjusts.
 */
package com.crm.rely.backend.core.dto.market.upload.email;

import java.util.Date;

import lombok.Data;

/**
 * 导入邮箱
 */
@Data
public class MarketUploadEmailListDto {

    private Long id;
    private String name;
    private Integer number;
    private Date addTime;
}
