package com.quaberen.agmegm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Starts the backend stand-in (stubs/server) and Redis on this machine for a test or the start,
 * with the stand-in's data file changed by the given lines, and stops them again.
 */
public class StandIns implements AutoCloseable {
    static final int PORT = 8443;
    static final int REDIS_PORT = 6379;
    private final Process server;
    private final Process redis;

    public StandIns(Map<String, String> changes) throws Exception {
        Path data = Files.createTempFile("standin", ".properties");
        StringBuilder text = new StringBuilder(new String(Files.readAllBytes(Paths.get("stubs/server/data.properties")), StandardCharsets.UTF_8));
        changes.forEach((key, value) -> text.append('\n').append(key).append('=').append(value));
        Files.write(data, text.toString().getBytes(StandardCharsets.UTF_8));
        redis = new ProcessBuilder("redis-server", "--port", "" + REDIS_PORT, "--requirepass", "standin-redis", "--save", "")
                .redirectOutput(new File("target/redis.log")).redirectErrorStream(true).start();
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        server = new ProcessBuilder(java, "stubs/server/BackendStandIn.java", "" + PORT, data.toString(), "target/standin")
                .redirectError(new File("target/standin.log")).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("ready")) {
            System.out.println(line);
        }
        if (line == null) {
            close();
            throw new IOException("the backend stand-in did not start; see target/standin.log");
        }
    }

    @Override
    public void close() {
        server.destroy();
        redis.destroy();
        try {
            server.waitFor();
            redis.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
