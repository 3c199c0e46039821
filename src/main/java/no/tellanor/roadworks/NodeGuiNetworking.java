/*
 * Carries node settings between the server and a player: sendOpen packs a node's position, a
 * tunnel flag and its current dimensions into a node_config_open packet. The Handler that init
 * registers reads node_config_set packets and stores the new dimensions. The packet fields are
 * read at once in receive, while the range check, the block check and the writes run later on the
 * server through server.execute.
 */
package no.tellanor.roadworks;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class NodeGuiNetworking {
    public static void init() {
        ServerPlayNetworking.registerGlobalReceiver(RoadworksMod.id("node_config_set"), new Handler());
    }

    /**
     * Tunnels send bore width and bore height; roads send road width and a fixed height of 1.
     */
    public static void sendOpen(class_3222 player, class_2338 pos, boolean tunnel) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10807(pos);
        buf.method_10804(tunnel ? 1 : 0);
        buf.method_10804(tunnel
                ? NodeDimensions.getBoreWidth(pos.method_10263(), pos.method_10264(), pos.method_10260())
                : NodeDimensions.getRoadWidth(pos.method_10263(), pos.method_10264(), pos.method_10260()));
        buf.method_10804(tunnel
                ? NodeDimensions.getBoreHeight(pos.method_10263(), pos.method_10264(), pos.method_10260())
                : 1);
        ServerPlayNetworking.send(player, RoadworksMod.id("node_config_open"), buf);
    }

    public static final class Handler implements ServerPlayNetworking.PlayChannelHandler {
        @Override
        public void receive(MinecraftServer server, class_3222 player,
                class_3244 handler, class_2540 buf, PacketSender responseSender) {
            // The fields are read here, before the task is queued, and only these captured values
            // are used inside it.
            class_2338 pos = buf.method_10811();
            int width = buf.method_10816();
            int height = buf.method_10816();
            server.execute(() -> {
                // The request is dropped when player.method_5649 to the block centre exceeds 64.
                if (player.method_5649(pos.method_10263() + 0.5D, pos.method_10264() + 0.5D,
                        pos.method_10260() + 0.5D) > 64.0D) {
                    return;
                }
                class_2248 block = player.method_37908().method_8320(pos).method_26204();
                // The block at pos decides which values apply: road nodes ignore the height, and
                // any other block changes nothing. The setters clamp both values to 1..9 and save
                // the file.
                if (block instanceof TunnelNodeBlock) {
                    NodeDimensions.setBoreWidth(pos.method_10263(), pos.method_10264(), pos.method_10260(), width);
                    NodeDimensions.setBoreHeight(pos.method_10263(), pos.method_10264(), pos.method_10260(), height);
                } else if (block instanceof RoadNodeBlock) {
                    NodeDimensions.setRoadWidth(pos.method_10263(), pos.method_10264(), pos.method_10260(), width);
                }
            });
        }
    }
}
