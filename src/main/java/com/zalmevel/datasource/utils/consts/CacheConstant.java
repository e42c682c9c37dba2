/*
 * Cache lock key, module prefix, context key names and expiry durations in seconds for the
 * datasource module.
 */
package com.zalmevel.datasource.utils.consts;

/**
 * 缓存现象 常量
 */
public class CacheConstant {


    /**
     * 数据分割 缓存
     */
    public static final String redisLockKey = "table_service_relation_lock";

    /**
     * 缓存前缀 DATASOURCE
     */
    public static final String DATASOURCE_MODULE = "DATASOURCE";

    /**
     * 3600 seconds.
     */
    public static final Integer OVER_TIME_ONE_HOUR = 60 * 60;
    /**
     * The value is 900 seconds, fifteen minutes.
     */
    public static final Integer OVER_TIME_ONE_MINUTES = 60 * 15;
    /**
     * 缓存过期时间 10min
     */
    public static final Integer OVER_TIME_FIFTEEN_MINUTES = 60 * 10;
    /**
     * 缓存过期时间 20min
     */
    public static final Integer OVER_TIME_TWENTY_MINUTES = 60 * 20;
    /**
     * 1800 seconds.
     */
    public static final Integer OVER_TIME_THIRTY_MINUTES = 60 * 30;
    /**
     * 缓存过期时间 1day
     */
    public static final Integer OVER_TIME_ONE_DAY = 60 * 60 * 24;

    /**
     * 当前使用数据库 currentDataBase
     */
    public static final String SCHEMA = "currentDataBase";

    /**
     * 数据源链路追踪为统一key
     */
    public static final String DS_LINK_CACHE_KEY = "dsLinkCacheKey";
}
