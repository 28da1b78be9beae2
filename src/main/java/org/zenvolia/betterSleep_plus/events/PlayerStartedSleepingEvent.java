package org.zenvolia.betterSleep_plus.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Wird ausgelöst, wenn ein Spieler sich ins Bett legt.
 */
public class PlayerStartedSleepingEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    private final Player player;

    public PlayerStartedSleepingEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
