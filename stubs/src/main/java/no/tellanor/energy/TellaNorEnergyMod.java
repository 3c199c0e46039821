// Replacement for the TellaNor energy mod: its blocks, items and properties, power boxes with batteries, generators, machine state and the storage box's slots.
package no.tellanor.energy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class TellaNorEnergyMod {
    public static final String MOD_ID = "tellanor-energy";
    public static final int BATTERY_CAPACITY = 1000;
    private static final int WORK_STEP = 10;

    public static final class_2753 FACING = class_2753.method_11844("facing");
    public static final class_2746 CABLE_UP = class_2746.method_11825("cable_up");
    public static final class_2746 CABLE_DOWN = class_2746.method_11825("cable_down");
    public static final class_2746 CABLE_NORTH = class_2746.method_11825("cable_north");
    public static final class_2746 CABLE_SOUTH = class_2746.method_11825("cable_south");
    public static final class_2746 CABLE_EAST = class_2746.method_11825("cable_east");
    public static final class_2746 CABLE_WEST = class_2746.method_11825("cable_west");

    private static final Map<class_3218, Map<class_2338, Integer>> BATTERIES = new WeakHashMap<>();
    private static final Map<class_3218, Map<class_2338, Integer>> GENERATORS = new WeakHashMap<>();
    private static final Map<class_3218, Map<class_2338, SmelterState>> SMELTERS = new WeakHashMap<>();
    private static final Map<class_3218, Map<class_2338, ProcessState>> CRUSHERS = new WeakHashMap<>();
    private static final Map<class_3218, Map<class_2338, ProcessState>> SAWS = new WeakHashMap<>();
    private static final Map<class_3218, Map<class_2338, ProcessState>> PLATE_MAKERS = new WeakHashMap<>();
    private static final Set<class_3218> DIRTY = Collections.newSetFromMap(new WeakHashMap<>());
    /** Machine screens open per position; they show a copy of the machine's state. */
    private static final Map<class_2338, SmelterState> LIVE_SMELTER_GUI = new HashMap<>();
    private static final Map<class_2338, ProcessState> LIVE_CRUSHER_GUI = new HashMap<>();
    private static final Map<class_2338, ProcessState> LIVE_SAW_GUI = new HashMap<>();
    private static final Map<class_2338, ProcessState> LIVE_PLATE_MAKER_GUI = new HashMap<>();

    public static final class_2248 POWER_CABLE = block("power_cable", new CableBlock());
    public static final class_2248 POWER_BOX = block("power_box", new StateBlock<>(BATTERIES, world -> BATTERY_CAPACITY));
    public static final class_2248 TRANSITION_BOX = block("transition_box", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 POWER_REPEATER = block("power_repeater", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 TIER1_WORKBENCH = block("tier1_workbench", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 TIER1_STORAGE_BOX = block("tier1_storage_box", new StorageBoxBlock());
    private static final class_2591<StorageBoxEntity> STORAGE_BOX_ENTITY = class_2378.method_10230(class_7923.field_41181,
            new class_2960(MOD_ID, "tier1_storage_box"), new class_2591<>(Set.of(TIER1_STORAGE_BOX)));
    public static final class_2248 ELECTRIC_SMELTER = block("electric_smelter", new StateBlock<>(SMELTERS, world -> new SmelterState()));
    public static final class_2248 ORE_CRUSHER = block("ore_crusher", new CrusherBlock());
    public static final class_2248 ELECTRIC_SAW = block("electric_saw", new SawBlock());
    public static final class_2248 PLATE_MAKER = block("plate_maker", new PlateMakerBlock());

    public static final class_1792 IRON_DUST = item("iron_dust");
    public static final class_1792 COPPER_DUST = item("copper_dust");
    public static final class_1792 GOLD_DUST = item("gold_dust");
    public static final class_1792 IRON_PLATE = item("iron_plate");

    private TellaNorEnergyMod() {}

    private static class_2248 block(String path, class_2248 block) {
        class_2960 id = new class_2960(MOD_ID, path);
        class_2378.method_10230(class_7923.field_41175, id, block);
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        return block;
    }

    private static class_1792 item(String path) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, path), new class_1792(new class_1792.class_1793()));
    }

    public static boolean isTier1Machine(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == ELECTRIC_SMELTER || block == ORE_CRUSHER || block == ELECTRIC_SAW || block == PLATE_MAKER;
    }

    /** The energy a power box's screen shows: its battery's, and 0 anywhere else. */
    public static int liveGuiPower(class_3218 world, class_2338 pos) {
        if (!world.method_8320(pos).method_27852(POWER_BOX)) return 0;
        return batteries(world).getOrDefault(pos.method_10062(), 0);
    }

    private static <T> Map<class_2338, T> of(Map<class_3218, Map<class_2338, T>> perWorld, class_3218 world) {
        return perWorld.computeIfAbsent(world, ignored -> new HashMap<>());
    }

    private static Map<class_2338, Integer> batteries(class_3218 world) { return of(BATTERIES, world); }

    private static Map<class_2338, Integer> generators(class_3218 world) { return of(GENERATORS, world); }

    private static Map<class_2338, SmelterState> smelters(class_3218 world) { return of(SMELTERS, world); }

    private static Map<class_2338, ProcessState> crushers(class_3218 world) { return of(CRUSHERS, world); }

    private static Map<class_2338, ProcessState> saws(class_3218 world) { return of(SAWS, world); }

    private static Map<class_2338, ProcessState> plateMakers(class_3218 world) { return of(PLATE_MAKERS, world); }

    /** The battery behind a power box's screen, while it holds energy. */
    private static class_2338 findBatteryWithEnergy(class_3218 world, class_2338 guiPos, Map<class_2338, Integer> batteries) {
        return batteries.getOrDefault(guiPos, 0) > 0 ? guiPos : null;
    }

    private static void batteryDirty(class_3218 world) { DIRTY.add(world); }

    private static void machineDirty(class_3218 world) { DIRTY.add(world); }

    /** Takes one work step of energy from a generator at or next to guiPos that holds it. */
    private static boolean consumeDirectGeneratorPower(class_3218 world, class_2338 guiPos, Map<class_2338, Integer> generators) {
        for (int i = -1; i < 6; i++) {
            class_2338 pos = i < 0 ? guiPos : guiPos.method_10093(class_2350.values()[i]);
            int energy = generators.getOrDefault(pos, 0);
            if (energy >= WORK_STEP) {
                generators.put(pos, energy - WORK_STEP);
                batteryDirty(world);
                return true;
            }
        }
        return false;
    }

    private static void syncSmelterGui(class_3218 world, class_2338 pos, SmelterState state) {
        if (LIVE_SMELTER_GUI.containsKey(pos)) LIVE_SMELTER_GUI.put(pos, state.copy());
    }

    private static void syncProcessGui(class_3218 world, class_2338 pos, ProcessState state, Map<class_2338, ProcessState> guis) {
        if (guis.containsKey(pos)) guis.put(pos, state.copy());
    }

    static class SmelterState {
        class_1792 inputItem;
        class_1792 outputItem;
        int inputCount;
        int outputCount;

        SmelterState copy() {
            SmelterState copy = new SmelterState();
            copy.inputItem = inputItem; copy.outputItem = outputItem; copy.inputCount = inputCount; copy.outputCount = outputCount;
            return copy;
        }
    }

    static class ProcessState {
        class_1792 inputItem;
        class_1792 outputItem;
        int inputCount;
        int outputCount;
        int outputPerInput = 1;

        ProcessState copy() {
            ProcessState copy = new ProcessState();
            copy.inputItem = inputItem; copy.outputItem = outputItem; copy.inputCount = inputCount; copy.outputCount = outputCount;
            copy.outputPerInput = outputPerInput;
            return copy;
        }
    }

    private record Recipe(class_1792 output, int amount) {}

    /** A block that keeps per-world state under its position from placement until it is replaced. */
    private static class StateBlock<T> extends class_2248 {
        private final Map<class_3218, Map<class_2338, T>> perWorld;
        private final Function<class_3218, T> fresh;

        StateBlock(Map<class_3218, Map<class_2338, T>> perWorld, Function<class_3218, T> fresh) {
            super(class_4970.class_2251.method_9637());
            this.perWorld = perWorld;
            this.fresh = fresh;
        }

        @Override public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
            if (world instanceof class_3218 server) of(perWorld, server).put(pos.method_10062(), fresh.apply(server));
        }

        @Override public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
            if (world instanceof class_3218 server) of(perWorld, server).remove(pos.method_10062());
        }
    }

    private static final class CrusherBlock extends StateBlock<ProcessState> {
        CrusherBlock() { super(CRUSHERS, world -> new ProcessState()); }

        private Recipe recipe(class_1799 stack) {
            if (stack.method_7909() == class_7923.field_41178.method_10223(new class_2960("minecraft", "raw_iron"))) return new Recipe(IRON_DUST, 2);
            if (stack.method_7909() == class_1802.field_8620) return new Recipe(IRON_DUST, 1);
            return null;
        }
    }

    private static final class SawBlock extends StateBlock<ProcessState> {
        SawBlock() { super(SAWS, world -> new ProcessState()); }

        private Recipe recipe(class_1799 stack) {
            if (stack.method_7909() == class_7923.field_41178.method_10223(new class_2960("minecraft", "oak_log"))) {
                return new Recipe(class_7923.field_41178.method_10223(new class_2960("minecraft", "oak_planks")), 4);
            }
            return null;
        }
    }

    private static final class PlateMakerBlock extends StateBlock<ProcessState> {
        PlateMakerBlock() { super(PLATE_MAKERS, world -> new ProcessState()); }

        private Recipe recipe(class_1799 stack) {
            return stack.method_7909() == class_1802.field_8620 ? new Recipe(IRON_PLATE, 1) : null;
        }
    }

    /** The storage box: a block entity of 27 slots. */
    private static final class StorageBoxBlock extends class_2248 implements class_2343 {
        StorageBoxBlock() { super(class_4970.class_2251.method_9637()); }

        @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new StorageBoxEntity(pos, state); }
    }

    private static final class StorageBoxEntity extends class_2586 implements class_1263 {
        private final class_1277 slots = new class_1277(27);

        StorageBoxEntity(class_2338 pos, class_2680 state) { super(STORAGE_BOX_ENTITY, pos, state); }

        @Override public int method_5439() { return slots.method_5439(); }

        @Override public class_1799 method_5438(int slot) { return slots.method_5438(slot); }

        @Override public void method_5447(int slot, class_1799 stack) {
            slots.method_5447(slot, stack);
            method_5431();
        }
    }

    /** The power cable: a facing and a side flag per direction. */
    private static final class CableBlock extends class_2248 {
        CableBlock() { super(class_4970.class_2251.method_9637()); }

        @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(FACING, CABLE_UP, CABLE_DOWN, CABLE_NORTH, CABLE_SOUTH, CABLE_EAST, CABLE_WEST);
        }
    }
}
