/*
 * Sends outbound HTTP requests to other services for the current request and carries the caller's
 * context along as headers, using either the injected RestClient or Spring RestTemplate instances.
 * Most request methods first call setShuntThreadLocal with their params, which stores a groupKey
 * on the current thread. They then call getHttpHeaders, which reads that groupKey together with
 * tenant, employee and trace data, the incoming ebBusinessId and timezoneoffset headers and the
 * request cookies; swapping the two calls would send the previous call's groupKey. Query strings
 * are built two ways: expandURL(String, Map) writes encoded values directly, while
 * expandURL(String, Set) writes {key} placeholders that RestTemplate fills from the params map.
 * GROUP_KEY is shared per thread, and the static RestTemplate is shared across all threads and
 * instances.
 */
package com.zalmevel.datasource.utils.rest;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.security.json.JSON;
import com.zalmevel.datasource.utils.Util;
import com.zalmevel.datasource.utils.common.DsJSONUtil;
import com.zalmevel.datasource.utils.consts.ServiceConstant;
import com.zalmevel.framework.remote.client.rest.RestClient;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;
import com.zalmevel.framework.utils.WeaverConfigUtils;
import com.zalmevel.publishkit.api.config.PublishkitConfig;
import com.zalmevel.publishkit.api.entry.ServerNode;
import com.zalmevel.publishkit.api.util.PublishKitUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.util.UriUtils;

/**
 * Spring bean. getBiz also builds a plain instance with new, which works because getHttpHeaders
 * reads only thread, MDC and request context and no injected field.
 */
@Component
public class CommonRestService {


    private static final Logger logger = LoggerFactory.getLogger(CommonRestService.class);

    /**
     * Per-thread routing data written by setShuntThreadLocal and read by getHttpHeaders. Each call
     * that forwards headers replaces it from its own params first.
     */
    public final static ThreadLocal<Map<String,Object>> GROUP_KEY=new ThreadLocal<>();

    /**
     * One template shared by every instance and static caller; the error handler that methods
     * install on it stays in place for all later requests on every thread.
     */
    private static final RestTemplate restTemplate = new RestTemplate();

    @Autowired
    WeaverConfigUtils weaverConfigUtils;

    /**
     * Transport for most methods here. Calls that go through it take the headers built by
     * getHttpHeaders, plus an optional trailing URI-variable argument.
     */
    @Autowired
    private RestClient restClient;

    /**
     * Hands out the shared static template, so any error handler or converter a caller installs on
     * it affects every other caller.
     */
    @Deprecated
    public RestTemplate getTemplate() {
        return restTemplate;
    }

    /**
     * Reads groupKey, ebBusinessId and transactionId from the request params and replaces this
     * thread's GROUP_KEY map. If the params cannot be turned into JSON, the map is cleared.
     */
    private static void setShuntThreadLocal(Object params) {
        JSONObject paramObject = null;
        try {
            // Round-trips params through JSON so the three fields can be read the same way whether
            // params is a Map, a JSONObject or a bean. Null params give an empty object, so all
            // three entries end up null.
            paramObject = params == null ? new JSONObject() : DsJSONUtil.parse(DsJSONUtil.stringify(params), JSONObject.class);
        } catch (Exception e) {
            logger.error("JSON serialization error the params is " + DsJSONUtil.stringify(params));
            // Clearing here keeps a groupKey left by an earlier call on a pooled thread from being
            // sent with this request.
            GROUP_KEY.remove();
            return;
        }
        String ebBusinessId = paramObject.getString("ebBusinessId");
        String groupKey = paramObject.getString("groupKey");
        Map<String, Object> threadLocalMap = new HashMap<>();
        // An explicit groupKey in params wins. Otherwise it is derived from ebBusinessId, and if
        // that parse throws, the map simply has no groupKey entry, so getHttpHeaders sends neither
        // groupKey nor routeKey.
        if (StringUtils.isNotEmpty(groupKey)) {
            threadLocalMap.put("groupKey", groupKey);
        } else {
            try {
                groupKey = PublishKitUtil.parseGroupKey(ebBusinessId);
                threadLocalMap.put("groupKey", groupKey);
            } catch (Exception e) {
            }
        }
        // Stored even when null. Of this map, getHttpHeaders reads only groupKey.
        threadLocalMap.put("ebBusinessId", ebBusinessId);
        threadLocalMap.put("transactionId", paramObject.getString("transactionId"));
        // Replaces the whole map instead of merging, so nothing from the previous call on this
        // thread survives.
        GROUP_KEY.set(threadLocalMap);
    }

    public String getServiceName(String serviceName) {
        // Because this returns an empty string, the serviceName overloads use uri alone as the
        // URL; for example, getForObject("svc", "/api/x", ...) requests "/api/x".
        return "";
    }

    /**
     * @description 获取请求路径并拼接
     */

    public <T> T getForObject(String serviceName, String uri, Map<String, Object> params,MediaType mediaType, Class<T> responseType) {
        return getForObject(getServiceName(serviceName) + uri, params, mediaType, responseType);
    }

    /**
     * @param url
     * @param params
     * @param responseType
     * @param <T>          T
     * @return T
     */
    public <T> T getForObject(String url, Map<String, Object> params, MediaType mediaType,Class<T> responseType) {
        // Must run before getHttpHeaders so the groupKey header reflects these params.
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        requestHeaders.setContentType(mediaType);
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--getForObject01--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        // Values are URL-encoded into the query string by expandURL(String, Map), so params must
        // not be null, since expandURL calls keySet on it. No URI variables are passed because no
        // placeholders remain.
        return restClient.getForObject(requestHeaders, expandURL(url, params), null, responseType);
    }

    public <T> T post(String serviceName, String uri, JSONObject params, MediaType mediaType, Class<T> responseType) {
        return post(getServiceName(serviceName) + uri, params, mediaType, responseType);
    }

    /**
     * @description json格式post请求
     */

    public <T> T post(String url, JSONObject params, MediaType mediaType, Class<T> responseType) {
        // Same order as the GET path: thread-local first, then headers.
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        requestHeaders.setContentType(mediaType);
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--post01--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        // The JSONObject is sent as the request body in the given media type; the URL is used as
        // given, with no query expansion.
        return restClient.postForObject(requestHeaders, url, params, responseType, "");
    }

    public <T> T postForObject(String url, MediaType mediaType, Class<T> responseType, Object params) {
        // Accepts any params type. setShuntThreadLocal serialises it to JSON to find groupKey or
        // ebBusinessId.
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        requestHeaders.setContentType(mediaType);
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--postForObject01--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        return restClient.postForObject(requestHeaders, url, params, responseType, "");
    }

    public <T> T postForObject(String serviceName, String uri, MediaType mediaType, Class<T> responseType, Object params) {
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        requestHeaders.setContentType(mediaType);
        // serviceName is ignored here and uri is used directly as the request URL. Only the uri is
        // logged, not the params.
        logger.info("DataSourceLog--postForObject02--url:{}", uri);
        return restClient.postForObject(requestHeaders, uri, params, responseType, "");
    }

    /**
     * Unlike postForForm(url, ...), this path appends dsLimitParam to the URI.
     */
    public <T> T postForForm(String serviceName, String uri, Class<T> responseType, Map<String, Object> params) {
        // serviceName is not used. The form post goes through postForFormWithClient with no URI
        // variables.
        return postForFormWithClient(uri, responseType, params);
    }

    @Deprecated
    public <T> T postForEi(String url, Class<T> responseType, Map<String, Object> params) {
        // Returns null without sending anything, so callers must handle a null result.
        return null;
    }

    public <T> T postForForm(String url, Class<T> responseType, Map<String, Object> params) {
        // A multi-value map makes the form converter write each entry as a form field.
        LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
        // Null or empty params give an empty form body.
        if (params != null && !params.isEmpty()) {
            Set keys = params.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                // Keys are cast to String, so a map with non-String keys throws ClassCastException
                // here.
                String key = (String) iterator.next();
                map.add(key, params.get(key));
            }
        }
        // Uses the original map rather than the form copy, because setShuntThreadLocal needs the
        // plain key/value structure.
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        List<MediaType> acceptTypes = new ArrayList<MediaType>();
        acceptTypes.add(MediaType.APPLICATION_JSON);
        requestHeaders.setAccept(acceptTypes);
        // The body is form-encoded, while a JSON reply is requested through Accept.
        requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--postForForm01--url:{},params:{}",url,DsJSONUtil.stringify(map));
        }
        //变为post的形式
        return restClient.postForObject(requestHeaders,url,map,responseType,"");

    }

    public <T> T postForFormBiz(String url, Class<T> responseType, Map<String, Object> params) {
        LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
        if (params != null && !params.isEmpty()) {
            Set keys = params.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                map.add(key, params.get(key));
            }
        }
        // Built by hand rather than by getHttpHeaders, so only cookies are forwarded: no tenant,
        // trace or groupKey headers, and GROUP_KEY is left untouched.
        HttpHeaders requestHeaders = new HttpHeaders();
        List<MediaType> acceptTypes = new ArrayList<MediaType>();
        acceptTypes.add(MediaType.APPLICATION_JSON);
        requestHeaders.setAccept(acceptTypes);
        requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        List<String> cookieList = getCookieList();
        if (!CollectionUtils.isEmpty(cookieList)) {
            requestHeaders.put("Cookie", cookieList);
        }

        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--postForFormBiz--url:{},params:{}", url, DsJSONUtil.stringify(map));
        }
        HttpEntity<?> request = new HttpEntity<Object>(map, requestHeaders);
        // Goes through the shared template, so it uses whatever error handler another method last
        // installed there.
        return getRestTemplate().postForObject(url, request, responseType);
    }

    public static <T> T getBiz(String url, Map<String, Object> params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        // Replaces the error handler on the shared template for every thread, not only this call.
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--getBiz--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        setShuntThreadLocal(params);
        // A plain instance is enough here because getHttpHeaders uses no injected field.
        HttpEntity<String> entity = new HttpEntity<String>(new CommonRestService().getHttpHeaders());
        String realUrl = expandURL(url, params.keySet());
        ResponseEntity<T> exchange = restTemplate.exchange(realUrl, HttpMethod.GET, entity, clazz, params);
        return exchange.getBody();
    }

    /**
     * @description 使用微服务调用其他组件的方式
     */

    public <T> T postForEsb(String url, Class<T> responseType, Map<String, Object> params) {

        // Refreshes the thread-local before headers are read, as the other forwarding methods do.
        setShuntThreadLocal(params);

        HttpHeaders requestHeaders = getHttpHeaders();
        List<MediaType> acceptTypes = new ArrayList<MediaType>();
        acceptTypes.add(MediaType.APPLICATION_JSON);
        requestHeaders.setAccept(acceptTypes);
        // Body is the params Map serialised as UTF-8 JSON, and a JSON reply is requested.
        requestHeaders.setContentType(MediaType.APPLICATION_JSON_UTF8);
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--postForEsb--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        return restClient.postForObject(requestHeaders, url, params, responseType, "");
    }

    /**
     * 扩展URL
     * @param url
     * @param params
     * @return String
     */
    public static String expandURL(String url, Map<String, Object> params) {
        // Example: url "/x" with params {q: "a b"} becomes "/x?q=a%20b". Values go through
        // String.valueOf, so a null value is written as "null". Keys are appended unencoded.
        Set<String> keys = params.keySet();
        StringBuilder sb = new StringBuilder(url);
        // Picks "&" or "?" by whether the URL already has a query part. With empty params the
        // separator added here is the character removed at the end, so the URL comes back
        // unchanged.
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for (Object key : keys) {
            sb.append(key).append("=").append(UriUtils.encode(String.valueOf(params.get(key)), StandardCharsets.UTF_8)).append("&");
        }
        // Drops the trailing "&" left by the loop, or the lone separator when there are no keys.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    @Deprecated
    private List<ServerNode> getHttpPost() {
        return new ArrayList<>();
    }

    /**
     * 获取cookie
     * @return 拼接的cookie
     */
    public static List<String> getCookieList() {
        // Returns an empty list, not null, when there is no request and no tenant id.
        List<String> cookieList = new ArrayList<>();
        try {
            // RequestContextHolder yields null outside a servlet request thread, for example on an
            // async worker, and then no request cookies are collected.
            ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)
                    RequestContextHolder.getRequestAttributes();
            if (servletRequestAttributes != null) {
                HttpServletRequest request = servletRequestAttributes.getRequest();
                Cookie[] cookies = request.getCookies();
                if (cookies != null && cookies.length != 0) {
                    for (Cookie cookie : cookies) {
                        // Each cookie is re-encoded as "name=value". The caller puts the list as
                        // the values of the Cookie header.
                        cookieList.add(cookie.getName() + "=" + cookie.getValue());
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        if (Util.isNotEmpty(TenantRpcContext.getEteamsId())) {
            // Appended from the RPC context even with no servlet request, and added after the
            // request cookies without checking for an existing entry of the same name.
            cookieList.add("ETEAMSID=" + TenantRpcContext.getEteamsId());
        }
        if (logger.isInfoEnabled()) {
            // 只记录数量，不记录cookie值
            logger.info("DataSourceLog-->cookie count:{}", cookieList.size());
        }
        return cookieList;
    }

    public <T> T sendpostRequest(Map<String, Object> params, Class<T> clazz, String route, String serviceName, String path) {
        // route is substituted into ServiceConstant.EXTERNAL_DATA_PREFIX with String.format, and
        // the result is prefixed to path.
        path = String.format(ServiceConstant.EXTERNAL_DATA_PREFIX, route) + path;

        // Goes through postForForm(serviceName, ...), so a non-null dsLimitParam in params is also
        // appended to the URL.
        return postForForm(serviceName, path, clazz, params);
    }


    public String getGroupKeyFromHeader() {
        String ebBusinessId = "";
        try {
            ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)
                    RequestContextHolder.getRequestAttributes();
            logger.info("DataSourceLog-->servletRequestAttributes {}.",servletRequestAttributes);
            if (servletRequestAttributes != null) {
                HttpServletRequest request = servletRequestAttributes.getRequest();
                logger.info("DataSourceLog-->request {}.",request);
                // Tries the header spelled "ebBusinessId" first and falls back to "ebbusinessId".
                ebBusinessId = request.getHeader("ebBusinessId");
                if (StringUtils.isEmpty(ebBusinessId)) {
                    ebBusinessId = request.getHeader("ebbusinessId");
                }
            }
            if (StringUtils.isEmpty(ebBusinessId)) {
                // A missing header, or no request at all, yields the literal "0". A present header
                // is passed through PublishKitUtil.parseGroupKey.
                ebBusinessId = "0";
            } else {
                //解密group
                ebBusinessId = PublishKitUtil.parseGroupKey(ebBusinessId);
            }

        } catch (Exception e) {
            // Exceptions, including from parseGroupKey, reach the caller unchanged.
            throw e;
        }
        return ebBusinessId;
    }

    /**
     * @description get请求
     */

    public <T> T get(String url, Map<String, Object> params, Class<T> clazz) {
        // Shared template. The error handler installed below applies to every later caller on any
        // thread.
        RestTemplate restTemplate = getRestTemplate();
        setShuntThreadLocal(params);
        HttpHeaders httpHeaders = getHttpHeaders();
        // GET with no body, carrying only the forwarded headers.
        HttpEntity<HttpHeaders> httpEntity = new HttpEntity<>(null, httpHeaders);
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--get01--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        // Query placeholders come from params keys and are filled from the same map, so params
        // must not be null.
        ResponseEntity<T> response = restTemplate.exchange(expandURLWithRegular(url, params.keySet()), HttpMethod.GET, httpEntity,
                clazz, params);
        return response.getBody();
    }

    /**
     * 以String形式返回响应结果
     */

    public static String getForEtbiz(String url, Map<String, Object> params) {
        // A new template per call, so installing the error handler does not touch the shared one.
        // No context headers or cookies are sent.
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--getForEtbiz--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        // Placeholders from expandURL(String, Set) are filled from params. The body comes back as
        // a raw String.
        return restTemplate.getForObject(expandURL(url, params.keySet()), String.class, params);
    }

    /**
     * 含有正则处理
     */
    public static String expandURL(String url, Set<?> keys) {
        // Matches a literal "?" anywhere in the URL, which only decides between "&" and "?" as the
        // first separator.
        Pattern queryParamPattern = Pattern.compile("\\?");

        Matcher mc = queryParamPattern.matcher(url);
        StringBuilder sb = new StringBuilder(url);
        if (mc.find()) {
            sb.append("&");
        } else {
            sb.append("?");
        }

        for (Object key : keys) {
            // Writes "key={key}" for each key, for example "id={id}", and leaves the values to
            // RestTemplate's URI-template expansion, which also encodes them.
            sb.append(key).append("=").append("{").append(key).append("}").append("&");
        }
        // Removes the trailing "&", or the lone separator when keys is empty, which leaves the URL
        // as it was.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    public <T> T getForObject(String url, Map<String, Object> params, Class<T> clazz) {
        // Unlike the other getForObject overloads, this sends no forwarded headers and does not
        // update GROUP_KEY; it is a plain GET on the shared template.
        RestTemplate restTemplate = getRestTemplate();
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--getForObject02--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        return restTemplate.getForObject(expandURLWithRegular(url, params.keySet()), clazz, params);
    }

    public <T> T postForFormETEAMS(String url, Class<T> responseType, Map<String, Object> params) {
        // A fresh template, so the converter added below does not touch the shared one.
        RestTemplate restTemplate = new RestTemplate();
        LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
        if (params != null && !params.isEmpty()) {
            Set keys = params.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                map.add(key, params.get(key));
            }
        }
        // Forwarded headers are attached, but unlike the other form posts no Accept header is set.
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Accepts any media type, so a JSON body is read even when the server labels it otherwise.
        // It is appended to the end of the list, so the default converters still take precedence.
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        converter.setSupportedMediaTypes(Arrays.asList(MediaType.ALL));
        restTemplate.getMessageConverters().add(converter);

        HttpEntity<?> request = new HttpEntity<Object>(map, requestHeaders);
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--postForFormETEAMS--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        // Posts the form map and converts the reply with this call's own converter list.
        return restTemplate.postForObject(url, request, responseType);
    }

    public <T> T postForDataModelConnectWithClient(String url, Class<T> responseType, Map<String, Object> params, MediaType mediaType) {
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        // Set before the branch, but only the JSON branch below sends these headers.
        requestHeaders.setContentType(mediaType);
        //建模数据流接口
        if (MediaType.APPLICATION_JSON.equals(mediaType)) {
            // Round-trips the map through fastjson to get a JSONObject body. MediaType.equals
            // compares parameters too, so "application/json;charset=UTF-8" does not match and
            // takes the other branch.
            JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(params), JSONObject.class);
            if (logger.isInfoEnabled()) {
                logger.info("DataSorceLog--postForDataModelConnect:url:{},params:{}", url, DsJSONUtil.stringify(params));
            }
            return restClient.postForObject(requestHeaders, url, jsonObject, responseType, new Object[]{});
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("DataSorceLog--postForDataModelConnect:url:{},params:{}", url, DsJSONUtil.stringify(params));
            }
            // Uses the RestClient overload that takes no headers argument, so params is posted
            // without the requestHeaders built above.
            return restClient.postForObject(url, params, responseType, new Object[]{});
        }
    }

    /**
     * @description 已不使用
     */
    @Deprecated
    public <T> T postForDataModelConnect(String url, Class<T> responseType, Map<String, Object> params, MediaType mediaType) {
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        requestHeaders.setContentType(mediaType);
        // Shared template, with whichever error handler was installed last.
        RestTemplate restTemplate = getRestTemplate();
        //建模数据流接口
        if (MediaType.APPLICATION_JSON.equals(mediaType)) {
            JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(params), JSONObject.class);
            // JSON branch: the JSONObject is the body, sent with the forwarded headers.
            HttpEntity<?> request = new HttpEntity<Object>(jsonObject, requestHeaders);
            return restTemplate.postForObject(url, request, responseType);
        } else {
            // Non-JSON branch: params are copied into form fields, with the same String-key cast
            // as the other form posts.
            LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            if (params != null && !params.isEmpty()) {
                Set keys = params.keySet();
                Iterator iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    map.add(key, params.get(key));
                }
            }
            HttpEntity<?> request = new HttpEntity<Object>(map, requestHeaders);
            if (logger.isInfoEnabled()) {
                logger.info("DataSorceLog--postForDataModelConnect:url:{},params:{}", url, DsJSONUtil.stringify(params));
            }
            return restTemplate.postForObject(url, request, responseType);
        }
    }

    public <T> T postForEntity(String url, Class<T> responseType, Map<String, Object> params) {
        // Delegates with null extra headers, which the loop below skips.
        return postForEntity(url, responseType, params, null);
    }

    public <T> T postForEntity(String url, Class<T> responseType, Map<String, Object> params, Map<String, String> headerParams) {
        RestTemplate restTemplate = getRestTemplate();
        setShuntThreadLocal(params);
        HttpHeaders headers = getHttpHeaders();
        // Forces JSON whatever the caller's header map says, unless it also adds a Content-Type
        // value.
        headers.setContentType(MediaType.APPLICATION_JSON);

        // Uses add, not set, so a name that getHttpHeaders already filled, such as groupKey, ends
        // up with two values.
        if (headerParams != null && headerParams.size() > 0) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                headers.add(entry.getKey(), entry.getValue());
            }
        }
        // The body is pre-serialised to a String, so the String converter writes it unchanged
        // under the JSON content type.
        HttpEntity<String> request = new HttpEntity<>(JSON.parseObjectToString(params), headers);
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--postForEntity--url:{},params:{}", url, DsJSONUtil.stringify(params));
        }
        // Goes through the shared template and its last-installed error handler.
        ResponseEntity<T> responseEntity = restTemplate.postForEntity(url, request, responseType);
        return responseEntity.getBody();
    }

    public static RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public String expandURLWithRegular(String url, Set<?> keys) {
        // Instance wrapper for the placeholder variant, used by get and getForObject.
        return expandURL(url, keys);
    }

    public HttpHeaders getHttpHeaders() {
        HttpHeaders requestHeaders = new HttpHeaders();
        // Tenant, eteams and employee ids come from the RPC context and are sent only when
        // non-empty.
        String tenantKey = TenantRpcContext.getTenantKey();
        String eteamsId = TenantRpcContext.getEteamsId();
        String employeeId = TenantRpcContext.getEmployeeId();
        // Read from the logging MDC and forwarded under the lowercase name "traceid".
        String traceId = MDC.get("traceId");
        if (StringUtils.isNotEmpty(employeeId)) {
            requestHeaders.set("employeeId", employeeId);
        }
        if (StringUtils.isNotEmpty(tenantKey)) {
            requestHeaders.set("tenantKey", tenantKey);
        }

        if (StringUtils.isNotEmpty(eteamsId)) {
            requestHeaders.set("eteamsId", eteamsId);
        }
        if (StringUtils.isNotEmpty(traceId)) {
            requestHeaders.set("traceid", traceId);
        }

        String ebBusinessId = "";
        try {
            ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)
                    RequestContextHolder.getRequestAttributes();
            logger.info("DataSourceLog-->servletRequestAttributes {}.",servletRequestAttributes);
            if (servletRequestAttributes != null) {
                HttpServletRequest request = servletRequestAttributes.getRequest();
                logger.info("DataSourceLog-->request {}.",request);
                // Same two spellings as getGroupKeyFromHeader, but the raw value is forwarded
                // without parsing.
                ebBusinessId = request.getHeader("ebBusinessId");
                if (StringUtils.isEmpty(ebBusinessId)) {
                    ebBusinessId = request.getHeader("ebbusinessId");
                }
            }
            if (StringUtils.isNotEmpty(ebBusinessId)) {
                requestHeaders.set("ebBusinessId", ebBusinessId);
            }
        } catch (Exception e) {
            // Failures reading the incoming request are logged, and the headers are still built
            // without ebBusinessId.
            logger.error("DataSourceLog--error:{}", e.getMessage());
        }

        // Reads the value set by setShuntThreadLocal, so a caller that skipped that step forwards
        // whatever groupKey the thread last held.
        Map<String, Object> groupKeyMap = GROUP_KEY.get();
        if (MapUtils.isNotEmpty(groupKeyMap)) {
            String key = Util.null2String(groupKeyMap.get("groupKey"));
            if (StringUtils.isNotEmpty(key)) {
                requestHeaders.set("groupKey", key);
                // The same key is sent under both header names.
                requestHeaders.set("routeKey", key);
            }
        }
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)
                RequestContextHolder.getRequestAttributes();
        if (servletRequestAttributes != null) {
            HttpServletRequest request = servletRequestAttributes.getRequest();
            String timezoneoffset = request.getHeader("timezoneoffset");
            if (StringUtils.isNotEmpty(timezoneoffset)) {
                requestHeaders.set("timezoneoffset", timezoneoffset);
            }

        }
        // Set on every forwarded call, with a fixed value.
        requestHeaders.set("dataSourceForwardFlag", "forwarded");
        List<String> cookieList = getCookieList();
        if (!CollectionUtils.isEmpty(cookieList)) {
            // Replaces any Cookie values with the list from getCookieList, one entry per cookie.
            requestHeaders.put("Cookie", cookieList);
        }
        if (logger.isInfoEnabled()) {
            // 日志中不输出会话信息
            HttpHeaders loggedHeaders = new HttpHeaders();
            // A copy is logged so the returned headers keep Cookie and eteamsId.
            loggedHeaders.putAll(requestHeaders);
            loggedHeaders.remove("Cookie");
            loggedHeaders.remove("eteamsId");
            logger.info("DataSourceLog-->httpHeader:{}",JSONObject.toJSONString(loggedHeaders));
        }
        return requestHeaders;
    }

    /**
     * Only status 200 counts as success; any other status, 201, 204 and redirects included, is
     * logged and thrown to the caller.
     */
    static class DefaultResponseErrorHandler implements ResponseErrorHandler {
        @Override
        public boolean hasError(ClientHttpResponse response) throws IOException {
            // Compares the numeric status exactly against 200.
            return response.getStatusCode().value() != 200;
        }

        @Override
        public void handleError(ClientHttpResponse response) throws IOException {
            // Reads the whole error body with the platform default charset. readLine strips line
            // breaks, so multi-line bodies are joined.
            BufferedReader br = new BufferedReader(new InputStreamReader(response.getBody()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            try {
                // Logs the body with a stack trace, then throws a RestClientException whose
                // message is the body text.
                throw new Exception(sb.toString());
            } catch (Exception ex) {
                logger.error("err", ex);
                throw new RestClientException(sb.toString());
            }
        }
    }

    /**
     * urlVariables are handed unchanged to RestClient for any placeholders in uri.
     */
    public <T> T postForFormWithClient(String uri, Class<T> responseType, Map<String, Object> params, Object... urlVariables) {
        LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<>();

        if (params != null && !params.isEmpty()) {
            Set keys = params.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                map.add(key, params.get(key));
            }
        }
        // Thread-local and headers are refreshed from params, as in the other forwarding methods.
        setShuntThreadLocal(params);
        HttpHeaders requestHeaders = getHttpHeaders();
        List<MediaType> acceptTypes = new ArrayList<MediaType>();
        acceptTypes.add(MediaType.APPLICATION_JSON);
        requestHeaders.setAccept(acceptTypes);
        requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Runs after the form map is built, so dsLimitParam travels both in the URL and as a form
        // field.
        uri = assembleUri(uri, params);
        if (logger.isInfoEnabled()) {
            logger.info("DataSorceLog--postForFormWithClient--url:{},params:{}", uri, DsJSONUtil.stringify(map));
        }
        return restClient.postForObject(requestHeaders, uri, map, responseType, urlVariables);
    }

    /**
     * 组装uri
     *
     * @param uri
     * @param params
     * @return
     */
    private String assembleUri(String uri, Map<String, Object> params) {
        // Applies only when the key is present with a non-null value; otherwise the URI is
        // returned unchanged.
        if (MapUtils.isNotEmpty(params) && params.containsKey("dsLimitParam") && params.get("dsLimitParam") != null) {
            // Needs "?" followed by at least one character other than "#" to count as an existing
            // query. Example: "/a?x=1" with dsLimitParam 100 gives "/a?x=1&dsLimitParam=100", and
            // "/a" gives "/a?dsLimitParam=100".
            Pattern queryParamPattern = Pattern.compile("\\?([^#]+)");
            Matcher mc = queryParamPattern.matcher(uri);
            if (mc.find()) {
                // The value is concatenated as its String form, not URL-encoded.
                return uri + "&dsLimitParam=" + params.get("dsLimitParam");
            } else {
                return uri + "?dsLimitParam=" + params.get("dsLimitParam");
            }
        } else {
            return uri;
        }
    }


    public Boolean currentGroup() {
        String ebBusinessId = "";
        try {
            ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)
                    RequestContextHolder.getRequestAttributes();
            logger.info("DataSourceLog-->servletRequestAttributes {}.",servletRequestAttributes);
            if (servletRequestAttributes != null) {
                HttpServletRequest request = servletRequestAttributes.getRequest();
                logger.info("DataSourceLog-->request {}.",request);
                // Same two header spellings as getHttpHeaders.
                ebBusinessId = request.getHeader("ebBusinessId");
                if (StringUtils.isEmpty(ebBusinessId)) {
                    ebBusinessId = request.getHeader("ebbusinessId");
                }
            }
            if (StringUtils.isEmpty(ebBusinessId)) {
                ebBusinessId = "";
            }

        } catch (Exception e) {
            logger.error("DataSourceLog--currentGroupError:{}", e.getMessage());
            // Any failure reading the request counts as the current group.
            return true;
        }
        // True when no header came in, or when the raw header equals the configured group key
        // ignoring case; null2String makes an unset config compare as an empty string. Unlike
        // getGroupKeyFromHeader, the header is not passed through parseGroupKey.
        return StringUtils.isEmpty(ebBusinessId) || Util.null2String(PublishkitConfig.publishKitGroupKey).equalsIgnoreCase(ebBusinessId);
    }
}
