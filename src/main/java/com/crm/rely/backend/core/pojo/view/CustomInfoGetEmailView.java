/*
 * Customer fields read for a bulk email; CustomInfoUtil.getName joins firstName and lastName into
 * one recipient name.
 */
package com.crm.rely.backend.core.pojo.view;

import lombok.Data;

/**
 * 邮件群发的客户
 */
@Data
public class CustomInfoGetEmailView {

    private String firstName;
    private String lastName;
    private String email;
    private String country;
    private String countryName;
    private String countryEnName;
}
