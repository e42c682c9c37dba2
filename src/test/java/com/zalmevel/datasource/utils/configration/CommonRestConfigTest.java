/*
 * Checks the two RestTemplate beans. allinOneRestTemplate calls a URL directly and reads JSON that
 * is served as text/plain. commonRestTemplate resolves the weaver-datasource-service name to the
 * instance that ServiceContextTest registers.
 */
package com.zalmevel.datasource.utils.configration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmevel.datasource.utils.EchoServer;
import com.zalmevel.datasource.utils.ServiceContextTest;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.client.RestTemplate;

class CommonRestConfigTest extends ServiceContextTest {

    @Autowired
    @Qualifier("allinOneRestTemplate")
    private RestTemplate allinOneRestTemplate;

    @Autowired
    @Qualifier("commonRestTemplate")
    private RestTemplate commonRestTemplate;

    @Test
    void allinOneTemplateReadsJsonSentAsText() {
        // EchoServer answers /text paths as text/plain, so reading a Map here works only if the
        // template has a JSON converter for that type.
        Map<?, ?> echo = allinOneRestTemplate.getForObject(EchoServer.URL + "/text/direct", Map.class);
        assertEquals("/text/direct", echo.get("path"));
    }

    @Test
    void commonTemplateResolvesTheServiceName() {
        // The host part is a service name rather than a real host, and the path and query arrive
        // unchanged.
        Map<?, ?> echo = commonRestTemplate.getForObject("http://weaver-datasource-service/text/balanced?a=1", Map.class);
        assertEquals("/text/balanced", echo.get("path"));
        assertEquals("a=1", echo.get("query"));
    }
}
