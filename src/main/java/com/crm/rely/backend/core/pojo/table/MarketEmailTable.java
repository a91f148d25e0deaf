/*
 * JPA entity for market_email, one row per mailing; its recipient rows in market_email_record
 * point back through emailId.
 */
package com.crm.rely.backend.core.pojo.table;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_邮件群发
 */
@Getter
@Setter
@Entity
@Table(name = "market_email")
public class MarketEmailTable extends BaseTable {

    private Integer type;
    private Long uploadEmailId;
    private String subject;
    private String content;
    private Long emailConfigId;
}
