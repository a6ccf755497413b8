// Stand-in for the Paper server API: a configuration parsed from a YAML file by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // A null file is only logged here; Bukkit rejects it with IllegalArgumentException.
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            if (new Yaml().load(in) instanceof Map<?, ?> map)
                config.root = map;
        } catch (Exception e) {
            Bukkit.getServer().getLogger().severe("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
