// Stand-in for Minecraft's PlayerEntity (class_1657): UUID, position, sneaking, a stack per hand, messages and screens.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class class_1657 {
    private final UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private final class_1661 inventory = new class_1661();
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    private final List<String> shown = new ArrayList<>();
    private double x, y, z;
    private boolean sneaking;
    private class_1703 screen;

    protected class_1657(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() { return uuid; }

    public class_1937 method_37908() { return world; }

    public boolean method_5715() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public class_1799 method_5998(class_1268 hand) { return hands.getOrDefault(hand, class_1799.field_8037); }

    public void setStackInHand(class_1268 hand, class_1799 stack) { hands.put(hand, stack); }

    public void setPosition(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** A message; overlay messages show on the action bar. */
    public void method_7353(class_2561 message, boolean overlay) {
        shown.add((overlay ? "action bar: " : "chat: ") + message.getString());
    }

    /** Opens a screen: the factory creates its menu, which stays open. */
    public void method_17355(class_747 factory) {
        screen = factory.createMenu(0, inventory, this);
        shown.add("screen: " + factory.title().getString());
    }

    public class_1703 currentScreen() { return screen; }

    /** What the player was shown since the last call. */
    public List<String> takeShown() {
        List<String> taken = new ArrayList<>(shown);
        shown.clear();
        return taken;
    }

    /** Shows a line to this player, for what the stand-in reports (such as a packet nobody receives). */
    public void report(String line) { shown.add(line); }
}
