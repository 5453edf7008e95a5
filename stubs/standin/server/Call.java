/*
 * Part of the stand-in for the app's own backend (see StandInServer): one request as the app sent it,
 * its query and form fields, a JSON body, and the signed-in caller that its Token header names.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Call {

    public final String method;
    public final String path;
    public final byte[] body;
    /** Query and form-urlencoded fields. */
    public final Map<String, String> params = new HashMap<>();
    /** The body, when the app sent JSON (@Body); else null. */
    public final JSONObject json;
    private final HttpExchange exchange;
    private final Store store;

    Call(HttpExchange ex, Store store) throws IOException {
        this.exchange = ex;
        this.store = store;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        body = ex.getRequestBody().readAllBytes();
        parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject parsed = null;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("application/json") && body.length > 0) {
            Object value = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (value instanceof JSONObject) {
                parsed = (JSONObject) value;
            }
        }
        json = parsed;
    }

    private void parse(String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** The server's own address as the app reached it, e.g. http://127.0.0.1:41234 (for links to its files). */
    public String baseUrl() {
        return "http://" + header("Host");
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A field as sent, or "" when absent. */
    public String str(String name) {
        String value = params.get(name);
        if (value == null && json != null && json.get(name) != null) {
            value = json.getString(name);
        }
        return value == null ? "" : value;
    }

    /** A numeric field, or def when absent or not a number. */
    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String name) {
        return params.containsKey(name) || (json != null && json.containsKey(name));
    }

    /** The signed-in caller (a row of the users table), or null for an unknown or absent token. */
    public JSONObject me() {
        return store.userByToken(header("Token"));
    }

    /** The caller's uid; the caller must be signed in. */
    public int uid() {
        return me().getIntValue("uid");
    }
}
