/*
 * Checked exception that ExceptionAdvice turns into an error result carrying its message.
 */
package com.crm.rely.backend.exception;

/**
 * 控制层异常，消息为国际化的 key
 */
public class ControllerException extends Exception {

    public ControllerException(String message) {
        super(message);
    }
}
