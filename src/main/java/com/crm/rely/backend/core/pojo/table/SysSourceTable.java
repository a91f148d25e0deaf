/*
 * JPA entity for a source: a code, a name, an English name and a number. The extension link table
 * keeps the same code and names per source.
 */
package com.crm.rely.backend.core.pojo.table;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统_来源
 */
@Getter
@Setter
@Entity
@Table(name = "sys_source")
public class SysSourceTable extends BaseTable {

    private String code;
    private String name;
    private String nameEn;
    private Integer number;
}
