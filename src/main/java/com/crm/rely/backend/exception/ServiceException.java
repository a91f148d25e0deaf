/*
 * Checked business exception; the static factory lets callers write throw
 * ServiceException.exception(key).
 */
package com.crm.rely.backend.exception;

/**
 * 业务异常，消息为国际化的 key
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }

    public static ServiceException exception(String message) {
        return new ServiceException(message);
    }
}
