/*
 * A promotion with its per-source links nested in it, returned as one object.
 */
package com.crm.rely.backend.core.dto.market.extension;

import com.crm.rely.backend.core.dto.market.extension.link.MarketExtensionLinkDto;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 群推广及其链接
 */
@Data
public class MarketExtensionDto {

    private Long id;
    private String name;
    private String link;
    private Date addTime;
    /**
     * Each entry carries an extensionId for its parent promotion.
     */
    private List<MarketExtensionLinkDto> linkDtos;
}
