// Stand-in for Minecraft's NbtCompound (class_2487): named values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10582(String key, String value) { values.put(key, value); }

    public void method_10569(String key, int value) { values.put(key, value); }

    public void method_10556(String key, boolean value) { values.put(key, value); }

    /**
     * Reads true only for a stored boolean true, while Minecraft takes any nonzero number as true.
     */
    public boolean method_10577(String key) { return Boolean.TRUE.equals(values.get(key)); }

    class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    @Override public boolean equals(Object other) { return other instanceof class_2487 nbt && nbt.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return values.toString(); }
}
