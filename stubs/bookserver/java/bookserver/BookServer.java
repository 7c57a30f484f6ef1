package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's book server (the API host, the static host that serves chapter text and
 * the image host), which can't be had. It runs on the JDK alone and computes every reply of
 * com.web.ibook.api.BookService and XJService from the data folder beside it
 * (stubs/bookserver/data): books, chapters, categories, hot words, book-city cards, a special topic,
 * shelf entries, recommendation scenes and the unlock config. Replies are {code, msg, data};
 * chapter text is XOR-ed with the key the app shares (CommonUtils.xorKey) and gzipped; images are
 * plain one-colour PNGs.
 * Start (from the project folder): javac -d /tmp/bookserver stubs/bookserver/java/bookserver/BookServer.java
 * && java -cp /tmp/bookserver bookserver.BookServer PORT [DATA_DIR]; tests call start(port) in-process.
 */
public class BookServer {

    /** Must equal CommonUtils.xorKey in the app. */
    static final byte[] XOR_KEY = {0x4b, 0x2d, 0x61, 0x13, 0x7e, 0x52, 0x39};
    static final int PAGE_SIZE = 10;
    static final int RECOMMEND_PAGE_SIZE = 2;

    private final Path dir;
    private final AtomicInteger reportedActions = new AtomicInteger();
    private HttpServer server;

    public BookServer(Path dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        BookServer s = start(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/bookserver/data"));
        System.out.println("book server on http://127.0.0.1:" + s.port() + " serving " + s.dir.toAbsolutePath());
    }

    /** Starts on 127.0.0.1 and the port (0: any free one) with the data folder of the working tree. */
    public static BookServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/bookserver/data"));
    }

    public static BookServer start(int port, Path dir) throws IOException {
        BookServer s = new BookServer(dir);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many recommendation actions (show, detailPageShow, ...) have been reported. */
    public int reportedActions() {
        return reportedActions.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String[] p = path.replaceAll("^/+|/+$", "").split("/");
            if (path.startsWith("/images/")) {
                image(ex, path);
            } else if (p.length == 5 && p[0].equals("v1") && p[1].equals("book") && p[3].equals("chapter")) {
                chapterText(ex, p[2], p[4]);
            } else {
                Object data = route(p, q, body);
                if (data == NOT_FOUND) {
                    send(ex, 404, "application/json", json(reply(404, "not found", null)).getBytes(StandardCharsets.UTF_8), false);
                } else if (data instanceof RawJson) {
                    send(ex, 200, "application/json", ((RawJson) data).text.getBytes(StandardCharsets.UTF_8), false);
                } else {
                    send(ex, 200, "application/json", json(reply(0, "ok", data)).getBytes(StandardCharsets.UTF_8), false);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", json(reply(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8), false);
        }
    }

    private static final Object NOT_FOUND = new Object();

    private static final class RawJson {
        final String text;

        RawJson(String text) {
            this.text = text;
        }
    }

    private Object route(String[] p, Map<String, String> q, String body) throws IOException {
        String gender = q.getOrDefault("gender", "1");
        String route = String.join("/", p);
        switch (route) {
            case "v1/ts":
                return map("ts", System.currentTimeMillis());
            case "v1/category":
                return rows("categories.tsv").stream().map(r -> map("id", r[0], "gender", Integer.parseInt(r[1]), "name", r[2]))
                        .collect(Collectors.toList());
            case "v1/hotword":
                return Files.readAllLines(dir.resolve("hotwords.txt"), StandardCharsets.UTF_8).stream()
                        .filter(s -> !s.isEmpty()).collect(Collectors.toList());
            case "v1/search":
                String word = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                return summaries(books().stream().filter(b -> !word.isEmpty()
                        && (b.name.toLowerCase(Locale.ROOT).contains(word) || b.author.toLowerCase(Locale.ROOT).contains(word))));
            case "v1/search/recommend":
                return summaries(byReads(books()).stream().limit(4));
            case "v1/rank":
                return summaries(byReads(ofGender(gender)).stream());
            case "v1/finished":
                int page = Integer.parseInt(q.getOrDefault("page", "1"));
                return summaries(ofGender(gender).stream().filter(b -> b.finished).skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE));
            case "v1/book/latest":
                List<Object> latest = new ArrayList<>();
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    Book b = book(id);
                    if (b != null) {
                        List<String[]> cs = chapters(b.id);
                        latest.add(map("id", b.id, "name", b.name, "last_chapter", cs.get(cs.size() - 1)[1], "chapter_count", cs.size()));
                    }
                }
                return latest;
            case "v1/book/batch":
                List<Object> details = new ArrayList<>();
                for (Object id : (List<?>) ((Map<?, ?>) Json.parse(body)).get("bookIds")) {
                    Book b = book((String) id);
                    if (b != null) {
                        details.add(detail(b));
                    }
                }
                return details;
            case "v1/shelf":
                List<Object> shelf = new ArrayList<>();
                for (String[] r : rows("shelf.tsv")) {
                    if (r[0].equals(gender)) {
                        shelf.add(map("type", Integer.parseInt(r[1]), "detail", ids(r[2]).stream().map(this::book)
                                .map(b -> map("id", b.id, "name", b.name, "author", b.author, "cover", b.cover())).collect(Collectors.toList())));
                    }
                }
                return shelf;
            case "v1/unlock_config":
                Properties props = new Properties();
                try (InputStream in = new FileInputStream(dir.resolve("unlock.properties").toFile())) {
                    props.load(in);
                }
                Map<String, Object> unlock = new LinkedHashMap<>();
                props.stringPropertyNames().forEach(k -> unlock.put(k, Integer.parseInt(props.getProperty(k))));
                return unlock;
            case "v1/special_list":
                List<Object> topics = new ArrayList<>();
                for (String[] s : rows("specials.tsv")) {
                    topics.add(map("id", s[0], "name", s[2], "type", 0, "label", s[2], "is_special", 1,
                            "banner", "banners/" + s[0] + ".png", "detail", new ArrayList<>(Arrays.asList(specialCard(s)))));
                }
                return topics;
            case "v1/books":
                String category = q.get("category");
                int status = Integer.parseInt(q.getOrDefault("status", "0"));
                return summaries(books().stream().filter(b -> category == null || b.category.equals(category))
                        .filter(b -> status == 0 || b.finished == (status == 1)));
            case "v1/recommend/items":
                return new RawJson(json(recommend(q.get("scene"), (Map<?, ?>) Json.parse(body))));
            case "v1/recommend/report":
                reportedActions.addAndGet(((List<?>) ((Map<?, ?>) Json.parse(body)).get("actions")).size());
                return null;
            default:
                break;
        }
        if (p.length == 6 && route.startsWith("v2/card/gender/")) {
            return cards(p[3], p[5]);
        }
        if (p.length == 3 && p[1].equals("special")) {
            for (String[] s : rows("specials.tsv")) {
                if (s[0].equals(p[2])) {
                    return map("banner", "banners/" + s[0] + ".png", "bgcolor", s[1], "description", s[3],
                            "book_list", summaries(ids(s[4]).stream().map(this::book)));
                }
            }
            return NOT_FOUND;
        }
        if ((p.length == 3 || p.length == 4) && p[1].equals("book")) {
            Book b = book(p[2]);
            if (b == null) {
                return NOT_FOUND;
            }
            if (p.length == 3) {
                return detail(b);
            }
            List<Object> list = new ArrayList<>();
            for (String[] c : chapters(b.id)) {
                list.add(map("id", c[0], "name", c[1]));
            }
            return map("book_id", b.id, "chapters", list);
        }
        return NOT_FOUND;
    }

    private List<Object> cards(String gender, String picked) throws IOException {
        List<Object> cards = new ArrayList<>();
        for (String[] r : rows("cards.tsv")) {
            if (r[0].equals(gender) && r[1].equals(picked)) {
                List<Object> detail = new ArrayList<>();
                for (String id : ids(r[4])) {
                    if (id.startsWith("s")) {
                        for (String[] s : rows("specials.tsv")) {
                            if (s[0].equals(id)) {
                                detail.add(specialCard(s));
                            }
                        }
                    } else {
                        Map<String, Object> d = detail(book(id));
                        d.put("image", "banners/" + id + ".png");
                        d.put("is_special", 0);
                        detail.add(d);
                    }
                }
                cards.add(map("id", gender + "-" + picked + "-" + cards.size(), "name", r[3], "type", Integer.parseInt(r[2]),
                        "label", r[3], "detail", detail));
            }
        }
        return cards;
    }

    private Map<String, Object> specialCard(String[] s) {
        return map("id", s[0], "name", s[2], "subtitle", s[3], "description", s[3], "is_special", 1,
                "banner", "banners/" + s[0] + ".png", "image", "banners/" + s[0] + ".png", "cover", "covers/" + s[0] + ".png");
    }

    private List<Object> recommend(String scene, Map<?, ?> req) throws IOException {
        String gender = "0";
        for (String[] r : rows("scenes.tsv")) {
            if (r[0].equals(scene)) {
                gender = r[1];
            }
        }
        String category = (String) req.get("category");
        boolean known = category != null && rows("categories.tsv").stream().anyMatch(r -> r[0].equals(category));
        int pageIndex = ((Number) req.get("pageIndex")).intValue();
        List<Object> items = new ArrayList<>();
        List<Book> pool = byReads(gender.equals("0") ? books() : ofGender(gender));
        pool.removeIf(b -> known && !b.category.equals(category));
        for (int i = pageIndex * RECOMMEND_PAGE_SIZE; i < pool.size() && i < (pageIndex + 1) * RECOMMEND_PAGE_SIZE; i++) {
            items.add(map("item_id", pool.get(i).id, "context", "scene=" + scene + ";rank=" + (i + 1)));
        }
        return items;
    }

    private void chapterText(HttpExchange ex, String bookId, String chapterId) throws IOException {
        Book b = book(bookId);
        String text = null;
        if (b != null) {
            for (String[] c : chapters(b.id)) {
                if (c[0].equals(chapterId)) {
                    text = c[2];
                }
            }
        }
        if (text == null) {
            send(ex, 404, "text/plain", "no such chapter".getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ XOR_KEY[i % XOR_KEY.length]);
        }
        send(ex, 200, "application/octet-stream", bytes, true);
    }

    private void image(HttpExchange ex, String path) throws IOException {
        boolean banner = path.contains("/banners/");
        BufferedImage img = new BufferedImage(banner ? 360 : 120, banner ? 150 : 160, BufferedImage.TYPE_INT_RGB);
        float hue = (path.hashCode() & 0xff) / 255f;
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.8f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray(), false);
    }

    // ---- data ----

    private static final class Book {
        String id;
        String gender;
        String category;
        boolean finished;
        int reads;
        String name;
        String author;
        String description;
        List<String> tags;

        String cover() {
            return "covers/" + id + ".png";
        }
    }

    private List<Book> books() throws IOException {
        List<Book> list = new ArrayList<>();
        for (String[] r : rows("books.tsv")) {
            Book b = new Book();
            b.id = r[0];
            b.gender = r[1];
            b.category = r[2];
            b.finished = r[3].equals("1");
            b.reads = Integer.parseInt(r[4]);
            b.name = r[5];
            b.author = r[6];
            b.description = r[7];
            b.tags = ids(r[8]);
            list.add(b);
        }
        return list;
    }

    private Book book(String id) {
        try {
            return books().stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Book> ofGender(String gender) throws IOException {
        return books().stream().filter(b -> b.gender.equals(gender)).collect(Collectors.toList());
    }

    private static List<Book> byReads(List<Book> books) {
        List<Book> sorted = new ArrayList<>(books);
        sorted.sort(Comparator.comparingInt((Book b) -> b.reads).reversed());
        return sorted;
    }

    /** Each chapter as {id, title, text}: a "## " line starts a chapter. */
    private List<String[]> chapters(String bookId) throws IOException {
        List<String[]> list = new ArrayList<>();
        StringBuilder text = null;
        String title = null;
        for (String line : Files.readAllLines(dir.resolve("chapters").resolve(bookId + ".txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("## ")) {
                if (title != null) {
                    list.add(new String[]{bookId + "-" + list.size(), title, text.toString()});
                }
                title = line.substring(3);
                text = new StringBuilder();
            } else if (text != null) {
                text.append(line).append('\n');
            }
        }
        list.add(new String[]{bookId + "-" + list.size(), title, text.toString()});
        for (int i = 0; i < list.size(); i++) {
            list.get(i)[0] = bookId + "-" + (i + 1);
        }
        return list;
    }

    private Map<String, Object> detail(Book b) throws IOException {
        List<String[]> cs = chapters(b.id);
        int words = 0;
        for (String[] c : cs) {
            words += c[2].length();
        }
        Map<String, Object> m = summary(b);
        m.putAll(map("word_count", words, "last_chapter", cs.get(cs.size() - 1)[1], "chapter_count", cs.size(),
                "read_count", b.reads, "tags", b.tags, "copyright", 1, "is_free", true, "free_probation", 0,
                "finished", b.finished ? 1 : 0, "provider", "Book server stand-in"));
        return m;
    }

    private Map<String, Object> summary(Book b) throws IOException {
        Map<String, Object> category = null;
        for (String[] r : rows("categories.tsv")) {
            if (r[0].equals(b.category)) {
                category = map("id", r[0], "name", r[2]);
            }
        }
        return map("id", b.id, "name", b.name, "author", b.author, "cover", b.cover(), "description", b.description,
                "categories", category == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(category)));
    }

    private List<Object> summaries(java.util.stream.Stream<Book> books) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Book b : books.collect(Collectors.toList())) {
            list.add(summary(b));
        }
        return list;
    }

    private List<String[]> rows(String file) throws IOException {
        return Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8).stream()
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).map(l -> l.split("\t")).collect(Collectors.toList());
    }

    private static List<String> ids(String list) {
        return new ArrayList<>(Arrays.asList(list.split(",")));
    }

    // ---- HTTP and JSON ----

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, boolean gzip) throws IOException {
        if (gzip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(body);
            }
            body = out.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static String json(Object v) {
        if (v == null) {
            return "null";
        } else if (v instanceof String) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return sb.append('"').toString();
        } else if (v instanceof Map) {
            return ((Map<?, ?>) v).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        } else if (v instanceof List) {
            return ((List<?>) v).stream().map(BookServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        return String.valueOf(v);
    }

    /** Reads the JSON the app sends: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            return new Json(s).value();
        }

        private Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                while (s.charAt(i) != '}') {
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                        skip();
                    }
                }
                i++;
                return m;
            } else if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                while (s.charAt(i) != ']') {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                    skip();
                }
                i++;
                return l;
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : Double.valueOf(word);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}
