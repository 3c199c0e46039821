/*
 * Registers the road node block, its item, the road tools and a creative tab. The block and items
 * are registered in static field initialisers, which run when the class loads, so they exist
 * before onInitialize is called on an instance. onInitialize then registers the tab that lists
 * them. The class also defines the ids of the two packets RoadPlannerItem sends, and the id helper
 * that puts every name under MOD_ID.
 */
package no.tellanor.roadworkscreative;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class RoadworksMod implements ModInitializer {
    /**
     * Channel ids used when node A and node B positions are sent to the player.
     */
    public static final class_2960 PLAN_A_PACKET = id("plan_a");
    public static final class_2960 PLAN_B_PACKET = id("plan_b");
    /**
     * MOD_ID is a compile-time constant, so id() can use it in the initialisers above even though
     * it is declared after them.
     */
    public static final String MOD_ID = "tellanor-roadworks-creative";

    // Initialize block first.
    public static final class_2248 ROAD_NODE = class_2378.method_10230(
            class_7923.field_41175,
            id("road_node"),
            new RoadNodeBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16005)
                    .method_9632(1.0f)
                    .method_22488())
    );

    // Then initialize all items.
    public static final class_1792 ROAD_NODE_ITEM = class_2378.method_10230(class_7923.field_41178, id("road_node"), new class_1747(ROAD_NODE, new FabricItemSettings()));
    /**
     * Each tool stacks to one, so the NBT that RoadPlannerItem keeps belongs to a single item.
     */
    public static final class_1792 ROAD_PLANNER = class_2378.method_10230(class_7923.field_41178, id("road_planner"), new RoadPlannerItem(new FabricItemSettings().maxCount(1)));
    public static final class_1792 BLOCK_SELECTOR = class_2378.method_10230(class_7923.field_41178, id("block_selector"), new RoadBlockSelectorItem(new FabricItemSettings().maxCount(1)));
    /**
     * The five builders differ only in the width passed in, which RoadBuilderItem turns into
     * (width - 1) / 2 blocks per side: 1 gives 0, and 9 gives 4.
     */
    public static final class_1792 ROAD_BUILDER_1 = class_2378.method_10230(class_7923.field_41178, id("road_creator_1"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 1));
    public static final class_1792 ROAD_BUILDER_3 = class_2378.method_10230(class_7923.field_41178, id("road_creator_3"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 3));
    public static final class_1792 ROAD_BUILDER_5 = class_2378.method_10230(class_7923.field_41178, id("road_creator_5"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 5));
    public static final class_1792 ROAD_BUILDER_7 = class_2378.method_10230(class_7923.field_41178, id("road_creator_7"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 7));
    public static final class_1792 ROAD_BUILDER_9 = class_2378.method_10230(class_7923.field_41178, id("road_creator_9"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 9));
    /**
     * No size is passed here; the tunnel's dimensions are the RADIUS and HEIGHT constants inside
     * TunnelCreatorItem.
     */
    public static final class_1792 TUNNEL_CREATOR = class_2378.method_10230(class_7923.field_41178, id("tunnel_creator"), new TunnelCreatorItem(new FabricItemSettings().maxCount(1)));

    /**
     * Every block, item, packet and tab id in this class is built through this helper, so all of
     * them share the MOD_ID namespace.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Calling the empty method makes RoadSelection load now, which creates its map early.
        RoadSelection.init();

        // Add items to Creative Tab
        class_2378.method_10230(
                class_7923.field_44687,
                id("roadworks"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup." + MOD_ID + ".roadworks"))
                        .method_47320(() -> new class_1799(ROAD_NODE_ITEM))
                        .method_47317((context, entries) -> {
                            // Items appear in the tab in this order: node, planner, selector, the
                            // five builders by width, then the tunnel tool.
                            entries.method_45421(ROAD_NODE_ITEM);
                            entries.method_45421(ROAD_PLANNER);
                            entries.method_45421(BLOCK_SELECTOR);
                            entries.method_45421(ROAD_BUILDER_1);
                            entries.method_45421(ROAD_BUILDER_3);
                            entries.method_45421(ROAD_BUILDER_5);
                            entries.method_45421(ROAD_BUILDER_7);
                            entries.method_45421(ROAD_BUILDER_9);
                            entries.method_45421(TUNNEL_CREATOR);
                        })
                        .method_47324()
        );
    }
}
