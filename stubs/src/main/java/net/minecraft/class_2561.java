// Stand-in for Minecraft's Text (class_2561): literal text, or a key translated from assets/<namespace>/lang/en_us.json.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class class_2561 {
    private final String literal;
    private final String key;

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, null); }

    public static class_2561 method_43471(String key) { return new class_2561(null, key); }

    /** The text as shown: a key reads its namespace's en_us.json (keys are kind.namespace.name), else shows itself. */
    public String getString() {
        if (literal != null) return literal;
        String[] parts = key.split("\\.");
        if (parts.length < 2) return key;
        try (InputStream stream = class_2561.class.getResourceAsStream("/assets/" + parts[1] + "/lang/en_us.json")) {
            if (stream == null) return key;
            JsonObject lang = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            return lang.has(key) ? lang.get(key).getAsString() : key;
        } catch (Exception exception) {
            return key;
        }
    }

    @Override public String toString() { return getString(); }
}
