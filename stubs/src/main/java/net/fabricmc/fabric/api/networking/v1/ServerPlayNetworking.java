// Stand-in for Fabric API's ServerPlayNetworking: server receivers for client packets; sending hands a packet to the client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Hands the packet to the client's receiver; a packet that none takes is shown to the player. */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        if (!ClientPlayNetworking.deliver(channel, buf)) player.report("packet " + channel + " " + buf + " (no receiver)");
    }

    /** A packet from the player's client reaches its receiver; false when there is none. */
    public static boolean receive(MinecraftServer server, class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) return false;
        handler.receive(server, player, new class_3244(), buf, new PacketSender() {});
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
