/*
 * Lets a player pick two road nodes as the ends of a planned road. Each click on a ROAD_NODE block
 * updates RoadSelection, which the builder and tunnel items read, and sends the position to the
 * player on PLAN_A_PACKET or PLAN_B_PACKET. It also mirrors the coordinates and the hasA and hasB
 * flags in the stack's NBT, and those flags decide whether a click sets A or B. A click on any
 * other block fails with a message and changes nothing.
 */
package no.tellanor.roadworkscreative;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class RoadPlannerItem extends class_1792 {
    /**
     * NBT keys for the stored coordinates of A and B and for the flags saying which of them is
     * set.
     */
    public static final String AX = "ax", AY = "ay", AZ = "az", BX = "bx", BY = "by", BZ = "bz", HAS_A = "hasA", HAS_B = "hasB";

    public RoadPlannerItem(class_1792.class_1793 settings) { super(settings); }

    @Override public class_1269 method_7884(class_1838 context) {
        if (!(context.method_8036() instanceof class_3222 player)) return class_1269.field_5812;
        class_2338 pos = context.method_8037();
        if (!context.method_8045().method_8320(pos).method_27852(RoadworksMod.ROAD_NODE)) {
            player.method_7353(class_2561.method_43470("Klikk på en Road Node."), true);
            return class_1269.field_5814;
        }
        class_1799 stack = context.method_8041();
        class_2487 nbt = stack.method_7948();
        // Only a click with A set and B unset picks B, and only while RoadSelection still holds A
        // (a restart forgets it). Every other click, including a third one, starts over with a new
        // A and clears B.
        if (nbt.method_10577(HAS_A) && !nbt.method_10577(HAS_B) && RoadSelection.get(player) != null) {
            // The check above requires an existing RoadSelection entry, and entries are only made
            // by setA with an A, so setB always records B here.
            RoadSelection.setB(player, pos);
            class_2540 packet = PacketByteBufs.create();
            packet.method_10807(pos);
            ServerPlayNetworking.send(player, RoadworksMod.PLAN_B_PACKET, packet);
            nbt.method_10569(BX, pos.method_10263()); nbt.method_10569(BY, pos.method_10264()); nbt.method_10569(BZ, pos.method_10260()); nbt.method_10556(HAS_B, true);
            player.method_7353(class_2561.method_43470("Node B valgt. MTR-kurve låst."), true);
        } else {
            RoadSelection.setA(player, pos);
            class_2540 packet = PacketByteBufs.create();
            packet.method_10807(pos);
            ServerPlayNetworking.send(player, RoadworksMod.PLAN_A_PACKET, packet);
            // The old BX, BY and BZ values stay in the NBT; HAS_B set to false is what marks them
            // as no longer valid.
            nbt.method_10569(AX, pos.method_10263()); nbt.method_10569(AY, pos.method_10264()); nbt.method_10569(AZ, pos.method_10260());
            nbt.method_10556(HAS_A, true); nbt.method_10556(HAS_B, false);
            player.method_7353(class_2561.method_43470("Node A valgt."), true);
        }
        return class_1269.field_5812;
    }
}
