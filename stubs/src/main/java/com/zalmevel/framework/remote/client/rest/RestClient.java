package com.zalmevel.framework.remote.client.rest;

import java.net.URI;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the platform's REST client. The platform resolves service paths ("/sapi/...");
 * here a URL that starts with "/" goes to the setting rest-client.base-url.
 */
@Component
public class RestClient {

    private final RestTemplate restTemplate = new RestTemplate();

    @Value("${rest-client.base-url:http://localhost:8080}")
    private String baseUrl;

    /**
     * A GET with the given headers. The URL takes no variables: it is sent as given, already encoded.
     */
    public <T> T getForObject(HttpHeaders headers, String url, Object request, Class<T> responseType) {
        return restTemplate.exchange(URI.create(resolve(url)), HttpMethod.GET, new HttpEntity<>(request, headers), responseType)
                .getBody();
    }

    public <T> T postForObject(HttpHeaders headers, String url, Object body, Class<T> responseType,
            Object... uriVariables) {
        return restTemplate.postForObject(resolve(url), new HttpEntity<>(body, headers), responseType, uriVariables);
    }

    public <T> T postForObject(String url, Object body, Class<T> responseType, Object... uriVariables) {
        return restTemplate.postForObject(resolve(url), body, responseType, uriVariables);
    }

    private String resolve(String url) {
        return url.startsWith("/") ? baseUrl + url : url;
    }
}
