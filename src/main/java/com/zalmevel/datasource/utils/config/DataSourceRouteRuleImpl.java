/*
 * Load-balancer route rule for the REST model that keeps every request of one transaction on one
 * service host. routeInstance passes the candidate list to transactionFilter, which reads a
 * transaction id from the group map in CommonRestService.GROUP_KEY. The first time it sees an id,
 * it records the host of the first candidate in a static map, and it then removes every candidate
 * on another host from the list in place. The map is shared by all threads and instances, and this
 * class never removes its entries.
 */
package com.zalmevel.datasource.utils.config;

import com.zalmevel.datasource.utils.Util;
import com.zalmevel.datasource.utils.rest.CommonRestService;
import com.zalmevel.framework.remote.client.enums.RestModel;
import com.zalmevel.framework.remote.client.ribbon.balancer.rule.IRouteRule;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.http.HttpRequest;
import org.springframework.stereotype.Component;

@Component
public class DataSourceRouteRuleImpl implements IRouteRule {
    private static final Logger logger = LoggerFactory.getLogger(DataSourceRouteRuleImpl.class);
    /**
     * Maps transaction id to host; a concurrent map because parallel requests read and insert at
     * the same time.
     */
    private final static Map<String, String> TRANSACTION_IP = new ConcurrentHashMap<>(); //根据事务记录ip 单一事务进行使用

    @Override
    public List<ServiceInstance> routeInstance(List<ServiceInstance> instances, HttpRequest httpRequest, byte[] bytes) {
        // Returning early on an empty list keeps records.get(0) in the filter from failing.
        if (CollectionUtils.isEmpty(instances)) {
            return instances;
        }
        //过滤
        this.transactionFilter(instances);

        // The filter mutates the list in place, so the caller's list must be modifiable, and the
        // same object comes back.
        return instances;
    }

    @Override
    public RestModel getModel() {
        return RestModel.REST;
    }

    private void transactionFilter(List<ServiceInstance> records) {
        Map<String, Object> groupMap = CommonRestService.GROUP_KEY.get();
        if (MapUtils.isNotEmpty(groupMap)) {
            String transactionId = Util.null2String(groupMap.get("transactionId"));
            // Requests without a transaction id are left unfiltered and balance normally.
            if (StringUtils.isNotEmpty(transactionId)) {
                String destinationIp = TRANSACTION_IP.get(transactionId);
                if (StringUtils.isEmpty(destinationIp)) {
                    // The first instance in list order becomes the transaction's host, unless another
                    // thread pinned one first.
                    destinationIp = TRANSACTION_IP.computeIfAbsent(transactionId, id -> records.get(0).getHost());
                }
                String finalDestinationIp = destinationIp;
                // Hosts are compared ignoring case, and if the pinned host is no longer among the
                // candidates, the list ends up empty.
                records.removeIf(e -> !e.getHost().equalsIgnoreCase(finalDestinationIp));
            }
        }
    }

}
