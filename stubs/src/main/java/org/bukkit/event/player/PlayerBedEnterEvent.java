// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedEnterEvent extends PlayerEvent {
    private final boolean cancelled;

    public PlayerBedEnterEvent(Player player, boolean cancelled) {
        super(player);
        this.cancelled = cancelled;
    }

    public boolean isCancelled() { return cancelled; }
}
