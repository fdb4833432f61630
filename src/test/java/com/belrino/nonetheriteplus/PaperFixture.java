package com.belrino.nonetheriteplus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.io.TempDir;

import standin.PaperServer;

/**
 * Starts the plugin through the stand-in Paper server in a temporary folder and acts as the
 * server would.
 */
abstract class PaperFixture {
    @TempDir
    Path dir;
    PaperServer server;
    final World world = new World("world");

    /**
     * config.yml as the test gives it (keys left out take the code's defaults), or the bundled
     * default when null.
     */
    PaperServer start(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(file("config.yml").getParent());
            Files.writeString(file("config.yml"), config);
        }
        server = new PaperServer(dir);
        return server;
    }

    Path file(String name) {
        return dir.resolve("plugins/NoNetheritePlus").resolve(name);
    }

    String console(String line) {
        List<String> output = new ArrayList<>();
        server.dispatch(new ConsoleCommandSender(output::add), line);
        return String.join("\n", output);
    }

    Player player(String name, World in) {
        return server.join(name, in);
    }

    static ItemStack item(Material type) {
        return new ItemStack(type);
    }

    static <T extends Event> T fire(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }
}
