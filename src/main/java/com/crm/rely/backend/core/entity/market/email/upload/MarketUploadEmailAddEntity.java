/*
 * Creates an imported list in one request: its name, a row count, and the detail rows, each a
 * MarketUploadEmailDetailAddEntity.
 */
package com.crm.rely.backend.core.entity.market.email.upload;

import com.crm.rely.backend.core.entity.market.email.upload.detail.MarketUploadEmailDetailAddEntity;

import java.util.List;

import lombok.Data;

/**
 * 新增导入邮箱及其明细
 */
@Data
public class MarketUploadEmailAddEntity {

    private String name;
    private Integer number;
    private List<MarketUploadEmailDetailAddEntity> detailAddEntities;
}
