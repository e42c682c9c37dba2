package com.zalmevel.datasource.utils;

import com.zalmevel.datasource.example.DataSourceServiceExample;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The library's components as the service loads them, with the platform's service paths and the
 * weaver-datasource-service instance pointed at the EchoServer.
 */
@SpringBootTest(classes = DataSourceServiceExample.class)
public abstract class ServiceContextTest {

    @DynamicPropertySource
    static void pointAtEchoServer(DynamicPropertyRegistry registry) {
        registry.add("rest-client.base-url", () -> EchoServer.URL);
        registry.add("spring.cloud.discovery.client.simple.instances.weaver-datasource-service[0].uri", () -> EchoServer.URL);
    }
}
