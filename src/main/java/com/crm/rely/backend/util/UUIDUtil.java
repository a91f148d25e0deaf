/*
 * Makes random 32-character hex ids, used by FileProcessUtil for file names.
 */
package com.crm.rely.backend.util;

import java.util.UUID;

/**
 * UUID 工具
 */
public class UUIDUtil {

    /**
     * 不带横线的 UUID
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
