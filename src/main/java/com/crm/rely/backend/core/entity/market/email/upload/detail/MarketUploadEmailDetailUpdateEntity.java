/*
 * id picks the row; name, email and country are its editable values.
 */
package com.crm.rely.backend.core.entity.market.email.upload.detail;

import lombok.Data;

/**
 * 修改导入邮箱明细
 */
@Data
public class MarketUploadEmailDetailUpdateEntity {

    private Long id;
    private String name;
    private String email;
    private String country;
}
