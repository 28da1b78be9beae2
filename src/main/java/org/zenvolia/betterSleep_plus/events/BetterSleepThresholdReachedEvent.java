/*
 * Bukkit event fired by SleepManager once a threshold check passes, before the time change runs on
 * the next tick. It carries the world and the two counts that decided the check; both counts
 * already leave out spectators and exempt players.
 */
package org.zenvolia.betterSleep_plus.events;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Wird ausgelöst, wenn der Sleep-Threshold erreicht ist und der Tag übersprungen wird.
 */
public class BetterSleepThresholdReachedEvent extends Event {
    /**
     * A single static list is returned by both getHandlers and getHandlerList, and Bukkit needs
     * both to register and dispatch listeners.
     */
    private static final HandlerList handlers = new HandlerList();

    private final World world;
    private final int sleepingCount;
    private final int onlineCount;

    public BetterSleepThresholdReachedEvent(World world, int sleepingCount, int onlineCount) {
        this.world = world;
        this.sleepingCount = sleepingCount;
        this.onlineCount = onlineCount;
    }

    public World getWorld() {
        return world;
    }

    public int getSleepingCount() {
        return sleepingCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
