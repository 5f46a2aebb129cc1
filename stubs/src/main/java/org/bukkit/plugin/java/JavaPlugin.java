// Stand-in of the Bukkit API, written for these plug-ins.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File configFile;
    private ClassLoader loader;
    private FileConfiguration config;

    /** Used by the stand-in server when it loads the plug-in. */
    public final void init(Server server, File dataFolder, ClassLoader loader) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.loader = loader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            if (config == null) {
                try (InputStream in = loader.getResourceAsStream("config.yml")) {
                    Map<String, Object> defaults = in == null ? null : new Yaml().load(in);
                    config = new FileConfiguration(defaults == null ? new LinkedHashMap<>() : defaults);
                }
            }
            config.load(configFile);
        } catch (IOException e) {
            // An I/O failure is thrown here, while Bukkit's reload logs it and keeps going.
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            // Throws on a failed save, unlike Bukkit, which only logs the error.
            throw new UncheckedIOException(e);
        }
    }
}
