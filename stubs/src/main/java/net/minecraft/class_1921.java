// Stand-in for Minecraft's RenderLayer (class_1921): a named layer.
package net.minecraft;

public final class class_1921 {
    private static final class_1921 QUADS = new class_1921("debug_quads");
    private static final class_1921 LINES = new class_1921("lines");
    private final String name;

    /**
     * Holds only a name, with no rendering setup.
     */
    private class_1921(String name) { this.name = name; }

    public static class_1921 method_49042() { return QUADS; }

    public static class_1921 method_23594() { return LINES; }

    @Override public String toString() { return name; }
}
