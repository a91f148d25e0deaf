/*
 * JPA entity for market_email_record; id and the audit columns come from BaseTable, whose
 * @PrePersist fills the add columns on insert. emailId ties each row to a MarketEmailTable row.
 */
package com.crm.rely.backend.core.pojo.table;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_邮件群发记录，每个收件人一条
 */
@Getter
@Setter
@Entity
@Table(name = "market_email_record")
public class MarketEmailRecordTable extends BaseTable {

    private Long emailId;
    private String name;
    private String user;
    private String country;
    private String countryName;
    private String countryEnName;
    private String subject;
    private String content;
    private Long emailConfigId;
    /**
     * Compare with Constants.MARKET_*_STATUS, from 1 pending to 5 failed.
     */
    private Integer status;
    private Long recordId;
    private String errorCode;
    private String errorMsg;
    private Date sendDate;
    private Integer sendType;
    private String fromAccount;
    private String fromAccountName;
}
