/*
 * Holds the ids of the imported lists to remove in one call.
 */
package com.crm.rely.backend.core.entity.market.email.upload;

import java.util.List;

import lombok.Data;

/**
 * 删除导入邮箱及其明细
 */
@Data
public class MarketUploadEmailDeleteEntity {

    private List<Long> ids;
}
