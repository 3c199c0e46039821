/*
 * Spends the energy for one unit of roadworks work, first through TellaNorEnergyMod's private
 * battery and generator methods by reflection and, once that path has failed, through EnergyGate.
 * consumeOneWorkStepEnergyBridge finds a powered position at or next to the node, takes energy
 * from a battery's map entry or asks a generator, and reports whether that worked.
 * consumeOneWorkStep wraps it and passes every outcome through PowerDisplayBridge.recordAndReturn.
 * init resolves the handles once and they are shared statically, while lastError also serves as
 * the switch that turns the reflection path off.
 */
package no.tellanor.roadworks;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

import no.tellanor.energy.TellaNorEnergyMod;

/**
 * Draws the energy for one work step from TellaNorEnergyMod through reflection.
 */
public final class EnergyWorkConsumer {
    /**
     * True only after init has resolved all five handles; it stays false after a failed lookup, so
     * the lookup is retried.
     */
    private static boolean ready;
    private static Method batteries;
    private static Method generators;
    private static Method findBattery;
    private static Method batteryDirty;
    private static Method consumeDirectGenerator;
    private static String lastError;

    private EnergyWorkConsumer() {}

    // Takes 10 energy from a charged battery, otherwise draws directly from a generator.
    public static boolean consumeOneWorkStepEnergyBridge(class_3218 world, class_2338 nodePos) {
        try {
            init();
            class_2338 guiPos = findEnergyAnchor(world, nodePos);
            if (guiPos == null) return false;
            Map<?, ?> batteryStates = (Map<?, ?>) batteries.invoke(null, world);
            class_2338 battery = (class_2338) findBattery.invoke(null, world, guiPos, batteryStates);
            if (battery != null) {
                // A battery missing from the map counts as 0 energy.
                int energy = ((Integer) ((Map) batteryStates).getOrDefault(battery, 0)).intValue();
                // The entry is reduced only when it holds at least 10, e.g. 25 becomes 15; with 9
                // the generator is asked instead.
                if (energy >= 10) {
                    ((Map) batteryStates).put(battery, energy - 10);
                    // The map is changed directly, so the mod's battery dirty hook is called
                    // afterwards.
                    batteryDirty.invoke(null, world);
                    return true;
                }
            }
            Map<?, ?> generatorStates = (Map<?, ?>) generators.invoke(null, world);
            return ((Boolean) consumeDirectGenerator.invoke(null, world, guiPos, generatorStates)).booleanValue();
        } catch (Throwable throwable) {
            logOnce(throwable);
            return false;
        }
    }

    /**
     * Tests the node itself first, then its neighbour on each class_2350 side, and returns the
     * first position where liveGuiPower is nonzero, or null when there is none.
     */
    private static class_2338 findEnergyAnchor(class_3218 world, class_2338 nodePos) {
        if (TellaNorEnergyMod.liveGuiPower(world, nodePos) != 0) return nodePos;
        for (class_2350 side : class_2350.values()) {
            class_2338 neighbour = nodePos.method_10093(side);
            if (TellaNorEnergyMod.liveGuiPower(world, neighbour) != 0) return neighbour;
        }
        return null;
    }

    private static void init() throws Exception {
        if (ready) return;
        Class<?> mod = Class.forName("no.tellanor.energy.TellaNorEnergyMod");
        Class<?> world = Class.forName("net.minecraft.class_3218");
        Class<?> pos = Class.forName("net.minecraft.class_2338");
        batteries = privateMethod(mod, "batteries", world);
        generators = privateMethod(mod, "generators", world);
        findBattery = privateMethod(mod, "findBatteryWithEnergy", world, pos, Map.class);
        batteryDirty = privateMethod(mod, "batteryDirty", world);
        consumeDirectGenerator = privateMethod(mod, "consumeDirectGeneratorPower", world, pos, Map.class);
        ready = true;
    }

    private static Method privateMethod(Class<?> type, String name, Class<?>... parameters) throws Exception {
        Method method = type.getDeclaredMethod(name, parameters);
        method.setAccessible(true);
        return method;
    }

    /**
     * Skips a message only when it equals the previous one.
     */
    private static void logOnce(Throwable throwable) {
        String message = throwable.getClass().getName() + ":" + throwable.getMessage();
        if (message.equals(lastError)) return;
        lastError = message;
        System.err.println("[TellaNor Roadworks Energy Consumer] " + message);
        throwable.printStackTrace();
    }

    // Public work tick keeps work paused when no battery/generator power exists;
    // falls back to EnergyGate once the reflection bridge has failed.
    public static boolean consumeOneWorkStep(class_3218 world, class_2338 nodePos) {
        // Any exception inside the bridge call sets lastError, and it is never cleared, so the
        // check below already falls back to EnergyGate for this same step and for every later
        // step.
        if (lastError == null && consumeOneWorkStepEnergyBridge(world, nodePos)) {
            return PowerDisplayBridge.recordAndReturn(true, world, nodePos);
        }
        if (lastError != null) {
            return PowerDisplayBridge.recordAndReturn(EnergyGate.isNodePowered(world, nodePos), world, nodePos);
        }
        // With the bridge working but no battery or generator energy, the step is reported as
        // unpowered.
        return PowerDisplayBridge.recordAndReturn(false, world, nodePos);
    }
}
