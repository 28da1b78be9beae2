package org.zenvolia.betterSleep_plus;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zenvolia.betterSleep_plus.events.*;

class BetterSleepTest {
    private static final String FOUR = "join a,join b,join c,join d";
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private JavaPlugin plugin;

    private void config(String yaml) throws IOException {
        Files.createDirectories(dir.resolve("BetterSleep_plus"));
        Files.writeString(dir.resolve("BetterSleep_plus/config.yml"), yaml);
    }

    /** Runs comma-separated console lines on the plug-in from target/classes; returns the output. */
    private String run(String lines) throws Exception {
        if (server == null) {
            server = new Server(dir.toFile(), new PrintStream(out, true, "UTF-8"));
            plugin = server.load(new File("target/classes"));
        }
        out.reset();
        for (String line : lines.split(",")) server.run(line);
        return out.toString("UTF-8");
    }

    private static void has(String o, String... parts) {
        for (String part : parts) assertTrue(o.contains(part), o);
    }

    @Test
    void enableWritesConfigAndRegistersListenerAndCommand() throws Exception {
        String o = run("join a,join b,bed a,bettersleep");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(dir.resolve("BetterSleep_plus/config.yml")));
        has(o, "[b] ☾ 1/2", "[CONSOLE] §eBetterSleep+ §7– Befehle");
    }

    @Test
    void bedEnterCountsOnceAndAnnouncesInItsWorld() throws Exception {
        String o = run(FOUR + ",join e nether,bed a,bed a");
        assertTrue(o.contains("[a] ☾ 1/4") && o.contains("[d] ☾ 1/4") && !o.contains("2/4") && !o.contains("[e]"), o);
        assertEquals("", run("bed b cancelled"));
    }

    @Test
    void leaveQuitAndKickUncount() throws Exception {
        run(FOUR + ",join e,bed a,bed b");
        has(run("wake a"), "[e] ☾ 1/5");
        run("bed a");
        has(run("quit a"), "[e] ☾ 1/5");
        String o = run("kick b"); // kick, then quit: the status comes twice
        assertNotEquals(o.indexOf("[e] ☾ 0/4"), o.lastIndexOf("[e] ☾ 0/4"), o);
    }

    @Test
    void percentageSkipsAtThreshold() throws Exception {
        String o = run(FOUR + ",bed a,bed b");
        has(o, "[world] time set to 1000", "[d] §6Die Nacht wurde");
        has(run("bed c"), "[a] ☾ 1/4");
        assertFalse(run("join e,wake c,bed a,bed b").contains("time set"));
    }

    @Test
    void voteNeedsStrictMajorityOtherModesNeverSkip() throws Exception {
        config("mode: vote");
        assertFalse(run(FOUR + ",bed a,bed b").contains("time set"));
        has(run("join e,bed c"), "time set");
        config("mode: other");
        assertFalse(run("bettersleep reload,bed a,bed b,bed c,bed d,bed e").contains("time set"));
    }

    @Test
    void onlineCountLeavesOutSpectatorsExcludedAndOps() throws Exception {
        config("exclude-ops: true");
        String o = run(FOUR + ",join e,gamemode spectator a,op b,perm c bettersleep.exclude true,bed d");
        has(o, "[d] ☾ 1/2", "time set");
        assertFalse(run("join f nether,op f,bed f").contains("time set"));
        config("exclude-ops: false");
        has(run("bettersleep reload,bed d"), "[d] ☾ 1/3");
    }

    @Test
    void sleepBuffsReachSleepersOnly() throws Exception {
        config("sleep-buff:\n  effects:\n  - {type: NOPE}\n  - {type: SPEED, duration_seconds: 10, amplifier: 2}\n  - {type: REGENERATION}\n");
        String o = run(FOUR + ",bed a,bed b");
        has(o, "[a] effect SPEED for 200 ticks, amplifier 1", "[b] effect REGENERATION for 120 ticks, amplifier 0");
        assertFalse(o.contains("[c] effect") || o.contains("NOPE"), o);
        config("sleep-buff: {enabled: false, effects: [{type: SPEED}]}");
        assertFalse(run("bettersleep reload,bed a,bed b").contains("effect"));
    }

    @Test
    void usageAndUnknownSubcommand() throws Exception {
        has(run("join a,as a bettersleep"), "[a] §eBetterSleep+ §7– Befehle");
        has(run("bettersleep nap"), "[CONSOLE] §cUnbekannter Befehl");
    }

    @Test
    void statusOfOwnWorldRefusedToConsole() throws Exception {
        run("join a,join b,join c,join e nether,bed a");
        String o = run("as e bettersleep status");
        assertTrue(o.contains("[e] ☾ 0/1") && !o.contains("[a]"), o);
        has(run("bettersleep status"), "[CONSOLE] Nur Spieler");
    }

    @Test
    void forceDayNeedsAdminSetsOwnWorldOrAllFromConsole() throws Exception {
        has(run("join a,join e nether,as a bettersleep forceDay"), "[a] §cKeine Rechte.");
        String o = run("op a,as a bettersleep forceDay");
        assertTrue(o.contains("[world] time set to 1000") && o.contains("[a] §6Tag erzwungen durch Admin") && !o.contains("nether"), o);
        o = run("bettersleep forceDay");
        has(o, "[world] time set", "[nether] time set", "[e] §6Tag erzwungen durch Konsole");
    }

    @Test
    void reloadNeedsAdminAndAppliesAtOnce() throws Exception {
        has(run(FOUR + ",as a bettersleep reload"), "[a] §cKeine Rechte.");
        config("threshold: 0.25\nday_time: 3000");
        String o = run("bettersleep reload,bed a");
        has(o, "[CONSOLE] §aBetterSleep+ Config neu", "[world] time set to 3000");
    }

    @Test
    void otherPluginsReceiveEvents() throws Exception {
        run(FOUR);
        List<Player> players = server.getWorlds().get(0).getPlayers();
        List<String> seen = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void on(PlayerStartedSleepingEvent e) { seen.add("started " + players.indexOf(e.getPlayer())); }

            @EventHandler
            void on(PlayerStoppedSleepingEvent e) { seen.add("stopped " + players.indexOf(e.getPlayer())); }

            @EventHandler
            void on(BetterSleepThresholdReachedEvent e) {
                seen.add("reached " + e.getWorld().getName() + " " + e.getSleepingCount() + "/" + e.getOnlineCount());
            }
        }, plugin);
        run("bed a,bed b,wake a");
        assertEquals(List.of("started 0", "started 1", "reached world 2/4", "stopped 0"), seen);
    }
}
