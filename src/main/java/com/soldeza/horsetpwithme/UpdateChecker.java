/*
 * Fetches a resource's newest version on an async scheduler task and passes the outcome to a
 * handler. Callers chain of, resourceId and handleResponse before check, since the task calls the
 * handler without a null test. Any IOException yields UNAVAILABLE with a null version. Otherwise
 * the reply's first line is compared verbatim with the plugin's version, so an answer of "1.0.0"
 * against "1.0" counts as FOUND_NEW. The handler runs on the async thread, not the server thread.
 */
package com.soldeza.horsetpwithme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks Spigot's update API, off the server thread, for the newest version of a resource and hands
 * the answer to a handler.
 */
public class UpdateChecker {

    // The address of the update API, which tests point at a local server.
    static String updateUrl = "https://api.spigotmc.org/legacy/update.php?resource=";

    private final JavaPlugin plugin;
    private int resourceId;
    private BiConsumer<VersionResponse, String> handler;

    private UpdateChecker(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public static UpdateChecker of(JavaPlugin plugin) {
        return new UpdateChecker(plugin);
    }

    public UpdateChecker resourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public UpdateChecker handleResponse(BiConsumer<VersionResponse, String> handler) {
        this.handler = handler;
        return this;
    }

    public void check() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String version;
            try {
                // updateUrl is read when the task runs, so a test can repoint it between checks;
                // id 8186 ends the query with resource=8186.
                HttpURLConnection connection = (HttpURLConnection) new URL(updateUrl + resourceId).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // An HTTP error status such as 404 makes getInputStream throw, which lands in the
                // UNAVAILABLE branch.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    version = reader.readLine();
                }
            } catch (IOException e) {
                handler.accept(VersionResponse.UNAVAILABLE, null);
                return;
            }
            handler.accept(plugin.getDescription().getVersion().equals(version) ? VersionResponse.LATEST : VersionResponse.FOUND_NEW, version);
        });
    }

    public enum VersionResponse {
        LATEST,
        FOUND_NEW,
        UNAVAILABLE
    }
}
