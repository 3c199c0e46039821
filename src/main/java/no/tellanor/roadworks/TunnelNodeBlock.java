/*
 * Extends the road node block so that an empty-handed, non-sneaking click opens this node's bore
 * inventory screen.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class TunnelNodeBlock extends RoadNodeBlock {
public TunnelNodeBlock(class_4970.class_2251 settings) { super(settings); }

@Override
public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
// Any other click keeps the road node's handling.
if (player.method_5998(hand).method_7960() && !player.method_5715()) {
// The screen opens only on the server, but both sides return success.
if (!world.field_9236 && player instanceof class_3222 serverPlayer) BoreInventoryGui.open(serverPlayer, pos);
return class_1269.field_5812;
}
return super.method_9534(state, world, pos, player, hand, hit);
}
}
