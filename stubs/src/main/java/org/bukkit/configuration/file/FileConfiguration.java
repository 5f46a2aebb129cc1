// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's values on dotted paths; a path missing from them falls back to the defaults. */
public class FileConfiguration {
    private final Map<String, Object> defaults;
    private final Options options = new Options();
    private Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(Map<String, Object> defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        set(defaults, path, value);
    }

    /**
     * A null value is stored here as an entry, whereas Bukkit's set removes the path.
     */
    public void set(String path, Object value) {
        set(values, path, value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number value ? value.doubleValue() : 0;
    }

    public Options options() {
        return options;
    }

    /**
     * A missing file loads as empty here, whereas Bukkit's load throws FileNotFoundException.
     */
    public void load(File file) throws IOException {
        Map<String, Object> loaded = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
        values = loaded == null ? new LinkedHashMap<>() : loaded;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            copy(defaults, values);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setSplitLines(false);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml(dumper).dump(values));
    }

    private Object get(String path) {
        Object value = get(values, path);
        return value != null ? value : get(defaults, path);
    }

    private static Object get(Map<String, Object> section, String path) {
        Object value = section;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void set(Map<String, Object> section, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        section.put(keys[keys.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (!(value instanceof Map)) {
                to.putIfAbsent(key, value);
            } else if (to.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>()) instanceof Map<?, ?> there) {
                copy((Map<String, Object>) value, (Map<String, Object>) there);
            }
        });
    }

    public static class Options {
        private String header;
        private boolean copyDefaults;

        public void header(String header) {
            this.header = header;
        }

        public void copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
        }
    }
}
