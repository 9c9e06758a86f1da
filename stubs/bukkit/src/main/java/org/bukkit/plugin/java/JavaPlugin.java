// Stand-in for Bukkit's JavaPlugin: settings in config.yml in its data folder, log to the console.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private final Logger logger = Logger.getAnonymousLogger();
    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private final FileConfiguration config = new FileConfiguration();

    public void init(final Server server, final PluginDescriptionFile description, final File dataFolder) throws IOException {
        this.server = server;
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml");
        // Loaded once here and never merged with a config.yml in the jar; Bukkit's getConfig loads
        // lazily and applies the jar's defaults.
        config.load(configFile);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(final LogRecord record) {
                System.out.println("[" + description.getName() + "] " + record.getLevel() + ": " + record.getMessage());
            }

            public void flush() {}

            public void close() {}
        });
    }

    public void onEnable() {}

    public void onDisable() {}

    public Server getServer() { return server; }

    public PluginDescriptionFile getDescription() { return description; }

    public PluginCommand getCommand(final String name) { return server.getPluginCommand(name); }

    public Logger getLogger() { return logger; }

    public FileConfiguration getConfig() { return config; }

    public void saveConfig() {
        try {
            config.save(configFile);
        } catch(IOException e) {
            logger.log(Level.SEVERE, "Could not save " + configFile, e);
        }
    }
}
