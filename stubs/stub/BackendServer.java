// Stand-in for the app's remote backend (app API, frame service and video feed API), serving a data folder on 127.0.0.1:80.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final int PAGE_SIZE = 2;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dataDir;

    private BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void start(File dataDir) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return;
        }
        BackendServer backend = new BackendServer(dataDir.getAbsoluteFile());
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits daemon status from the thread that starts the server.
        Thread starter = new Thread(server::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if (!method.equals("GET")) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host) + "/frame/images/";
            switch (path) {
                case "/api/app/appapi.php" -> sendJson(ex, apps(base));
                case "/frame/service/frame/funny_video_status" -> sendJson(ex, listing(".mp4"));
                case "/frame/service/frame/musically_video_image" -> sendJson(ex, listing(".png", ".jpg"));
                case "/api/videos" -> sendJson(ex, page(base, pageParam(ex.getRequestURI().getRawQuery())));
                case "/api/videos/trending" -> sendJson(ex, sorted(base, 4));
                case "/api/videos/hot" -> sendJson(ex, sorted(base, 5));
                default -> {
                    if (path.startsWith("/frame/images/")) {
                        sendFile(ex, path.substring("/frame/images/".length()));
                    } else {
                        send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonArray apps(String base) throws IOException {
        JsonArray out = new JsonArray();
        for (String[] f : records("apps.txt", 2)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", f[0]);
            o.addProperty("image", base + f[1]);
            out.add(o);
        }
        return out;
    }

    private JsonObject listing(String... exts) {
        List<String> names = new ArrayList<>();
        File[] files = dataDir.listFiles(File::isFile);
        if (files != null) {
            for (File f : files) {
                for (String ext : exts) {
                    if (f.getName().endsWith(ext)) {
                        names.add(f.getName());
                    }
                }
            }
        }
        names.sort(null);
        JsonObject out = new JsonObject();
        out.add("data", GSON.toJsonTree(names));
        return out;
    }

    private JsonArray page(String base, int page) throws IOException {
        List<String[]> feed = records("feed.txt", 6);
        int from = (page - 1) * PAGE_SIZE;
        if (from >= feed.size()) {
            return new JsonArray();
        }
        return videos(base, feed.subList(from, Math.min(from + PAGE_SIZE, feed.size())));
    }

    private JsonArray sorted(String base, int column) throws IOException {
        List<String[]> feed = records("feed.txt", 6);
        feed.sort(Comparator.comparingLong((String[] f) -> number(f[column])).reversed());
        return videos(base, feed);
    }

    private static JsonArray videos(String base, List<String[]> entries) {
        JsonArray out = new JsonArray();
        for (String[] f : entries) {
            JsonObject o = new JsonObject();
            o.addProperty("title", f[2]);
            o.addProperty("description", f[3]);
            o.addProperty("videoUrl", base + f[0]);
            o.addProperty("thumbnail", base + f[1]);
            out.add(o);
        }
        return out;
    }

    private List<String[]> records(String fileName, int fields) throws IOException {
        List<String[]> out = new ArrayList<>();
        File file = new File(dataDir, fileName);
        if (!file.isFile()) {
            return out;
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) {
                continue;
            }
            String[] f = t.split("\\|", -1);
            if (f.length >= fields) {
                for (int i = 0; i < f.length; i++) {
                    f[i] = f[i].trim();
                }
                out.add(Arrays.copyOf(f, fields));
            }
        }
        return out;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int pageParam(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("page=")) {
                    try {
                        int p = Integer.parseInt(pair.substring(5).trim());
                        return p >= 1 ? p : 1;
                    } catch (NumberFormatException e) {
                        return 1;
                    }
                }
            }
        }
        return 1;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(dataDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.equals(".") || name.equals("..")
                || !file.isFile() || !file.getCanonicalFile().getParentFile().equals(dataDir.getCanonicalFile())) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
