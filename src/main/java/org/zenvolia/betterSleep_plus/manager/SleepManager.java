/*
 * Records, per world name, which player UUIDs are in bed, and decides when enough of them are
 * asleep to make the world day. Each bed change broadcasts a status line and runs checkThreshold.
 * A passing check fires BetterSleepThresholdReachedEvent and schedules a next-tick task that sets
 * the time, buffs the recorded sleepers and drops that world's set. Both counts pass through one
 * filter, so excluded players count on neither side. The config is read on each call.
 */
package org.zenvolia.betterSleep_plus.manager;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.zenvolia.betterSleep_plus.BetterSleep_plus;
import org.zenvolia.betterSleep_plus.events.BetterSleepThresholdReachedEvent;
import org.zenvolia.betterSleep_plus.events.PlayerStartedSleepingEvent;
import org.zenvolia.betterSleep_plus.events.PlayerStoppedSleepingEvent;

public class SleepManager {

    private final BetterSleep_plus plugin;
    /**
     * Sets are created per world on first use and removed after a skip; a missing key means nobody
     * is recorded asleep there.
     */
    private final Map<String, Set<UUID>> sleepingPlayers = new ConcurrentHashMap<>();

    public SleepManager(BetterSleep_plus plugin) {
        this.plugin = plugin;
    }

    public void playerStartedSleeping(Player player) {
        String world = player.getWorld().getName();
        // Adding to a set is idempotent, so a repeated bed entry does not count a player twice.
        sleepingPlayers.computeIfAbsent(world, k -> ConcurrentHashMap.newKeySet()).add(player.getUniqueId());

        Bukkit.getPluginManager().callEvent(new PlayerStartedSleepingEvent(player));

        // The status is broadcast before the check, so players see the final count in the same
        // tick the skip is scheduled.
        announceStatus(player.getWorld());
        checkThreshold(player.getWorld());
    }

    public void playerStoppedSleeping(Player player) {
        String world = player.getWorld().getName();
        Set<UUID> set = sleepingPlayers.get(world);
        if (set != null) set.remove(player.getUniqueId());

        Bukkit.getPluginManager().callEvent(new PlayerStoppedSleepingEvent(player));
        announceStatus(player.getWorld());
        // A quitting player still counts until the next tick, so the threshold is checked then.
        new BukkitRunnable() {
            @Override
            public void run() {
                checkThreshold(player.getWorld());
            }
        }.runTask(plugin);
    }

    /**
     * Counts only recorded sleepers who are still in this world. A UUID whose player has left the
     * world or gone offline is ignored.
     */
    private int countSleeping(World world) {
        Set<UUID> set = sleepingPlayers.get(world.getName());
        // A sleeper counts only when countOnline counts them too.
        return set == null ? 0 : countOnline(world, pl -> set.contains(pl.getUniqueId()));
    }

    private int countOnline(World world) {
        return countOnline(world, pl -> true);
    }

    /**
     * The among filter runs first, then spectators are dropped, then operators when exclude-ops is
     * true, then holders of bettersleep.exclude. For example, 5 players including 1 spectator and
     * 1 exempt player give 3.
     */
    private int countOnline(World world, Predicate<Player> among) {
        boolean excludeOps = plugin.getConfig().getBoolean("exclude-ops", false);
        return (int) world.getPlayers().stream()
                .filter(among)
                .filter(pl -> pl.getGameMode() != GameMode.SPECTATOR)
                .filter(pl -> !excludeOps || !pl.isOp())
                .filter(pl -> !pl.hasPermission("bettersleep.exclude"))
                .count();
    }

    public void announceStatus(World world) {
        int sleepingCount = countSleeping(world);
        int online = countOnline(world);
        String msg = plugin.getConfig().getString("messages.status", "☾ %s/%s Spieler schlafen – bald wird’s Tag!");
        // The first placeholder gets the sleeper count and the second the online count, so 2 of 4
        // prints "2/4".
        String out = String.format(msg, sleepingCount, online);
        for (Player p : world.getPlayers()) {
            p.sendMessage(out);
        }
    }

    public void checkThreshold(World world) {
        String mode = plugin.getConfig().getString("mode", "percentage");
        int sleepingCount = countSleeping(world);
        int online = countOnline(world);
        // With nobody counted, no skip happens; this also keeps the percentage division off a zero
        // divisor.
        if (online == 0) return;

        boolean reached = false;
        if (mode.equalsIgnoreCase("percentage")) {
            double threshold = plugin.getConfig().getDouble("threshold", 0.5);
            // Example: 2 sleeping of 4 online gives 0.5, which meets the default threshold of 0.5.
            reached = ((double) sleepingCount / online) >= threshold;
        } else if (mode.equalsIgnoreCase("vote")) {
            // A strict majority is needed: 2 of 4 fails against 2.0, while 3 of 4 passes. Any
            // other mode value leaves reached false, so no skip happens.
            reached = sleepingCount > (online / 2.0);
        }

        if (reached) {
            Bukkit.getPluginManager().callEvent(new BetterSleepThresholdReachedEvent(world, sleepingCount, online));
            // Every call that reaches the threshold schedules a skip; the first to run drops the
            // set, so the others in the same tick do nothing.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (!sleepingPlayers.containsKey(world.getName())) return;
                    world.setTime(plugin.getConfig().getLong("day_time", 1000L));
                    String msg = plugin.getConfig().getString("messages.day_skipped", "§6Die Nacht wurde übersprungen — guten Morgen!");
                    for (Player p : world.getPlayers()) {
                        p.sendMessage(msg);
                    }
                    // The buffs must be applied before the set is removed, because applySleepBuffs
                    // reads it to find the sleepers.
                    applySleepBuffs(world);
                    sleepingPlayers.remove(world.getName());
                }
            }.runTask(plugin);
        }
    }

    /**
     * Reads each effect entry from sleep-buff.effects and gives it to the recorded sleepers still
     * in the world. Entries without a string type, or with an unknown effect name, are skipped.
     */
    private void applySleepBuffs(World world) {
        if (!plugin.getConfig().getBoolean("sleep-buff.enabled", true)) return;
        List<Map<?, ?>> effects = plugin.getConfig().getMapList("sleep-buff.effects");
        // The empty default means a missing set buffs nobody.
        Set<UUID> sleepers = sleepingPlayers.getOrDefault(world.getName(), Collections.emptySet());

        List<Player> playersToBuff = world.getPlayers().stream()
                .filter(pl -> sleepers.contains(pl.getUniqueId()))
                .collect(Collectors.toList());

        for (Map<?, ?> rawEffect : effects) {
            Object typeObj = rawEffect.get("type");
            Object durObj = rawEffect.get("duration_seconds");
            Object ampObj = rawEffect.get("amplifier");

            if (!(typeObj instanceof String type)) continue;
            // Duration falls back to 6 seconds and amplifier to 1 when a value is absent or not a
            // number.
            int duration = durObj instanceof Number n ? n.intValue() : 6;
            int amplifier = ampObj instanceof Number n ? n.intValue() : 1;

            PotionEffectType effectType = PotionEffectType.getByName(type);
            if (effectType == null) continue;

            // Seconds become ticks at 20 per second, and the amplifier is taken as one-based:
            // duration 6 with amplifier 2 gives 120 ticks at internal amplifier 1, which is level
            // II.
            PotionEffect effect = new PotionEffect(effectType, duration * 20, amplifier - 1);
            for (Player p : playersToBuff) {
                p.addPotionEffect(effect);
            }
        }
    }
}
