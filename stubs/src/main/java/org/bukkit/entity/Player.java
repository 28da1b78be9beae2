// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public class Player extends CommandSender {
    private final World world;
    private final UUID id;
    public GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, World world, Server server) {
        super(name, server);
        this.world = world;
        this.id = UUID.nameUUIDFromBytes(name.getBytes());
    }

    public World getWorld() { return world; }

    public UUID getUniqueId() { return id; }

    public GameMode getGameMode() { return gameMode; }

    public void addPotionEffect(PotionEffect effect) { sendMessage("effect " + effect); }
}
