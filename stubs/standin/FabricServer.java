// Stand-in for a Fabric dedicated server (Fabric Loader and API over Minecraft), which Maven
// Central does not serve. It loads the mod the way Fabric does, from fabric.mod.json's main
// entrypoints, and fires the events that this project listens to.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

public final class FabricServer {
    public final MinecraftServer server;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /**
     * Loads the mod (config folder dir/config), registers its commands and starts the server on
     * the world folder dir/world.
     */
    public FabricServer(Path dir) throws Exception {
        Event.clearAll();
        JsonObject mod = Host.jsonResource("fabric.mod.json");
        FabricLoader.getInstance().load(dir.resolve("config"), mod.get("id").getAsString(), mod.get("version").getAsString());
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        server = new MinecraftServer(dir.resolve("world"));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    /**
     * Runs a command line for a source of the given permission level and returns what it sent
     * back: feedback and errors, in order.
     */
    public List<String> command(String line, int level) {
        return Host.execute(dispatcher, line, output -> new class_2168(level, output));
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    public static void main(String[] args) throws Exception {
        FabricServer host = new FabricServer(Path.of("run", "fabric"));
        Host.serve(host::tick, line -> host.command(line, 4).forEach(System.out::println));
        host.stop();
    }
}
