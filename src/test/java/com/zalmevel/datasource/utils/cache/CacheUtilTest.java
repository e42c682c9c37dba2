/*
 * Checks CacheUtil in the running service context. Plain entries are keyed by module and key.
 * Indexed entries hold several sub-keys under one key. The tests also cover expiry and the
 * table-permission shortcut. All tests share the DATASOURCE module in one cache, so each test uses
 * keys of its own to keep its cases apart.
 */
package com.zalmevel.datasource.utils.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalmevel.datasource.utils.ServiceContextTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CacheUtilTest extends ServiceContextTest {

    private static final String MODULE = "DATASOURCE";

    @Autowired
    private CacheUtil cacheUtil;

    @Test
    void storesReadsAndDeletesPlainEntries() {
        cacheUtil.setBaseCache(MODULE, "plain", "v1", 60);
        // An expiry of 0 keeps the entry, and a list value comes back equal to what was stored.
        cacheUtil.setBaseCache(MODULE, "object", Arrays.asList(1, 2), 0);
        assertEquals("v1", cacheUtil.getBaseCache(MODULE, "plain"));
        assertEquals(Arrays.asList(1, 2), cacheUtil.getBaseCache(MODULE, "object"));
        // Deletion reports the strings "true" and "false" rather than booleans, and a second
        // delete of the same key gives "false".
        assertEquals("true", cacheUtil.deleteBaseCache(MODULE, "plain"));
        assertNull(cacheUtil.getBaseCache(MODULE, "plain"));
        assertEquals("false", cacheUtil.deleteBaseCache(MODULE, "plain"));
    }

    @Test
    void entriesExpireOnlyWithAPositiveExpiry() throws InterruptedException {
        // Only a positive expiry counts, in seconds: 1 lapses within the sleep below, while -1 and
        // 0 keep the entry.
        cacheUtil.setBaseCache(MODULE, "short", "v", 1);
        cacheUtil.setBaseCache(MODULE, "kept", (Object) "v", -1);
        cacheUtil.setBaseCache(MODULE, "later", "v", 0);
        // setExpireTime can give a lapse later to an entry stored without one.
        cacheUtil.setExpireTime(MODULE, "later", 1);
        cacheUtil.setBaseCacheWithIndex(MODULE, "indexShort", "i", "v", 1);
        cacheUtil.setObjValueWithIndex(MODULE, "indexKept", "i", 7, 0);
        // 1200 ms leaves a 200 ms margin past the one-second expiries.
        Thread.sleep(1200);
        assertNull(cacheUtil.getBaseCache(MODULE, "short"));
        assertNull(cacheUtil.getBaseCache(MODULE, "later"));
        assertNull(cacheUtil.getBaseCacheWithIndex(MODULE, "indexShort", "i"));
        assertEquals("v", cacheUtil.getBaseCache(MODULE, "kept"));
        // The int 7 comes back as an Integer, so the value keeps its type through the cache.
        assertEquals(7, cacheUtil.getBaseCacheWithIndex(MODULE, "indexKept", "i"));
    }

    @Test
    void storesReadsAndDeletesIndexEntries() {
        cacheUtil.setBaseCacheWithIndex(MODULE, "tables", "t1", "a", 0);
        cacheUtil.setObjValueWithIndex(MODULE, "tables", "t2", Collections.singletonMap("n", 2), 60);
        assertEquals("a", cacheUtil.getBaseCacheWithIndex(MODULE, "tables", "t1"));
        // getAllIndex returns the set of sub-keys, compared here without regard to order.
        assertEquals(new HashSet<>(Arrays.asList("t1", "t2")), cacheUtil.getAllIndex(MODULE, "tables"));
        // deleteIndexCache returns the removed value as JSON text, so "a" comes back quoted, and
        // it returns the text "null" when nothing was there.
        assertEquals("\"a\"", cacheUtil.deleteIndexCache(MODULE, "tables", "t1"));
        assertEquals("null", cacheUtil.deleteIndexCache(MODULE, "tables", "t1"));
        assertEquals(Collections.singleton("t2"), cacheUtil.getAllIndex(MODULE, "tables"));
        cacheUtil.setBaseCacheWithIndex(MODULE, "tables", "t3", "c", 0);
        // deleteBaseCacheWithIndex also returns the removed value as JSON, here {"n":2}, and keeps
        // the other sub-key t3.
        assertEquals("{\"n\":2}", cacheUtil.deleteBaseCacheWithIndex(MODULE, "tables", "t2"));
        assertEquals(Collections.singleton("t3"), cacheUtil.getAllIndex(MODULE, "tables"));
        assertEquals("null", cacheUtil.deleteBaseCacheWithIndex(MODULE, "tables", "t2"));
    }

    @Test
    void storesTablePermissionRelations() {
        cacheUtil.setTablePermissionRelationCache("t1", "rel");
        assertEquals("rel", cacheUtil.getTablePermissionRelationCache("t1"));
        // The relation is stored as a plain entry whose key gets the suffix
        // ":tablePermissionRelation", so getBaseCache reads it too.
        assertEquals("rel", cacheUtil.getBaseCache(MODULE, "t1:tablePermissionRelation"));
        assertNull(cacheUtil.getTablePermissionRelationCache("t2"));
    }
}
