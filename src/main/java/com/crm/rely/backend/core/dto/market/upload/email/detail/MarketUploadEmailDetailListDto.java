/*
 * One imported address row, carrying the id and name of its parent list beside its own fields.
 */
package com.crm.rely.backend.core.dto.market.upload.email.detail;

import lombok.Data;

/**
 * 导入邮箱明细
 */
@Data
public class MarketUploadEmailDetailListDto {

    private Long id;
    private Long uploadEmailId;
    private String uploadEmailName;
    private String name;
    private String email;
    private String country;
}
