/*
 * Finds a servlet request's client address.
 */
package com.crm.rely.backend.util;

import com.google.common.base.Strings;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求方地址
 */
public class GetIpAndMac {

    /**
     * 经过代理时取 X-Forwarded-For 的第一个地址，否则取连接地址
     */
    public static String getIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (Strings.isNullOrEmpty(ip)) {
            return request.getRemoteAddr();
        }
        // A header of "a, b" gives "a", the leftmost entry the proxies recorded.
        return ip.split(",")[0].trim();
    }
}
