/*
 * Handles a planner click on a block for a server-side player, turning two clicks on road nodes
 * into an A and B pair. PlannerSelectionState.shouldSetA decides which end a click sets. Each end
 * is stored in RoadSelection, sent to the client on its own packet, and written into the held
 * stack's tag as integer coordinates with has-flags. Setting B needs an A already stored in
 * RoadSelection, because sameNodeType and the B packet both read it.
 */
package no.tellanor.roadworks;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class RoadPlannerItem extends class_1792 {
    /**
     * Public tag keys for both ends' coordinates and whether each end is set.
     */
    public static final String AX = "ax";
    public static final String AY = "ay";
    public static final String AZ = "az";
    public static final String BX = "bx";
    public static final String BY = "by";
    public static final String BZ = "bz";
    public static final String HAS_A = "hasA";
    public static final String HAS_B = "hasB";

    public RoadPlannerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public class_1269 method_7884(class_1838 context) {
        // A user that isn't a class_3222 gets the same result as a finished click, with no state
        // changed.
        if (!(context.method_8036() instanceof class_3222 player)) return class_1269.field_5812;

        class_2338 pos = context.method_8037();
        // The instanceof check also accepts any subclass of RoadNodeBlock.
        if (!(context.method_8045().method_8320(pos).method_26204() instanceof RoadNodeBlock)) {
            player.method_7353(class_2561.method_43470("Click a Road Node."), true);
            return class_1269.field_5814;
        }

        class_1799 stack = context.method_8041();
        class_2487 nbt = stack.method_7948();

        boolean settingA = PlannerSelectionState.shouldSetA(player);

        if (settingA) {
            // choosing node A: any road node can be chosen as the starting point
            RoadSelection.setA(player, pos);
            class_2540 packet = PacketByteBufs.create();
            packet.method_10807(pos);
            ServerPlayNetworking.send(player, RoadworksMod.PLAN_A_PACKET, packet);
            nbt.method_10569(AX, pos.method_10263());
            nbt.method_10569(AY, pos.method_10264());
            nbt.method_10569(AZ, pos.method_10260());
            nbt.method_10556(HAS_A, true);
            // Picking a new A clears the B flag, so an older B is never paired with the new A;
            // RoadSelection.setA clears B the same way.
            nbt.method_10556(HAS_B, false);
            player.method_7353(class_2561.method_43470("Node A selected."), true);
        } else {
            // choosing node B: must be the same node type as node A
            if (!sameNodeType(context.method_8045(), pos, player)) {
                player.method_7353(class_2561.method_43470("Road Nodes can only connect to Road Nodes. Bore Nodes can only connect to Bore Nodes."), true);
                return class_1269.field_5814;
            }
            RoadSelection.setB(player, pos);
            class_2540 packet = PacketByteBufs.create();
            // The B packet carries A first, then B, with A read back from RoadSelection after
            // setB.
            packet.method_10807(RoadSelection.get(player).a());
            packet.method_10807(pos);
            ServerPlayNetworking.send(player, RoadworksMod.PLAN_B_PACKET, packet);
            nbt.method_10569(BX, pos.method_10263());
            nbt.method_10569(BY, pos.method_10264());
            nbt.method_10569(BZ, pos.method_10260());
            nbt.method_10556(HAS_B, true);
            player.method_7353(class_2561.method_43470("Node B selected. Curve locked."), true);
        }

        return class_1269.field_5812;
    }

    /** True when node A is selected and the node at `pos` is of the same block as node A. */
    private static boolean sameNodeType(class_1937 world, class_2338 pos, class_3222 player) {
        RoadSelection.Selection selection = RoadSelection.get(player);
        if (selection == null || selection.a() == null) return false;
        // Blocks are compared by identity, so a B node only matches an A node of the very same
        // block.
        return world.method_8320(selection.a()).method_26204() == world.method_8320(pos).method_26204();
    }
}
