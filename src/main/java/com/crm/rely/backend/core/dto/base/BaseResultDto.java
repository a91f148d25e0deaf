/*
 * Generic response body. The static factories set code, msg and data, and ResultWithPagerDto adds
 * paging on top.
 */
package com.crm.rely.backend.core.dto.base;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class BaseResultDto<T> {

    public static final int SUCCESS = 200;
    public static final int ERROR = 500;

    private Integer code;
    private String msg;
    private T data;

    /**
     * Both overloads without a message delegate to success(msg, data) with msg set to "success".
     */
    public static <T> BaseResultDto<T> success() {
        return success("success", null);
    }

    public static <T> BaseResultDto<T> success(T data) {
        return success("success", data);
    }

    public static <T> BaseResultDto<T> success(String msg, T data) {
        BaseResultDto<T> result = new BaseResultDto<>();
        result.setCode(SUCCESS);
        result.setMsg(msg);
        result.setData(data);
        return result;
    }

    /**
     * Sets only code and msg, so data stays null.
     */
    public static <T> BaseResultDto<T> error(String msg) {
        BaseResultDto<T> result = new BaseResultDto<>();
        result.setCode(ERROR);
        result.setMsg(msg);
        return result;
    }
}
