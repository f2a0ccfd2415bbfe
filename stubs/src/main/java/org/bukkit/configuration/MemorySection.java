// Stand-in for the Minecraft server's API: a section of a configuration, its keys in order, sub-sections by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Nested maps, an empty one too, become sub-sections; keys become strings. */
    protected void load(Map<?, ?> raw) {
        for (Map.Entry<?, ?> entry : raw.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                MemorySection section = new MemorySection();
                section.load((Map<?, ?>) value);
                value = section;
            }
            values.put(String.valueOf(entry.getKey()), value);
        }
    }

    /** Sub-sections as maps again; plain maps that were set stay as they are. */
    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        values.forEach((key, value) -> result.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value));
        return result;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        Object section = values.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).get(path.substring(dot + 1)) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public MemorySection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof MemorySection ? (MemorySection) value : null;
    }

    public void set(String path, Object value) { values.put(path, value); }

    public Set<String> getKeys(boolean deep) {
        return deep ? getValues(true).keySet() : new LinkedHashSet<>(values.keySet());
    }

    /** Deep, every path below this section, dotted, with each sub-section also under its own path. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            result.put(key, value);
            if (deep && value instanceof MemorySection) {
                ((MemorySection) value).getValues(true).forEach((path, below) -> result.put(key + "." + path, below));
            }
        });
        return result;
    }
}
