/*
 * Everything runs through one request attribute keyed by InfoEntity's class name. The interceptor
 * writes it in preHandle, which runs before handler arguments are resolved, and the argument
 * resolver reads it back. BaseTable.fillAdd reads the same key when an entity is saved. Each side
 * builds the key with getName(), so renaming or moving InfoEntity changes it for all three at
 * once.
 */
package com.crm.rely.backend.configuration;

import com.crm.rely.backend.core.entity.custom.info.InfoEntity;
import com.crm.rely.backend.service.RedisService;
import com.google.common.base.Strings;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 每个请求按 Access-Token 从 Redis 取出登录用户，没有登录信息时为空的 InfoEntity；控制层的 InfoEntity 参数即为它
 */
@Configuration
public class SessionConfiguration extends WebMvcConfigurerAdapter {

    /**
     * Supplies the cached login objects, looked up by token.
     */
    @Autowired
    private RedisService redisService;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptorAdapter() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
                String token = request.getHeader("Access-Token");
                // A null result from Redis is handled the same as a missing token.
                InfoEntity infoEntity = Strings.isNullOrEmpty(token) ? null : redisService.getObject(token, InfoEntity.class);
                // Never stores null. An anonymous request gets a new InfoEntity with a null prefix
                // and an IbInfo whose id is null, so readers can call getIbInfo().getId() without
                // a null check.
                request.setAttribute(InfoEntity.class.getName(), infoEntity == null ? new InfoEntity() : infoEntity);
                // Always returns true, so no request is stopped here for lacking a login.
                return true;
            }
        });
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        argumentResolvers.add(new HandlerMethodArgumentResolver() {
            @Override
            public boolean supportsParameter(MethodParameter parameter) {
                // Matches the exact type only, so a subclass parameter is not resolved here.
                return InfoEntity.class.equals(parameter.getParameterType());
            }

            @Override
            public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                          NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
                // Returns what preHandle stored, or null if the interceptor did not run for this
                // request.
                return webRequest.getAttribute(InfoEntity.class.getName(), RequestAttributes.SCOPE_REQUEST);
            }
        });
    }
}
