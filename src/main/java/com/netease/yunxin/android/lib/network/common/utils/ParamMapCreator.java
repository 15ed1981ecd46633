/*
 * Builds request parameter maps with chained calls: create wraps a new HashMap, addParam and
 * removeParam return the same wrapper, and get hands back the wrapped map.
 */
package com.netease.yunxin.android.lib.network.common.utils;

import java.util.HashMap;
import java.util.Map;

public final class ParamMapCreator {

    /**
     * This is the initial HashMap capacity used by the no-argument create.
     */
    private static final int DEFAULT_SIZE = 4;

    public static MapWrapper<String, Object> create(int size) {
        return new MapWrapper<>(size);
    }

    public static MapWrapper<String, Object> create() {
        return create(DEFAULT_SIZE);
    }

    public static class MapWrapper<K, V> {

        private final Map<K, V> map;

        public MapWrapper(int size) {
            this.map = new HashMap<>(size);
        }

        public MapWrapper<K, V> addParam(K key, V value) {
            map.put(key, value);
            return this;
        }

        public MapWrapper<K, V> removeParam(K key) {
            map.remove(key);
            return this;
        }


        /**
         * Returns the wrapped map itself rather than a copy, so later addParam or removeParam
         * calls on the wrapper show through it.
         */
        public Map<K, V> get() {
            return map;
        }
    }

}
