/*
 * Keeps entries in one concurrent in-memory map under module and key joined by a colon; each entry
 * holds a plain value or a map of index to value, with an optional expiry time. Every lookup goes
 * through live, which removes an expired entry and reports it absent.
 */
package com.zalmevel.common.cache.base;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's Redis cache, held in memory. A (module, key) holds either a value
 * or a map of index to value; a key past its expiry reads as absent.
 */
@Component
public class BaseCache {

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public void set(String module, String key, Object value) {
        Entry entry = new Entry();
        entry.value = value;
        entries.put(name(module, key), entry);
    }

    public void set(String module, String key, String index, Object value) {
        Entry entry = live(module, key);
        if (entry == null || entry.indexes == null) {
            entry = new Entry();
            entry.indexes = new ConcurrentHashMap<>();
            entries.put(name(module, key), entry);
        }
        entry.indexes.put(index, value);
    }

    public void set(String module, String key, String index, Object value, int seconds) {
        set(module, key, index, value);
        expire(module, key, seconds);
    }

    public void expire(String module, String key, int seconds) {
        Entry entry = live(module, key);
        if (entry != null) {
            entry.expireAt = System.currentTimeMillis() + seconds * 1000L;
        }
    }

    public Object get(String module, String key) {
        Entry entry = live(module, key);
        return entry == null ? null : entry.value;
    }

    public Object get(String module, String key, String index) {
        Entry entry = live(module, key);
        return entry == null || entry.indexes == null ? null : entry.indexes.get(index);
    }

    /**
     * Removes the key; true when it was there.
     */
    public boolean del(String module, String key) {
        boolean present = live(module, key) != null;
        entries.remove(name(module, key));
        return present;
    }

    public void del(String module, String key, String index) {
        Entry entry = live(module, key);
        if (entry != null && entry.indexes != null) {
            entry.indexes.remove(index);
        }
    }

    /**
     * The index names held under the key.
     */
    public Set<String> getAllIndex(String module, String key) {
        Entry entry = live(module, key);
        return entry == null || entry.indexes == null ? new HashSet<>() : new HashSet<>(entry.indexes.keySet());
    }

    private Entry live(String module, String key) {
        Entry entry = entries.get(name(module, key));
        if (entry != null && entry.expireAt > 0 && entry.expireAt <= System.currentTimeMillis()) {
            entries.remove(name(module, key), entry);
            return null;
        }
        return entry;
    }

    private static String name(String module, String key) {
        return module + ":" + key;
    }

    private static class Entry {
        private Object value;
        private Map<String, Object> indexes;
        private volatile long expireAt;
    }
}
