/*
 * Nested holder classes that group map key strings by the payload they belong to: ESB table
 * parameters, datasource service requests, and result maps. The values must match the peer's keys
 * exactly, including case.
 */
package com.zalmevel.datasource.utils.consts;

public class Constant {

    /**
     * Keys of ESB table data and parameter selection payloads.
     */
    public static class ESBConstant {
        public static final String tableData = "tableData";
        public static final String paramKey = "paramKey";
        public static final String show = "show";
        public static final String selectCondition = "selectCondition";
        public static final String paramValue = "paramValue";
        public static final String selectParamValue = "selectParamValue";
    }

    /**
     * Keys of datasource service requests; tableName is the snake_case "table_name", unlike the
     * camelCase keys beside it.
     */
    public static class DSSConstant {
        public static final String tableName = "table_name";
        public static final String params = "params";
        public static final String functionName = "functionName";
        public static final String sql = "sql";
        public static final String fields = "fields";
        public static final String objId = "objId";
        public static final String fieldId = "fieldId";
        public static final String fieldName = "fieldName";
        public static final String fieldType = "fieldType";
        public static final String IS_PHYSICAL = "isPhysical";
    }

    /**
     * Keys and status values of result maps, as "success" and "fail" strings under the code key.
     */
    public static class ResultConstant {
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";
        public static final String MESSAGE = "message";
        public static final String CODE = "code";
    }

}
