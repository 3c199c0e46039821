// Stand-in for Minecraft's ServerWorld (class_3218): the server's world; its time counts ticks.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218() {
        super(false);
    }

    /** One server tick passes. */
    public void tick() { time++; }
}
