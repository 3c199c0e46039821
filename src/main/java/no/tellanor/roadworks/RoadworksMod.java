/*
 * Entry point that registers the roadworks blocks, items, block entity types, item group, tick
 * handler and networking. The static final blocks and items register during class initialisation
 * in declaration order, so each item built from a block comes after that block. The transfer
 * blocks, their items and both block entity types register later in onInitialize and stay null
 * until it runs. Blocks go into class_7923.field_41175, items into field_41178, block entity types
 * into field_41181, and the group into field_44687.
 */
package no.tellanor.roadworks;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class RoadworksMod implements ModInitializer {
    public static final String MOD_ID = "tellanor-roadworks";
    /**
     * Channel ids for the A and B packets that RoadPlannerItem sends.
     */
    public static final class_2960 PLAN_A_PACKET = id("plan_a");
    public static final class_2960 PLAN_B_PACKET = id("plan_b");

    /**
     * Road and tunnel nodes use identical block settings; only the block class differs.
     */
    public static final class_2248 ROAD_NODE = class_2378.method_10230(
            class_7923.field_41175,
            id("road_node"),
            new RoadNodeBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_9632(1.0F).method_22488())
    );

    public static final class_1792 ROAD_NODE_ITEM = class_2378.method_10230(
            class_7923.field_41178,
            id("road_node"),
            new class_1747(ROAD_NODE, new FabricItemSettings())
    );

    public static final class_2248 TUNNEL_NODE = class_2378.method_10230(
            class_7923.field_41175,
            id("tunnel_node"),
            new TunnelNodeBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_9632(1.0F).method_22488())
    );

    public static final class_1792 TUNNEL_NODE_ITEM = class_2378.method_10230(
            class_7923.field_41178,
            id("tunnel_node"),
            new class_1747(TUNNEL_NODE, new FabricItemSettings())
    );

    public static final class_1792 ROAD_PLANNER = class_2378.method_10230(
            class_7923.field_41178,
            id("road_planner"),
            new RoadPlannerItem(new FabricItemSettings().maxCount(1))
    );

    public static final class_1792 TUNNEL_PLANNER = class_2378.method_10230(
            class_7923.field_41178,
            id("tunnel_planner"),
            new TunnelPlannerItem(new FabricItemSettings().maxCount(1))
    );

    public static final class_1792 BLOCK_SELECTOR = class_2378.method_10230(
            class_7923.field_41178,
            id("block_selector"),
            new RoadBlockSelectorItem(new FabricItemSettings().maxCount(1))
    );

    /**
     * Five builder items carry the numbers 1, 3, 5, 7 and 9, each under an id ending in that
     * number.
     */
    public static final class_1792 ROAD_BUILDER_1 = class_2378.method_10230(class_7923.field_41178, id("road_creator_1"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 1));
    public static final class_1792 ROAD_BUILDER_3 = class_2378.method_10230(class_7923.field_41178, id("road_creator_3"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 3));
    public static final class_1792 ROAD_BUILDER_5 = class_2378.method_10230(class_7923.field_41178, id("road_creator_5"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 5));
    public static final class_1792 ROAD_BUILDER_7 = class_2378.method_10230(class_7923.field_41178, id("road_creator_7"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 7));
    public static final class_1792 ROAD_BUILDER_9 = class_2378.method_10230(class_7923.field_41178, id("road_creator_9"), new RoadBuilderItem(new FabricItemSettings().maxCount(1), 9));

    public static final class_1792 TUNNEL_CREATOR = class_2378.method_10230(class_7923.field_41178, id("tunnel_creator"), new TunnelCreatorItem(new FabricItemSettings().maxCount(1)));

    // ---- Item pipes: transfer nodes and pipes, registered in onInitialize(). ----
    public static class_2248 TRANSFER_NODE;
    public static class_1792 TRANSFER_NODE_ITEM;
    public static class_2248 TRANSFER_PIPE;
    public static class_1792 TRANSFER_PIPE_ITEM;

    /**
     * This must be set before any TransferNodeBlockEntity is built, because that constructor
     * passes this type to its superclass.
     */
    public static class_2591<TransferNodeBlockEntity> TRANSFER_NODE_BE;

    public static class_2591<ConstructionNodeBlockEntity> CONSTRUCTION_NODE_BE;

    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Both node blocks already exist at this point, because the static fields above register
        // during class initialisation; the construction node entity type is attached to both of
        // them.
        CONSTRUCTION_NODE_BE = class_2378.method_10230(
                class_7923.field_41181,
                id("construction_node"),
                FabricBlockEntityTypeBuilder.create(new ConstructionNodeBEFactory(), ROAD_NODE, TUNNEL_NODE).build()
        );

        // The pipe is built with 0.6f where the node uses 1.0f; the settings are otherwise alike.
        TRANSFER_NODE = class_2378.method_10230(class_7923.field_41175, id("transfer_node"),
                new TransferNodeBlock(class_4970.class_2251.method_9637().method_9632(1.0f).method_22488()));
        TRANSFER_NODE_ITEM = class_2378.method_10230(class_7923.field_41178, id("transfer_node"),
                new class_1747(TRANSFER_NODE, new FabricItemSettings()));
        TRANSFER_PIPE = class_2378.method_10230(class_7923.field_41175, id("transfer_pipe"),
                new TransferPipeBlock(class_4970.class_2251.method_9637().method_9632(0.6f).method_22488()));
        TRANSFER_PIPE_ITEM = class_2378.method_10230(class_7923.field_41178, id("transfer_pipe"),
                new class_1747(TRANSFER_PIPE, new FabricItemSettings()));
        // This registers after TRANSFER_NODE, because the builder takes that block as the type's
        // owner.
        TRANSFER_NODE_BE = class_2378.method_10230(class_7923.field_41181, id("transfer_node"),
                FabricBlockEntityTypeBuilder.create(new TransferNodeBEFactory(), TRANSFER_NODE).build());
        // TransferWorldTick runs at the end of each world tick.
        ServerTickEvents.END_WORLD_TICK.register(new TransferWorldTick());

        // RoadSelection.init has an empty body; selections are filled only by planner clicks.
        RoadSelection.init();

        class_2378.method_10230(
                class_7923.field_44687,
                id("roadworks"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup." + MOD_ID + ".roadworks"))
                        .method_47320(() -> new class_1799(ROAD_NODE_ITEM))
                        .method_47317((displayContext, entries) -> {
                            // TUNNEL_PLANNER and the builders numbered 3, 5, 7 and 9 are
                            // registered but not listed in the group.
                            entries.method_45421(ROAD_NODE_ITEM);
                            entries.method_45421(TUNNEL_NODE_ITEM);
                            entries.method_45421(ROAD_PLANNER);
                            entries.method_45421(ROAD_BUILDER_1);
                            entries.method_45421(BLOCK_SELECTOR);
                            entries.method_45421(TUNNEL_CREATOR);
                            entries.method_45421(TRANSFER_NODE_ITEM);
                            entries.method_45421(TRANSFER_PIPE_ITEM);
                        })
                        .method_47324()
        );

        // NodeGuiNetworking.init runs last, after every registration above.
        NodeGuiNetworking.init();
    }
}
