/*
 * JPA entity that holds one system setting as a code and its string value, mapped to sys_config.
 */
package com.crm.rely.backend.core.pojo.table;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统_系统参数配置
 */
@Getter
@Setter
@Entity
@Table(name = "sys_config")
public class SysConfigTable extends BaseTable {

    private String code;
    private String value;
}
