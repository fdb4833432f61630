/*
 * One AuditLog instance is shared by the listeners and the purge service. log() resolves audit.log
 * afresh on each call, creates the folder if needed and appends a single line. It is synchronized,
 * so lines from concurrent callers on this instance are not interleaved. A write failure only logs
 * a warning; the caller is never told.
 */
package com.belrino.nonetheriteplus.audit;

import com.belrino.nonetheriteplus.NoNetheritePlus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Appends one timestamped line per restriction event to audit.log in the plugin's folder.
 */
public final class AuditLog {
    /**
     * Local time to the second, with no zone or offset.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private final NoNetheritePlus plugin;

    public AuditLog(NoNetheritePlus plugin) {
        this.plugin = plugin;
    }

    /**
     * Writes "[2026-12-17T08:15:30] TYPE details".
     */
    public synchronized void log(String type, String details) {
        Path file = plugin.getDataFolder().toPath().resolve("audit.log");
        String line = "[" + LocalDateTime.now().format(TIME) + "] " + type + " " + details + System.lineSeparator();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            // The line is dropped; the event that caused it still goes ahead.
            plugin.getLogger().warning("Could not write audit.log: " + e.getMessage());
        }
    }
}
