// Stand-in for a Paper server with PlaceholderAPI installed, which Maven Central does not serve.
// It loads the plugin the way Paper does, from the main class that plugin.yml names, and enables
// and disables it.
package standin;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class PaperServer {
    public final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * Reads plugin.yml (commands, permissions), creates the plugin with its folder
     * dir/plugins/<name> and enables it.
     */
    @SuppressWarnings("unchecked")
    public PaperServer(Path dir) throws Exception {
        Bukkit.reset();
        PlaceholderAPI.unregisterAll();
        Bukkit.getPluginManager().enablePlugin("PlaceholderAPI");
        Map<String, Object> yml;
        try (InputStream in = PaperServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("No plugin.yml");
            yml = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((name, info) ->
                commands.put(name, new PluginCommand(name, String.valueOf(info.getOrDefault("usage", "/<command>")))));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((name, info) ->
                Bukkit.getPluginManager().addPermission(name, String.valueOf(info.getOrDefault("default", "op"))));
        String name = (String) yml.get("name");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(dir.resolve("plugins").resolve(name).toFile(),
                new PluginMeta(name, String.valueOf(yml.get("version")), (List<String>) yml.getOrDefault("authors", List.of())), commands);
        plugin.onEnable();
    }

    /**
     * A player comes online in the world and the join event fires.
     */
    public Player join(String name, World world) {
        Player player = new Player(name, new Location(world, 0, 64, 0));
        Bukkit.getOnlinePlayers().add(player);
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void tick() {
        Bukkit.getScheduler().tick();
    }

    /**
     * Runs a command line as the sender typed it, without its slash.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        PaperServer host = new PaperServer(Path.of("run", "paper"));
        ConsoleCommandSender console = new ConsoleCommandSender(System.out::println);
        Host.serve(host::tick, line -> host.dispatch(console, line));
        host.stop();
    }
}
