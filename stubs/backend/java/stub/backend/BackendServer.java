/*
 * Backend stand-in for tests and runs (not the real server). It answers the REST calls the app
 * makes (webservices/*API.java) on 127.0.0.1, keeps its state in memory (it starts empty), serves
 * the stored images, writes the mail it would send under <dataDir>/mail (see Mailbox) and publishes
 * the notifications on an MQTT broker (see Notifier).
 *
 * Start: BackendServer.start(port, "tcp://127.0.0.1:1883", dataDir), or
 *     java stub.backend.BackendServer [port] [broker URI | none] [dataDir]
 * (defaults: 8080, tcp://127.0.0.1:1883, target/backend-data).
 * The app reaches it with -Dapp.backend=http://127.0.0.1:<port>.
 *
 * Every /station/api call is scoped to the user of the X-Authorization token and the shop of
 * X-ShopId (the user must be an active staff member there). Errors answer with an HTTP status and a
 * plain-text message, which the app shows where it reads the error body.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stub.backend.Json.*;

public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "backend-stub-http");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Route> routes = new HashMap<>();
    final Store store;

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A failed call: the status and the plain-text body the app gets. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A non-JSON answer (the export sheet PDF). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private BackendServer(int port, String mqttBrokerUri, File dataDir) throws IOException {
        dataDir.mkdirs();
        store = new Store(dataDir, mqttBrokerUri);
        new AccountApi(store).register(this);
        new CatalogApi(store).register(this);
        new SalesApi(store).register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port, String mqttBrokerUri, File dataDir) throws IOException {
        return new BackendServer(port, mqttBrokerUri, dataDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        store.notifier.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String broker = args.length > 1 ? args[1] : "tcp://127.0.0.1:1883";
        File dataDir = new File(args.length > 2 ? args[2] : "target/backend-data");
        BackendServer server = start(port, "none".equals(broker) ? null : broker, dataDir);
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.port() + ", broker " + broker
                + ", mail in " + new File(dataDir, "mail").getAbsolutePath());
        stopped.await();
    }

    void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        try {
            File image = method.equals("GET") ? store.imageFile(path) : null;
            Route route = routes.get(method + " " + path);
            if (image != null) {
                out = Files.readAllBytes(image.toPath());
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (route == null) {
                throw new HttpError(404, "No such endpoint: " + method + " " + path);
            } else {
                Req r = new Req(ex, store);
                synchronized (store) {
                    try {
                        if (path.startsWith("/station/")) {
                            r.shop();
                        }
                        Object result = route.handle(r);
                        if (result instanceof Raw) {
                            type = ((Raw) result).type;
                            out = ((Raw) result).bytes;
                        } else {
                            out = Json.write(result).getBytes(StandardCharsets.UTF_8);
                        }
                    } finally {
                        store.notifier.dataChanged(r.userId);
                    }
                }
            }
        } catch (HttpError e) {
            status = e.status;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            System.err.println("backend stand-in: " + status + " " + method + " " + path + ": " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request, with the caller resolved from its headers on demand. */
    static final class Req {
        final String path;
        final byte[] body;
        final String contentType;
        private final Map<String, String> query = new HashMap<>();
        private final Store store;
        final String token;
        private final String shopId;
        private JsonElement json;
        String userId;
        JsonObject user;
        Store.ShopData shop;
        JsonObject staff;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            this.path = ex.getRequestURI().getPath();
            this.body = ex.getRequestBody().readAllBytes();
            this.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            this.token = ex.getRequestHeaders().getFirst("X-Authorization");
            this.shopId = ex.getRequestHeaders().getFirst("X-ShopId");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        String q(String name) {
            return query.get(name);
        }

        long qLong(String name) {
            try {
                return Long.parseLong(query.get(name));
            } catch (RuntimeException e) {
                throw new HttpError(400, "Missing or invalid parameter: " + name);
            }
        }

        JsonElement json() {
            if (json == null) {
                json = Json.parse(new String(body, StandardCharsets.UTF_8));
            }
            return json;
        }

        JsonObject obj() {
            if (!json().isJsonObject()) {
                throw new HttpError(400, "A JSON object is expected");
            }
            return json().getAsJsonObject();
        }

        JsonArray arr() {
            if (!json().isJsonArray()) {
                throw new HttpError(400, "A JSON array is expected");
            }
            return json().getAsJsonArray();
        }

        /** The user of the X-Authorization token. */
        JsonObject user() {
            if (user == null) {
                String id = token == null ? null : store.tokens.get(token);
                if (id == null || store.users.get(id) == null) {
                    throw new HttpError(401, "The session has expired, please log in again");
                }
                userId = id;
                user = store.users.get(id);
            }
            return user;
        }

        /** The shop of X-ShopId, where the caller must be an active staff member. */
        Store.ShopData shop() {
            if (shop == null) {
                user();
                Store.ShopData sd = shopId == null ? null : store.shops.get(shopId);
                if (sd == null) {
                    throw new HttpError(403, "Unknown shop");
                }
                JsonObject s = sd.staffOfUser(userId);
                if (s == null || bool(s, "isDeactivated")) {
                    throw new HttpError(403, "You are not an active staff member of this shop");
                }
                shop = sd;
                staff = s;
            }
            return shop;
        }

        Long staffId() {
            shop();
            return lng(staff, "staffId");
        }

        boolean hasRole(String... roles) {
            return shop().hasRole(staffId(), roles);
        }

        void requireRole(String... roles) {
            if (!hasRole(roles)) {
                throw new HttpError(403, "Your roles do not allow this");
            }
        }
    }
}
