/*
 * Drives the plug-in end to end: each test starts a Hub on a free local port, writes a config.yml
 * that points the plug-in at it, and loads target/classes into a fresh Server rooted in a
 * temporary folder. Console lines and hub invocations act on the plug-in. Every check counts lines
 * in the captured System.out, where the server, the plug-in's logger and the Hub all print.
 * Restarts clear that buffer, and await polls it because hub traffic arrives on other threads.
 */
package io.beltetro.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.beltetro.stubs.hub.Hub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class BelteTroTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    @TempDir
    File root;
    private Server server;
    private Hub hub;
    private int port;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        // Binding port 0 and closing again finds a free port, which the Hub then binds.
        try(ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        hub = new Hub(port, "secret", "3");
        final File config = new File(root, "plugins/BelteTro/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "DEBUG_URL: " + hub.url() + "\nAPI_KEY: secret\n");
        restart();
    }

    @AfterEach
    void stop() throws Exception {
        server.console("stop");
        hub.shutdown();
        System.setOut(stdout);
    }

    /**
     * Stops any running server, which calls onDisable, then loads again over the same root, so
     * whatever the plug-in saved in config.yml carries over.
     */
    private void restart() throws Exception {
        if(server != null) {
            server.console("stop");
        }
        // Cleared first so that lines from the old run can't satisfy later counts or awaits.
        output.reset();
        server = new Server(root);
        server.load(new File("target/classes"));
    }

    private void console(final String... lines) throws Exception {
        for(String line : lines) {
            server.console(line);
        }
    }

    /**
     * An empty start or text matches every line, so lines("[Alex]", "") counts all of Alex's
     * messages.
     */
    private long lines(final String start, final String text) {
        return output.toString(StandardCharsets.UTF_8).lines().filter(line -> line.startsWith(start) && line.contains(text)).count();
    }

    /**
     * Polls every 50 ms and fails after 600 misses, about 30 seconds.
     */
    private void await(final String start, final String text) throws InterruptedException {
        for(int i = 0; lines(start, text) == 0; i++) {
            assertTrue(i < 600, () -> text + " not in\n" + output);
            Thread.sleep(50);
        }
    }

    private void connect() throws Exception {
        console("join Steve op", "join Alex", "beltetro connect");
        await("[Steve]", "Connected to Network");
    }

    private void act(final String target, final String json) throws Exception {
        // Takes the request id, e.g. 1 from {id:'1',value:'x'}, then waits for the hub to print a
        // reply ending in "id":"1"}, so id must be the reply's last field.
        final String id = json.replaceAll(".*id:'(\\w+)'.*", "$1");
        hub.command(target + " " + json);
        await("", "\"id\":\"" + id + "\"}");
    }

    @Test
    void enablesCommandAndListenerAndWarnsOfUpdate() throws Exception {
        await("[BelteTro] WARNING", "You are 2 version(s) behind");
        console("beltetro", "join Steve op", "join Alex");
        assertEquals(1, lines("[CONSOLE]", "Usage: /beltetro ["));
        assertEquals(1, lines("[Steve]", "You are 2 version(s) behind"));
        assertEquals(0, lines("[Alex]", "behind"));
    }

    @Test
    void commandGuards() throws Exception {
        // Alex is refused because Player.hasPermission returns op; the console's link has no key,
        // which gives the usage line.
        console("join Alex", "as Alex /beltetro link other", "beltetro link");
        assertEquals(1, lines("[Alex]", "You dont have permission"));
        assertEquals(1, lines("[CONSOLE]", "Usage: /beltetro link [API Key]"));
    }

    @Test
    void linkedKeyIsKeptAndAWrongOneRefused() throws Exception {
        console("beltetro link other");
        restart();
        console("join Steve op", "beltetro connect");
        await("[Steve]", "please check your API Key");
    }

    @Test
    @Timeout(5)
    void versionCheckDoesNotHoldUpServer() throws Exception {
        hub.shutdown();
        // This socket is bound but never answers, so the version check gets no reply; console
        // waits on the main thread, so the 5-second timeout fails if that check blocks it.
        try(ServerSocket silent = new ServerSocket(port)) {
            restart();
            Thread.sleep(500);
            console("beltetro");
        }
    }

    @Test
    void remembersConnectionAcrossRestart() throws Exception {
        connect();
        restart();
        await("[BelteTro] INFO", "Connected to Network");
    }

    @Test
    void connectsDisconnectsAndReconnectsWhenServiceIsBack() throws Exception {
        connect();
        assertEquals(0, lines("[Alex]", ""));
        console("beltetro disconnect");
        await("[Steve]", "Disconnected from Network");
        output.reset();
        console("beltetro connect");
        await("[Steve]", "Connected to Network");
        hub.shutdown();
        // Same port and key; with the buffer cleared, only a fresh Connected line from
        // reconnecting passes the wait.
        hub = new Hub(port, "secret", "3");
        output.reset();
        await("[Steve]", "Connected to Network");
    }

    @Test
    void reportsJoinAndQuit() throws Exception {
        connect();
        console("join Bob", "quit Bob");
        await("PlayerJoin {\"uuid\":\"", "\"username\":\"Bob\"}");
        await("PlayerQuit {\"uuid\":\"", "\"username\":\"Bob\"}");
    }

    @Test
    void executesCommand() throws Exception {
        connect();
        act("ExecuteCommand", "{id:'1',value:'give Alex DIAMOND 2'}");
        assertEquals(1, lines("[Alex] slot 0: DIAMOND x2", ""));
    }

    @Test
    void broadcastsChat() throws Exception {
        connect();
        act("SendChat", "{id:'1',value:'&aHi &Zyou'}");
        // &a becomes §a but &Z stays, since Z is not a colour code; the three lines are Steve's,
        // Alex's and the console's from broadcastMessage.
        assertEquals(3, lines("[", "\u00a7e\u00a7aHi &Zyou"));
    }

    @Test
    void spawnsMobsOnCircleOrAtRandom() throws Exception {
        connect();
        act("SpawnMobs", "{id:'1',player:'Steve',mob:'zombie',amount:7,radius:3,pattern:'circle'}");
        act("SpawnMobs", "{id:'2',player:'',mob:'cow',amount:3,radius:5}");
        // Measured from Steve at (0.5, 64, 0.5), these points lie 3 blocks out at angles 0 and
        // 360/7 degrees: 0.5+3·cos 51.43° = 2.37 and 0.5+3·sin 51.43° = 2.85.
        assertEquals(1, lines("Spawned ZOMBIE at (2.37, 64.00, 2.85)", ""));
        assertEquals(1, lines("Spawned ZOMBIE at (3.50, 64.00, 0.50)", ""));
        assertEquals(6, lines("Spawned COW at (", ", 64.00, "));
    }

    @Test
    void throwsHeldItem() throws Exception {
        connect();
        console("give Steve DIAMOND 2", "give Alex APPLE 1");
        act("ThrowHeldItem", "{id:'1',value:'Steve'}");
        assertEquals(0, lines("[Alex] slot 0: null", ""));
        act("ThrowHeldItem", "{id:'2',value:''}");
        // One diamond drop in all: the empty-name call drops Alex's apple with a 40-tick delay,
        // but no second diamond.
        assertEquals(1, lines("Dropped DIAMOND x2 at (0.50, 64.00, 0.50)", ""));
        assertEquals(1, lines("Pickup delay of APPLE x1: 40 ticks", ""));
        assertEquals(1, lines("[Alex] slot 0: null", ""));
    }

    @Test
    void removesHotbarItem() throws Exception {
        connect();
        for(int slot = 0; slot < 9; slot++) {
            console("give Steve DIRT", "give Alex DIRT");
        }
        act("RemoveHotbarItem", "{id:'1',value:'Alex'}");
        assertEquals(1, lines("[Alex]", ": null"));
        assertEquals(0, lines("[Steve]", ": null"));
        // give takes the first empty slot, so this refills the one just cleared.
        console("give Alex DIRT");
        act("RemoveHotbarItem", "{id:'2',value:''}");
        assertEquals(2, lines("[Alex]", ": null"));
        assertEquals(1, lines("[Steve]", ": null"));
    }

    @Test
    void answersPlayerInfo() throws Exception {
        connect();
        act("GetPlayerInfo", "{id:'1',username:'steve'}");
        act("GetPlayerInfo", "{id:'2',username:'Nobody'}");
        // Server.getPlayer ignores case, so "steve" finds Steve; an unknown name gets a reply
        // holding only the id.
        assertEquals(1, lines("GetPlayerInfo {\"username\":\"Steve\",\"uuid\":\"" + UUID.nameUUIDFromBytes("Steve".getBytes()) + "\",\"isOp\":true,\"id\":\"1\"}", ""));
        assertEquals(1, lines("GetPlayerInfo {\"id\":\"2\"}", ""));
    }

    @Test
    void answersPermission() throws Exception {
        connect();
        act("HasPermission", "{id:'1',username:'Steve',permission:'beltetro.log'}");
        act("HasPermission", "{id:'2',username:'Alex',permission:'beltetro.log'}");
        act("HasPermission", "{id:'3',username:'Steve',permission:''}");
        assertEquals(1, lines("HasPermission {\"hasPermission\":true,\"id\":\"1\"}", ""));
        // Ids 2 and 3 give the two false answers: Alex is not op, and the empty permission is
        // refused even for Steve.
        assertEquals(2, lines("HasPermission {\"hasPermission\":false,", ""));
    }
}
