/*
 * Starts a road construction job on use. It needs the energy gate, a server player, both selected
 * nodes and a chosen material that resolves to a real block. Each missing requirement sends a
 * message and fails the use, and the job itself is handed to ConstructionJobManager.
 */
package no.tellanor.roadworks;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class RoadBuilderItem extends class_1792 {
    private final int width;

    public RoadBuilderItem(class_1792.class_1793 settings, int width) {
        super(settings);
        this.width = width;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (!EnergyGate.allowUse(context)) return class_1269.field_5814;
        // Non-player or client-side use succeeds without starting anything, once the energy gate
        // has passed.
        if (!(context.method_8036() instanceof class_3222 player)) return class_1269.field_5812;
        RoadSelection.Selection selection = RoadSelection.get(player);
        if (selection == null || selection.a() == null || selection.b() == null) {
            player.method_7353(class_2561.method_43470("Select Road Nodes A and B first."), true);
            return class_1269.field_5814;
        }
        class_2960 materialId = RoadMaterialSelection.get(player);
        if (materialId == null) {
            player.method_7353(class_2561.method_43470("Select a road block with the Block Selector first."), true);
            return class_1269.field_5814;
        }
        class_2248 material = class_7923.field_41175.method_10223(materialId);
        // A registry lookup of an unknown id yields the default block, air, so unknown ids and air
        // itself are both rejected.
        if (material == class_2246.field_10124) {
            player.method_7353(class_2561.method_43470("Invalid road block."), true);
            return class_1269.field_5814;
        }
        // A refused job reuses the node-selection message.
        if (!buildRoad(context.method_8045(), selection, material.method_9564())) {
            player.method_7353(class_2561.method_43470("Select Road Nodes A and B first."), true);
            return class_1269.field_5814;
        }
        // The width shown is the one stored in NodeDimensions for node A, which is the value node
        // A's config inventory writes.
        player.method_7353(class_2561.method_43470("Road job started: width " + NodeDimensions.getRoadWidth(selection.a().method_10263(), selection.a().method_10264(), selection.a().method_10260()) + ", material " + materialId + "."), true);
        return class_1269.field_5812;
    }

    private boolean buildRoad(class_1937 world, RoadSelection.Selection selection, class_2680 block) {
        return ConstructionJobManager.startRoad(world, selection, block);
    }
}
