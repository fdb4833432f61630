// Stand-in for Minecraft's PackRepository under its official name; Maven Central does not serve
// Minecraft. It is the class that Fabric's intermediary names call class_3283, so it extends that
// stand-in and gives its members their official names.
package net.minecraft.server.packs.repository;

import java.nio.file.Path;
import java.util.Collection;

import net.minecraft.class_3283;

public class PackRepository extends class_3283 {
    public PackRepository(Path datapacksDir) {
        super(datapacksDir);
    }

    public void reload() {
        method_14445();
    }

    public Collection<String> getSelectedIds() {
        return method_29210();
    }
}
