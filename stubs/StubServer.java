/*
 * Stand-in server, not part of the program: it stands in for the Vimeo API (the resumable "tus"
 * upload) and for the task server, which can't be reached from here. JDK alone:
 *
 *   java stubs/StubServer.java <port> <folder>
 *
 * Vimeo: POST /me/videos makes a new video and answers its uri and upload link; PATCH on that
 * link appends the body to <folder>/<id> when Upload-Offset matches the bytes held (else 409).
 * Task server: POST /task/finished keeps the report and answers the reports held for that tester.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private final HttpServer server;
    private final Path folder;
    private final AtomicLong nextId = new AtomicLong(100001);
    /** The name of each video, by id. */
    public final Map<String, String> names = new ConcurrentHashMap<>();
    /** The finished reports received, as JSON objects. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        new StubServer(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public StubServer(int port, Path folder) throws IOException {
        this.folder = Files.createDirectories(folder);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/me/videos", this::createVideo);
        server.createContext("/upload/", this::upload);
        server.createContext("/task/finished", this::taskFinished);
        server.start();
        System.out.println("Stand-in for Vimeo and the task server at http://localhost:" + getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * This stub takes any method and any Authorization header; the Vimeo API refuses a request
     * without a valid access token.
     */
    private void createVideo(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String id = Long.toString(nextId.getAndIncrement());
        names.put(id, field(body, "name"));
        Files.write(folder.resolve(id), new byte[0]);
        System.out.println("Video " + id + " created: \"" + names.get(id) + "\", " + field(body, "size") + " bytes");
        String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/upload/" + id;
        send(exchange, 201, "{\"uri\":\"/videos/" + id + "\",\"upload\":{\"approach\":\"tus\",\"upload_link\":\"" + link + "\"}}");
    }

    private void upload(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/upload/".length());
        if (!names.containsKey(id) || !"PATCH".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "");
            return;
        }
        Path file = folder.resolve(id);
        long held = Files.size(file);
        String offset = exchange.getRequestHeaders().getFirst("Upload-Offset");
        if (!Long.toString(held).equals(offset)) {
            System.out.println("Video " + id + ": offset " + offset + " refused, " + held + " bytes held");
            send(exchange, 409, "");
            return;
        }
        byte[] chunk = exchange.getRequestBody().readAllBytes();
        Files.write(file, chunk, StandardOpenOption.APPEND);
        held += chunk.length;
        System.out.println("Video " + id + ": " + chunk.length + " bytes at offset " + offset + ", " + held + " held");
        exchange.getResponseHeaders().set("Tus-Resumable", "1.0.0");
        exchange.getResponseHeaders().set("Upload-Offset", Long.toString(held));
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
    }

    private void taskFinished(HttpExchange exchange) throws IOException {
        String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        reports.add(report);
        System.out.println("Task finished: " + report);
        String testerId = field(report, "testerId");
        List<String> testerReports = new ArrayList<>();
        for (String held : reports) {
            if (Objects.equals(field(held, "testerId"), testerId)) {
                testerReports.add(held);
            }
        }
        send(exchange, 200, "[" + String.join(",", testerReports) + "]");
    }

    /** The value of a string or number field of a JSON object, as written there. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(json);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
