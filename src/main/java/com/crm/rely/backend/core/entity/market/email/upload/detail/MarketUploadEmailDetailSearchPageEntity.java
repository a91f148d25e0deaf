/*
 * Paged rows of one imported list, with paging from BasePageEntity; uploadEmailId picks the list.
 */
package com.crm.rely.backend.core.entity.market.email.upload.detail;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导入邮箱明细分页查询，addUser 为导入邮箱的添加人
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketUploadEmailDetailSearchPageEntity extends BasePageEntity {

    private Long uploadEmailId;
    private Long addUser;
}
