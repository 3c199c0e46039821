// Stand-in for Minecraft's ItemUsageContext (class_1838): who uses which stack on which block side.
package net.minecraft;

public class class_1838 {
    private final class_1657 player;
    private final class_1937 world;
    private final class_1799 stack;
    private final class_3965 hit;
    private final float yaw;

    public class_1838(class_1657 player, class_1937 world, class_1799 stack, class_3965 hit, float yaw) {
        this.player = player;
        this.world = world;
        this.stack = stack;
        this.hit = hit;
        this.yaw = yaw;
    }

    public class_1657 method_8036() { return player; }

    public class_1937 method_8045() { return world; }

    public class_2338 method_8037() { return hit.pos; }

    public class_2350 method_8038() { return hit.side; }

    public class_1799 method_8041() { return stack; }

    /**
     * Returns the yaw passed to the constructor, while Minecraft reads the player's current yaw.
     */
    public float method_8044() { return yaw; }
}
