package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendStandIn): one request as it reached the stand-in, kept so
 * that a test can read what the app sent. Values that were JSON (a JSON body's arrays and objects, or
 * a form field holding JSON) are given back as JSON text.
 */
public final class RecordedRequest {

    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> params;
    private final String body;
    private final Map<String, String> headers;

    RecordedRequest(String method, String path, JsonObject query, JsonObject params, String body,
                    Map<String, String> headers) {
        this.method = method;
        this.path = path;
        this.query = toStrings(query);
        this.params = toStrings(params);
        this.body = body;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }

    private static Map<String, String> toStrings(JsonObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), text(entry.getValue()));
        }
        return Collections.unmodifiableMap(map);
    }

    static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** GET, POST, ... */
    public String getMethod() {
        return method;
    }

    /** The decoded path without the query, e.g. /auth/login or /custom_index. */
    public String getPath() {
        return path;
    }

    /** The query-string parameters. */
    public Map<String, String> getQuery() {
        return query;
    }

    /** The query parameters merged with the form fields or JSON body fields (the body wins). */
    public Map<String, String> getParams() {
        return params;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The body as text (UTF-8); for a multipart body, a short description of its parts. */
    public String getBody() {
        return body;
    }

    /** The request headers (names as the JDK server gives them, e.g. Auth, Content-type). */
    public Map<String, String> getHeaders() {
        return headers;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("method", method);
        json.addProperty("path", path);
        json.add("query", map(query));
        json.add("params", map(params));
        json.addProperty("body", body);
        json.add("headers", map(headers));
        return json;
    }

    private static JsonObject map(Map<String, String> map) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            json.addProperty(entry.getKey(), entry.getValue());
        }
        return json;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
