package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend HTTP API, which cannot be had. Not part of the app: a small HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver) that both HTTP stacks of the app can talk to
 * (Retrofit services and loopj businesses, through ZhiApplication.getBaseUrl()). It keeps what the
 * app posts in memory and gives it back on the matching list and detail calls; the rules are in
 * ApiRules. Accounts must be registered (through the app's registration calls) or seeded
 * (POST /__seed/account) before they can log in. The subscription check /company/getExpiringInfo
 * always answers "expired", and no purchase or payment is ever paid.
 *
 * Start: java -cp <classes>:<gson.jar> server.BackendStandIn [port]   (default 8080), or in-process
 * BackendStandIn.start(port) / stop(). Port 0 picks a free port; baseUrl() gives the URL to put into
 * the system property saas.base_url.
 *
 * Admin calls (not recorded, not part of the app's API):
 *   GET  /__requests            every request that reached the stand-in, oldest first
 *   POST /__requests/clear      forget them
 *   POST /__seed/account        phone, password[, name, company_name, extend_type, is_change_password]
 *   POST /__seed/{resource}     store a record (form fields or a JSON object; a JSON array stores many)
 *   GET  /__store/{resource}    the records of a resource
 *   GET  /__sms?phone=          the last SMS code "sent" to a phone
 *   POST /__reset               forget all data and requests
 *   GET  /__files/{id}/{name}   an uploaded file
 */
public final class BackendStandIn {

    public static final int DEFAULT_PORT = 8080;

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private static BackendStandIn current;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final int port;
    private final List<RecordedRequest> requests = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private volatile ApiRules rules;

    private BackendStandIn(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.port = http.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + this.port;
        rules = new ApiRules(baseUrl);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    // ------------------------------------------------------------------ static API for tests

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(BackendStandIn::stop));
        System.out.println("Backend stand-in listening on " + baseUrl()
                + " (run the app with -Dsaas.base_url=" + baseUrl() + "; Ctrl-C stops it)");
    }

    /** Starts a fresh stand-in (no data, no requests) on 127.0.0.1:port, stopping a running one; returns the port. */
    public static synchronized int start(int port) {
        stop();
        try {
            current = new BackendStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        return current.port;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current.executor.shutdownNow();
            current = null;
        }
    }

    public static synchronized boolean isRunning() {
        return current != null;
    }

    private static synchronized BackendStandIn running() {
        if (current == null) {
            throw new IllegalStateException("the backend stand-in is not started");
        }
        return current;
    }

    /** e.g. http://127.0.0.1:8080 */
    public static String baseUrl() {
        return running().baseUrl;
    }

    public static int port() {
        return running().port;
    }

    /** Every app request so far (admin calls excluded), oldest first. */
    public static List<RecordedRequest> requests() {
        BackendStandIn server = running();
        synchronized (server.requests) {
            return Collections.unmodifiableList(new ArrayList<>(server.requests));
        }
    }

    /** The requests to one path, e.g. "/auth/login". */
    public static List<RecordedRequest> requests(String path) {
        List<RecordedRequest> matching = new ArrayList<>();
        for (RecordedRequest request : requests()) {
            if (request.getPath().equals(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    public static void clearRequests() {
        BackendStandIn server = running();
        synchronized (server.requests) {
            server.requests.clear();
        }
    }

    /** Forgets all data (records, accounts, sessions, codes, files) and requests. */
    public static void reset() {
        BackendStandIn server = running();
        server.rules = new ApiRules(server.baseUrl);
        clearRequests();
    }

    /**
     * An account that can log in with this phone and password, owning a new company of this name
     * (with one shop). Returns phone, user_id, company_id, shop_id.
     */
    public static JsonObject seedAccount(String phone, String password, String companyName) {
        JsonObject fields = new JsonObject();
        fields.addProperty("phone", phone);
        fields.addProperty("password", password);
        if (companyName != null) {
            fields.addProperty("company_name", companyName);
        }
        JsonObject answer = running().rules.seedAccount(fields);
        if (answer.get("code").getAsInt() != 0) {
            throw new IllegalArgumentException(answer.get("msg").getAsString());
        }
        return answer.getAsJsonObject("data");
    }

    /** Stores a record in a resource (e.g. "custom", "product", "warehouse"); returns it with its id. */
    public static JsonObject seed(String resource, Map<String, ?> fields) {
        BackendStandIn server = running();
        return server.rules.seed(resource, server.gson.toJsonTree(fields).getAsJsonObject());
    }

    /** The records of a resource, oldest first. */
    public static List<JsonObject> records(String resource) {
        return running().rules.recordsOf(resource);
    }

    /** The last SMS code sent to a phone (registration or code login), or null. */
    public static String smsCode(String phone) {
        return running().rules.smsCode(phone);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            JsonObject query = new JsonObject();
            addUrlEncoded(query, uri.getRawQuery());
            JsonObject params = query.deepCopy();
            byte[] body = readAll(exchange.getRequestBody());
            List<ApiRules.Upload> uploads = new ArrayList<>();
            String bodyText = parseBody(exchange.getRequestHeaders().getFirst("Content-Type"), body, params, uploads);
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey(), String.join(",", header.getValue()));
            }

            if (path.startsWith("/__")) {
                admin(exchange, method, path, params);
                return;
            }
            synchronized (requests) {
                requests.add(new RecordedRequest(method, path, query, params, bodyText, headers));
            }
            String auth = exchange.getRequestHeaders().getFirst("Auth");
            JsonObject answer = rules.handle(new ApiRules.Call(path, params, auth, uploads));
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            sendJson(exchange, 500, ApiRules.fail(500, "backend stand-in: " + e));
        } finally {
            exchange.close();
        }
    }

    private void admin(HttpExchange exchange, String method, String path, JsonObject params) throws IOException {
        ApiRules rules = this.rules;
        if (path.equals("/__requests") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            synchronized (requests) {
                for (RecordedRequest request : requests) {
                    list.add(request.toJson());
                }
            }
            sendJson(exchange, 200, list);
        } else if (path.equals("/__requests/clear") || (path.equals("/__requests") && method.equals("DELETE"))) {
            synchronized (requests) {
                requests.clear();
            }
            sendJson(exchange, 200, ApiRules.ok(new JsonObject()));
        } else if (path.equals("/__reset")) {
            this.rules = new ApiRules(baseUrl);
            synchronized (requests) {
                requests.clear();
            }
            sendJson(exchange, 200, ApiRules.ok(new JsonObject()));
        } else if (path.equals("/__seed/account")) {
            sendJson(exchange, 200, rules.seedAccount(params));
        } else if (path.startsWith("/__seed/")) {
            String resource = path.substring("/__seed/".length());
            JsonElement items = params.get("items");
            if (items != null && items.isJsonArray()) {
                JsonArray stored = new JsonArray();
                for (JsonElement item : items.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        stored.add(rules.seed(resource, item.getAsJsonObject()));
                    }
                }
                sendJson(exchange, 200, ApiRules.ok(stored));
            } else {
                sendJson(exchange, 200, ApiRules.ok(rules.seed(resource, params)));
            }
        } else if (path.startsWith("/__store/")) {
            JsonArray list = new JsonArray();
            for (JsonObject record : rules.recordsOf(path.substring("/__store/".length()))) {
                list.add(record);
            }
            sendJson(exchange, 200, list);
        } else if (path.equals("/__sms")) {
            String phone = ApiRules.str(params, "phone");
            JsonObject data = new JsonObject();
            data.addProperty("phone", phone);
            data.addProperty("code", rules.smsCode(phone));
            sendJson(exchange, 200, ApiRules.ok(data));
        } else if (path.startsWith("/__files/")) {
            String[] parts = path.split("/");
            ApiRules.Upload upload = parts.length > 2 ? rules.file(parts[2]) : null;
            if (upload == null) {
                sendJson(exchange, 404, ApiRules.fail(404, "no such file"));
            } else {
                send(exchange, 200, upload.contentType == null ? "application/octet-stream" : upload.contentType,
                        upload.bytes);
            }
        } else {
            sendJson(exchange, 404, ApiRules.fail(404, "no such admin call: " + path));
        }
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // a connection a client kept from an earlier answer can go stale while the stand-in waits between tests
        exchange.getResponseHeaders().set("Connection", "close");
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Adds the body's fields to params (they win over the query's) and returns the body as text: a
     * form, a multipart form (files go to uploads), or JSON (an object's fields; an array as "items").
     */
    private static String parseBody(String contentType, byte[] body, JsonObject params, List<ApiRules.Upload> uploads) {
        if (body.length == 0) {
            return "";
        }
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.contains("multipart/form-data")) {
            return parseMultipart(contentType, body, params, uploads);
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("application/x-www-form-urlencoded")) {
            addUrlEncoded(params, text);
            return text;
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    params.add(entry.getKey(), entry.getValue());
                }
            } else if (json.isJsonArray()) {
                params.add("items", json);
            }
        } catch (JsonSyntaxException e) {
            // plain text: recorded, but no fields
        }
        return text;
    }

    /** name=value pairs; a key repeated within one source becomes an array; values holding JSON are parsed. */
    private static void addUrlEncoded(JsonObject target, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        Set<String> seen = new HashSet<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (key.endsWith("[]")) {
                key = key.substring(0, key.length() - 2);
            }
            put(target, seen, key, jsonValue(value));
        }
    }

    private static void put(JsonObject target, Set<String> seen, String key, JsonElement value) {
        if (seen.add(key) || !target.has(key)) {
            target.add(key, value);
            return;
        }
        JsonElement existing = target.get(key);
        JsonArray array;
        if (existing.isJsonArray()) {
            array = existing.getAsJsonArray();
        } else {
            array = new JsonArray();
            array.add(existing);
        }
        array.add(value);
        target.add(key, array);
    }

    private static JsonElement jsonValue(String value) {
        String trimmed = value.trim();
        if ((trimmed.startsWith("{") && trimmed.endsWith("}")) || (trimmed.startsWith("[") && trimmed.endsWith("]"))) {
            try {
                return JsonParser.parseString(trimmed);
            } catch (JsonSyntaxException e) {
                // not JSON after all
            }
        }
        return new JsonPrimitive(value);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String parseMultipart(String contentType, byte[] body, JsonObject params, List<ApiRules.Upload> uploads) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return "multipart without boundary (" + body.length + " bytes)";
        }
        StringBuilder description = new StringBuilder("multipart:");
        Set<String> seen = new HashSet<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = Math.max(start, next - 2);
            int split = indexOf(body, headerEnd, start);
            if (split >= 0 && split < end) {
                String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(split + 4, end), end);
                String name = null;
                String filename = null;
                String partType = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        Matcher m = NAME.matcher(line.substring(line.indexOf(':') + 1));
                        if (m.find()) {
                            name = m.group(1);
                        }
                        Matcher f = FILENAME.matcher(line);
                        if (f.find()) {
                            filename = f.group(1);
                        }
                    } else if (lower.startsWith("content-type:")) {
                        partType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (filename != null) {
                    uploads.add(new ApiRules.Upload(filename, partType, content));
                    if (name != null) {
                        put(params, seen, name, new JsonPrimitive(filename));
                    }
                    description.append(' ').append(name).append("=<file ").append(filename).append(", ")
                            .append(content.length).append(" bytes>");
                } else if (name != null) {
                    String value = new String(content, StandardCharsets.UTF_8);
                    put(params, seen, name, jsonValue(value));
                    description.append(' ').append(name).append('=').append(value);
                }
            }
            pos = next;
        }
        return description.toString();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
