package com.crm.rely.backend.core.entity.system.source;

import com.crm.rely.backend.core.entity.base.BasePageEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 来源分页查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SysSourceSearchPageEntity extends BasePageEntity {
}
