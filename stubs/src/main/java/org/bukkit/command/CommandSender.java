// Stand-in for the Bukkit API: the console, or a player through Player.
package org.bukkit.command;

import java.util.*;
import org.bukkit.Server;

public class CommandSender {
    private final String name;
    private final Server server;
    public boolean op;
    public final Map<String, Boolean> permissions = new HashMap<>();

    public CommandSender(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public boolean isOp() { return op; }

    /** A permission set on the sender wins, else the default a plugin.yml declares, else ops only. */
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        if (set != null) return set;
        return switch (server.permissions.getOrDefault(node, "op")) {
            case "true" -> true;
            case "op" -> op;
            default -> false;
        };
    }

    public void sendMessage(String text) { server.out.println("[" + name + "] " + text); }
}
