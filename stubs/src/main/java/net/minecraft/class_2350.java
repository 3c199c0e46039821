// Stand-in for Minecraft's Direction (class_2350): the six faces, in the game's order.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String name;
    final int dx, dy, dz;

    class_2350(String name, int dx, int dy, int dz) {
        this.name = name; this.dx = dx; this.dy = dy; this.dz = dz;
    }

    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    /** The direction with that name ("up", "north", ...), or null. */
    public static class_2350 byName(String name) {
        for (class_2350 direction : values()) if (direction.name.equals(name)) return direction;
        return null;
    }

    @Override public String toString() { return name; }
}
