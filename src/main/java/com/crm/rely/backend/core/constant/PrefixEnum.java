/*
 * Held in InfoEntity.prefix, which is null for anonymous requests.
 */
package com.crm.rely.backend.core.constant;

/**
 * 登录用户的角色前缀
 */
public enum PrefixEnum {
    PREFIX_ADMIN,
    PREFIX_SALE,
    PREFIX_MARKET
}
