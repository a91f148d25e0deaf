/*
 * id picks the source; only its two names can be set here.
 */
package com.crm.rely.backend.core.entity.system.source;

import lombok.Data;

/**
 * 修改来源
 */
@Data
public class SysSourceUpdateEntity {

    private Long id;
    private String name;
    private String nameEn;
}
