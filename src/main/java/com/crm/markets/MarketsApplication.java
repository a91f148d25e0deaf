/*
 * Starts the markets service as a Spring Boot application that registers with Eureka and enables
 * Feign clients and scheduled tasks. It also scans MyBatis mappers and entity classes in the
 * listed packages.
 */
package com.crm.markets;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableEurekaClient
@SpringBootApplication
@EnableFeignClients
@EnableScheduling
@MapperScan("com.crm.markets.dao.mapper")
@EntityScan("com.crm.rely.backend.core.pojo.table")
public class MarketsApplication {

    public static void main(String[] args) {
        // Boots the Spring context, and the annotations above decide which components get loaded.
        SpringApplication.run(MarketsApplication.class, args);
    }

}
