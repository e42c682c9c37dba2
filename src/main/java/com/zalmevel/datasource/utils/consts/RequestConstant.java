package com.zalmevel.datasource.utils.consts;

/**
 * 请求常量
 */
public class RequestConstant {
    /**
     * 请求地址 http
     */
    public static final String HTTP_PRE = "http://";
}
