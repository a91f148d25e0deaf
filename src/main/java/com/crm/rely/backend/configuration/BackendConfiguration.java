package com.crm.rely.backend.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 公共库的组件，通过 META-INF/spring.factories 加入应用
 */
@Configuration
@ComponentScan("com.crm.rely.backend")
public class BackendConfiguration {
}
