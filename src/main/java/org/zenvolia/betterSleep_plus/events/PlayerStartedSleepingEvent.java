package org.zenvolia.betterSleep_plus.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Wird ausgelöst, wenn ein Spieler sich ins Bett legt.
 */
public class PlayerStartedSleepingEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public PlayerStartedSleepingEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
