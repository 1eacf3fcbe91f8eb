// Backend stand-in: one parsed request (path variables, query, JSON/form/multipart body, token).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Req {

    /** One uploaded multipart file. */
    public static class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> vars = new HashMap<String, String>();
    public final Map<String, String> query = new HashMap<String, String>();
    /** Form fields (url-encoded body or multipart text parts). */
    public final Map<String, String> form = new HashMap<String, String>();
    public final Map<String, Part> files = new HashMap<String, Part>();
    /** The body as a JSON object; empty when the body is no JSON object. */
    public final JsonObject json;
    public final Headers headers;
    /** Authorization header, else token header, without a leading "Bearer "; "" when absent. */
    public final String auth;
    public final Store store;

    Req(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getPath();
        headers = ex.getRequestHeaders();
        parseForm(ex.getRequestURI().getRawQuery(), query);

        String a = headers.getFirst("Authorization");
        if (a == null || a.trim().isEmpty()) a = headers.getFirst("token");
        a = a == null ? "" : a.trim();
        auth = a.startsWith("Bearer ") ? a.substring(7).trim() : a;

        byte[] body = readAll(ex.getRequestBody());
        String type = headers.getFirst("Content-Type");
        JsonObject parsed = new JsonObject();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type);
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) parsed = e.getAsJsonObject();
                else parseForm(text, form);
            } catch (RuntimeException notJson) {
                parseForm(text, form);
            }
        }
        json = parsed;
    }

    public String var(String name) {
        String v = vars.get(name);
        return v == null ? "" : v;
    }

    /** A field from the JSON body, the form, else the query; "" when absent or null. */
    public String str(String name) {
        JsonElement e = json.get(name);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (form.containsKey(name)) return form.get(name);
        return query.containsKey(name) ? query.get(name) : "";
    }

    public boolean has(String name) {
        return (json.has(name) && !json.get(name).isJsonNull()) || form.containsKey(name) || query.containsKey(name);
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in account, else answers 400 (no/expired token) or 100 (token replaced by a newer login). */
    public Store.Account account() {
        if (auth.isEmpty()) throw new BackendServer.Answer(400, "登录已过期，请重新登录");
        Store.Account acc = store.accountFor(auth);
        if (acc != null) return acc;
        if (store.superseded(auth)) throw new BackendServer.Answer(100, "您已在其他设备上登录，请重新登录");
        throw new BackendServer.Answer(400, "登录已过期，请重新登录");
    }

    /** The logged-in account, or null for a guest or a dead token. */
    public Store.Account accountOrNull() {
        return auth.isEmpty() ? null : store.accountFor(auth);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename != null) {
                String ct = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
                }
                files.put(name, new Part(name, filename, ct, data));
            } else if (name != null) {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String piece : head.split("[;\r\n]")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
