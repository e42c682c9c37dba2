/*
 * Keeps the tenant key, eteams id and employee id separately for each thread.
 */
package com.zalmevel.framework.rpc.context.impl;

/**
 * Stand-in for the platform's tenant context of the current thread, filled by the host.
 */
public class TenantRpcContext {

    private static final ThreadLocal<String> TENANT_KEY = new ThreadLocal<>();
    private static final ThreadLocal<String> ETEAMS_ID = new ThreadLocal<>();
    private static final ThreadLocal<String> EMPLOYEE_ID = new ThreadLocal<>();

    public static String getTenantKey() {
        return TENANT_KEY.get();
    }

    public static void setTenantKey(String tenantKey) {
        TENANT_KEY.set(tenantKey);
    }

    public static String getEteamsId() {
        return ETEAMS_ID.get();
    }

    public static void setEteamsId(String eteamsId) {
        ETEAMS_ID.set(eteamsId);
    }

    public static String getEmployeeId() {
        return EMPLOYEE_ID.get();
    }

    public static void setEmployeeId(String employeeId) {
        EMPLOYEE_ID.set(employeeId);
    }
}
