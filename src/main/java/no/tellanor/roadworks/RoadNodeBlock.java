/*
 * A node block with an eight-step angle, each step 45 degrees. Placing sets the angle from the
 * player's yaw, and an empty-handed sneak use turns it one step. An empty-handed plain use opens
 * the road config screen, except on TunnelNodeBlock instances. Every node gets a
 * ConstructionNodeBlockEntity.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class RoadNodeBlock extends class_2248 implements class_2343 {
    public static final class_2758 ANGLE = class_2758.method_11867("angle", 0, 7);

    public RoadNodeBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9595().method_11664().method_11657(ANGLE, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ANGLE);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Diagonals are allowed, so any of the eight steps can result.
        return method_9564().method_11657(ANGLE, Math.floorMod(RoadHeading.fromPlayerYaw(context.method_8044(), true), 8));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (player.method_5998(hand).method_7960()) {
            if (player.method_5715()) {
                if (!world.field_9236) {
                    // Wraps from 7 back to 0. Only the server changes the state, and flag 3
                    // notifies neighbors and clients.
                    int next = (state.method_11654(ANGLE) + 1) % 8;
                    world.method_8652(pos, state.method_11657(ANGLE, next), 3);
                }
            } else if (!world.field_9236 && player instanceof class_3222 serverPlayer && !(this instanceof TunnelNodeBlock)) {
                RoadInventoryGui.open(serverPlayer, pos);
            }
            return class_1269.field_5812;
        }
        // With an item in hand, the use passes on to the item.
        return class_1269.field_5811;
    }

    public static float getAngle(class_2680 state) {
        // Example: angle 3 gives 135 degrees.
        return state.method_11654(ANGLE) * 45f;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ConstructionNodeBlockEntity(pos, state);
    }
}
