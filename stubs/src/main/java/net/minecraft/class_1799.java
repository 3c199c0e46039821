// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and an optional NBT compound.
package net.minecraft;

import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return item == null || count <= 0; }

    public class_1792 method_7909() { return item; }

    public int method_7947() { return count; }

    public int method_7914() { return item == null ? 64 : item.getMaxCount(); }

    public void method_7933(int amount) { count += amount; }

    public void method_7934(int amount) { count -= amount; }

    /** Takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, count);
        class_1799 split = new class_1799(item, taken);
        if (nbt != null) split.nbt = nbt.copy();
        count -= taken;
        return split;
    }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    /** Same item and equal NBT. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item && Objects.equals(a.nbt, b.nbt);
    }

    @Override public String toString() { return method_7960() ? "empty" : count + " " + item; }
}
