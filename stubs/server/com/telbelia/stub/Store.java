// Stand-in for the app's server: its in-memory store (seeded from stubs/server/seed.json) and the JSON helpers.
package com.telbelia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final String HOST = "http://m.sample.example";
    static final String PHONE = "^1[3-9]\\d{9}$";
    static JsonObject db;
    /** Uploaded images (avatars, review photos) by their URL path. */
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private static int seq = 5000;

    private Store() {
    }

    static void load(File seed) throws Exception {
        db = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        resolveDates(db);
    }

    /** Seed strings "@N" / "@N rest" become the date N days from today followed by rest. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsString().matches("^@-?\\d+.*")) {
                    Matcher m = Pattern.compile("^@(-?\\d+)(.*)$").matcher(v.getAsString());
                    m.matches();
                    en.setValue(new JsonPrimitive(day(Integer.parseInt(m.group(1))) + m.group(2)));
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                resolveDates(c);
            }
        }
    }

    static String next() {
        return String.valueOf(++seq);
    }

    static JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> all(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list(list)) {
            if (key == null || s(e.getAsJsonObject(), key).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject find(String list, String key, String value) {
        List<JsonObject> l = all(list, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return (int) Math.round(Double.parseDouble(s(o, key)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** An object of string values from key, value pairs. */
    static JsonObject o(String... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.addProperty(kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
        }
        return o;
    }

    /** A copy of the named fields as strings ("" where absent). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, s(src, k));
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A date the app typed or picked ("2024-5-1", "2024年05月01日", "2024-05-01 10:00") as yyyy-MM-dd, or "". */
    static String date(String text) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(text == null ? "" : text);
        if (!m.find()) {
            return "";
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3))).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static long days(String from, String to) {
        return LocalDate.parse(from).until(LocalDate.parse(to), java.time.temporal.ChronoUnit.DAYS);
    }
}
