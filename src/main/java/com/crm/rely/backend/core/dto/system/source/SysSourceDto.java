/*
 * Source row; its code is not among the inputs of SysSourceAddEntity.
 */
package com.crm.rely.backend.core.dto.system.source;

import lombok.Data;

/**
 * 来源
 */
@Data
public class SysSourceDto {

    private Long id;
    private String code;
    private String name;
    private String nameEn;
    private Integer number;
}
