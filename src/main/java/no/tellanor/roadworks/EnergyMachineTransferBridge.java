/*
 * Resolves a set of private TellaNorEnergyMod methods and fields once, then uses them to find the
 * state object kept for the machine at a position and to read or rewrite its input and output slot
 * fields. kind classifies the block at a position. state fetches the matching per-world map
 * through a cached getter and looks up the position in it. ensureFields caches the field handles
 * for that state's class. After each successful write, dirtyAndSync calls the mod's dirty and GUI
 * sync methods. Every handle lives in static fields shared by all callers, and logOnce skips
 * repeats of the same failure message.
 */
package no.tellanor.roadworks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import no.tellanor.energy.TellaNorEnergyMod;

/**
 * Moves items into and out of TellaNorEnergyMod machines by reading and writing that mod's private
 * per-world machine state through reflection. Public methods return null or 0 on any failure and
 * never throw.
 */
public final class EnergyMachineTransferBridge {
    /**
     * Machine kind codes returned by kind; NONE stands for any other block and makes every public
     * method return false, null or 0 before any reflection on slot fields.
     */
    private static final int NONE = 0;
    private static final int SMELTER = 1;
    private static final int CRUSHER = 2;
    private static final int SAW = 3;
    private static final int PLATE = 4;

    /**
     * Set by init only after every handle below has been found, so a failed lookup leaves it false
     * and the whole lookup runs again on the next call.
     */
    private static boolean ready;
    private static Method smelters;
    private static Method crushers;
    private static Method saws;
    private static Method plates;
    private static Method dirty;
    private static Method syncSmelter;
    private static Method syncProcess;
    private static Field crusherGui;
    private static Field sawGui;
    private static Field plateGui;
    /**
     * Field handles for the class of the most recent state object; ensureFields refills them when
     * a state of another class arrives. outputPerInput stays null when that class has no such
     * field.
     */
    private static Field inputItem;
    private static Field outputItem;
    private static Field inputCount;
    private static Field outputCount;
    private static Field outputPerInput;
    /**
     * Last message printed by logOnce, used to skip an exact repeat.
     */
    private static String lastError;

    private EnergyMachineTransferBridge() {}

    public static boolean isMachine(class_3218 world, class_2338 pos) {
        return kind(world, pos) != NONE;
    }

    /**
     * Reports the output item only while the output count is positive, so an emptied slot whose
     * item field still holds a value reads as null.
     */
    public static class_1792 outputItem(class_3218 world, class_2338 pos) {
        Object state = state(world, pos);
        if (state == null) return null;
        try {
            ensureFields(state);
            if (outputCount.getInt(state) <= 0) return null;
            return (class_1792) outputItem.get(state);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * A negative stored count is reported as 0.
     */
    public static int outputCount(class_3218 world, class_2338 pos) {
        Object state = state(world, pos);
        if (state == null) return 0;
        try {
            ensureFields(state);
            return Math.max(0, outputCount.getInt(state));
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Returns how many items the machine accepted: 0 when the item has no recipe here, the input
     * slot holds a different item, the output slot still holds another recipe's output, or the
     * slot is full. The slot caps at 64, e.g. 60 held and 10 requested moves 4.
     */
    public static int insertInput(class_3218 world, class_2338 pos, class_1792 item, int requested) {
        if (item == null || requested <= 0) return 0;
        int kind = kind(world, pos);
        Object state = state(world, pos);
        if (kind == NONE || state == null) return 0;
        try {
            ensureFields(state);
            RecipeResult recipe = recipeFor(world, pos, kind, item);
            if (recipe == null) return 0;
            int current = inputCount.getInt(state);
            class_1792 currentItem = (class_1792) inputItem.get(state);
            // An occupied input slot accepts only the same item; an empty slot (count 0) accepts
            // any item that has a recipe, whatever its item field still holds.
            if (current > 0 && currentItem != item) return 0;
            // Leftover output must be this recipe's output, so that two different products never
            // share one output slot.
            if (outputCount.getInt(state) > 0 && outputItem.get(state) != recipe.output) return 0;
            int moved = Math.min(64 - current, requested);
            // A slot already at or above 64 gives moved <= 0, and nothing is written.
            if (moved <= 0) return 0;
            // The input item field is written only for an empty slot, which keeps it consistent
            // with the same-item check above.
            if (current == 0) inputItem.set(state, item);
            // The output item and per-input amount are rewritten on every insert; the check above
            // ensures this never changes the item of a nonempty output.
            outputItem.set(state, recipe.output);
            // Skipped for state classes without an outputPerInput field.
            if (outputPerInput != null) outputPerInput.setInt(state, recipe.amount);
            inputCount.setInt(state, current + moved);
            // Runs after all field writes, so the dirty mark and the GUI sync see the final
            // counts.
            dirtyAndSync(world, pos, kind, state);
            return moved;
        } catch (Throwable throwable) {
            logOnce("insert", throwable);
            return 0;
        }
    }

    /**
     * Takes up to requested items when the output slot holds exactly this item, e.g. 5 held and 8
     * requested removes 5 and leaves the count at 0; the output item field is left unchanged.
     */
    public static int removeOutput(class_3218 world, class_2338 pos, class_1792 item, int requested) {
        if (item == null || requested <= 0) return 0;
        int kind = kind(world, pos);
        Object state = state(world, pos);
        if (kind == NONE || state == null) return 0;
        try {
            ensureFields(state);
            int current = outputCount.getInt(state);
            class_1792 currentItem = (class_1792) outputItem.get(state);
            if (current <= 0 || currentItem != item) return 0;
            int moved = Math.min(current, requested);
            outputCount.setInt(state, current - moved);
            dirtyAndSync(world, pos, kind, state);
            return moved;
        } catch (Throwable throwable) {
            logOnce("remove", throwable);
            return 0;
        }
    }

    /**
     * Smelter recipes are fixed here: each of the three dust items maps to one class_1802 item,
     * one per input. Other kinds call the block's own recipe method with a one-item stack and read
     * its output and amount fields, where an amount of 0 or less becomes 1.
     */
    private static RecipeResult recipeFor(class_3218 world, class_2338 pos, int kind, class_1792 item) throws Exception {
        if (kind == SMELTER) {
            if (item == TellaNorEnergyMod.IRON_DUST) return new RecipeResult(class_1802.field_8620, 1);
            if (item == TellaNorEnergyMod.COPPER_DUST) return new RecipeResult(class_1802.field_27022, 1);
            if (item == TellaNorEnergyMod.GOLD_DUST) return new RecipeResult(class_1802.field_8695, 1);
            return null;
        }
        // Other machines expose their recipes through a private "recipe" method on the block class.
        class_2248 block = world.method_8320(pos).method_26204();
        // Looked up on every call without caching; a block class without this method throws
        // NoSuchMethodException, which insertInput catches and logs.
        Method recipe = block.getClass().getDeclaredMethod("recipe", class_1799.class);
        recipe.setAccessible(true);
        Object result = recipe.invoke(block, new class_1799(item, 1));
        // A null result means the item has no recipe at this machine.
        if (result == null) return null;
        Field output = privateField(result.getClass(), "output");
        Field amount = privateField(result.getClass(), "amount");
        int perInput = Math.max(1, amount.getInt(result));
        return new RecipeResult((class_1792) output.get(result), perInput);
    }

    private static int kind(class_3218 world, class_2338 pos) {
        class_2248 block = world.method_8320(pos).method_26204();
        if (block == TellaNorEnergyMod.ELECTRIC_SMELTER) return SMELTER;
        if (block == TellaNorEnergyMod.ORE_CRUSHER) return CRUSHER;
        if (block == TellaNorEnergyMod.ELECTRIC_SAW) return SAW;
        if (block == TellaNorEnergyMod.PLATE_MAKER) return PLATE;
        return NONE;
    }

    /**
     * Picks the cached map getter for the kind, calls it with world and looks up
     * pos.method_10062() in the returned map. It returns null for NONE, for a missing key, or when
     * reflection fails.
     */
    private static Object state(class_3218 world, class_2338 pos) {
        int kind = kind(world, pos);
        if (kind == NONE) return null;
        try {
            init();
            Method getter = switch (kind) {
                case SMELTER -> smelters;
                case CRUSHER -> crushers;
                case SAW -> saws;
                case PLATE -> plates;
                default -> null;
            };
            if (getter == null) return null;
            Map<?, ?> states = (Map<?, ?>) getter.invoke(null, world);
            return states.get(pos.method_10062());
        } catch (Throwable throwable) {
            logOnce("state", throwable);
            return null;
        }
    }

    /**
     * Loads the classes by name and resolves every private handle. ready is set last, so a missing
     * member throws before it is set and init tries everything again next time.
     */
    private static void init() throws Exception {
        if (ready) return;
        Class<?> mod = Class.forName("no.tellanor.energy.TellaNorEnergyMod");
        Class<?> world = Class.forName("net.minecraft.class_3218");
        Class<?> pos = Class.forName("net.minecraft.class_2338");
        Class<?> smelterState = Class.forName("no.tellanor.energy.TellaNorEnergyMod$SmelterState");
        Class<?> processState = Class.forName("no.tellanor.energy.TellaNorEnergyMod$ProcessState");
        smelters = privateMethod(mod, "smelters", world);
        crushers = privateMethod(mod, "crushers", world);
        saws = privateMethod(mod, "saws", world);
        plates = privateMethod(mod, "plateMakers", world);
        dirty = privateMethod(mod, "machineDirty", world);
        syncSmelter = privateMethod(mod, "syncSmelterGui", world, pos, smelterState);
        syncProcess = privateMethod(mod, "syncProcessGui", world, pos, processState, Map.class);
        crusherGui = privateField(mod, "LIVE_CRUSHER_GUI");
        sawGui = privateField(mod, "LIVE_SAW_GUI");
        plateGui = privateField(mod, "LIVE_PLATE_MAKER_GUI");
        ready = true;
    }

    /**
     * The cache is tested only through inputItem's declaring class; a state object of any other
     * class re-resolves all five fields.
     */
    private static void ensureFields(Object state) throws Exception {
        if (inputItem != null && inputItem.getDeclaringClass() == state.getClass()) return;
        Class<?> type = state.getClass();
        inputItem = privateField(type, "inputItem");
        outputItem = privateField(type, "outputItem");
        inputCount = privateField(type, "inputCount");
        outputCount = privateField(type, "outputCount");
        try {
            outputPerInput = privateField(type, "outputPerInput");
        } catch (NoSuchFieldException ignored) {
            outputPerInput = null;
        }
    }

    /**
     * Marks the mod's machine data dirty, then calls the GUI sync. The smelter has its own sync
     * method; the other three kinds pass their live GUI map to the shared process sync.
     */
    private static void dirtyAndSync(class_3218 world, class_2338 pos, int kind, Object state) throws Exception {
        init();
        dirty.invoke(null, world);
        if (kind == SMELTER) {
            syncSmelter.invoke(null, world, pos, state);
            return;
        }
        Field guiField = switch (kind) {
            case CRUSHER -> crusherGui;
            case SAW -> sawGui;
            case PLATE -> plateGui;
            default -> null;
        };
        if (guiField != null) {
            Map<?, ?> guis = (Map<?, ?>) guiField.get(null);
            syncProcess.invoke(null, world, pos, state, guis);
        }
    }

    private static Method privateMethod(Class<?> type, String name, Class<?>... parameters) throws Exception {
        Method method = type.getDeclaredMethod(name, parameters);
        method.setAccessible(true);
        return method;
    }

    private static Field privateField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Only a message equal to the previous one is skipped, so two errors that alternate are both
     * printed every time.
     */
    private static void logOnce(String action, Throwable throwable) {
        String message = action + ":" + throwable.getClass().getName() + ":" + throwable.getMessage();
        if (message.equals(lastError)) return;
        lastError = message;
        System.err.println("[TellaNor Roadworks Transfer Bridge] " + message);
        throwable.printStackTrace();
    }

    /**
     * The output item and how many outputs one input yields.
     */
    private record RecipeResult(class_1792 output, int amount) {}
}
