/*
 * Paged list query; page, size and offset come from BasePageEntity, and the defaults from
 * PageDto.format.
 */
package com.crm.rely.backend.core.entity.market.email.upload;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导入邮箱查询，addUser 为空时不按添加人过滤
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketUploadEmailSearchPageEntity extends BasePageEntity {

    private Long addUser;
}
