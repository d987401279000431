/*
 * Registry holding at most one object per class, keyed by canonical class name.
 */
package com.quaberen.agmegm.classes;

import java.util.HashMap;
import java.util.Map;

public class ClassStore {
    private Map<String, Object> objectMap = new HashMap<>();

    public ClassStore(Object... instances) {
        this.put(instances);
    }

    public ClassStore put(Object... instances) {
        for (Object instance : instances) {
            // A later instance of the same class replaces the earlier one, and a subclass instance
            // is not found by get with its parent class. A null argument throws here, and
            // anonymous classes, having no canonical name, all share the null key.
            this.objectMap.put(instance.getClass().getCanonicalName(), instance);
        }
        return this;
    }

    public <V> V removeByClass(Class<V> k) {
        String key = k.getCanonicalName();
        return (V) objectMap.remove(key);
    }

    public <V> V get(Class<V> k) {
        String key = k.getCanonicalName();
        return (V) this.objectMap.get(key);
    }
}
