/*
 * Lombok @Data bean whose three string fields name the template columns.
 */
package com.crm.markets.export;

import lombok.Data;

/**
 * 导入邮箱模板的表头：姓名、邮箱、国家
 */
@Data
public class MarketUploadEmailExportDto {

    private String name;
    private String email;
    private String country;
}
