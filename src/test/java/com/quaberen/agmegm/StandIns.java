package com.quaberen.agmegm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Starts the backend stand-in (stubs/server) and Redis on this machine for a test or the start,
 * with the stand-in's data file changed by the given lines, and stops them again. The build compiles
 * the stand-in into target/standin-classes. {@link #staff} sends the staff's side of a job.
 */
public class StandIns implements AutoCloseable {
    static final int PORT = 8443;
    static final int REDIS_PORT = 6379;
    private final Process server;
    private Process redis;

    public StandIns(Map<String, String> changes) throws Exception {
        Path data = Files.createTempFile("standin", ".properties");
        StringBuilder text = new StringBuilder(new String(Files.readAllBytes(Paths.get("stubs/server/data.properties")), StandardCharsets.UTF_8));
        changes.forEach((key, value) -> text.append('\n').append(key).append('=').append(value));
        Files.write(data, text.toString().getBytes(StandardCharsets.UTF_8));
        startRedis();
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        server = new ProcessBuilder(java, "-cp", "target/standin-classes", "BackendStandIn", "" + PORT, data.toString(), "target/standin")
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

    /** Starts Redis (again), waiting until it takes connections. */
    public void startRedis() throws IOException, InterruptedException {
        redis = new ProcessBuilder("redis-server", "--port", "" + REDIS_PORT, "--requirepass", "standin-redis", "--save", "")
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/redis.log"))).redirectErrorStream(true).start();
        for (int i = 0; i < 100; i++) {
            try (java.net.Socket socket = new java.net.Socket("localhost", REDIS_PORT)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
    }

    /** Stops Redis, as when its server goes down. */
    public void stopRedis() throws InterruptedException {
        redis.destroy();
        redis.waitFor();
    }

    /**
     * Sends one Cmd to the stand-in as another device's app does (ReturnValue with the given
     * request headers as name, value pairs) and returns the reply.
     */
    public static String call(String cmd, String param, String... headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://localhost:" + PORT + "/AgmEgmWS/Service.asmx").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        for (int i = 0; i + 1 < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        String body = "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body><ReturnValue xmlns=\"http://tempuri.org/\">"
                + "<KeyAuth></KeyAuth><Cmd>" + cmd + "</Cmd><Param>" + param + "</Param></ReturnValue></v:Body></v:Envelope>";
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return reply.replaceAll("(?s).*<ReturnValueResult>(.*)</ReturnValueResult>.*", "$1");
        }
    }

    /**
     * Sends a staff request (POST /staff/<name>, the stand-in's own request, not one of the app's)
     * with the given form fields as name, value pairs; returns the stand-in's reply.
     */
    public static String staff(String name, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://localhost:" + PORT + "/staff/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The Params that the app has sent with the Cmd to the running stand-in, in order. */
    public static java.util.List<String> sent(String cmd) throws IOException {
        java.util.List<String> params = new java.util.ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("target/standin.log"), StandardCharsets.UTF_8)) {
            if (line.startsWith("cmd " + cmd + " [")) {
                params.add(line.substring(cmd.length() + 6, line.lastIndexOf("] -> ")));
            }
        }
        return params;
    }

    /**
     * Stops the servers once the app's requests in flight are answered (the stand-in's log has
     * not grown for half a second, five seconds at most), so that none fails into the next test.
     */
    @Override
    public void close() {
        File log = new File("target/standin.log");
        try {
            for (long size = -1, i = 0; size != log.length() && i < 10; i++) {
                size = log.length();
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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
