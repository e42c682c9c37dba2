/*
 * Static map helpers for string-keyed lookups: two case-insensitive get variants, and a copy whose
 * keys are turned into strings. Extending commons MapUtils makes its static helpers reachable
 * through this class too.
 */
package com.zalmevel.datasource.utils.common;

import com.zalmevel.datasource.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.MapUtils;

public class DsMapUtils<K,V> extends MapUtils {
    /**
     * Copies the whole map into a case-insensitive TreeMap on every call. When keys differ only in
     * case, a later putAll entry replaces the value kept under the first key.
     */
    public static Object getValueByIgnoreCaseKeyMap(Map<String,Object> maps, Object key){
        if(verifyParams(maps,key)){
            return null;
        }
        Map<String, Object> containerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        containerMap.putAll(maps);
        return containerMap.get(String.valueOf(key));
    }

    /**
     * A linear scan returns the value of the first key in iteration order that matches, ignoring
     * case.
     */
    public static Object getValueByIgnoreCaseKey(Map maps, Object key){
        if(verifyParams(maps,key)){
            return null;
        }
        Set keySet = maps.keySet();
        for (Object k : keySet) {
            if (Util.null2String(k).equalsIgnoreCase(Util.null2String(key))) {
                return maps.get(k);
            }
        }
        return null;
    }

    private static boolean verifyParams(Object... objects){
        for (Object o : objects) {
            if (Objects.isNull(o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keys become strings via Util.null2String, so keys with the same string form collapse, with
     * the last one kept. A null or empty map yields a new empty map.
     */
    public static Map<String,Object> conversionMap(Map maps){
        Map<String,Object> resultMap = new HashMap<>();
        if (MapUtils.isEmpty(maps)){
            return resultMap;
        }
        Set<Map.Entry> set = maps.entrySet();
        set.forEach(e->resultMap.put(Util.null2String(e.getKey()),e.getValue()));

        return resultMap;
    }


}
