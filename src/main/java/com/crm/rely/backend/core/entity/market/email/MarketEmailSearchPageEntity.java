/*
 * Paged query over mailings; page and size come from BasePageEntity, and PageDto.format fills
 * their defaults.
 */
package com.crm.rely.backend.core.entity.market.email;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 邮件群发分页查询，addUser 为空时不按添加人过滤
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketEmailSearchPageEntity extends BasePageEntity {

    private Long addUser;
}
