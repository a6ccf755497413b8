// Stand-in for the Paper server API: settings read by dotted paths through nested maps.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    protected Map<?, ?> root = Map.of();

    /**
     * Missing paths give null; Bukkit would first consult configuration defaults, absent here.
     */
    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\."))
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

    public boolean getBoolean(String path) { return get(path) instanceof Boolean bool && bool; }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
}
