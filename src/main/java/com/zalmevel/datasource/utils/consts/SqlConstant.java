/*
 * Lowercase SQL keywords, the column wildcard and table role keys, all held as plain strings.
 */
package com.zalmevel.datasource.utils.consts;

/**
 * sql常量
 */
public class SqlConstant {

    public static final String FROM = "from";
    public static final String ON = "on";
    /**
     * maintable 字段
     */
    public static final String MAINTABLE = "maintable";
    /**
     * subTable字段
     */
    public static final String SUBTABLE = "subTable";
    /**
     * The asterisk that selects all columns when placed after select.
     */
    public static final String WILDCARD = "*";
    public static final String AS = "as";
    public static final String SELECT = "select";
    public static final String AND = "and";

}
