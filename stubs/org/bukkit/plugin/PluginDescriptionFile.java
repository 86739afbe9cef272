// Spigot API stand-in.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PluginDescriptionFile {
    private final Properties map = new Properties();

    public PluginDescriptionFile(InputStream stream) throws IOException {
        // Reads Java properties, where Bukkit parses plugin.yml as YAML.
        map.load(stream);
    }

    public String getName() {
        return map.getProperty("name");
    }

    public String getVersion() {
        return map.getProperty("version");
    }

    public String getMain() {
        return map.getProperty("main");
    }

    public String getAPIVersion() {
        return map.getProperty("api-version");
    }
}
