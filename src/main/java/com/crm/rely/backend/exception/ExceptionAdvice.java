/*
 * Catches both checked exception types from any controller and answers with BaseResultDto.error of
 * the message. The client therefore gets the key itself as msg, such as info_not_found.
 */
package com.crm.rely.backend.exception;

import com.crm.rely.backend.core.dto.base.BaseResultDto;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常与控制层异常以错误结果返回
 */
@RestControllerAdvice
public class ExceptionAdvice {

    @ExceptionHandler({ServiceException.class, ControllerException.class})
    public BaseResultDto error(Exception e) {
        return BaseResultDto.error(e.getMessage());
    }
}
