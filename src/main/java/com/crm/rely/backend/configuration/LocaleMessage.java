/*
 * Resolves codes through the injected MessageSource in the locale LocaleContextHolder holds for
 * the current thread.
 */
package com.crm.rely.backend.configuration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * 国际化消息，取自 messages 文件
 */
@Component
public class LocaleMessage {

    @Autowired
    private MessageSource messageSource;

    /**
     * With no default given, an unknown code makes MessageSource throw NoSuchMessageException.
     */
    public String getMessage(String code) {
        return messageSource.getMessage(code, null, LocaleContextHolder.getLocale());
    }

    /**
     * Falls back to defaultMessage instead of throwing.
     */
    public String getMessage(String code, String defaultMessage) {
        return messageSource.getMessage(code, null, defaultMessage, LocaleContextHolder.getLocale());
    }
}
