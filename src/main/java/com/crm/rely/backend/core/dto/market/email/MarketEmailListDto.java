/*
 * Mailing list row; uploadEmailId names the imported list used when type is 6, per
 * MarketEmailAddEntity.
 */
package com.crm.rely.backend.core.dto.market.email;

import java.util.Date;

import lombok.Data;

/**
 * 邮件群发
 */
@Data
public class MarketEmailListDto {

    private Long id;
    private Integer type;
    private Long uploadEmailId;
    private String subject;
    private String content;
    private Long emailConfigId;
    private Date addTime;
}
