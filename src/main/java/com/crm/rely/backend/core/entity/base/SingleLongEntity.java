/*
 * Wraps a single Long id in a bean.
 */
package com.crm.rely.backend.core.entity.base;

import lombok.Data;

/**
 * 单个 id
 */
@Data
public class SingleLongEntity {

    private Long id;
}
