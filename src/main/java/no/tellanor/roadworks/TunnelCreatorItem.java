/*
 * Starts a bore excavation between the player's selected nodes A and B when the item is used on a
 * block. Use fails if the energy gate refuses it, if either node is missing, or if the job manager
 * declines to start. A user who is not a server player gets success, and no work is done.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public class TunnelCreatorItem extends class_1792 {
private static final int RADIUS = 3;
private static final int HEIGHT = 4;

public TunnelCreatorItem(class_1792.class_1793 settings) { super(settings); }

@Override
public class_1269 method_7884(class_1838 context) {
if (!EnergyGate.allowUse(context)) return class_1269.field_5814;
if (!(context.method_8036() instanceof class_3222 player)) return class_1269.field_5812;
RoadSelection.Selection selection = RoadSelection.get(player);
if (selection == null || selection.a() == null || selection.b() == null) {
player.method_7353(class_2561.method_43470("Select Bore Nodes A and B first."), true);
return class_1269.field_5814;
}
// A refused start shows the same prompt as a missing selection.
if (!carve(context.method_8045(), selection.a(), selection.b())) {
player.method_7353(class_2561.method_43470("Select Bore Nodes A and B first."), true);
return class_1269.field_5814;
}
player.method_7353(class_2561.method_43470("Bore excavation started."), true);
return class_1269.field_5812;
}

private static boolean carve(class_1937 world, class_2338 start, class_2338 end) {
return ConstructionJobManager.startBore(world, start, end);
}

/**
 * Matches any block whose string form contains "bedrock".
 */
private static boolean tellanor$isBedrock(class_2680 state) { return state.method_26204().toString().contains("bedrock"); }
}
