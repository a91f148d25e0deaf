/*
 * JPA entity for an imported list's header: its name and a number, which the tests set to the
 * count of the list's detail rows.
 */
package com.crm.rely.backend.core.pojo.table;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_导入邮箱头部
 */
@Getter
@Setter
@Entity
@Table(name = "market_upload_email")
public class MarketUploadEmailTable extends BaseTable {

    private String name;
    private Integer number;
}
