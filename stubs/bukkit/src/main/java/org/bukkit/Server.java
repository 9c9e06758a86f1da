// Stand-in for a Minecraft server that hosts one Bukkit plug-in: `java -jar <this jar> <plug-in jar>`.
// Console lines: the plug-in's commands and join, quit, as, give, stop (README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A class here; in Bukkit, Server is an interface.
 */
public class Server {
    private final File root;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE");
    private final World world = new World();
    private JavaPlugin plugin;

    public Server(final File root) {
        this.root = root;
        Bukkit.server = this;
    }

    public static void main(final String[] args) throws Exception {
        final Server server = new Server(new File("."));
        server.load(new File(args[0]));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.console("stop");
        System.exit(0);
    }

    /** Reads plugin.yml from the plug-in's jar or classes folder, creates its main class and enables it. */
    public void load(final File jar) throws Exception {
        final URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
        final PluginDescriptionFile description;
        try(InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand()));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        scheduler.call(plugin::onEnable);
    }

    /** Runs a console line on the main thread and waits for it. */
    public void console(final String line) throws Exception {
        scheduler.call(() -> dispatchCommand(console, line));
    }

    public boolean dispatchCommand(final CommandSender sender, final String line) {
        final String[] words = line.trim().replaceFirst("^/", "").split(" +");
        final Player player = words.length > 1 ? getPlayer(words[1]) : null;
        switch(words[0]) {
            case "join":
                final Player joined = new Player(words[1], words.length > 2 && words[2].equals("op"), world);
                players.put(words[1].toLowerCase(), joined);
                pluginManager.callEvent(new PlayerJoinEvent(joined));
                return true;
            case "quit":
                players.remove(words[1].toLowerCase());
                pluginManager.callEvent(new PlayerQuitEvent(player));
                return true;
            case "as":
                return dispatchCommand(player, line.trim().split(" +", 3)[2]);
            case "give":
                final PlayerInventory inventory = player.getInventory();
                int slot = 0;
                while(inventory.getItem(slot) != null) {
                    slot++;
                }
                inventory.setItem(slot, new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1));
                return true;
            case "stop":
                plugin.onDisable();
                scheduler.shutdown();
                return true;
        }
        final PluginCommand command = commands.get(words[0].toLowerCase());
        if(command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginManager getPluginManager() { return pluginManager; }

    public PluginCommand getPluginCommand(final String name) { return commands.get(name); }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    /**
     * Exact name, ignoring case; Bukkit's getPlayer also matches the start of a name.
     */
    public Player getPlayer(final String name) { return players.get(name.toLowerCase()); }

    public CommandSender getConsoleSender() { return console; }

    /**
     * Returns nothing; Bukkit's broadcastMessage returns how many received it.
     */
    public void broadcastMessage(final String message) {
        for(Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }
}
