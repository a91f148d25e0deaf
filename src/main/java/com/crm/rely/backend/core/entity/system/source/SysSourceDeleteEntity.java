/*
 * ids of the sources to remove in one call.
 */
package com.crm.rely.backend.core.entity.system.source;

import java.util.List;

import lombok.Data;

/**
 * 删除来源
 */
@Data
public class SysSourceDeleteEntity {

    private List<Long> ids;
}
