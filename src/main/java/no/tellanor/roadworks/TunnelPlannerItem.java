/*
 * Handles planner clicks on a bore node, storing the clicked position as endpoint A or B in the
 * per-player RoadSelection and the item's NBT, and sending it to the player's client. Clicking any
 * other block fails with a message and changes nothing.
 */
package no.tellanor.roadworks;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class TunnelPlannerItem extends class_1792 {
public TunnelPlannerItem(class_1792.class_1793 settings) { super(settings); }

@Override
public class_1269 method_7884(class_1838 context) {
if (!(context.method_8036() instanceof class_3222 player)) return class_1269.field_5812;
class_2338 pos = context.method_8037();
if (!context.method_8045().method_8320(pos).method_27852(RoadworksMod.TUNNEL_NODE)) {
player.method_7353(class_2561.method_43470("Click a Bore Node."), true);
return class_1269.field_5814;
}
// The tag is created on the stack if absent, so on a fresh planner the hasA and hasB reads return
// false and A is chosen.
class_2487 tag = context.method_8041().method_7948();
// Clicks alternate: A is chosen when no A is stored (in the tag or in RoadSelection, which a
// restart empties) or a full pair exists, otherwise B.
if (!tag.method_10577("hasA") || tag.method_10577("hasB") || RoadSelection.get(player) == null) {
RoadSelection.setA(player, pos);
class_2540 buf = PacketByteBufs.create();
buf.method_10807(pos);
ServerPlayNetworking.send(player, RoadworksMod.PLAN_A_PACKET, buf);
// Coordinates are stored as separate ints so the choice stays on the stack apart from
// RoadSelection.
tag.method_10569("ax", pos.method_10263());
tag.method_10569("ay", pos.method_10264());
tag.method_10569("az", pos.method_10260());
tag.method_10556("hasA", true);
// Clearing hasB makes the next click choose B, so a new pair always starts with A.
tag.method_10556("hasB", false);
player.method_7353(class_2561.method_43470("Bore Node A selected."), true);
} else {
RoadSelection.setB(player, pos);
class_2540 buf = PacketByteBufs.create();
buf.method_10807(pos);
ServerPlayNetworking.send(player, RoadworksMod.PLAN_B_PACKET, buf);
tag.method_10569("bx", pos.method_10263());
tag.method_10569("by", pos.method_10264());
tag.method_10569("bz", pos.method_10260());
tag.method_10556("hasB", true);
player.method_7353(class_2561.method_43470("Bore Node B selected."), true);
}
return class_1269.field_5812;
}
}
