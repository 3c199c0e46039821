// Stand-in for Minecraft's ServerPlayerEntity (class_3222).
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3222(class_3218 world) {
        super(world);
    }

    /** Shows a line to this player, for what the stand-in reports (such as a packet nobody receives). */
    public void report(String line) { show(line); }
}
