// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.List;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Server server;

    World(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public String getName() { return name; }

    public List<Player> getPlayers() {
        return server.players.values().stream().filter(p -> p.getWorld() == this).toList();
    }

    public void setTime(long time) { server.out.println("[" + name + "] time set to " + time); }
}
