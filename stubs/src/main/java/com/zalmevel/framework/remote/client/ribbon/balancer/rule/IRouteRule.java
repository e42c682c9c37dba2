package com.zalmevel.framework.remote.client.ribbon.balancer.rule;

import com.zalmevel.framework.remote.client.enums.RestModel;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;
import org.springframework.http.HttpRequest;

/**
 * Stand-in for the platform's routing hook: narrows the instances a call may go to.
 */
public interface IRouteRule {

    List<ServiceInstance> routeInstance(List<ServiceInstance> instances, HttpRequest httpRequest, byte[] bytes);

    RestModel getModel();
}
