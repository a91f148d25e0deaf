/*
 * Send request handed to the email service. It is a plain bean, not a BaseTable entity, so the
 * caller sets addIp and addTime. users is a single String.
 */
package com.crm.rely.backend.core.entity.system.email;

import com.crm.rely.backend.core.constant.EmailSendEnum;

import java.util.Date;
import java.util.Map;

import lombok.Data;

/**
 * 交给邮件服务发送的邮件；map 为主题和内容的占位符，结果回调到 callbackMq
 */
@Data
public class SysEmailSendEntity {

    private String addIp;
    private Date addTime;
    private String note;
    private Long emailConfigId;
    private String users;
    private EmailSendEnum emailSendEnum;
    private String subject;
    private String content;
    private String callbackMq;
    private Map<String, String> map;
}
