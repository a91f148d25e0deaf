package com.crm.rely.backend.core.entity.system.email;

/**
 * 测试发送邮件
 */
public class SysEmailTestSendEntity {
}
