/*
 * Clears a tunnel along the same curve the road builders use. The use handler needs both nodes in
 * RoadSelection. carve then checks that both positions still hold RoadNodeBlock and samples the
 * curve every 0.1 blocks. For each sample it sets every cell within RADIUS sideways, from the
 * sample level up HEIGHT more blocks, to class_2246.field_10124, sparing ROAD_NODE cells. Failures
 * send a message and return field_5814.
 */
package no.tellanor.roadworkscreative;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public class TunnelCreatorItem extends class_1792 {
    /**
     * Sideways offsets run from -3 to +3 in 0.25 steps, which spans about seven blocks.
     */
    private static final int RADIUS = 3;
    /**
     * y offsets run from 0 through 4 inclusive, so the cleared column is five blocks tall counting
     * the sample's own level.
     */
    private static final int HEIGHT = 4;
    public TunnelCreatorItem(class_1792.class_1793 settings) { super(settings); }

    @Override public class_1269 method_7884(class_1838 context) {
        if (!(context.method_8036() instanceof class_3222 player)) return class_1269.field_5812;
        RoadSelection.Selection selection = RoadSelection.get(player);
        if (selection == null || selection.a() == null || selection.b() == null) {
            player.method_7353(class_2561.method_43470("Velg node A og B først."), true);
            return class_1269.field_5814;
        }
        if (!carve(context.method_8045(), selection.a(), selection.b())) {
            player.method_7353(class_2561.method_43470("Velg node A og B først."), true);
            return class_1269.field_5814;
        }
        player.method_7353(class_2561.method_43470("Tunnel ferdig."), true);
        return class_1269.field_5812;
    }

    private static boolean carve(class_1937 world, class_2338 a, class_2338 b) {
        Set<class_2338> done = new HashSet<>();
        class_2680 stateA = world.method_8320(a);
        class_2680 stateB = world.method_8320(b);
        if (!(stateA.method_26204() instanceof RoadNodeBlock) || !(stateB.method_26204() instanceof RoadNodeBlock)) return false;
        for (RoadPathMath.Sample sample : RoadPathMath.sample(a, stateA, b, stateB, 0.1)) {
            class_243 tangent = sample.tangent();
            // Unlike in RoadBuilderItem, the perpendicular comes from the full tangent without
            // flattening it first, so on a slope it is shorter than 1 until it is normalised. A
            // vertical tangent falls back to the x axis instead of skipping the sample.
            class_243 side = new class_243(-tangent.field_1350, 0, tangent.field_1352);
            if (side.method_1027() < 0.00000001) side = new class_243(1, 0, 0);
            side = side.method_1029();
            for (double r = -RADIUS; r <= RADIUS + 0.001; r += 0.25) {
                for (int y = 0; y <= HEIGHT; y++) {
                    class_243 p = sample.position().method_1019(side.method_1021(r)).method_1031(0, y, 0);
                    // There is no -1 on y here, so the cleared column starts at the sample's
                    // height rather than one block lower, where RoadBuilderItem lays its surface.
                    class_2338 bp = class_2338.method_49638(p);
                    // Each cell is handled once per call, and ROAD_NODE cells are kept so A and B
                    // stay usable. Flag 3 is the same one RoadNodeBlock uses when turning a node.
                    if (done.add(bp) && !world.method_8320(bp).method_27852(RoadworksMod.ROAD_NODE)) world.method_8652(bp, class_2246.field_10124.method_9564(), 3);
                }
            }
        }
        return true;
    }
}
