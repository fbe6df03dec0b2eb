/*
 * Stand-in for the app's API server and its stats host (Constants.URL_BASE_HOST and DATA_BASE_HOST),
 * which cannot be had. It answers every ApiClient request from the catalogue in
 * stubs/server/catalogue.json (read relative to the project root), in the JSON shapes that the
 * app's model beans read, computing each answer from the request: pages, keyword and tag search,
 * categories, rank columns, the detail brief, the init handshake (it hands out a "data" value and
 * accepts it back only with its hex SHA-1 as the signature) and stats reports (counted). It also
 * serves the files that downloads fetch, made here: an .apk (a small zip) per Android game and
 * emulator plugin, a .zip holding the ROM file <package>/<package> per emulator game, and one
 * placeholder PNG (/img/placeholder.png) for logos and screenshots, the same as a GIF
 * (/img/placeholder.gif). Anything else answers 404.
 * It runs in-process on 127.0.0.1 and a free port, on the JDK's com.sun.net.httpserver, with fastjson for its JSON.
 */
package com.android.btgame.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class ApiServer {
    static final String DATA_FILE = "stubs/server/catalogue.json";
    private static final String LOGO = "/img/placeholder.png";
    private static final String GIF = "/img/placeholder.gif";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> games;
    private final int pageSize;
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private final AtomicInteger initAccepted = new AtomicInteger();
    private final AtomicInteger initRejected = new AtomicInteger();
    private final List<Map<String, String>> stats = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile int chunkDelay;

    private ApiServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8), Feature.OrderedField);
        games = list("games");
        pageSize = ((Number) data.get("pageSize")).intValue();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** How many requests reached this path (e.g. "/api/init", "/files/quanba.zip"). */
    public int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** Init submissions whose signature matched the data handed out, and those that did not. */
    public int initAccepted() {
        return initAccepted.get();
    }

    public int initRejected() {
        return initRejected.get();
    }

    /** The stats reports received, each as its parameters: type, code, appid, extra. */
    public List<Map<String, String>> statsReports() {
        return new ArrayList<>(stats);
    }

    /** Pauses this long after each 8 KB of a file, so that a test can act during a download. */
    public void setChunkDelay(int millis) {
        chunkDelay = millis;
    }

    private static final class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.merge(path, 1, Integer::sum);
        try {
            if (path.startsWith("/files/") || path.equals(LOGO) || path.equals(GIF)) {
                sendFile(ex, path);
                return;
            }
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(answer(path, query(ex.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8));
        } catch (Status s) {
            send(ex, s.code, "text/plain", s.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object answer(String path, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        switch (path) {
            case "/api/init": {
                String value = Long.toHexString(new Random().nextLong()) + Long.toHexString(System.nanoTime());
                issued.add(value);
                return map("status", 1, "data", value);
            }
            case "/api/init/submit": {
                String value = q.get("data");
                if (value != null && issued.contains(value) && sha1(value).equals(q.get("sign"))) {
                    issued.remove(value);
                    initAccepted.incrementAndGet();
                    return map("status", 1);
                }
                initRejected.incrementAndGet();
                throw new Status(403);
            }
            case "/api/stats":
                stats.add(q);
                return map("status", 1);
            case "/api/app/brief":
                return brief(find(games, "id", q.get("appid")));
            case "/api/app/vendor":
                return map("status", 1, "changshang", JSON.toJSONString(apps(g -> g.get("vendor").equals(q.get("changshang")))));
            case "/api/category/apps": {
                String cat = known(q.get("catid"));
                return page(apps(g -> under(str(g, "category"), cat)), page);
            }
            case "/api/classify": {
                String parent = known(q.get("catid"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : list("categories")) {
                    if (parent.equals(c.get("parent"))) out.add(classify(c));
                }
                return out;
            }
            case "/api/search": {
                String keyword = q.getOrDefault("keyword", "").trim();
                boolean tag = "1".equals(q.get("tag"));
                List<Object> rows = keyword.isEmpty() ? new ArrayList<>() : apps(g -> tag
                        ? Arrays.asList(str(g, "tags").split(",")).contains(keyword)
                        : str(g, "name").contains(keyword) || str(g, "tags").contains(keyword));
                List<Object> rowsOfPage = page(rows, page);
                return rowsOfPage.isEmpty() ? null : map("count", rows.size(), "list", JSON.toJSONString(rowsOfPage));
            }
            case "/api/search/recommend": {
                List<Object> remen = new ArrayList<>();
                for (Object o : page(new ArrayList<>(byDownloads(g -> true)), page)) {
                    Map<String, Object> g = (Map<String, Object>) o;
                    remen.add(map("appid", g.get("id"), "logo", LOGO, "word", g.get("name")));
                }
                List<Object> searc = new ArrayList<>();
                for (Object word : page(values("hotwords"), page)) searc.add(map("word", word));
                return map("remen", remen, "searc", searc);
            }
            case "/api/rank/columns": {
                List<Object> column = new ArrayList<>();
                for (Map<String, Object> r : list("ranks")) column.add(map("id", r.get("id"), "title", r.get("title")));
                return map("column", column);
            }
            case "/api/rank/list": {
                Map<String, Object> rank = find(list("ranks"), "id", q.get("code"));
                if (rank == null) throw new Status(404);
                Predicate<Map<String, Object>> of = g -> rank.containsKey("kind") ? rank.get("kind").equals(g.get("kind")) : !"h5".equals(g.get("kind"));
                List<Map<String, Object>> rows;
                if ("new".equals(rank.get("sort"))) {
                    rows = games.stream().filter(of).collect(Collectors.toList());
                    Collections.reverse(rows);
                } else {
                    rows = byDownloads(of);
                }
                return map("list", page(toApps(rows), page));
            }
            case "/api/hot/down":
                return map("downlist", page(toApps(byDownloads(g -> !"h5".equals(g.get("kind")))), page));
            case "/api/hot/tips":
                return map("tipslist", byIds("tips"));
            case "/api/hot/they":
                return map("theylist", byIds("they"));
            case "/api/hot/adv": {
                List<Object> advlist = new ArrayList<>();
                for (Map<String, Object> ad : list("ads")) advlist.add(map("appid", ad.get("appid"), "word", ad.get("word"), "logo", LOGO));
                return map("advlist", advlist);
            }
            case "/api/subjects": {
                List<Object> tuijian = new ArrayList<>();
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> s : list("subjects")) {
                    if (Boolean.TRUE.equals(s.get("recommend"))) {
                        tuijian.add(map("id", s.get("id"), "title", s.get("name"), "summary", s.get("summary"), "slogo", LOGO,
                                "dateline", s.get("dateline"), "images", shots(3)));
                    }
                    all.add(map("id", s.get("id"), "name", s.get("name"), "summary", s.get("summary"), "logo", LOGO,
                            "dateline", s.get("dateline")));
                }
                return map("tuijian", tuijian, "list", page(all, page));
            }
            default:
                throw new Status(404);
        }
    }

    /** The detail answer: the game, its vendor's other games and each section that it has. */
    private Map<String, Object> brief(Map<String, Object> game) {
        if (game == null) return map("status", 0);
        Map<String, Object> brief = map("status", 1, "list", JSON.toJSONString(app(game)),
                "changshang", JSON.toJSONString(apps(g -> g != game && g.get("vendor").equals(game.get("vendor")))));
        String[][] sections = {{"comments", "commentlist"}, {"finds", "find"}, {"strategies", "gong"},
                {"activities", "activitys"}, {"gifts", "packinfos"}};
        for (String[] s : sections) {
            if (game.containsKey(s[0])) brief.put(s[1], JSON.toJSONString(game.get(s[0])));
        }
        return brief;
    }

    /** One game in the shape of the app's AppInfo. */
    private Map<String, Object> app(Map<String, Object> g) {
        String kind = str(g, "kind");
        String pkg = str(g, "package");
        Map<String, Object> a = map("id", g.get("id"), "name", g.get("name"), "logo", LOGO,
                "size", g.get("size"), "downloadcount", String.valueOf(g.get("downloads")), "tagname", g.get("tags"),
                "briefsummary", g.get("brief"), "summary", g.get("summary"), "star", g.get("star"),
                "categoryid", g.get("category"), "categoryname", find(list("categories"), "id", g.get("category")).get("name"),
                "changshang", g.get("vendor"), "isgift", g.containsKey("gifts"),
                "imgurl", String.join("@@@", shots(((Number) g.get("shots")).intValue())));
        if (kind.equals("h5")) {
            a.put("ish5", true);
        } else {
            a.put("sourceurl", pkg);
            a.put("downurl", baseUrl() + "/files/" + pkg + (kind.equals("emu") ? ".zip" : ".apk"));
        }
        if (kind.equals("emu")) {
            Map<String, Object> plugin = find(list("plugins"), "type", g.get("emulator"));
            a.put("isEmu", true);
            a.put("moniqileixing", plugin.get("type"));
            a.put("moniqiurl", baseUrl() + "/files/" + plugin.get("file"));
            a.put("moniqibaoming", plugin.get("package"));
            a.put("moniqibanbenhao", plugin.get("version"));
        }
        return a;
    }

    /** An emulator category with a preview of three of its games and its child categories. */
    private Map<String, Object> classify(Map<String, Object> c) {
        String id = str(c, "id");
        List<Object> preview = new ArrayList<>();
        List<Map<String, Object>> ofCat = games.stream().filter(g -> under(str(g, "category"), id)).collect(Collectors.toList());
        for (Map<String, Object> g : ofCat.subList(0, Math.min(3, ofCat.size()))) {
            preview.add(map("id", g.get("id"), "title", g.get("name"), "thumb", LOGO));
        }
        Map<String, Object> out = map("catid", id, "catname", c.get("name"), "image", LOGO,
                "game", map("total", ofCat.size(), "data", preview));
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> child : list("categories")) {
            if (id.equals(child.get("parent"))) children.add(map("arrchildidd", child.get("id"), "catname", child.get("name")));
        }
        if (!children.isEmpty()) out.put("childname", children);
        return out;
    }

    /** Whether category cat is ancestor (or itself) of category id. */
    private boolean under(String id, String cat) {
        for (Map<String, Object> c = find(list("categories"), "id", id); c != null; c = find(list("categories"), "id", c.get("parent"))) {
            if (cat.equals(c.get("id"))) return true;
        }
        return false;
    }

    private String known(String catid) {
        if (find(list("categories"), "id", catid) == null) throw new Status(404);
        return catid;
    }

    private List<Object> apps(Predicate<Map<String, Object>> filter) {
        return toApps(games.stream().filter(filter).collect(Collectors.toList()));
    }

    private List<Object> toApps(List<Map<String, Object>> rows) {
        return rows.stream().map(this::app).collect(Collectors.toList());
    }

    private List<Map<String, Object>> byDownloads(Predicate<Map<String, Object>> filter) {
        return games.stream().filter(filter)
                .sorted(Comparator.comparingLong(g -> -((Number) g.get("downloads")).longValue()))
                .collect(Collectors.toList());
    }

    private List<Object> byIds(String key) {
        List<Object> out = new ArrayList<>();
        for (Object id : values(key)) out.add(app(find(games, "id", id)));
        return out;
    }

    private List<String> shots(int n) {
        return Collections.nCopies(n, baseUrl() + LOGO);
    }

    private <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    private List<Object> values(String key) {
        return (List<Object>) data.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> row : rows) {
            if (row.get(key).equals(value)) return row;
        }
        return null;
    }

    private static String str(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? "" : v.toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a file (the bytes of Range: bytes=N- or bytes=N-M, when asked), 8 KB at a time. */
    private void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] body = files.computeIfAbsent(path, this::makeFile);
        if (body.length == 0) throw new Status(404);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int end = body.length;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Math.min(Integer.parseInt(bounds[0]), body.length);
            end = bounds[1].isEmpty() ? end : Math.max(from, Math.min(Integer.parseInt(bounds[1]) + 1, end));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (end - 1) + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
        ex.sendResponseHeaders(range != null && (from > 0 || end < body.length) ? 206 : 200, end - from);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = from; i < end; i += 8192) {
                out.write(body, i, Math.min(8192, end - i));
                out.flush();
                if (chunkDelay > 0) Thread.sleep(chunkDelay);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The bytes of a file that the catalogue names, or none. */
    private byte[] makeFile(String path) {
        try {
            if (path.equals(LOGO) || path.equals(GIF)) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, new Color(0x5b8bd0).getRGB());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, path.equals(GIF) ? "gif" : "png", out);
                return out.toByteArray();
            }
            String name = path.substring("/files/".length());
            for (Map<String, Object> p : list("plugins")) {
                if (name.equals(p.get("file"))) return zip("assets/plugin.txt", name);
            }
            for (Map<String, Object> g : games) {
                String pkg = str(g, "package");
                if (g.get("kind").equals("android") && name.equals(pkg + ".apk")) return zip("assets/game.txt", name);
                if (g.get("kind").equals("emu") && name.equals(pkg + ".zip")) return zip(pkg + "/" + pkg, name);
            }
            return new byte[0];
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A zip with one entry of 64 KB that does not compress, so that a download takes a few chunks. */
    private static byte[] zip(String entry, String seed) throws IOException {
        byte[] payload = new byte[64 * 1024];
        new Random(seed.hashCode()).nextBytes(payload);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(payload);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
