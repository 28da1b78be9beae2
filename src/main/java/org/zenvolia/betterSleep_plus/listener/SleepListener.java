/*
 * Forwards bed and disconnect events to SleepManager. Entering a bed records the player as asleep
 * in their world. Leaving a bed, quitting or being kicked removes them, then rebroadcasts the
 * status and rechecks the threshold.
 */
package org.zenvolia.betterSleep_plus.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.zenvolia.betterSleep_plus.BetterSleep_plus;
import org.zenvolia.betterSleep_plus.manager.SleepManager;

public class SleepListener implements Listener {

    private final BetterSleep_plus plugin;
    private final SleepManager manager;

    public SleepListener(BetterSleep_plus plugin, SleepManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @EventHandler
    public void onBedEnter(PlayerBedEnterEvent e) {
        // Skips bed entries that were denied, so a player who never lay down is not counted.
        if (e.isCancelled()) return;
        manager.playerStartedSleeping(e.getPlayer());
    }

    @EventHandler
    public void onBedLeave(PlayerBedLeaveEvent e) {
        manager.playerStoppedSleeping(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        manager.playerStoppedSleeping(e.getPlayer());
    }

    @EventHandler
    public void onKick(PlayerKickEvent e) {
        // Removing a UUID that is already gone changes nothing, so a kick followed by the quit
        // event leaves the count correct.
        manager.playerStoppedSleeping(e.getPlayer());
    }
}
