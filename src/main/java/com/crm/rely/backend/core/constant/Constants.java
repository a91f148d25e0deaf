/*
 * Integer codes for status and type columns, held as boxed Integer, so compare them with equals.
 * The promo-code statuses and the gift types reuse the values 1 and 2, so a value means nothing
 * without knowing its column.
 */
package com.crm.rely.backend.core.constant;

/**
 * 状态与类型常量
 */
public class Constants {

    /**
     * 营销邮件记录状态：待发送、发送中、已完成、已退订、失败
     */
    public static final Integer MARKET_PENDING_STATUS = 1;
    public static final Integer MARKET_PROCESSING_STATUS = 2;
    public static final Integer MARKET_COMPLETED_STATUS = 3;
    public static final Integer MARKET_UNSUBSCRIBE_STATUS = 4;
    /**
     * The statuses run from 1 to 5 in the order listed above.
     */
    public static final Integer MARKET_FAIL_STATUS = 5;

    /**
     * 优惠码状态：待使用、已使用
     */
    public static final Integer MARKET_PROMO_CODE_PENDING_STATUS = 1;
    public static final Integer MARKET_PROMO_CODE_COMPLETED_STATUS = 2;

    /**
     * 赠送类型：余额、信用金
     */
    public static final Integer MANAGER_BALANCE = 1;
    public static final Integer MANAGER_CREDIT = 2;

    /**
     * 信用金亏损：否
     */
    public static final Integer CREDIT_LOSS_NO = 0;

    /**
     * 客户审核通过
     */
    public static final Integer PASSED_STATUS = 1;
}
