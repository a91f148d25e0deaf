/*
 * Holds only an id, naming a single record.
 */
package com.crm.rely.backend.core.entity.system.email;

import lombok.Data;

/**
 * 补发邮件服务的记录
 */
@Data
public class SupplementSendEmailEntity {

    private Long id;
}
