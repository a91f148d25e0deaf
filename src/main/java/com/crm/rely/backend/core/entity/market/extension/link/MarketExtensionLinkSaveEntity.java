/*
 * Shared by MarketExtensionAddEntity and MarketExtensionUpdateEntity. It names the source by code
 * and two names, and carries the operator's ip, time and user.
 */
package com.crm.rely.backend.core.entity.market.extension.link;

import java.util.Date;

import lombok.Data;

/**
 * 群推广的来源链接，ip、time、userId 为操作人
 */
@Data
public class MarketExtensionLinkSaveEntity {

    private Long id;
    private String sourceCode;
    private String sourceName;
    private String sourceNameEn;
    private String ip;
    private Date time;
    private Long userId;
}
