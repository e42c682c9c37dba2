/*
 * Checks that DataSourceRouteRuleImpl pins a transaction to one host. After a call whose
 * parameters carry a transactionId, it narrows the candidates to the host first kept for that
 * transaction. Without a transactionId it leaves the list untouched. State left by the latest
 * CommonRestService call decides the next routeInstance result, so each test must call before it
 * routes.
 */
package com.zalmevel.datasource.utils.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmevel.datasource.utils.EchoServer;
import com.zalmevel.datasource.utils.ServiceContextTest;
import com.zalmevel.datasource.utils.rest.CommonRestService;
import com.zalmevel.framework.remote.client.enums.RestModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.http.MediaType;

class DataSourceRouteRuleImplTest extends ServiceContextTest {

    @Autowired
    private CommonRestService service;

    @Autowired
    private DataSourceRouteRuleImpl rule;

    /**
     * Builds instances named after their hosts on port 80 and returns the hosts the rule keeps, in
     * order; the other two arguments are passed as null.
     */
    private List<String> route(String... hosts) {
        List<ServiceInstance> instances = new ArrayList<>();
        for (String host : hosts) {
            instances.add(new DefaultServiceInstance(host, "svc", host, 80, false));
        }
        return rule.routeInstance(instances, null, null).stream().map(ServiceInstance::getHost)
                .collect(Collectors.toList());
    }

    private void call(Map<String, Object> params) {
        service.postForObject(EchoServer.URL + "/route", MediaType.APPLICATION_JSON, Map.class, params);
    }

    @Test
    void pinsEveryCallOfATransactionToItsFirstHost() {
        call(Collections.singletonMap("transactionId", "tx-1"));
        assertEquals(Arrays.asList("host-a"), route("host-a", "host-b"));
        // The pin holds even when the first host is listed last, so tx-1 stays on host-a.
        assertEquals(Arrays.asList("host-a"), route("host-c", "host-b", "host-a"));
        call(Collections.singletonMap("transactionId", "tx-2"));
        // A new transaction is pinned to the first host of its own first routing, here host-b.
        assertEquals(Arrays.asList("host-b"), route("host-b", "host-a"));
        call(Collections.emptyMap());
        // Without a transactionId every instance is kept, in the given order.
        assertEquals(Arrays.asList("host-b", "host-a"), route("host-b", "host-a"));
        assertEquals(RestModel.REST, rule.getModel());
    }
}
