// Stand-in for Minecraft's Blocks (class_2246): the few vanilla blocks the mods and the example host use.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", false);

    static {
        register("stone", true);
        register("dirt", true);
        register("bedrock", true);
        register("oak_log", true);
        register("oak_planks", true);
    }

    private class_2246() {}

    static void bootstrap() {}

    private static class_2248 register(String path, boolean withItem) {
        class_2960 id = new class_2960("minecraft", path);
        class_2248 block = class_2378.method_10230(class_7923.field_41175, id, new class_2248(class_4970.class_2251.method_9637()));
        // Registers the block item here too, where Minecraft leaves block items to Items.
        if (withItem) class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        return block;
    }
}
