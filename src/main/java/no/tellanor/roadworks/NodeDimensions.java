/*
 * Keeps road width, bore width and bore height for each node position in two concurrent maps keyed
 * "x:y:z". The maps are loaded once from a properties file when the class initializes, and the
 * whole file is rewritten after every set. Getters use defaults of 3, 7 and 5 and clamp the result
 * to 1..9. Cycle methods step the stored value and wrap from 9 back to 1. Road width and bore
 * width read and write the same WIDTHS entry for a given position.
 */
package no.tellanor.roadworks;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/** Persistent road and tunnel GUI dimensions, saved in the config directory. */
public final class NodeDimensions {
    /**
     * Widths and heights live in separate maps and are saved to one file with "w." and "h." key
     * prefixes.
     */
    private static final ConcurrentHashMap<String, Integer> WIDTHS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Integer> HEIGHTS = new ConcurrentHashMap<>();
    private static final Path STORE =
            Path.of(System.getProperty("user.dir"), "config", "tellanor-roadworks-node-dimensions.properties");
    /**
     * Serializes load and save, so two saves never write the temporary file at the same time.
     */
    private static final Object IO_LOCK = new Object();

    static {
        load();
    }

    private NodeDimensions() {}

    private static String key(int x, int y, int z) {
        return x + ":" + y + ":" + z;
    }

    /**
     * Keeps values within 1..9, e.g. 0 becomes 1 and 12 becomes 9.
     */
    private static int clamp(int value) {
        return Math.max(1, Math.min(9, value));
    }

    public static int getRoadWidth(int x, int y, int z) {
        return clamp(WIDTHS.getOrDefault(key(x, y, z), 3));
    }

    public static int getBoreWidth(int x, int y, int z) {
        return clamp(WIDTHS.getOrDefault(key(x, y, z), 7));
    }

    public static int getBoreHeight(int x, int y, int z) {
        return clamp(HEIGHTS.getOrDefault(key(x, y, z), 5));
    }

    public static int cycleRoadWidth(int x, int y, int z) {
        // Adds one to values 1..8 and wraps 9 to 1, since 9 % 9 + 1 = 1.
        return setRoadWidth(x, y, z, (getRoadWidth(x, y, z) % 9) + 1);
    }

    public static int cycleBoreWidth(int x, int y, int z) {
        return setBoreWidth(x, y, z, (getBoreWidth(x, y, z) % 9) + 1);
    }

    public static int cycleBoreHeight(int x, int y, int z) {
        return setBoreHeight(x, y, z, (getBoreHeight(x, y, z) % 9) + 1);
    }

    public static String roadWidthMessage(int width) { return "Road width: " + width; }
    public static String boreWidthMessage(int width) { return "Bore width: " + width; }
    public static String boreHeightMessage(int height) { return "Bore height: " + height; }

    /**
     * Half the width to one side of the centre: width 7 gives -3.0 and width 4 gives -1.5.
     */
    public static double boreMinOffset(int x, int y, int z) {
        int width = getBoreWidth(x, y, z);
        return -((width - 1) / 2.0D);
    }

    /**
     * The same half-width on the positive side plus 0.001, e.g. width 7 gives 3.001.
     */
    public static double boreMaxOffset(int x, int y, int z) {
        int width = getBoreWidth(x, y, z);
        return ((width - 1) / 2.0D) + 0.001D;
    }

    /**
     * Stores the clamped value and rewrites the whole file before returning that value.
     */
    public static int setRoadWidth(int x, int y, int z, int width) {
        int value = clamp(width);
        WIDTHS.put(key(x, y, z), value);
        save();
        return value;
    }

    public static int setBoreWidth(int x, int y, int z, int width) {
        int value = clamp(width);
        WIDTHS.put(key(x, y, z), value);
        save();
        return value;
    }

    public static int setBoreHeight(int x, int y, int z, int height) {
        int value = clamp(height);
        HEIGHTS.put(key(x, y, z), value);
        save();
        return value;
    }

    private static void load() {
        synchronized (IO_LOCK) {
            // A missing file leaves both maps empty, so every getter returns its default.
            if (!Files.isRegularFile(STORE)) return;
            Properties properties = new Properties();
            try (InputStream stream = Files.newInputStream(STORE)) {
                properties.load(stream);
                for (String name : properties.stringPropertyNames()) {
                    try {
                        // Each entry is parsed and clamped on its own; unparsable values and names
                        // without a "w." or "h." prefix are skipped.
                        int value = clamp(Integer.parseInt(properties.getProperty(name)));
                        if (name.startsWith("w.")) WIDTHS.put(name.substring(2), value);
                        else if (name.startsWith("h.")) HEIGHTS.put(name.substring(2), value);
                    } catch (Exception ignored) {}
                }
            } catch (Exception exception) {
                System.err.println("[TellaNor Roadworks] Could not load node dimensions: " + exception);
            }
        }
    }

    /**
     * Builds the full property set from both maps, writes it to a ".tmp" sibling, then moves that
     * file over the store. Errors are only printed, and the in-memory maps keep the new values.
     */
    private static void save() {
        synchronized (IO_LOCK) {
            try {
                Files.createDirectories(STORE.getParent());
                Properties properties = new Properties();
                WIDTHS.forEach((key, value) -> properties.setProperty("w." + key, Integer.toString(value)));
                HEIGHTS.forEach((key, value) -> properties.setProperty("h." + key, Integer.toString(value)));
                Path temporary = STORE.resolveSibling(STORE.getFileName() + ".tmp");
                try (OutputStream stream = Files.newOutputStream(temporary)) {
                    properties.store(stream, "TellaNor Roadworks node dimensions");
                }
                try {
                    Files.move(temporary, STORE, StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.ATOMIC_MOVE);
                } catch (Exception atomicFailed) {
                    Files.move(temporary, STORE, StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (Exception exception) {
                System.err.println("[TellaNor Roadworks] Could not save node dimensions: " + exception);
            }
        }
    }
}
