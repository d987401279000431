// Part of the backend stand-in (stubs/server/BackendStandIn.java): its in-memory data.

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data: ordered "key=value" lines (UTF-8, "#" comments). "group.field" keys are single
 * settings, "table.id.field" keys are rows. "{base}" in a value is the server's own
 * https://localhost:<port>. Commands change it in place.
 */
class Data {
    final Map<String, String> values = new LinkedHashMap<>();
    String base;

    static Data load(Path file, String base) throws IOException {
        Data d = new Data();
        d.base = base;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String t = line.trim();
            int eq = t.indexOf('=');
            if (t.isEmpty() || t.startsWith("#") || eq < 0) {
                continue;
            }
            d.values.put(t.substring(0, eq).trim(), t.substring(eq + 1).trim());
        }
        return d;
    }

    boolean has(String key) {
        return values.containsKey(key);
    }

    String get(String key) {
        return values.getOrDefault(key, "").replace("{base}", base);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    /** Fields of "<group>.<field>" keys. */
    Map<String, String> group(String group) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : values.keySet()) {
            if (k.startsWith(group + ".") && k.indexOf('.', group.length() + 1) < 0) {
                m.put(k.substring(group.length() + 1), get(k));
            }
        }
        return m;
    }

    /** Rows of "<table>.<id>.<field>" keys, by id in file order. */
    Map<String, Map<String, String>> rows(String table) {
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        for (String k : values.keySet()) {
            if (!k.startsWith(table + ".")) {
                continue;
            }
            String rest = k.substring(table.length() + 1);
            int dot = rest.indexOf('.');
            if (dot > 0) {
                rows.computeIfAbsent(rest.substring(0, dot), x -> new LinkedHashMap<>())
                        .put(rest.substring(dot + 1), get(k));
            }
        }
        return rows;
    }

    /** The given fields of a row ("" when missing), with the row id under idField first. */
    static Map<String, Object> pick(String id, String idField, Map<String, String> row, String[] fields) {
        Map<String, Object> o = new LinkedHashMap<>();
        if (idField != null) {
            o.put(idField, id);
        }
        for (String f : fields) {
            o.putIfAbsent(f, row.getOrDefault(f, ""));
        }
        return o;
    }
}
