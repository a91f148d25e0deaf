/*
 * Counts of one campaign's records per status, plus their total, as the status-number endpoint
 * answers them.
 */
package com.crm.rely.backend.core.pojo.view;

import lombok.Data;

/**
 * 邮件记录各状态数量
 */
@Data
public class MarketEmailStatusNumberView {

    private Integer totalNumber;
    private Integer pendingNumber;
    private Integer processingNumber;
    private Integer completedNumber;
    private Integer unsubscribeNumber;
    private Integer failNumber;
}
