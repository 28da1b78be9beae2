/*
 * Entry point for the sleep plugin. On enable it writes the default config if none exists and
 * builds a single SleepManager. It passes that same instance to the bed listener and to the
 * /bettersleep executor, so both work on one shared set of sleeping-player state.
 */
package org.zenvolia.betterSleep_plus;

import org.bukkit.plugin.java.JavaPlugin;
import org.zenvolia.betterSleep_plus.commands.BetterSleepCommand;
import org.zenvolia.betterSleep_plus.listener.SleepListener;
import org.zenvolia.betterSleep_plus.manager.SleepManager;

public final class BetterSleep_plus extends JavaPlugin {

    private SleepManager sleepManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        this.sleepManager = new SleepManager(this);
        getServer().getPluginManager().registerEvents(new SleepListener(this, sleepManager), this);
        getCommand("bettersleep").setExecutor(new BetterSleepCommand(this, sleepManager));
        getLogger().info("✅ BetterSleep+ aktiviert!");
    }

    @Override
    public void onDisable() {
        getLogger().info("❌ BetterSleep+ deaktiviert!");
    }

    public SleepManager getSleepManager() {
        return sleepManager;
    }
}
