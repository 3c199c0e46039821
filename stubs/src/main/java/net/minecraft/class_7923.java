// Stand-in for Minecraft's Registries (class_7923): the block, item, block entity type and item group registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(new class_2960("minecraft", "air"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(null);
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>(null);
    public static final class_2378<class_1761> field_44687 = new class_2378<>(null);

    static {
        // The vanilla entries are registered as soon as any registry is used.
        class_2246.bootstrap();
        class_1802.bootstrap();
    }

    private class_7923() {}
}
