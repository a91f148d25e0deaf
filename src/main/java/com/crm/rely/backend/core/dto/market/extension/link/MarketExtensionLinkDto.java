/*
 * One source link; it names the source by code and two names, not by id.
 */
package com.crm.rely.backend.core.dto.market.extension.link;

import lombok.Data;

/**
 * 群推广链接
 */
@Data
public class MarketExtensionLinkDto {

    private Long id;
    private Long extensionId;
    private String link;
    private String sourceCode;
    private String sourceName;
    private String sourceNameEn;
}
