// Stand-in for Minecraft's Item (class_1792): settings with a stack size, and use on a block.
package net.minecraft;

public class class_1792 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    public int getMaxCount() { return maxCount; }

    /** Use on a block; an item without its own use passes. */
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** Item settings: only the stack size is kept. */
    public static class class_1793 {
        protected int maxCount = 64;
    }
}
