/*
 * One row to store; uploadEmailId and uploadEmailName tie it to its parent list.
 */
package com.crm.rely.backend.core.entity.market.email.upload.detail;

import lombok.Data;

/**
 * 新增导入邮箱明细
 */
@Data
public class MarketUploadEmailDetailAddEntity {

    private Long uploadEmailId;
    private String uploadEmailName;
    private String name;
    private String email;
    private String country;
}
