/*
 * Defines two RestTemplate beans, each built on its own pooled Apache HttpClient and each with a
 * DatasourceJackson2HttpMessageConverter appended. The "commonRestTemplate" bean is @LoadBalanced,
 * so host parts of its URLs are resolved as service names through the client load balancer, while
 * "allinOneRestTemplate" sends to the literal hosts it is given. Because each bean calls
 * getClientHttpRequestFactory separately, the two do not share a connection pool.
 */
package com.zalmevel.datasource.utils.configration;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

@Configuration
public class CommonRestConfig {

    @LoadBalanced
    @Bean("commonRestTemplate")
    RestTemplate commonDsRestTemplate() {
        RestTemplate commonDsRestTemplate = new RestTemplate(getClientHttpRequestFactory());
        // The converter is added at the end of the list, so a default converter that accepts the
        // same type earlier is tried first.
        commonDsRestTemplate.getMessageConverters().add(new DatasourceJackson2HttpMessageConverter());
        return commonDsRestTemplate;
    }

    @Bean("allinOneRestTemplate")
    RestTemplate allinOneRestTemplate() {
        RestTemplate dsRestTemplate = new RestTemplate(getClientHttpRequestFactory());
        dsRestTemplate.getMessageConverters().add(new DatasourceJackson2HttpMessageConverter());
        return dsRestTemplate;
    }

    private ClientHttpRequestFactory getClientHttpRequestFactory() {
        // 90000 ms, or 90 seconds, used alike for connecting, waiting for a pooled connection and
        // reading the socket.
        int timeout = 90000;
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(timeout)
                .setConnectionRequestTimeout(timeout)
                .setSocketTimeout(timeout)
                .build();
        CloseableHttpClient client = HttpClientBuilder
                .create()
                .setMaxConnPerRoute(100)
                .setMaxConnTotal(400)
                .setDefaultRequestConfig(config)
                .build();
        return new HttpComponentsClientHttpRequestFactory(client);
    }


}
