package com.crm.rely.backend.core.entity.system.email.record;

/**
 * 邮件记录查询
 */
public class SysEmailRecordSearchEntity {
}
