/*
 * Filter for picking recipients by status, type, countrys list and stamp.
 */
package com.crm.rely.backend.core.entity.custom.info;

import java.util.List;

import lombok.Data;

/**
 * 获取邮件群发客户信息过滤表单
 */
@Data
public class CustomSearchGetEmailEntity {

    private Integer status;
    private Integer type;
    private List<String> countrys;
    private String stamp;
}
