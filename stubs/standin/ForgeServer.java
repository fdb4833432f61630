// Stand-in for a Forge dedicated server (Forge over Minecraft), which Maven Central does not
// serve. It creates the @Mod class the way Forge does and posts the events that this project
// listens to on the mod and game buses.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

public final class ForgeServer {
    public final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Loads the mod (game folder dir, so its config lies in dir/config), switches the global loot
     * modifiers on from their data files, registers commands and starts the server on dir/world.
     */
    public ForgeServer(Path dir) throws Exception {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        FMLPaths.setGameDir(dir);
        EventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        modClass().getConstructor().newInstance();
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        LootModifierManager.load();
        server = new MinecraftServer(dir.resolve("world"));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /**
     * The class marked @Mod with the modId that META-INF/mods.toml declares, found among the
     * classes beside that file.
     */
    private static Class<?> modClass() throws Exception {
        ClassLoader loader = ForgeServer.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml");
        Path toml = Path.of(modsToml.toURI());
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
        if (!modId.find()) throw new IllegalStateException("No modId in mods.toml");
        Path root = toml.getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId.group(1))) return type;
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId.group(1) + "\") class");
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /**
     * Runs a command line for a source of the given permission level and returns what it sent
     * back: feedback and errors, in order.
     */
    public List<String> command(String line, int level) {
        return Host.execute(dispatcher, line, output -> new CommandSourceStack(level, output));
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    public static void main(String[] args) throws Exception {
        ForgeServer host = new ForgeServer(Path.of("run", "forge"));
        Host.serve(host::tick, line -> host.command(line, 4).forEach(System.out::println));
        host.stop();
    }
}
