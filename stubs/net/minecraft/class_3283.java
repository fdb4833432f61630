// Stand-in for Minecraft's ResourcePackManager under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * The world's datapacks folder: every folder in it that holds a pack.mcmeta is a pack, named
 * "file/" and its folder name, and a pack is enabled only while it is there.
 */
public class class_3283 {
    private final Path datapacksDir;
    private final Set<String> available = new LinkedHashSet<>();
    private final Set<String> enabled = new LinkedHashSet<>();

    public class_3283(Path datapacksDir) {
        this.datapacksDir = datapacksDir;
    }

    public void method_14445() {
        available.clear();
        if (Files.isDirectory(datapacksDir)) {
            try (Stream<Path> folders = Files.list(datapacksDir)) {
                folders.filter(folder -> Files.isRegularFile(folder.resolve("pack.mcmeta")))
                        .forEach(folder -> available.add("file/" + folder.getFileName()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        enabled.retainAll(available);
    }

    public Collection<String> method_29210() {
        return List.copyOf(enabled);
    }

    public void method_14447(Collection<String> ids) {
        enabled.clear();
        for (String id : ids) if (available.contains(id)) enabled.add(id);
    }
}
