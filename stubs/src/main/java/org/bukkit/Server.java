// Stand-in for a Minecraft server: loads plug-ins and runs them from console lines.
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final PrintStream out;
    public final Map<String, String> permissions = new HashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender("CONSOLE", this);
    private List<Runnable> nextTick = new ArrayList<>();

    public Server(File pluginsFolder, PrintStream out) throws Exception {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.server = this;
        console.op = true;
        world("world");
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) load(jar);
    }

    /** Loads and enables the plug-in in a jar or a folder of classes. */
    public JavaPlugin load(File source) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, source, pluginsFolder);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public List<World> getWorlds() { return List.copyOf(worlds.values()); }

    public void runNextTick(Runnable task) { nextTick.add(task); }

    private World world(String name) { return worlds.computeIfAbsent(name, n -> new World(n, this)); }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(name), () -> name + " is not online");
    }

    /** Runs one console line, then one tick. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "join" -> players.put(w[1], new Player(w[1], world(w.length > 2 ? w[2] : "world"), this));
            case "quit" -> quit(w[1]);
            case "kick" -> {
                pluginManager.callEvent(new PlayerKickEvent(player(w[1])));
                quit(w[1]);
            }
            case "bed" -> pluginManager.callEvent(new PlayerBedEnterEvent(player(w[1]), w.length > 2 && w[2].equals("cancelled")));
            case "wake" -> pluginManager.callEvent(new PlayerBedLeaveEvent(player(w[1])));
            case "op" -> player(w[1]).op = true;
            case "gamemode" -> player(w[2]).gameMode = GameMode.valueOf(w[1].toUpperCase());
            case "perm" -> player(w[1]).permissions.put(w[2], Boolean.valueOf(w[3]));
            case "as" -> command(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
            default -> command(console, w);
        }
        List<Runnable> due = nextTick;
        nextTick = new ArrayList<>();
        due.forEach(Runnable::run);
    }

    private void quit(String name) {
        pluginManager.callEvent(new PlayerQuitEvent(player(name)));
        players.remove(name);
    }

    private void command(CommandSender sender, String[] w) {
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(w[0].toLowerCase());
            if (command != null) {
                command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + w[0]);
    }

    public void stop() { plugins.forEach(JavaPlugin::onDisable); }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Server server = new Server(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.err.println(e);
            }
        }
        server.stop();
    }
}
