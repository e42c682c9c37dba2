/*
 * Datasource service name and REST path prefixes; EXTERNAL_DATA_PREFIX is a String.format template
 * whose %s takes one path segment.
 */
package com.zalmevel.datasource.utils.consts;

/**
 * service常量
 */
public class ServiceConstant {

    public static final String WEAVER_DATASOURCE = "weaver-datasource-service";
    /**
     * 外部数据前缀
     */
    public static final String EXTERNAL_DATA_PREFIX = "/sapi/%s/external/local/";
    /**
     * 远程数据集前缀
     */
    public static final String EXTERNAL_DATASET_PATH = "/sapi/datasource/externalDataSet/";

    /**
     * esb接口前缀
     */
    public static final String ESB_INTERFACE_PATH = "/sapi/datasource/esb/interfaceInfo/";

}
