// Stand-in for the Bukkit API: settings read from YAML, looked up by dotted paths.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(Map<?, ?> root) { this.root = root; }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean v ? v : def; }

    public double getDouble(String path, double def) { return get(path) instanceof Number v ? v.doubleValue() : def; }

    public long getLong(String path, long def) { return get(path) instanceof Number v ? v.longValue() : def; }

    public String getString(String path, String def) { return Objects.toString(get(path), def); }

    public List<Map<?, ?>> getMapList(String path) {
        if (!(get(path) instanceof List<?> list)) return List.of();
        return list.stream().filter(Map.class::isInstance).<Map<?, ?>>map(m -> (Map<?, ?>) m).toList();
    }
}
