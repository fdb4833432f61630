// Stand-in for Minecraft's dedicated server, which Maven Central does not serve. Fabric's
// intermediary names and Forge's official names meet in this one class: it carries the members
// that both sides call, over one world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_3283;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final PackRepository packs;
    private final class_3324 players = new class_3324();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.packs = new PackRepository(worldDir.resolve(class_5218.field_24186.relativePath()));
        packs.method_14445();
    }

    public Path method_27050(class_5218 savePath) {
        return worldDir.resolve(savePath.relativePath());
    }

    public class_3283 method_3836() {
        return packs;
    }

    /**
     * Switches the data packs to the given ids (those the repository has) and reloads; Forge
     * calls it reloadResources.
     */
    public CompletableFuture<Void> method_29439(Collection<String> packIds) {
        packs.method_14447(packIds);
        return CompletableFuture.completedFuture(null);
    }

    public class_3324 method_3760() {
        return players;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id());
    }

    public PackRepository getPackRepository() {
        return packs;
    }

    public CompletableFuture<Void> reloadResources(Collection<String> packIds) {
        return method_29439(packIds);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
