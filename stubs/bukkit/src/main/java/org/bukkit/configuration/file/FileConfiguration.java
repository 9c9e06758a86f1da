// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    /**
     * Keys are whole top-level names; Bukkit also reads dotted paths into nested sections.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(final String path) { return values.containsKey(path); }

    public Object get(final String path) { return values.get(path); }

    public String getString(final String path) {
        final Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public void set(final String path, final Object value) { values.put(path, value); }

    /**
     * A missing file is skipped; Bukkit's load throws FileNotFoundException.
     */
    public void load(final File file) throws IOException {
        if(file.exists()) {
            try(Reader in = new FileReader(file)) {
                final Map<String, Object> loaded = new Yaml().load(in);
                if(loaded != null) {
                    values.putAll(loaded);
                }
            }
        }
    }

    public void save(final File file) throws IOException {
        file.getParentFile().mkdirs();
        try(Writer out = new FileWriter(file)) {
            new Yaml().dump(values, out);
        }
    }
}
