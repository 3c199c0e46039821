// Stand-in for Minecraft's Items (class_1802): the vanilla items the mods and the energy stand-in use.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_27022 = register("copper_ingot");
    public static final class_1792 field_8695 = register("gold_ingot");

    static {
        register("raw_iron");
    }

    private class_1802() {}

    static void bootstrap() {}

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path), new class_1792(new class_1792.class_1793()));
    }
}
