/*
 * Keeps a SignalR hub connection to a remote service and turns each incoming hub message into an
 * action task that runs on the server's main thread. All state is static. onEnable sets instance
 * and the base url. createConnection builds hub and registers the handlers once start succeeds. A
 * repeating timer, whose id is kept in timerId, calls createConnection again while hub is
 * disconnected. onEnable also schedules an async version check that fills the update fields read
 * by Events, and onDisable saves whether the hub was connected so the next enable reconnects by
 * itself.
 */
package io.beltetro.minecraft;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;

import io.beltetro.minecraft.actions.ExecuteCommand;
import io.beltetro.minecraft.actions.GetPlayerInfo;
import io.beltetro.minecraft.actions.HasPermission;
import io.beltetro.minecraft.actions.RemoveHotbarItem;
import io.beltetro.minecraft.actions.SendChat;
import io.beltetro.minecraft.actions.SpawnMobs;
import io.beltetro.minecraft.actions.ThrowHeldItem;
import io.beltetro.minecraft.packets.PacketHasPermission;
import io.beltetro.minecraft.packets.PacketMobSpawn;
import io.beltetro.minecraft.packets.PacketPlayerInfo;
import io.beltetro.minecraft.packets.StringPacket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BelteTro extends JavaPlugin {

    /**
     * Versions are plain integers compared numerically, and latestVersion is set only when the
     * fetched value is higher, so current 3 and latest 5 gives "2 version(s) behind".
     */
    public static int currentVersion = 0, latestVersion = 0;
    public static boolean isUpdateAvailable = false;
    public static String prefix = ChatColor.RED + "" + ChatColor.BOLD + "Stream Hydra" + ChatColor.DARK_GRAY + " » "+ChatColor.YELLOW;
    /**
     * Base address for both the hub and the version check; onEnable may replace it with DEBUG_URL
     * before either one uses it.
     */
    public static String url = "https://api.service.example";

    /**
     * Set first thing in onEnable; every static helper below reads config, logger and scheduler
     * through it.
     */
    public static BelteTro instance;
    public static HubConnection hub;
    /**
     * -1 means no reconnect timer is scheduled; tryStartTimer schedules a new one only while it
     * holds -1.
     */
    public static int timerId = -1;

    @Override
    public void onEnable(){
        instance = this;
        // The plugin version must parse as a whole number, otherwise Integer.parseInt throws
        // NumberFormatException and enabling fails here.
        currentVersion = Integer.parseInt(this.getDescription().getVersion());
        this.getCommand("beltetro").setExecutor(new CmdBelteTro());

        // Read before createConnection and the version check so that both use the override.
        if(this.getConfig().contains("DEBUG_URL")) {
            url = this.getConfig().getString("DEBUG_URL");
            instance.getLogger().log(Level.INFO, "USING DEBUG URL CONNECTION: " + url);
        }

        // Connects automatically only when a key is stored and the last shutdown saved connected
        // as true; the cast assumes the stored value is a boolean.
        if(this.getConfig().contains("API_KEY") && this.getConfig().contains("connected") && (boolean) this.getConfig().get("connected")) {
            createConnection();
        }
        
        this.getServer().getPluginManager().registerEvents(new Events(), this); 

        // Runs one tick later off the main thread so the HTTP request doesn't block startup; a
        // network error or a non-numeric body only logs a warning.
        Bukkit.getScheduler().runTaskLaterAsynchronously(this, new Runnable(){
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + "/minecraft/latest-plugin-version").openConnection();
                    if(connection.getResponseCode() == 200) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        // Only the first line of the response body is read, and it must be a bare
                        // integer.
                        final int latest = Integer.parseInt(in.readLine());
                        if(currentVersion < latest) {
                            isUpdateAvailable = true;
                            latestVersion = latest;
                            instance.getLogger().log(Level.WARNING, "You are " + (latestVersion - currentVersion) + " version(s) behind. Please update or some features may not work as expected");
                        }

                        in.close();
                    }

                    connection.disconnect();
                } catch (Exception e) {
                    getLogger().log(Level.WARNING, "Failed to check for updates!");
                }
            }
        },1L);
    }

    @Override
    public void onDisable() {
        // Saved so that onEnable's connected check reconnects on the next start only if the hub
        // was live at shutdown.
        this.getConfig().set("connected", hub != null && hub.getConnectionState() == HubConnectionState.CONNECTED);
        this.saveConfig();
    }

    /**
     * A connected hub is stopped first and the new connection is built only after the stop
     * completes; in any other state createConnection runs at once and replaces hub.
     */
    public static void connect() {
        if(hub != null && hub.getConnectionState() == HubConnectionState.CONNECTED) {
            hub.stop().subscribe(
                () -> createConnection()
            );
        } else {
            createConnection();
        }
    }

    /**
     * Does nothing unless the hub is connected. The timer is cancelled right away, and again when
     * the stop completes, which is also where timerId is reset to -1 so a later connect can
     * schedule a fresh timer.
     */
    public static void disconnect() {
        if(hub != null && hub.getConnectionState() == HubConnectionState.CONNECTED) {
            hub.stop().subscribe(
                () -> {
                    Bukkit.getScheduler().cancelTask(timerId);
                    timerId = -1;
                    sendLocalMessage("Disconnected from Network");
                }, (error) -> {
                    instance.getLogger().log(Level.SEVERE, error.getMessage());
                }
            );

            if(timerId != -1){
                Bukkit.getScheduler().cancelTask(timerId);
            }
        }
    }

    /**
     * Builds a fresh hub with the stored API key in the query string. Handlers are registered only
     * after start succeeds, and each one hands its packet to runTask so that Bukkit calls happen
     * on the main thread rather than on the hub's callback thread.
     */
    private static void createConnection() {
        final String key = instance.getConfig().getString("API_KEY");
        hub = HubConnectionBuilder.create(url + "/realtime/minecraft?key=" + key)
            .build();

        try {
            hub.start().subscribe(
                () -> {
                    sendLocalMessage("Connected to Network");
                    // The last argument of each on call names the packet class that the message is
                    // deserialized into before it is passed to the matching action.
                    hub.on("ExecuteCommand", (packet) -> {
                        Bukkit.getScheduler().runTask(instance, new ExecuteCommand(packet));
                    }, StringPacket.class);
                    hub.on("SendChat", (packet) -> {
                        Bukkit.getScheduler().runTask(instance, new SendChat(packet));
                    }, StringPacket.class);
                    hub.on("SpawnMobs", (packet) -> {
                        Bukkit.getScheduler().runTask(instance, new SpawnMobs(packet));
                    }, PacketMobSpawn.class);
                    hub.on("ThrowHeldItem", (packet) -> {
                        Bukkit.getScheduler().runTask(instance, new ThrowHeldItem(packet));
                    }, StringPacket.class);
                    hub.on("RemoveHotbarItem", (packet) -> {
                        Bukkit.getScheduler().runTask(instance, new RemoveHotbarItem(packet));
                    }, StringPacket.class);
                    hub.on("GetPlayerInfo", (packet) -> {
                        Bukkit.getScheduler().runTask(instance, new GetPlayerInfo(packet));
                    }, PacketPlayerInfo.class);
                    hub.on("HasPermission", (packet) -> {
                        Bukkit.getScheduler().runTask(instance, new HasPermission(packet));
                    }, PacketHasPermission.class);
                    // The retry timer is started after a successful connect too, so a later drop
                    // is picked up by Timer.
                    tryStartTimer();
                }, (error) -> {
                    System.out.println(error.getMessage());
                    // A 401 in the error text is treated as a bad key and starts no timer, so
                    // nothing retries until the user connects again; any other error is logged and
                    // starts the retry timer.
                    if(error.getMessage().contains("401")) {
                        sendLocalMessage("Failed to connect to network, please check your API Key and try again!");
                    } else {
                        instance.getLogger().log(Level.SEVERE, error.getMessage());
                        tryStartTimer();
                    }
                }
            );

            // Any close, with or without an error, makes sure the retry timer is running.
            hub.onClosed(error -> {
                tryStartTimer();
            });
        } catch (Exception e) {
            instance.getLogger().log(Level.SEVERE, "Unexpected error during boot.");
            tryStartTimer();
        } 
    }

    /**
     * The guard keeps at most one repeating timer; a delay and period of 200 ticks are about 10
     * seconds at 20 ticks per second.
     */
    private static void tryStartTimer() {
        if(timerId == -1){
            timerId = Bukkit.getScheduler().scheduleSyncRepeatingTask(instance, new BelteTro.Timer(), 200, 200);
        }
    }

    /**
     * Writes to the console log and sends the prefixed text to each online player who holds
     * beltetro.log or beltetro.admin.
     */
    public static void sendLocalMessage(final String message) {
        instance.getLogger().log(Level.INFO, message);
        for(Player player : Bukkit.getOnlinePlayers()) {
            if(player.hasPermission("beltetro.log") || player.hasPermission("beltetro.admin")) {
                player.sendMessage(prefix + message);
            }
        }
    }

    public static boolean isConnected() {
        return hub != null && hub.getConnectionState() == HubConnectionState.CONNECTED;
    }

    
    /**
     * Retries only when hub exists and is DISCONNECTED, so a hub that is connecting or connected
     * is left alone and a null hub is never retried.
     */
    public static class Timer implements Runnable{
        public void run(){
            if(hub != null && hub.getConnectionState() == HubConnectionState.DISCONNECTED) {
                instance.getLogger().log(Level.INFO, "Attempting to reconnect to network...");
                createConnection();
            }
        }
    }
}
