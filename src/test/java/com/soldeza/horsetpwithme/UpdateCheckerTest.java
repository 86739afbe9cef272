/*
 * Runs a local HTTP server on a free port and points UpdateChecker.updateUrl at it. It then
 * re-enables the plugin three times, expecting the up-to-date, new-version and unreachable log
 * lines in turn.
 */
package com.soldeza.horsetpwithme;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

class UpdateCheckerTest extends Host {
    private String answer;

    @Test
    void enableLogsLatestFoundNewOrUnavailable() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = answer.getBytes();
            // Only the query resource=8186 gets 200, so any other id reads as a 404 and would log
            // the unavailable line.
            exchange.sendResponseHeaders("resource=8186".equals(exchange.getRequestURI().getQuery()) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        UpdateChecker.updateUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/?resource=";
        answer = HMain.getInstance().getDescription().getVersion();
        reenableLogs("No new updates are available!");
        answer = "99.0";
        reenableLogs("There is a new version available for download!");
        http.stop(0);
        reenableLogs("Couldn't check for updates!");
    }

    private void reenableLogs(String line) throws Exception {
        server.disable(HMain.getInstance());
        server.console.clear();
        enable();
        // The check runs asynchronously, so this polls up to 100 times at 50 ms, five seconds in
        // all.
        for (int i = 0; i < 100 && !logged(line); i++) {
            Thread.sleep(50);
        }
        assertTrue(logged(line));
    }
}
