/*
 * ids are detail rows, scoped by uploadEmailId to a single list.
 */
package com.crm.rely.backend.core.entity.market.email.upload.detail;

import java.util.List;

import lombok.Data;

/**
 * 删除一个导入邮箱的明细
 */
@Data
public class MarketUploadEmailDetailDeleteEntity {

    private Long uploadEmailId;
    private List<Long> ids;
}
