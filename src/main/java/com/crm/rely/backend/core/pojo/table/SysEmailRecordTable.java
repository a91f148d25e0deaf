/*
 * Plain Lombok @Data bean, not a JPA entity, so it maps no table. In the callback JSON, id is the
 * email service's record id and status is its result code.
 */
package com.crm.rely.backend.core.pojo.table;

import java.util.Date;

import lombok.Data;

/**
 * 邮件服务的发送记录，只从回调的 JSON 解析；note 为本服务的记录 id
 */
@Data
public class SysEmailRecordTable {

    private Long id;
    private String note;
    private String content;
    private Integer status;
    private String errorCode;
    private String errorMsg;
    private Date sendDate;
    private Integer sendType;
    private Long emailConfigId;
    private String fromAccount;
    private String fromAccountName;
}
