/*
 * Checks DsMapUtils' case-insensitive key lookups and its conversion of arbitrary keys to string
 * keys, including null maps and null keys.
 */
package com.zalmevel.datasource.utils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DsMapUtilsTest {

    @Test
    void looksUpKeysIgnoringCase() {
        Map<String, Object> map = new HashMap<>();
        map.put("TableName", "orders");
        assertEquals("orders", DsMapUtils.getValueByIgnoreCaseKeyMap(map, "tablename"));
        assertEquals("orders", DsMapUtils.getValueByIgnoreCaseKey(map, "TABLENAME"));
        Map<Object, Object> raw = new HashMap<>();
        raw.put(5, "five");
        raw.put(null, "none");
        // conversionMap turns each key into its string form, and a null key into the empty string.
        Map<String, Object> converted = DsMapUtils.conversionMap(raw);
        assertEquals("five", converted.get("5"));
        assertEquals("none", converted.get(""));
    }

    @Test
    void missingMapsKeysAndMatches() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", 1);
        map.put("ID", 2);
        // With "id" and "ID" both in an insertion-ordered map, getValueByIgnoreCaseKey returns the
        // first match and getValueByIgnoreCaseKeyMap the last.
        assertEquals(1, DsMapUtils.getValueByIgnoreCaseKey(map, "Id"));
        assertEquals(2, DsMapUtils.getValueByIgnoreCaseKeyMap(map, "Id"));
        assertNull(DsMapUtils.getValueByIgnoreCaseKey(map, "name"));
        // A null key or null map yields null, and converting a null map yields an empty map.
        assertNull(DsMapUtils.getValueByIgnoreCaseKey(map, null));
        assertNull(DsMapUtils.getValueByIgnoreCaseKeyMap(null, "id"));
        assertTrue(DsMapUtils.conversionMap(null).isEmpty());
    }
}
