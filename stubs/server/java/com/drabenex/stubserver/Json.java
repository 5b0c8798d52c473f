// Part of the stand-in for the Apalabrados game server: lenient reads of the app's JSON request bodies.
package com.drabenex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Lenient reads of request bodies (the app's DTOs are snake_case; a few names have several spellings). */
final class Json {

    private Json() {
    }

    private static JsonElement first(JsonObject o, String... keys) {
        if (o == null) {
            return null;
        }
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) {
                return e;
            }
        }
        return null;
    }

    static String str(JsonObject o, String... keys) {
        JsonElement e = first(o, keys);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static Long lng(JsonObject o, String... keys) {
        JsonElement e = first(o, keys);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsLong() : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static Boolean bool(JsonObject o, String... keys) {
        JsonElement e = first(o, keys);
        return e != null && e.isJsonPrimitive() ? e.getAsBoolean() : null;
    }

    static JsonObject obj(JsonObject o, String... keys) {
        JsonElement e = first(o, keys);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
