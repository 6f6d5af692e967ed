package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend stand-in: method, path under /api/v1/ split into segments, path
 * parameters, query, headers, body (JSON or multipart) and the signed-in user its session token
 * names.
 */
class Req {
    final String method;
    final String rawPath;
    /** Path below /api/v1/ (or /api/), without leading or trailing slash. */
    final String path;
    final String[] segs;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final byte[] body;
    private final HttpExchange ex;
    private final BackendServer server;
    private JsonElement json;
    private List<Part> parts;

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    Req(HttpExchange ex, BackendServer server) throws IOException {
        this.ex = ex;
        this.server = server;
        this.method = ex.getRequestMethod().toUpperCase();
        this.rawPath = ex.getRequestURI().getRawPath();
        String p = rawPath.replaceAll("/+", "/");
        if (p.toLowerCase().startsWith("/api/v1/")) {
            p = p.substring("/api/v1/".length());
        } else if (p.toLowerCase().startsWith("/api/")) {
            p = p.substring("/api/".length());
        }
        p = p.replaceAll("^/+|/+$", "");
        String[] raw = p.isEmpty() ? new String[0] : p.split("/");
        segs = new String[raw.length];
        for (int i = 0; i < raw.length; i++) segs[i] = decode(raw[i]);
        path = String.join("/", segs);
        String rq = ex.getRequestURI().getRawQuery();
        if (rq != null) {
            for (String pair : rq.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        body = readAll(ex.getRequestBody());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Percent-decoding as OkHttp encodes paths and queries ('+' stays '+'). */
    static String decode(String s) {
        if (s.indexOf('%') < 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException ignored) {
                    // not an escape: keep the character
                }
            }
            byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** host:port the app used, for URLs the server hands back. */
    String host() {
        String h = header("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + server.getPort() : h;
    }

    /** A path parameter. */
    String p(String name) {
        return params.get(name);
    }

    /** The first value of a query parameter, or null. */
    String q(String name) {
        List<String> v = query.get(name);
        if (v == null) {
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }
        return v.get(0);
    }

    /** The first of the named query parameters that is present and not empty, or null. */
    String q(String... names) {
        for (String n : names) {
            String v = q(n);
            if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
        }
        return null;
    }

    /** A query parameter the request must carry. */
    String needQ(String name) {
        String v = q(name);
        if (v == null || v.isEmpty() || "null".equals(v)) throw BackendServer.bad("10001", "Missing field: " + name);
        return v;
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON, JsonNull when there is none or it is not JSON. */
    JsonElement json() {
        if (json == null) {
            String t = text().trim();
            try {
                json = t.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(t);
            } catch (RuntimeException e) {
                json = JsonNull.INSTANCE;
            }
        }
        return json;
    }

    /** The body as a JSON object; an empty object when the body is not one. */
    JsonObject obj() {
        JsonElement e = json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The body as a JSON array; an empty one when the body is not one. */
    JsonArray arr() {
        JsonElement e = json();
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The signed-in user named by the session token, or null. */
    Store.User userOrNull() {
        String token = header("X-LG-Token");
        Store.User u = token == null || token.isEmpty() ? null : server.store.userByToken(token);
        if (u == null) {
            String auth = header("Authorization");
            if (auth != null && auth.startsWith("Basic ")) {
                u = server.store.userByToken(auth.substring("Basic ".length()).trim());
            }
        }
        return u;
    }

    /** The signed-in user; 401 (the app signs out) when the token names none. */
    Store.User user() {
        Store.User u = userOrNull();
        if (u == null) throw new BackendServer.ApiError(401, "401", "Session expired, please sign in again");
        return u;
    }

    /** Multipart parts (empty when the body is not multipart). */
    List<Part> parts() {
        if (parts == null) {
            parts = new ArrayList<>();
            String ct = header("Content-Type");
            // Retrofit sends its own multipart Content-Type; interceptors may add a second
            // "application/json" one, so every value is looked at.
            List<String> all = ex.getRequestHeaders().get("Content-Type");
            if (all != null) {
                for (String v : all) if (v.contains("boundary=")) ct = v;
            }
            if (ct != null && ct.contains("boundary=")) {
                String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
                parseMultipart(("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    Part part(String name) {
        for (Part p : parts()) if (name.equals(p.name)) return p;
        return null;
    }

    String partText(String name) {
        Part p = part(name);
        return p == null ? null : p.text();
    }

    /** The first part that carries a file, or null. */
    Part filePart() {
        for (Part p : parts()) if (p.filename != null) return p;
        return null;
    }

    private void parseMultipart(byte[] delim) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int end = next - 2; // CRLF before the delimiter
            part.bytes = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, part.bytes, 0, part.bytes.length);
            parts.add(part);
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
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
