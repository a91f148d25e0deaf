/*
 * JPA entity with Lombok accessors; each row ties one link, together with a source's code, name
 * and English name, to an extension id.
 */
package com.crm.rely.backend.core.pojo.table;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 营销_群推广链接，每个来源一条
 */
@Getter
@Setter
@Entity
@Table(name = "market_extension_link")
public class MarketExtensionLinkTable extends BaseTable {

    private Long extensionId;
    private String link;
    private String sourceCode;
    private String sourceName;
    private String sourceNameEn;
}
