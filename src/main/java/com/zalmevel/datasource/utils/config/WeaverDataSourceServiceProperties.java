package com.zalmevel.datasource.utils.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 针对 weaver-datasource-service 服务的基础配置
 */
@Configuration
@ConfigurationProperties(prefix = "weaver.publishkit")
@Data
public class WeaverDataSourceServiceProperties {

    /**
     * 是否私有化部署标识 true 是
     */
    private boolean allinone = false;

    /**
     * 当前环境
     */
    private String env;

    /**
     * 部署方式，默认private
     */
    private String deploy = "private";

    /**
     * 跨环境服务映射表，服务名:环境
     */
    private Map<String, String> serverMapping = Collections.emptyMap();

    /**
     *配置地址和isNullable类型键值对
     */
    private Map<String, String> dataMap = new HashMap<>();

}
