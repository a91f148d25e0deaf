/*
 * JPA entity for one imported address. It refers to its list header through uploadEmailId, keeps a
 * copy of a list name, and stores the recipient's name, email and country code.
 */
package com.crm.rely.backend.core.pojo.table;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_导入邮箱明细
 */
@Getter
@Setter
@Entity
@Table(name = "market_upload_email_detail")
public class MarketUploadEmailDetailTable extends BaseTable {

    private Long uploadEmailId;
    private String uploadEmailName;
    private String name;
    private String email;
    private String country;
}
