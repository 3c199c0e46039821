// Stand-in for Minecraft's Registry (class_2378): ids to values and back, with an optional default entry.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    /** The value under id; for a registry with a default, the default where id is unknown. */
    public T method_10223(class_2960 id) {
        T value = byId.get(id);
        return value == null && defaultId != null ? byId.get(defaultId) : value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public boolean containsId(class_2960 id) { return byId.containsKey(id); }

    public Collection<T> values() { return byId.values(); }
}
