/*
 * Supplies only the two names; no code or number is given.
 */
package com.crm.rely.backend.core.entity.system.source;

import lombok.Data;

/**
 * 新增来源
 */
@Data
public class SysSourceAddEntity {

    private String name;
    private String nameEn;
}
