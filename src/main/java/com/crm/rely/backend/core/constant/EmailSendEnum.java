/*
 * Stored in SysEmailSendEntity.emailSendEnum to tag the kind of each mail.
 */
package com.crm.rely.backend.core.constant;

/**
 * 邮件发送类型
 */
public enum EmailSendEnum {
    MARKET_EMAIL,
    MARKET_PROMO_CODE_EMAIL
}
