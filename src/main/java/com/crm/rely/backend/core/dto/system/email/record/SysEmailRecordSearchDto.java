package com.crm.rely.backend.core.dto.system.email.record;

/**
 * 邮件记录
 */
public class SysEmailRecordSearchDto {
}
