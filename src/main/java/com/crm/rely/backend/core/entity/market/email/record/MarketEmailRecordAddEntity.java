/*
 * One recipient row to insert. Its fields match MarketEmailRecordTable without the send-result
 * columns: status, recordId, errors, sendDate, sendType and sender.
 */
package com.crm.rely.backend.core.entity.market.email.record;

import lombok.Data;

/**
 * 新增邮件群发记录
 */
@Data
public class MarketEmailRecordAddEntity {

    private Long emailId;
    private String name;
    private String user;
    private String country;
    private String countryName;
    private String countryEnName;
    private String subject;
    private String content;
    private Long emailConfigId;
}
