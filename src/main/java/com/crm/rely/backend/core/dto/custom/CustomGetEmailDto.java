/*
 * Lombok bean for one recipient: name, address and three country fields.
 */
package com.crm.rely.backend.core.dto.custom;

import lombok.Data;

/**
 * 邮件群发的收件人
 */
@Data
public class CustomGetEmailDto {

    private String name;
    private String email;
    private String country;
    private String countryName;
    private String countryEnName;
}
