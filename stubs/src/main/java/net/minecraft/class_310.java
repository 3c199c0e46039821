// Stand-in for Minecraft's MinecraftClient (class_310): the client's player, world and buffers; tasks run at once.
package net.minecraft;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_638 field_1687;
    private final class_4599 buffers = new class_4599();

    public static class_310 method_1551() { return INSTANCE; }

    public class_4599 method_22940() { return buffers; }

    public void execute(Runnable task) { task.run(); }
}
