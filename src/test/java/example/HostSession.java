package example;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_3218;
import no.tellanor.energy.TellaNorEnergyMod;

/** The example host as the tests play it: each play call returns what the host printed. */
public final class HostSession {
    static {
        // NodeDimensions reads this file when first used, so every run starts from the defaults.
        try {
            Files.deleteIfExists(Path.of("config", "tellanor-roadworks-node-dimensions.properties"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final ExampleHost host = new ExampleHost(new PrintStream(bytes, true, StandardCharsets.UTF_8));
    public final String start = bytes.toString(StandardCharsets.UTF_8);

    public String play(String... lines) {
        bytes.reset();
        for (String line : lines) host.run(line);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** The number a count command prints for that block and box. */
    public int count(String blockAndBox) {
        String out = play("count " + blockAndBox).strip();
        return Integer.parseInt(out.substring(out.lastIndexOf(' ') + 1));
    }

    /** The energy mod's per-world state map of that name (batteries, generators, crushers, ...). */
    @SuppressWarnings("unchecked")
    public <T> Map<Object, T> energyState(String name) {
        try {
            Method method = TellaNorEnergyMod.class.getDeclaredMethod(name, class_3218.class);
            method.setAccessible(true);
            return (Map<Object, T>) method.invoke(null, host.world());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
