/*
 * STAND-IN for the publisher's server (not part of the app): a small HTTP server on the JDK's HttpServer that
 * serves the sample library of stubs/: the catalog (stubs/catalog.properties), each folio as a zip made on request
 * from its folder stubs/library/<folioId>/, the covers (stubs/library/<folioId>/cover.png), and sign-in with the
 * accounts and entitlements of stubs/accounts.properties. It listens on the host and port of the app's ServerUrl
 * setting (src/main/assets/settings.properties). Run from the project root: see main().
 */
package com.renvavan.samgukji.an.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PublisherServer {
    private final File _stubsDir;
    private final HttpServer _server;
    /** Signed-in sessions: token -> user name. */
    private final Map<String, String> _sessions = new ConcurrentHashMap<>();

    public PublisherServer(File stubsDir, String host, int port) throws IOException {
        _stubsDir = stubsDir;
        _server = HttpServer.create(new InetSocketAddress(host, port), 0);
        _server.setExecutor(Executors.newCachedThreadPool());
        _server.createContext("/", this::handle);
        _server.start();
    }

    /** Starts it as the app's ServerUrl setting says, with stubs/ of the current folder (the project root). */
    public static PublisherServer start() throws IOException {
        final URI url = URI.create(load(new File("src/main/assets/settings.properties")).getProperty("ServerUrl"));
        return new PublisherServer(new File("stubs"), url.getHost(), url.getPort());
    }

    /** For tests: waits (up to two minutes) while another run on this machine holds the port. */
    public static PublisherServer startForTests() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return start();
            } catch (BindException e) {
                if (i >= 240) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public void stop() {
        _server.stop(0);
        ((ExecutorService) _server.getExecutor()).shutdownNow();
    }

    /** {@code mvn -B -ntp -o test-compile} once, then from the project root:
     *  {@code java -cp target/test-classes com.renvavan.samgukji.an.stubs.PublisherServer} */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Publisher server stand-in serving " + new File("stubs").getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            final String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
            final String name = parts.length == 2 ? parts[1].replaceAll("\\.(png|zip)$", "") : "";
            if (parts[0].equals("catalog")) {
                send(exchange, 200, "application/json", catalogJson(exchange));
            } else if (parts[0].equals("covers") && parts[1].endsWith(".png")) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(folioDir(name), "cover.png").toPath()));
            } else if (parts[0].equals("folios") && parts[1].endsWith(".zip")) {
                final String[] entry = catalogEntry(name);
                if (entry[4].equals("free") || isEntitled(exchange, entry[0])) {
                    send(exchange, 200, "application/zip", zip(folioDir(name)));
                } else {
                    send(exchange, 403, "text/plain", "not entitled to " + entry[0]);
                }
            } else if (parts[0].equals("entitlement") || parts[0].equals("distribution")) {
                handleAccount(exchange, parts[0], parts[1]);
            } else {
                send(exchange, 404, "text/plain", "no such resource");
            }
        } catch (NoSuchFileException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            send(exchange, 404, "text/plain", "no such resource");
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Sign-in (POST user, password), sign-out and entitlements of one account service. */
    private void handleAccount(HttpExchange exchange, String service, String action) throws IOException {
        if (action.equals("signin") && exchange.getRequestMethod().equals("POST")) {
            final Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            final String[] account = account(form.get("user"));
            if (account == null || !account[0].equals(form.get("password")) || !account[1].equals(service)) {
                send(exchange, 401, "text/plain", "user name or password refused");
            } else {
                final String token = UUID.randomUUID().toString();
                _sessions.put(token, form.get("user"));
                send(exchange, 200, "application/json", "{\"token\":" + quote(token) + "}");
            }
        } else if (sessionUser(exchange) == null) {
            send(exchange, 401, "text/plain", "not signed in");
        } else if (action.equals("signout")) {
            _sessions.remove(token(exchange));
            send(exchange, 200, "text/plain", "signed out");
        } else if (action.equals("entitlements")) {
            send(exchange, 200, "application/json", "{\"productIds\":["
                    + Arrays.stream(productIds(account(sessionUser(exchange)))).map(PublisherServer::quote).collect(Collectors.joining(",")) + "]}");
        } else {
            send(exchange, 404, "text/plain", "no such resource");
        }
    }

    private String catalogJson(HttpExchange exchange) throws IOException {
        final String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        final StringBuilder json = new StringBuilder();
        for (String folioId : load(new File(_stubsDir, "catalog.properties")).stringPropertyNames()) {
            final String[] e = catalogEntry(folioId);
            json.append(json.length() == 0 ? "" : ",").append("{\"id\":").append(quote(folioId))
                    .append(",\"productId\":").append(quote(e[0]))
                    .append(",\"title\":").append(quote(e[1]))
                    .append(",\"number\":").append(quote(e[2]))
                    .append(",\"date\":").append(quote(e[3]))
                    .append(",\"free\":").append(e[4].equals("free"))
                    .append(",\"price\":").append(quote(e[4].equals("free") ? "" : e[4]))
                    .append(",\"coverUrl\":").append(quote(base + "/covers/" + folioId + ".png"))
                    .append(",\"downloadUrl\":").append(quote(base + "/folios/" + folioId + ".zip")).append('}');
        }
        return "{\"folios\":[" + json + "]}";
    }

    /** productId, title, number, date, price ("free", empty or a price). */
    private String[] catalogEntry(String folioId) throws IOException {
        final String line = load(new File(_stubsDir, "catalog.properties")).getProperty(folioId);
        if (line == null) {
            throw new IllegalArgumentException("unknown folio " + folioId);
        }
        return fields(line, 5);
    }

    /** password, service, product ids; null for an unknown user. */
    private String[] account(String user) throws IOException {
        final String line = user == null ? null : load(new File(_stubsDir, "accounts.properties")).getProperty(user);
        return line == null ? null : fields(line, 3);
    }

    private static String[] productIds(String[] account) {
        return account[2].isEmpty() ? new String[0] : account[2].split("\\s*,\\s*");
    }

    private boolean isEntitled(HttpExchange exchange, String productId) throws IOException {
        final String user = sessionUser(exchange);
        return user != null && Arrays.asList(productIds(account(user))).contains(productId);
    }

    private String sessionUser(HttpExchange exchange) {
        final String token = token(exchange);
        return token == null ? null : _sessions.get(token);
    }

    /** The session token, sent as "Authorization: Token <token>". */
    private static String token(HttpExchange exchange) {
        final String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Token ") ? header.substring(6).trim() : null;
    }

    private File folioDir(String folioId) {
        final File dir = new File(new File(_stubsDir, "library"), folioId);
        if (folioId.isEmpty() || folioId.contains("..") || !dir.isDirectory()) {
            throw new IllegalArgumentException("unknown folio " + folioId);
        }
        return dir;
    }

    private static byte[] zip(File dir) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        final File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static String[] fields(String line, int count) {
        final String[] fields = Arrays.copyOf(line.split("\\|", -1), count);
        for (int i = 0; i < count; i++) {
            fields[i] = fields[i] == null ? "" : fields[i].trim();
        }
        return fields;
    }

    private static Map<String, String> parseForm(String body) {
        final Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Properties load(File file) throws IOException {
        final Properties properties = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(in);
        }
        return properties;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: a client must not reuse one to a server that was stopped and started again.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
