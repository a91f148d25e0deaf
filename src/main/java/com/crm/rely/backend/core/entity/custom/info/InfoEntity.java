/*
 * Login user as stored in Redis.
 */
package com.crm.rely.backend.core.entity.custom.info;

import com.crm.rely.backend.core.constant.PrefixEnum;

import lombok.Data;

/**
 * 当前登录用户，登录服务以 Access-Token 为 key 存在 Redis 中
 */
@Data
public class InfoEntity {

    private PrefixEnum prefix;
    /**
     * Set on construction, so the blank entity that SessionConfiguration creates still has a
     * non-null IbInfo for BaseTable.fillAdd.
     */
    private IbInfo ibInfo = new IbInfo();

    @Data
    public static class IbInfo {
        private Long id;
        private String stamp;
    }
}
