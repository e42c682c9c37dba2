package com.zalmevel.datasource.utils.common;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to and from objects, on fastjson.
 */
public class DsJSONUtil {

    public static String stringify(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T parse(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
