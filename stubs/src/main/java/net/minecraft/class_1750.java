// Stand-in for Minecraft's ItemPlacementContext (class_1750): a use that places a block at the hit position.
package net.minecraft;

public final class class_1750 extends class_1838 {
    public class_1750(class_1657 player, class_1937 world, class_1799 stack, class_3965 hit, float yaw) {
        super(player, world, stack, hit, yaw);
    }
}
