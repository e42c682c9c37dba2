package com.zalmevel.common.security.json;

/**
 * Stand-in for the platform's JSON helper.
 */
public class JSON {

    /**
     * The object as JSON text.
     */
    public static String parseObjectToString(Object obj) {
        return com.alibaba.fastjson.JSON.toJSONString(obj);
    }
}
