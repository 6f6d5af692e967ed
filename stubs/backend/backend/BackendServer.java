package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend server (the Java API under http://host/api/v1/ that
 * UrlUtil, RetrofitBase2, RetrofitHttp and the Retrofit interfaces of support/apis and
 * framework/repository/api/Api.java talk to), which cannot be had here.
 *
 * A plain JDK HTTP server on 127.0.0.1. It keeps everything in memory (Store) and computes every
 * answer from what it holds and from the request: accounts with the phone/e-mail codes it issues
 * (sent to its console instead of a phone or mailbox), the session token the app sends back in
 * X-LG-Token / Authorization, agencies and centers, classes, teachers, children, parents, notes,
 * reports, scores, events, in-kind entries, messages, settings and uploaded files (served back at
 * the URL it returns). Errors come as {"error_code","error_message","message","code"} with status
 * 400 (bad input, wrong password, unknown account, expired code), 401 (no or unknown session
 * token), 404 (unknown id) as the app's error handling expects.
 *
 * Start: {@code java -cp <test classes + test class path> backend.BackendServer [port] [data.json]}
 * (port 8585 by default, the port of src/main/assets/app.properties; the JSON file holds initial
 * data, see Store.load). Tests call {@code BackendServer.start(8585)}.
 */
public class BackendServer {

    private static BackendServer running;

    /** Everything the server holds; handlers run one at a time on it. */
    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final int port;
    /** When true every request is printed with its status (the standalone server does this). */
    volatile boolean log;

    /**
     * Starts the server once per JVM on 127.0.0.1 and returns the running one (whatever port it
     * was first started on).
     */
    public static synchronized BackendServer start(int port) {
        if (running == null) {
            try {
                running = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
            }
        }
        return running;
    }

    /** Arguments: [port, default 8585] [JSON file of initial data]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8585;
        BackendServer server = start(port);
        server.log = true;
        if (args.length > 1) {
            String text = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
            synchronized (server.store) {
                server.store.load(new JsonParser().parse(text).getAsJsonObject());
            }
            System.out.println("backend: loaded " + args[1]);
        }
        System.out.println("backend: listening on http://127.0.0.1:" + port + "/api/v1/");
    }

    private BackendServer(int port) throws IOException {
        this.port = port;
        store.host = "127.0.0.1:" + port;
        AccountApi.register(this);
        SchoolApi.register(this);
        PeriodApi.register(this);
        NoteApi.register(this);
        ScoreApi.register(this);
        ReportApi.register(this);
        EventApi.register(this);
        InkindApi.register(this);
        CommApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int getPort() {
        return port;
    }

    /**
     * The last code or link this server sent to a phone number or e-mail address (its stand-in
     * for SMS and mail), or null.
     */
    public String lastMessageTo(String address) {
        synchronized (store) {
            return store.lastMessageTo(address);
        }
    }

    /** Forgets everything the server holds (accounts, schools, notes, ...). */
    public void reset() {
        synchronized (store) {
            store.clear();
        }
    }

    /** Loads initial data, in the form of the JSON file main takes (see Store.load). */
    public void load(String json) {
        synchronized (store) {
            store.load(new JsonParser().parse(json).getAsJsonObject());
        }
    }

    /**
     * A parent's answer to an event invitation, as the parents' app reports it: vote (e.g. "Yes",
     * "No"), whether the child signed in at the event, and feedback. Returns false when the event
     * does not invite the child.
     */
    public boolean rsvp(String eventId, String childId, String vote, boolean signIn, String feedBack) {
        synchronized (store) {
            return EventApi.rsvp(store, eventId, childId, vote, signIn, feedBack);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Routing

    /** A handler computes one answer from the store and the request. */
    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segs = pattern.split("/");
            this.handler = handler;
        }
    }

    /**
     * Registers a handler for a method and a path under /api/v1/ (segments in braces are
     * parameters; literal segments match ignoring case, as the app writes "Notes" and "notes").
     */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** The route for a method and path; where several fit, the one with most literal segments. */
    private Route match(String method, String[] segs, Map<String, String> params) {
        Route best = null;
        int bestLiterals = -1;
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segs.length != segs.length) continue;
            int literals = 0;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String p = route.segs[i];
                if (!p.startsWith("{")) {
                    ok = p.equalsIgnoreCase(segs[i]);
                    literals++;
                }
            }
            if (ok && literals > bestLiterals) {
                best = route;
                bestLiterals = literals;
            }
        }
        params.clear();
        if (best != null) {
            for (int i = 0; i < segs.length; i++) {
                String p = best.segs[i];
                if (p.startsWith("{")) params.put(p.substring(1, p.length() - 1), segs[i]);
            }
        }
        return best;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        String type = "application/json;charset=utf-8";
        byte[] out;
        Req r = null;
        try {
            r = new Req(ex, this);
            if (r.rawPath.equals("/LearningGenie/LearningGenie_Data/version.txt")) {
                // The latest app version this server offers: none unless the initial data names one.
                JsonObject v;
                synchronized (store) {
                    v = store.record("appVersion", "latest");
                }
                status = 200;
                type = "text/plain;charset=utf-8";
                out = (v == null ? "0\n" : Store.str(v, "code") + "\n" + Store.str(v, "apk") + "\n").getBytes(StandardCharsets.UTF_8);
            } else if (r.rawPath.startsWith("/files/")) {
                Store.FileItem file;
                synchronized (store) {
                    file = store.file(r.rawPath.substring("/files/".length()));
                }
                if (file == null) throw new ApiError(404, "404", "No such file");
                status = 200;
                type = file.contentType;
                out = file.bytes;
            } else {
                Route route = match(r.method, r.segs, r.params);
                if (route == null) throw new ApiError(404, "404", "No such endpoint: " + r.method + " " + r.path);
                Object result;
                synchronized (store) {
                    result = route.handler.handle(r);
                }
                status = 200;
                if (result instanceof JsonElement) {
                    out = result.toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
                    if (!(result instanceof CharSequence) || !looksLikeJson(result.toString())) {
                        type = "text/plain;charset=utf-8";
                    }
                }
            }
        } catch (ApiError e) {
            status = e.status;
            out = e.body().toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = new ApiError(500, "500", String.valueOf(e)).body().toString().getBytes(StandardCharsets.UTF_8);
        }
        if (log) {
            System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static boolean looksLikeJson(String s) {
        String t = s.trim();
        return t.startsWith("{") || t.startsWith("[") || t.startsWith("\"");
    }

    /**
     * An error answer: the status the app's error handling checks and the body it reads
     * (ResponseError: error_code / error_message, ResponseError1: code, showFailedToast: message).
     */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JsonObject body() {
            JsonObject o = new JsonObject();
            o.addProperty("error_code", code);
            o.addProperty("error_message", getMessage());
            o.addProperty("message", getMessage());
            o.addProperty("code", code);
            return o;
        }
    }

    /** 400 with the given code and text. */
    static ApiError bad(String code, String message) {
        return new ApiError(400, code, message);
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "404", what + " not found");
    }
}
