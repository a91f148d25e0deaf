/*
 * Read view of one market_email_record row: the columns of MarketEmailRecordTable plus id and
 * addTime from BaseTable.
 */
package com.crm.rely.backend.core.dto.market.email.record;

import java.util.Date;

import lombok.Data;

/**
 * 邮件群发记录
 */
@Data
public class MarketEmailRecordListDto {

    private Long id;
    private Long emailId;
    private String name;
    private String user;
    private String country;
    private String countryName;
    private String countryEnName;
    private String subject;
    private String content;
    private Long emailConfigId;
    private Long recordId;
    /**
     * Compare with the Constants.MARKET_*_STATUS codes 1 to 5.
     */
    private Integer status;
    private String errorCode;
    private String errorMsg;
    private Date sendDate;
    private Integer sendType;
    private String fromAccount;
    private String fromAccountName;
    private Date addTime;
}
