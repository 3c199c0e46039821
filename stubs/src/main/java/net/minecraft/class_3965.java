// Stand-in for Minecraft's BlockHitResult (class_3965): the clicked block and side.
package net.minecraft;

public final class class_3965 {
    public final class_2338 pos;
    public final class_2350 side;

    public class_3965(class_2338 pos, class_2350 side) {
        this.pos = pos;
        this.side = side;
    }
}
