/*
 * Has the same uploadEmailId and countrys fields as MarketEmailAddEntity, whose type 6 reads
 * imported addresses.
 */
package com.crm.rely.backend.core.entity.market.email.upload.detail;

import java.util.List;

import lombok.Data;

/**
 * 导入邮箱的收件人查询，countrys 为空时不按国家过滤
 */
@Data
public class MarketUploadEmailDetailSearchGetEmailEntity {

    private Long uploadEmailId;
    private List<String> countrys;
}
