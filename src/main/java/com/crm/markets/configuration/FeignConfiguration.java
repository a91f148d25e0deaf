/*
 * Adds headers to each Feign request sent while an incoming HTTP request is being served. It
 * copies the caller's Access-Token and Language headers and adds a freshly generated Feign-Token.
 * It then stores that Feign-Token in Redis, keyed to the caller's access token, so the receiving
 * side can map one to the other.
 */
package com.crm.markets.configuration;

import com.crm.rely.backend.exception.ServiceException;
import com.crm.rely.backend.service.RedisService;
import com.crm.rely.backend.util.UUIDUtil;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Configuration
public class FeignConfiguration implements RequestInterceptor {

    @Autowired
    private RedisService redisService;

    @Override
    public void apply(RequestTemplate requestTemplate) {
        ServletRequestAttributes attributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
        // Threads with no bound request, such as scheduled jobs, get null from
        // RequestContextHolder, so their Feign calls carry none of these headers.
        if (null != attributes) {
            String feignToken = UUIDUtil.getUUID();
            HttpServletRequest request = attributes.getRequest();
            String token = request.getHeader("Access-Token");
            String language = request.getHeader("Language");
            requestTemplate.header("Access-Token",token);
            requestTemplate.header("Feign-Token",feignToken);
            requestTemplate.header("Language",language);
            try {
                // The pairing is saved with a time value of 300000L. A Redis failure is only
                // printed, so the Feign call still goes out with its headers.
                redisService.saveObject(feignToken,token,300000L);
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }
    }
}
