package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration: dotted paths into nested maps, kept in a YAML file. */
public class YamlConfiguration {
	Map<String, Object> root = new LinkedHashMap<String, Object>();

	/** A missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader in = new FileReader(file)) {
				Map<String, Object> map = new Yaml().load(in);
				if (map != null) {
					config.root = map;
				}
			} catch (IOException e) {
				// A read error throws here, whereas Bukkit's loadConfiguration logs it and returns
				// the empty configuration.
				throw new RuntimeException(e);
			}
		}
		return config;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(root, out);
		}
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public void set(String path, Object value) {
		// A null value stays as a key holding null here; Bukkit's set with null removes the key.
		parent(path, true).put(key(path), value);
	}

	Object get(String path) {
		Map<String, Object> map = parent(path, false);
		return map == null ? null : map.get(key(path));
	}

	String key(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	/** The map that holds the path's last part; with make, missing maps on the way are made. */
	@SuppressWarnings("unchecked")
	Map<String, Object> parent(String path, boolean make) {
		Map<String, Object> map = root;
		String[] parts = path.split("\\.");
		for (int i = 0; i < parts.length - 1; i++) {
			Object next = map.get(parts[i]);
			if (!(next instanceof Map)) {
				if (!make) {
					return null;
				}
				next = new LinkedHashMap<String, Object>();
				map.put(parts[i], next);
			}
			map = (Map<String, Object>) next;
		}
		return map;
	}
}
