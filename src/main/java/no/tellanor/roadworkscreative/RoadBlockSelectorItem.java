/*
 * Records the block the player clicks as their road material. Its id is looked up in the same
 * registry that ROAD_NODE is registered in, stored as a string on the held stack under
 * SELECTED_BLOCK, and put into RoadMaterialSelection, where RoadBuilderItem reads it.
 */
package no.tellanor.roadworkscreative;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class RoadBlockSelectorItem extends class_1792 {
    public static final String SELECTED_BLOCK = "SelectedRoadBlock";

    public RoadBlockSelectorItem(class_1792.class_1793 settings) { super(settings); }

    @Override public class_1269 method_7884(class_1838 context) {
        // Users that are not a class_3222 get field_5812 and nothing is recorded.
        if (!(context.method_8036() instanceof class_3222 player)) return class_1269.field_5812;
        var state = context.method_8045().method_8320(context.method_8037());
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        context.method_8041().method_7948().method_10582(SELECTED_BLOCK, id.toString());
        RoadMaterialSelection.set(player, id);
        player.method_7353(class_2561.method_43470("Vegblokk valgt: " + id), true);
        return class_1269.field_5812;
    }
}
