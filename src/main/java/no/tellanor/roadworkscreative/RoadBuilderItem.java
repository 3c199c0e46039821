/*
 * Lays a strip of the chosen material along the curve between the player's two planned road nodes.
 * The use handler checks four things in order: RoadSelection must hold both nodes,
 * RoadMaterialSelection must hold an id, the id must map to a block other than
 * class_2246.field_10124, and both positions must still hold RoadNodeBlock. Each failed check
 * sends a message and returns field_5814. buildRoad then walks the RoadPathMath samples and fills
 * cells across the road's width, one block below each sample.
 */
package no.tellanor.roadworkscreative;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class RoadBuilderItem extends class_1792 {
    /**
     * buildRoad spreads (width - 1) / 2 blocks to each side of the centre, so width 5 gives
     * offsets -2 to +2, and an even width such as 4 is built exactly like 3.
     */
    private final int width;
    public RoadBuilderItem(class_1792.class_1793 settings, int width) { super(settings); this.width = width; }

    @Override public class_1269 method_7884(class_1838 context) {
        if (!(context.method_8036() instanceof class_3222 player)) return class_1269.field_5812;
        RoadSelection.Selection selection = RoadSelection.get(player);
        if (selection == null || selection.a() == null || selection.b() == null) {
            player.method_7353(class_2561.method_43470("Velg node A og B først."), true);
            return class_1269.field_5814;
        }
        class_2960 id = RoadMaterialSelection.get(player);
        if (id == null) {
            player.method_7353(class_2561.method_43470("Velg vegblokk med Block Selector først."), true);
            return class_1269.field_5814;
        }
        class_2248 block = class_7923.field_41175.method_10223(id);
        // An id whose lookup gives class_2246.field_10124 is refused, so that block can never be
        // laid as road material.
        if (block == class_2246.field_10124) {
            player.method_7353(class_2561.method_43470("Ugyldig vegblokk."), true);
            return class_1269.field_5814;
        }
        // buildRoad returns false only when A or B no longer holds a RoadNodeBlock, for example
        // after a node was broken, so the same prompt to pick nodes is reused.
        if (!buildRoad(context.method_8045(), selection, block.method_9564())) {
            player.method_7353(class_2561.method_43470("Velg node A og B først."), true);
            return class_1269.field_5814;
        }
        player.method_7353(class_2561.method_43470("VEG " + width + " bygget med " + id), true);
        return class_1269.field_5812;
    }

    /**
     * Samples the curve every 0.05 blocks and, at each sample, sweeps across the road in 0.05
     * steps along the horizontal perpendicular of the tangent, so one cell is hit by many points.
     * The done set makes each cell be read and set at most once per call.
     */
    private boolean buildRoad(class_1937 world, RoadSelection.Selection selection, class_2680 material) {
        class_2680 stateA = world.method_8320(selection.a());
        class_2680 stateB = world.method_8320(selection.b());
        if (!(stateA.method_26204() instanceof RoadNodeBlock) || !(stateB.method_26204() instanceof RoadNodeBlock)) return false;
        // Example: width 3 gives 1, so offsets run from -1 to +1 around the centre line; width 1
        // gives 0, and only the centre line is laid.
        int sideBlocks = (width - 1) / 2;
        Set<class_2338> done = new HashSet<>();
        for (RoadPathMath.Sample sample : RoadPathMath.sample(selection.a(), stateA, selection.b(), stateB, 0.05)) {
            class_243 tangent = sample.tangent();
            class_243 horizontal = new class_243(tangent.field_1352, 0, tangent.field_1350);
            // A purely vertical tangent has no horizontal direction to build a perpendicular from,
            // so that sample is skipped instead of normalising a zero vector.
            if (horizontal.method_1027() < 0.00000001) continue;
            horizontal = horizontal.method_1029();
            // Turning (x, z) into (-z, x) gives the horizontal vector at right angles to travel;
            // for example, heading (0, 0, 1) gives (-1, 0, 0).
            class_243 perpendicular = new class_243(-horizontal.field_1350, 0, horizontal.field_1352);
            // The small slack keeps the last offset at +sideBlocks despite floating-point drift from
            // adding 0.05 repeatedly.
            for (double offset = -sideBlocks; offset <= sideBlocks + 0.0001; offset += 0.05) {
                class_243 p = sample.position().method_1019(perpendicular.method_1021(offset));
                // Samples sit half a block above the curve, so subtracting 1 puts the surface
                // below the node level: a flat curve at y = 64 gives floor(63.5) = 63. Math.floor
                // also rounds negative coordinates down, so x = -0.3 becomes -1 where an int cast
                // would give 0.
                class_2338 pos = new class_2338((int)Math.floor(p.field_1352), (int)Math.floor(p.field_1351 - 1), (int)Math.floor(p.field_1350));
                // Cells holding ROAD_NODE are left untouched, so A and B survive and later builds
                // between the same nodes still pass the RoadNodeBlock check.
                if (done.add(pos) && !world.method_8320(pos).method_27852(RoadworksMod.ROAD_NODE)) {
                    world.method_8652(pos, material, 19);
                }
            }
        }
        return true;
    }
}
