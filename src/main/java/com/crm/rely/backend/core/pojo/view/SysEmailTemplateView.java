/*
 * An email template's id, name, subject, content and notification object; the campaign add forms
 * list object 3.
 */
package com.crm.rely.backend.core.pojo.view;

import lombok.Data;

/**
 * 邮箱模板
 */
@Data
public class SysEmailTemplateView {

    private Long id;
    private String name;
    private String subject;
    private String content;
    private Integer notificationObject;
}
