// Stand-in for the game's part (Fabric Loader starting Minecraft): loads the entrypoints named in fabric.mod.json, then plays a player's commands.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1703;
import net.minecraft.class_1750;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * One server world, one player and one client. Commands, one a line (# starts a comment):
 * fill, place, use, slot, insert, tick, show, count, send, tp and render; see the README.
 */
public final class ExampleHost {
    private static boolean loaded;

    private final PrintStream out;
    private final class_3218 world = new class_3218();
    private final class_3222 player = new class_3222(world);
    private final MinecraftServer server = new MinecraftServer();
    /** The player's own stack of each item, kept between clicks. */
    private final Map<class_1792, class_1799> held = new HashMap<>();

    public ExampleHost(PrintStream out) {
        this.out = out;
        load(out);
        class_310 client = class_310.method_1551();
        client.field_1724 = new class_746();
        client.field_1687 = new class_638(world);
        for (class_1761 tab : class_7923.field_44687.values()) {
            StringBuilder line = new StringBuilder("tab " + class_7923.field_44687.method_10221(tab) + " \"" + tab.title() + "\" icon " + tab.icon().method_7909() + ":");
            for (class_1792 item : tab.entries()) line.append(' ').append(item);
            out.println(line);
        }
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) host.run(line);
    }

    /** Fabric Loader's part, once per process: each main entrypoint, then each client entrypoint. */
    private static synchronized void load(PrintStream out) {
        if (loaded) return;
        loaded = true;
        // Unlike Fabric Loader, which gathers the entrypoints of every mod on the classpath, this
        // reads one fabric.mod.json and takes each main and client entry as a plain class name, so
        // an entry written as an object or as a method reference fails here.
        try (InputStream stream = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
            JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                out.println("main entrypoint " + name.getAsString());
                ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                out.println("client entrypoint " + name.getAsString());
                ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Could not load the mods", exception);
        }
    }

    public class_3218 world() { return world; }

    public class_3222 player() { return player; }

    /** The player's own stack of that item, as the use command holds it. */
    public class_1799 stack(String itemId) { return held.computeIfAbsent(item(itemId), class_1799::new); }

    /** Plays one command line and prints what the game shows. */
    public void run(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return;
        out.println("> " + trimmed);
        try {
            command(trimmed.split("\\s+"));
        } catch (RuntimeException exception) {
            out.println("error: " + exception.getMessage());
        }
        for (String shown : player.takeShown()) out.println(shown);
    }

    private void command(String[] args) {
        switch (args[0]) {
            case "fill" -> {
                class_2680 state = block(args[1]).method_9564();
                int filled = 0;
                for (class_2338 pos : box(args, 2)) if (world.method_8652(pos, state, 3)) filled++;
                out.println("filled " + filled);
            }
            case "place" -> {
                class_2248 block = block(args[1]);
                class_1792 item = block.method_8389();
                if (item == null) throw new IllegalArgumentException(args[1] + " has no item");
                class_2338 pos = pos(args, 2);
                float yaw = args.length > 5 ? Float.parseFloat(args[5]) : 0;
                class_2350 side = args.length > 6 ? class_2350.byName(args[6]) : class_2350.field_11036;
                if (side == null) throw new IllegalArgumentException("unknown side " + args[6]);
                class_2680 state = block.method_9605(new class_1750(player, world, new class_1799(item), new class_3965(pos, side), yaw));
                if (state == null || !world.method_8652(pos, state, 11)) out.println("not placed");
                else out.println("placed " + state);
            }
            case "use" -> {
                class_2338 pos = pos(args, 2);
                class_1799 stack = args[1].equals("hand") ? class_1799.field_8037 : stack(args[1]);
                player.setStackInHand(class_1268.field_5808, stack);
                player.setSneaking(args.length > 5 && args[5].equals("sneak"));
                class_2680 state = world.method_8320(pos);
                class_3965 hit = new class_3965(pos, class_2350.field_11036);
                // The block's use runs even when the player sneaks holding an item, unlike the
                // game, where sneaking with a held item skips the block and goes straight to the
                // item.
                class_1269 result = state.method_26204().method_9534(state, world, pos, player, class_1268.field_5808, hit);
                if (result != class_1269.field_5812 && !stack.method_7960()) {
                    result = stack.method_7909().method_7884(new class_1838(player, world, stack, hit, 0));
                }
                player.setSneaking(false);
                out.println("use " + result);
            }
            case "slot" -> {
                class_1703 screen = player.currentScreen();
                if (screen == null) throw new IllegalStateException("no screen open");
                int slot = Integer.parseInt(args[1]);
                screen.getInventory().method_5447(slot, new class_1799(item(args[2]), Integer.parseInt(args[3])));
                out.println("slot " + slot + ": " + screen.getInventory().method_5438(slot));
            }
            case "insert" -> {
                class_1263 inventory = inventory(pos(args, 1));
                int count = Integer.parseInt(args[5]);
                out.println("inserted " + (count - insert(inventory, new class_1799(item(args[4]), count))) + " of " + count);
            }
            case "tick" -> {
                int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    // Each tick runs the world and then the end-of-world-tick listeners, as the
                    // game fires END_WORLD_TICK, but no start-of-tick event exists here.
                    world.tick();
                    ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
                }
                out.println("time " + world.method_8510());
            }
            case "show" -> {
                class_2338 pos = pos(args, 1);
                out.println(pos + ": " + world.method_8320(pos));
                class_2586 entity = world.method_8321(pos);
                if (entity != null) out.println("  block entity " + class_7923.field_41181.method_10221(entity.method_11017()));
                if (entity instanceof class_1263 inventory) {
                    for (int slot = 0; slot < inventory.method_5439(); slot++) {
                        class_1799 stack = inventory.method_5438(slot);
                        if (stack != null && !stack.method_7960()) out.println("  slot " + slot + ": " + stack);
                    }
                }
                for (class_1799 stack : world.spilledAt(pos)) out.println("  spilled: " + stack);
            }
            case "count" -> {
                class_2248 block = block(args[1]);
                int count = 0;
                for (class_2338 pos : box(args, 2)) if (world.method_8320(pos).method_27852(block)) count++;
                out.println("count " + args[1] + ": " + count);
            }
            case "send" -> {
                class_2540 buf = PacketByteBufs.create();
                buf.method_10807(pos(args, 2));
                for (int i = 5; i < args.length; i++) buf.method_10804(Integer.parseInt(args[i]));
                if (!ServerPlayNetworking.receive(server, player, new class_2960(args[1]), buf)) out.println("no receiver for " + args[1]);
            }
            case "tp" -> {
                player.setPosition(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
            }
            case "render" -> {
                // Unlike the game, which fires LAST once each frame after drawing the world, this
                // fires it only on this command, with a new matrix stack and a camera at the
                // player's position.
                WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext(new class_4587(), new class_4184(player.method_19538())));
                var draws = class_310.method_1551().method_22940().method_23000().takeDraws();
                if (draws.isEmpty()) out.println("nothing drawn");
                draws.forEach(out::println);
            }
            default -> throw new IllegalArgumentException("unknown command " + args[0]);
        }
    }

    /** As a hopper fills: matching stacks first, then empty slots; returns what did not fit. */
    private static int insert(class_1263 inventory, class_1799 stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int slot = 0; slot < inventory.method_5439() && !stack.method_7960(); slot++) {
                class_1799 current = inventory.method_5438(slot);
                if (pass == 0 && !current.method_7960() && class_1799.method_31577(current, stack)) {
                    int moved = Math.min(current.method_7914() - current.method_7947(), stack.method_7947());
                    current.method_7933(moved);
                    stack.method_7934(moved);
                    inventory.method_5447(slot, current);
                } else if (pass == 1 && current.method_7960()) {
                    inventory.method_5447(slot, stack.method_7971(stack.method_7914()));
                }
            }
        }
        return Math.max(0, stack.method_7947());
    }

    private class_1263 inventory(class_2338 pos) {
        if (world.method_8321(pos) instanceof class_1263 inventory) return inventory;
        throw new IllegalArgumentException("no inventory at " + pos);
    }

    private static class_2248 block(String id) {
        class_2960 key = new class_2960(id);
        if (!class_7923.field_41175.containsId(key)) throw new IllegalArgumentException("unknown block " + id);
        return class_7923.field_41175.method_10223(key);
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static class_2338 pos(String[] args, int from) {
        return new class_2338(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static Iterable<class_2338> box(String[] args, int from) {
        class_2338 a = pos(args, from), b = pos(args, from + 3);
        List<class_2338> positions = new ArrayList<>();
        for (int px = Math.min(a.method_10263(), b.method_10263()); px <= Math.max(a.method_10263(), b.method_10263()); px++)
            for (int py = Math.min(a.method_10264(), b.method_10264()); py <= Math.max(a.method_10264(), b.method_10264()); py++)
                for (int pz = Math.min(a.method_10260(), b.method_10260()); pz <= Math.max(a.method_10260(), b.method_10260()); pz++)
                    positions.add(new class_2338(px, py, pz));
        return positions;
    }
}
