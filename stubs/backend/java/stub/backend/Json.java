/*
 * Backend stand-in for tests and runs (not the real server): JSON and time helpers.
 * The app's Gson reads booleans as 1/0 and Calendar fields as "yyyy-MM-dd HH:mm:ss" in GMT+7, so
 * everything written here follows that; incoming values are read leniently.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+7");

    private Json() {
    }

    static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return JsonNull.INSTANCE;
        }
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            throw new BackendServer.HttpError(400, "The request body is not valid JSON");
        }
    }

    /** Booleans go out as 1/0, as the app's BooleanAsIntAdapter expects. */
    static String write(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value == null) {
            return "null";
        }
        if (value instanceof JsonElement) {
            return GSON.toJson((JsonElement) value);
        }
        return GSON.toJson(value);
    }

    // ---- time

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(ZONE);
        return f;
    }

    static String time(long millis) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** Epoch millis of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") GMT+7 string; -1 when absent. */
    static long millis(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        try {
            return format("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            try {
                return format("yyyy-MM-dd").parse(text).getTime();
            } catch (ParseException e2) {
                throw new BackendServer.HttpError(400, "Unreadable date: " + text);
            }
        }
    }

    static long millis(JsonObject o, String key) {
        return millis(str(o, key));
    }

    // ---- reading

    static JsonElement get(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** The first of the keys that holds a value. */
    static String str(JsonObject o, String... keys) {
        for (String key : keys) {
            String value = str(o, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    static Long lng(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        try {
            return e.getAsBigDecimal().longValue();
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static long lng(JsonObject o, String key, long fallback) {
        Long value = lng(o, key);
        return value == null ? fallback : value;
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || !e.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return p.getAsDouble() != 0;
        }
        return "1".equals(p.getAsString()) || "true".equalsIgnoreCase(p.getAsString());
    }

    static BigDecimal dec(JsonObject o, String key) {
        JsonElement e = get(o, key);
        try {
            return e == null || !e.isJsonPrimitive() ? null : e.getAsBigDecimal();
        } catch (NumberFormatException ex) {
            throw new BackendServer.HttpError(400, "Not a number: " + key);
        }
    }

    static BigDecimal dec(JsonObject o, String key, BigDecimal fallback) {
        BigDecimal value = dec(o, key);
        return value == null ? fallback : value;
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- writing

    static JsonPrimitive flag(boolean value) {
        return new JsonPrimitive(value ? 1 : 0);
    }

    static JsonElement value(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Boolean) {
            return flag((Boolean) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) v) {
                a.add(value(item));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** o("a", 1, "b", "x") builds {"a":1,"b":"x"}; null values are left out. */
    static JsonObject o(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                o.add((String) keyValues[i], value(keyValues[i + 1]));
            }
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) {
            o.remove(key);
        } else {
            o.add(key, value(v));
        }
    }

    /** Copies the given keys that hold a value. */
    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            JsonElement e = get(src, key);
            if (e != null) {
                o.add(key, dup(e));
            }
        }
        return o;
    }

    /** Overwrites target's keys with those src holds a value for, except the skipped ones. */
    static void merge(JsonObject target, JsonObject src, String[] keys, String... skip) {
        outer:
        for (String key : keys) {
            for (String s : skip) {
                if (s.equals(key)) {
                    continue outer;
                }
            }
            JsonElement e = get(src, key);
            if (e != null) {
                target.add(key, dup(e));
            }
        }
    }

    /** Gson 2.3.1 has no public deepCopy; primitives are shared, objects and arrays re-parsed. */
    static JsonElement dup(JsonElement e) {
        return e == null || e.isJsonPrimitive() || e.isJsonNull() ? e : new JsonParser().parse(GSON.toJson(e));
    }

    static JsonObject dup(JsonObject o) {
        return o == null ? null : dup((JsonElement) o).getAsJsonObject();
    }

    static JsonArray array(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) {
            a.add(item);
        }
        return a;
    }
}
