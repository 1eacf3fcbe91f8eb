// Backend stand-in: in-memory HTTP server for the app, routing method + path to the Api modules' handlers.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Answers one request; the returned object is written as the JSON body. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by handlers (and Req.account()) to answer at once with {code, msg, ...}. */
    public static class Answer extends RuntimeException {
        public final Map<String, Object> body;

        public Answer(int code, String msg) {
            super(msg, null, false, false);
            body = result(code, msg);
        }

        public Answer with(String key, Object value) {
            body.put(key, value);
            return this;
        }
    }

    /** A non-JSON answer (e.g. a web page), written as is with its content type. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static class Route {
        final String method;
        final String[] segs;
        final Handler handler;

        Route(String method, String[] segs, Handler handler) {
            this.method = method;
            this.segs = segs;
            this.handler = handler;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer http;
    private ExecutorService pool;

    public BackendServer() {
        Api[] modules = {
                new AccountApi(),
                new AssetApi(),
                new StatementApi(),
                new PetGrassApi(),
                new PageApi(),
                new CardApi(),
                new TaskApi(),
                new TeamApi(),
                new PartnerKycApi(),
                new ContractApi(),
                new WalletApi(),
                new HomeApi(),
                new ProfileApi(),
        };
        for (Api module : modules) {
            module.register(this);
        }
    }

    public void route(String method, String pathPattern, Handler h) {
        routes.add(new Route(method, split(pathPattern), h));
    }

    public synchronized BackendServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public Store store() {
        return store;
    }

    // ---- answers (endpoints.md §2) ----

    public static Map<String, Object> result(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    public static Map<String, Object> ok(String msg) {
        return result(200, msg);
    }

    public static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = ok(msg);
        m.put("data", data);
        return m;
    }

    /** Paged list: the pageNum/pageSize slice of all as top-level rows, with the full count as total. */
    public static Map<String, Object> page(Req req, List<?> all) {
        int size = Math.max(1, req.num("pageSize", 10));
        int from = Math.min(all.size(), (Math.max(1, req.num("pageNum", 1)) - 1) * size);
        Map<String, Object> m = ok("查询成功");
        m.put("total", all.size());
        m.put("rows", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    /** A refused action: code 500 with a Chinese msg. */
    public static Answer refuse(String msg) {
        return new Answer(500, msg);
    }

    // ---- transport ----

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    private Object dispatch(Req req) throws Exception {
        String[] segs = split(req.path);
        Route best = null;
        Map<String, String> bestVars = null;
        int bestLiterals = -1;
        for (Route r : routes) {
            if (!r.method.equals(req.method) || r.segs.length != segs.length) continue;
            Map<String, String> vars = new HashMap<String, String>();
            int literals = 0;
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++) {
                String p = r.segs[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    vars.put(p.substring(1, p.length() - 1), segs[i]);
                } else if (p.equals(segs[i])) {
                    literals++;
                } else {
                    match = false;
                }
            }
            if (match && literals > bestLiterals) {
                best = r;
                bestVars = vars;
                bestLiterals = literals;
            }
        }
        if (best == null) {
            return result(404, "接口不存在: " + req.method + " " + req.path);
        }
        req.vars.putAll(bestVars);
        return best.handler.handle(req);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object body;
        try {
            body = dispatch(new Req(ex, store));
        } catch (Answer a) {
            body = a.body;
        } catch (Throwable t) {
            t.printStackTrace();
            body = result(500, "服务器内部错误: " + t);
        }
        boolean raw = body instanceof Raw;
        byte[] bytes = raw ? ((Raw) body).bytes : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        Object code = body instanceof Map ? ((Map<?, ?>) body).get("code") : "";
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", raw ? ((Raw) body).type : "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("qxzc.port", 8980);
        BackendServer server = new BackendServer().start(port);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }
}
