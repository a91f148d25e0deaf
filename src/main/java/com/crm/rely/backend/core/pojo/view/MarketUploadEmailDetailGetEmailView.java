/*
 * An imported recipient's name, address and country code, with that country's names in two
 * languages.
 */
package com.crm.rely.backend.core.pojo.view;

import lombok.Data;

/**
 * 导入的收件人
 */
@Data
public class MarketUploadEmailDetailGetEmailView {

    private String name;
    private String email;
    private String country;
    private String countryName;
    private String countryEnName;
}
