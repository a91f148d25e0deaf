/*
 * Holds a single filter, notificationObject, an Integer code.
 */
package com.crm.rely.backend.core.entity.system.email.template;

import lombok.Data;

/**
 * 邮箱模板查询
 */
@Data
public class SysEmailTemplateSearchEntity {

    private Integer notificationObject;
}
