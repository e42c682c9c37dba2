/*
 * Maps each named service to a service name and route path, and resolves a constant from its exact
 * name, returning null for empty or unknown text.
 */
package com.zalmevel.datasource.utils.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description:服务枚举
 */
public enum ServiceEnum {

    workflow("weaver-workflow-report-serviceworkflowreport","workflow/report"),

    formdatareport("weaver-formreport-service","formdatareport"),

    ebuilderform("weaver-ebuilder-form-service","ebuilder/form"),

    odoc("weaver-odoc-service","odoc"),

    ebuilderworkflow("weaver-wfsdk-ebuilder-service","wfsdk/ebuilder"),

    /**
     * Same service name and route as ebuilderform; lookups still tell them apart by constant name.
     */
    ebuildercard("weaver-ebuilder-form-service","ebuilder/form"),

    meeting("weaver-meeting-service","meeting");

    private String serviceName;

    private String route;

    ServiceEnum(String serviceName, String route) {
        this.serviceName = serviceName;
        this.route = route;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Enum constants are single shared instances, so a change here is seen by every caller using
     * this constant.
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public static ServiceEnum getServiceEnumWithString(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        for (ServiceEnum serviceEnum : ServiceEnum.values()) {
            // toString is not overridden, so this compares the constant name case-sensitively:
            // "meeting" matches, "Meeting" falls through to null.
            if (serviceEnum.toString().equals(str)) {
                return serviceEnum;
            }
        }
        return null;
    }

}
