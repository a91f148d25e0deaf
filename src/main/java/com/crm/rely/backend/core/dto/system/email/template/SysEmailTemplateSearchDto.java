/*
 * Template row: id, name, and the subject and content used for mails.
 */
package com.crm.rely.backend.core.dto.system.email.template;

import lombok.Data;

/**
 * 邮箱模板
 */
@Data
public class SysEmailTemplateSearchDto {

    private Long id;
    private String name;
    private String subject;
    private String content;
}
