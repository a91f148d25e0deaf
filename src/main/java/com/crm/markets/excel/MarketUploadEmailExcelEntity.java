/*
 * Lombok generates accessors, equals, hashCode and toString for one imported row.
 */
package com.crm.markets.excel;

import lombok.Data;

/**
 * 导入邮箱表格的一行，按列顺序：姓名、邮箱、国家
 */
@Data
public class MarketUploadEmailExcelEntity {

    private String name;
    private String email;
    private String country;
}
