/*
 * Tests CommonRestService's request helpers against the EchoServer, which mirrors each request.
 * The assertions can therefore read the method, path, query, body and headers that actually went
 * out. The tests cover JSON posts, form posts, GETs with query parameters and URL building. They
 * also cover the caller context copied into outgoing headers: tenant, employee, trace id, the
 * current request's headers and cookies, and the group and route keys. That context lives in
 * static holders, so clearContext resets them all after each test.
 */
package com.zalmevel.datasource.utils.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.datasource.utils.EchoServer;
import com.zalmevel.datasource.utils.ServiceContextTest;
import com.zalmevel.datasource.utils.cache.CacheUtil;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;
import com.zalmevel.publishkit.api.config.PublishkitConfig;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.client.RestClientException;
import org.springframework.web.context.request.ServletRequestAttributes;

class CommonRestServiceTest extends ServiceContextTest {

    private static final String URL = EchoServer.URL;

    @Autowired
    private CommonRestService service;

    @Autowired
    private CacheUtil cacheUtil;

    /**
     * PublishkitConfig.publishKitGroupKey is a static field, so without this reset it would keep
     * one test's value for the next.
     */
    @AfterEach
    void clearContext() {
        TenantRpcContext.setTenantKey(null);
        TenantRpcContext.setEteamsId(null);
        TenantRpcContext.setEmployeeId(null);
        MDC.clear();
        RequestContextHolder.resetRequestAttributes();
        PublishkitConfig.publishKitGroupKey = null;
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values, so queries and form bodies
     * come out in a fixed order such as a=1&b=2; an odd count fails on the missing value.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /**
     * EchoServer lower-cases header names, so lookups lower-case the name too, and an absent
     * header gives null.
     */
    private static String header(Map<?, ?> echo, String name) {
        return (String) ((Map<?, ?>) echo.get("headers")).get(name.toLowerCase());
    }

    /**
     * An ebBusinessId param travels Base64-encoded, and the tests below expect the service to
     * decode it into the group key.
     */
    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Binds a mock servlet request as the current one, like an incoming call; its ebbusinessId and
     * timezoneoffset headers and its cookies are what the service forwards.
     */
    private static void bindRequest(String ebBusinessId, Cookie... cookies) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("ebbusinessId", ebBusinessId);
        request.addHeader("timezoneoffset", "-480");
        request.setCookies(cookies);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @Test
    void jsonPostsSendTheirBodyAndReturnTheReply() {
        JSONObject params = new JSONObject(params("a", 1));
        // Each JSON-post variant must send the same JSON body and add dataSourceForwardFlag:
        // forwarded; the "svc" overloads still reach the given URL.
        List<Map<?, ?>> echoes = Arrays.asList(
                service.post(URL + "/post", params, MediaType.APPLICATION_JSON, Map.class),
                service.post("svc", URL + "/post", params, MediaType.APPLICATION_JSON, Map.class),
                service.postForObject(URL + "/post", MediaType.APPLICATION_JSON, Map.class, params),
                service.postForObject("svc", URL + "/post", MediaType.APPLICATION_JSON, Map.class, params),
                service.postForEntity(URL + "/post", Map.class, params, Collections.singletonMap("extra", "x")),
                service.postForDataModelConnectWithClient(URL + "/post", Map.class, params, MediaType.APPLICATION_JSON),
                service.postForDataModelConnect(URL + "/post", Map.class, params, MediaType.APPLICATION_JSON),
                service.postForEntity(URL + "/post", Map.class, params));
        for (Map<?, ?> echo : echoes) {
            assertEquals("POST", echo.get("method"));
            assertEquals("/post", echo.get("path"));
            assertEquals("{\"a\":1}", echo.get("body"));
            assertTrue(header(echo, "Content-Type").startsWith("application/json"));
            assertEquals("forwarded", header(echo, "dataSourceForwardFlag"));
        }
        // Only the postForEntity overload given an extra-headers map sends the header named extra.
        assertEquals("x", header(echoes.get(4), "extra"));
        // Read as WeaResult, the reply's data field, "method path body", comes back through
        // getData.
        WeaResult<?> result = service.postForObject(URL + "/typed", MediaType.APPLICATION_JSON, WeaResult.class, params);
        assertEquals("POST /typed {\"a\":1}", result.getData());
    }

    @Test
    void formPostsSendTheirFields() {
        Map<String, Object> params = params("a", "1", "b", "x y");
        // Counted first to check that postForFormETEAMS leaves the shared template's converter
        // list at the same size, even after a second call.
        int converters = CommonRestService.getRestTemplate().getMessageConverters().size();
        // The "svc" overload gets only the path /form, yet it reaches the EchoServer, where this
        // context points both the base URL and the service instance.
        List<Map<?, ?>> echoes = Arrays.asList(
                service.postForForm(URL + "/form", Map.class, params),
                service.postForForm("svc", "/form", Map.class, params),
                service.postForFormWithClient(URL + "/form", Map.class, params),
                service.postForFormBiz(URL + "/form", Map.class, params),
                service.postForFormETEAMS(URL + "/form", Map.class, params),
                service.postForDataModelConnect(URL + "/form", Map.class, params, MediaType.APPLICATION_FORM_URLENCODED));
        // Form fields are URL-encoded in the body, with the space in "x y" as +, and never put in
        // the query.
        for (Map<?, ?> echo : echoes) {
            assertEquals("/form", echo.get("path"));
            assertNull(echo.get("query"));
            assertEquals("a=1&b=x+y", echo.get("body"));
            assertTrue(header(echo, "Content-Type").startsWith("application/x-www-form-urlencoded"));
        }
        // postForFormBiz sends no forward flag, while postForFormETEAMS does.
        assertNull(header(echoes.get(3), "dataSourceForwardFlag"));
        assertEquals("forwarded", header(echoes.get(4), "dataSourceForwardFlag"));
        service.postForFormETEAMS(URL + "/form", Map.class, params);
        assertEquals(converters, CommonRestService.getRestTemplate().getMessageConverters().size());

        // sendpostRequest builds the path itself: ds and query give /sapi/ds/external/local/query,
        // and svc does not appear in it.
        Map<?, ?> echo = service.sendpostRequest(params, Map.class, "ds", "svc", "query");
        assertEquals("/sapi/ds/external/local/query", echo.get("path"));
        // postForEsb sends the form fields as a JSON object instead of a form body.
        echo = service.postForEsb(URL + "/esb", Map.class, params);
        assertEquals("{\"a\":\"1\",\"b\":\"x y\"}", echo.get("body"));
        // With a form media type, postForDataModelConnectWithClient sends the params as JSON text
        // and omits the forward flag, which it adds in the JSON case above.
        echo = service.postForDataModelConnectWithClient(URL + "/model", Map.class, params, MediaType.APPLICATION_FORM_URLENCODED);
        assertEquals(params, JSON.parseObject((String) echo.get("body")));
        assertNull(header(echo, "dataSourceForwardFlag"));
    }

    @Test
    void dsLimitParamGoesOnTheUriAndStaysInTheBody() {
        // dsLimitParam is copied onto the query string and also kept in the form body.
        Map<?, ?> echo = service.postForFormWithClient(URL + "/form", Map.class, params("a", "1", "dsLimitParam", "5"));
        assertEquals("dsLimitParam=5", echo.get("query"));
        assertEquals("a=1&dsLimitParam=5", echo.get("body"));
        // An existing query keeps its place, and dsLimitParam is appended after &.
        echo = service.postForFormWithClient(URL + "/form?x=0", Map.class, params("dsLimitParam", "5"));
        assertEquals("x=0&dsLimitParam=5", echo.get("query"));
    }

    @Test
    void getsSendTheirParametersAsQuery() {
        Map<String, Object> params = params("a", "1", "b", "2");
        // Each GET helper puts the params in the query in insertion order; getForEtbiz returns raw
        // text, which is parsed here for the comparison.
        List<Map<?, ?>> echoes = Arrays.asList(
                service.getForObject("svc", URL + "/get", params, MediaType.APPLICATION_JSON, Map.class),
                service.getForObject(URL + "/get", params, MediaType.APPLICATION_JSON, Map.class),
                service.getForObject(URL + "/get", params, Map.class),
                service.get(URL + "/get", params, Map.class),
                CommonRestService.getBiz(URL + "/get", params, Map.class),
                JSON.parseObject(CommonRestService.getForEtbiz(URL + "/get", params)));
        for (Map<?, ?> echo : echoes) {
            assertEquals("GET", echo.get("method"));
            assertEquals("/get", echo.get("path"));
            assertEquals("a=1&b=2", echo.get("query"));
        }
        // A URL that already has a query gets the params appended after &.
        assertEquals("x=0&a=1&b=2", service.getForObject(URL + "/get?x=0", params, Map.class).get("query"));
        assertEquals("x=0&a=1&b=2", service.get(URL + "/get?x=0", params, Map.class).get("query"));
        assertEquals("x=0&a=1&b=2", CommonRestService.getBiz(URL + "/get?x=0", params, Map.class).get("query"));
        // Reserved characters in a value are percent-encoded, with the space as %20, so the value
        // cannot split into extra parameters.
        assertEquals("q=a%26b%3Dc%23d%20e", service.getForObject(URL + "/get", params("q", "a&b=c#d e"),
                MediaType.APPLICATION_JSON, Map.class).get("query"));
        // A 500 reply comes out of get as a RestClientException, not as a null result.
        assertThrows(RestClientException.class, () -> service.get(URL + "/fail", params, Map.class));
    }

    @Test
    void urlBuildersChooseTheSeparator() {
        Map<String, Object> params = params("a", "1", "b", "2");
        // Given a key set, expandURL writes {name} placeholders and picks ? or & depending on
        // whether the URL already has a query.
        assertEquals("http://h/api?a={a}&b={b}", CommonRestService.expandURL("http://h/api", params.keySet()));
        assertEquals("http://h/api?x=0&a={a}&b={b}", CommonRestService.expandURL("http://h/api?x=0", params.keySet()));
        // expandURLWithRegular is expected to give the same result as expandURL for both
        // separators.
        assertEquals("http://h/api?a={a}&b={b}", service.expandURLWithRegular("http://h/api", params.keySet()));
        assertEquals("http://h/api?x=0&a={a}&b={b}", service.expandURLWithRegular("http://h/api?x=0", params.keySet()));
        // Given a map, expandURL writes the values themselves, and an empty map leaves the URL as
        // it was.
        assertEquals("http://h/api?a=1&b=2", CommonRestService.expandURL("http://h/api", params));
        assertEquals("http://h/api", CommonRestService.expandURL("http://h/api", params()));
    }

    @Test
    void forwardsTheCallersContext() {
        TenantRpcContext.setTenantKey("t1");
        TenantRpcContext.setEteamsId("e1");
        TenantRpcContext.setEmployeeId("42");
        MDC.put("traceId", "tr-1");
        bindRequest("incoming", new Cookie("sid", "s1"));
        // The Base64 ebBusinessId param is decoded into groupKey and routeKey, while the
        // ebBusinessId header itself comes from the bound request.
        Map<?, ?> echo = service.postForObject(URL + "/h", MediaType.APPLICATION_JSON, Map.class,
                params("ebBusinessId", base64("group-b")));
        assertEquals("t1", header(echo, "tenantKey"));
        assertEquals("e1", header(echo, "eteamsId"));
        assertEquals("42", header(echo, "employeeId"));
        // The MDC entry traceId goes out as the header traceid.
        assertEquals("tr-1", header(echo, "traceid"));
        assertEquals("incoming", header(echo, "ebBusinessId"));
        assertEquals("-480", header(echo, "timezoneoffset"));
        assertEquals("group-b", header(echo, "groupKey"));
        assertEquals("group-b", header(echo, "routeKey"));
        assertEquals("forwarded", header(echo, "dataSourceForwardFlag"));
        // The incoming request's cookies are forwarded with an ETEAMSID cookie holding the eteams
        // id appended, and getCookieList gives the same list.
        assertEquals("sid=s1; ETEAMSID=e1", header(echo, "Cookie"));
        assertEquals(Arrays.asList("sid=s1", "ETEAMSID=e1"), CommonRestService.getCookieList());

        // An explicit groupKey param takes precedence over the key decoded from ebBusinessId.
        echo = service.postForObject(URL + "/h", MediaType.APPLICATION_JSON, Map.class,
                params("groupKey", "g9", "ebBusinessId", base64("group-b")));
        assertEquals("g9", header(echo, "groupKey"));
    }

    @Test
    void forwardsOnlyTheFlagWithoutContext() {
        // With no tenant, MDC, bound request or decodable ebBusinessId, only the forward flag goes
        // out, and the bad param raises no error.
        Map<?, ?> echo = service.postForObject(URL + "/h", MediaType.APPLICATION_JSON, Map.class,
                params("ebBusinessId", "not base64!"));
        assertEquals("forwarded", header(echo, "dataSourceForwardFlag"));
        for (String name : Arrays.asList("tenantKey", "eteamsId", "employeeId", "traceid", "ebBusinessId",
                "timezoneoffset", "groupKey", "routeKey", "Cookie")) {
            assertNull(header(echo, name), name);
        }
    }

    @Test
    void routingHeadersComeFromEachCallsOwnParams() {
        // A groupKey sent with one call must not carry over: each later call that lacks its own
        // groupKey goes out without the header.
        Map<String, Object> grouped = params("a", "1", "groupKey", "g1");
        assertEquals("g1", header(service.postForObject(URL + "/h", MediaType.APPLICATION_JSON, Map.class, grouped), "groupKey"));
        assertNull(header(service.postForForm(URL + "/form", Map.class, params("a", "1")), "groupKey"));
        service.postForObject(URL + "/h", MediaType.APPLICATION_JSON, Map.class, grouped);
        assertNull(header(service.postForEntity(URL + "/post", Map.class, params("a", "1")), "groupKey"));
        service.postForObject(URL + "/h", MediaType.APPLICATION_JSON, Map.class, grouped);
        // A plain String body has no params to take a group from.
        assertNull(header(service.postForObject(URL + "/h", MediaType.APPLICATION_JSON, Map.class, "text"), "groupKey"));
        // A null form map sends an empty body.
        assertEquals("", service.postForFormWithClient(URL + "/form", Map.class, null).get("body"));
    }

    @Test
    void tellsTheCallersGroup() {
        // With no bound request the group key is "0" and currentGroup is true.
        assertEquals("0", service.getGroupKeyFromHeader());
        assertTrue(service.currentGroup());
        // The configured GROUP-A does not match the decoded group-a, so currentGroup is false.
        PublishkitConfig.publishKitGroupKey = "GROUP-A";
        bindRequest(base64("group-a"));
        assertEquals("group-a", service.getGroupKeyFromHeader());
        assertFalse(service.currentGroup());
        // Header text that is not Base64-encoded makes currentGroup true again, while
        // getGroupKeyFromHeader throws IllegalArgumentException on "not base64!".
        bindRequest("group-a");
        assertTrue(service.currentGroup());
        bindRequest("not base64!");
        assertThrows(IllegalArgumentException.class, service::getGroupKeyFromHeader);
    }

    @Test
    void getSimpleEmployeeInfoPostsTheEmployeeId() {
        // The employee id is posted as a form field to the getEmployeeInfo path, and the result is
        // the echo's data text.
        assertEquals("POST /sapi/datasource/logic/data/getEmployeeInfo employeeId=42", cacheUtil.getSimpleEmployeeInfo("42"));
    }
}
