/*
 * A block whose ANGLE property stores one of eight headings in 45-degree steps. On placement the
 * heading comes from the placer's yaw through RoadHeading. Using the block with an empty hand
 * while player.method_5715() is true turns it one step further, but only when world.field_9236 is
 * false. getAngle converts the stored step to degrees, and RoadPathMath passes those degrees to
 * MTR's rail code as the end directions of the curve.
 */
package no.tellanor.roadworkscreative;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class RoadNodeBlock extends class_2248 {
    /**
     * Each step is 45 degrees, so a stored 2 means 90 degrees.
     */
    public static final class_2758 ANGLE = class_2758.method_11867("angle", 0, 7);

    public RoadNodeBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9595().method_11664().method_11657(ANGLE, 0));
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ANGLE);
    }

    @Override public class_2680 method_9605(class_1750 ctx) {
        int heading = RoadHeading.fromPlayerYaw(ctx.method_8044(), true);
        // fromPlayerYaw already returns 0 to 7, so this floorMod leaves the value unchanged and
        // only keeps it inside the property's range.
        return method_9564().method_11657(ANGLE, Math.floorMod(heading, 8));
    }

    @Override public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        class_1799 held = player.method_5998(hand);
        // Any other use, with an item in hand or with method_5715() false, returns field_5811 and
        // leaves the state alone.
        if (!held.method_7960() || !player.method_5715()) return class_1269.field_5811;
        if (!world.field_9236) {
            // Steps wrap, so 7 goes back to 0; the message counts from 1, so ANGLE 0 shows as 1/8.
            int next = (state.method_11654(ANGLE) + 1) % 8;
            world.method_8652(pos, state.method_11657(ANGLE, next), 3);
            if (player instanceof class_3222 sp) sp.method_7353(class_2561.method_43470("Sving: " + (next + 1) + "/8"), true);
        }
        return class_1269.field_5812;
    }

    /**
     * Example: a stored 3 gives 135.0.
     */
    public static float getAngle(class_2680 state) { return state.method_11654(ANGLE) * 45.0f; }
}
