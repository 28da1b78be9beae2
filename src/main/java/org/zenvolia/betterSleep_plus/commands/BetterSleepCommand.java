/*
 * Runs the /bettersleep subcommands. The status subcommand broadcasts the sleep count for the
 * sender's world, forceday sets the time to the configured day_time, and reload rereads the config
 * file. The first argument is lowercased before matching, so forceDay, FORCEDAY and forceday all
 * reach the same branch.
 */
package org.zenvolia.betterSleep_plus.commands;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.zenvolia.betterSleep_plus.BetterSleep_plus;
import org.zenvolia.betterSleep_plus.manager.SleepManager;

public class BetterSleepCommand implements CommandExecutor {

    private final BetterSleep_plus plugin;
    private final SleepManager manager;

    public BetterSleepCommand(BetterSleep_plus plugin, SleepManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every path returns true, including this one, so Bukkit never prints the usage text from
        // plugin.yml.
        if (args.length == 0) {
            sender.sendMessage("§eBetterSleep+ §7– Befehle: /bettersleep status|forceDay|reload");
            return true;
        }

        String sub = args[0].toLowerCase();
        switch (sub) {
            case "status" -> {
                // The status subcommand needs a world to count, so the console gets a refusal
                // instead.
                if (sender instanceof Player p) {
                    manager.announceStatus(p.getWorld());
                } else {
                    sender.sendMessage("Nur Spieler können das sehen!");
                }
            }
            case "forceday" -> {
                // Only forceday and reload check bettersleep.admin; any sender may use status.
                if (!sender.hasPermission("bettersleep.admin")) {
                    sender.sendMessage("§cKeine Rechte.");
                    return true;
                }
                // A player forces day only in their own world, while the console forces it in
                // every loaded world.
                if (sender instanceof Player p) {
                    World w = p.getWorld();
                    // Falls back to 1000 when day_time is missing from the config.
                    w.setTime(plugin.getConfig().getLong("day_time", 1000L));
                    w.getPlayers().forEach(pl -> pl.sendMessage("§6Tag erzwungen durch Admin."));
                } else {
                    for (World w : plugin.getServer().getWorlds()) {
                        w.setTime(plugin.getConfig().getLong("day_time", 1000L));
                        w.getPlayers().forEach(pl -> pl.sendMessage("§6Tag erzwungen durch Konsole."));
                    }
                }
            }
            case "reload" -> {
                if (!sender.hasPermission("bettersleep.admin")) {
                    sender.sendMessage("§cKeine Rechte.");
                    return true;
                }
                // SleepManager reads the config on every call, so reloaded values apply from the
                // next bed event onward.
                plugin.reloadConfig();
                sender.sendMessage("§aBetterSleep+ Config neu geladen.");
            }
            default -> sender.sendMessage("§cUnbekannter Befehl: /bettersleep status|forceDay|reload");
        }
        return true;
    }
}
