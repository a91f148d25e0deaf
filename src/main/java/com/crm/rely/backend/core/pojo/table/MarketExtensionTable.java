/*
 * JPA entity with Lombok getters and setters that stores a named link in table market_extension.
 */
package com.crm.rely.backend.core.pojo.table;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_群推广
 */
@Getter
@Setter
@Entity
@Table(name = "market_extension")
public class MarketExtensionTable extends BaseTable {

    private String name;
    private String link;
}
