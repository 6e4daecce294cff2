package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement for the app's backend (app_code.php and its media), which can't be had. It serves
 * https://app-backend.example/ on this machine (port 443, a hosts file and a certificate made by
 * stubs/setup.sh) from the data in stubs/data/backend.json; users, review lists and purchases live
 * in memory. Only a test's own call to markBought can make a priced book bought.
 */
public final class Backend {
    static final String API_PATH = "/" + System.getenv("APP_BASE_PATH") + "app_code.php";
    static final String MEDIA_PATH = "/media/";
    static final Gson gson = new Gson();

    public static class Book { int id_book; String title_book; int price; }
    public static class Lesson { int id_le; int id_book; String lesson_name; }
    public static class Word { int id_w; int id_book; int id_lesson; String word; String meaning; }
    public static class Data {
        public int version_app;
        String link_download, link_intro, placeholder;
        Map<String, String> rules;
        List<Map<String, String>> slides, videos;
        List<String> media;
        List<Book> books;
        List<Lesson> lessons;
        List<Word> words;
    }
    static class User {
        String name, pass, phoneid, email;
        final Set<Integer> bought = new HashSet<>(), review = new HashSet<>();
    }

    public static final Data data;
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    /** A reply a test puts in place of the real one for an action; null answers with an error status. */
    public static final Map<String, Object> replies = Collections.synchronizedMap(new HashMap<>());
    static HttpsServer server;

    static {
        try (InputStream in = Backend.class.getResourceAsStream("/stubs/backend.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-tls/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", Backend::handle);
        server.start();
    }

    /** Takes the server down, as a lost connection would; start brings it back. The lock is let go
     *  first: the server waits for the exchange in flight, which may be waiting for the lock. */
    public static void stop() {
        HttpsServer stopping;
        synchronized (Backend.class) {
            stopping = server;
            server = null;
        }
        stopping.stop(0);
    }

    /** The purchase a payment would record; only tests call it. */
    public static synchronized void markBought(String user, int book) {
        users.get(user).bought.add(book);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith(MEDIA_PATH) && data.media.contains(path.substring(MEDIA_PATH.length()))) {
            try (InputStream in = Backend.class.getResourceAsStream("/stubs/" + data.placeholder)) {
                body = in.readAllBytes();
            }
            type = "image/png";
        } else if (path.equals(API_PATH)) {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(readBody(exchange));
            Object reply;
            synchronized (Backend.class) {
                reply = answer(params.get("a"), params);
            }
            if (reply == null) status = 403;
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one action, or null for a request whose key is refused. */
    static Object answer(String action, Map<String, String> p) {
        if (replies.containsKey(action)) return replies.get(action);
        String key = p.get("key_api");
        String userName = p.containsKey("username") ? p.get("username") : p.get("user_name");
        User user = userName == null ? null : users.get(userName);
        switch (action) {
            case "rules":
                return Collections.singletonMap("rule", data.rules.get(p.get("select_gh")));
            case "register":
                if (!appKey(key)) return msg("failure");
                if (users.containsKey(p.get("user"))) return msg("numbert");
                User created = new User();
                created.name = p.get("name");
                created.pass = p.get("pass");
                created.phoneid = p.get("phoneid");
                created.email = p.get("email");
                users.put(p.get("user"), created);
                return msg("done");
            case "login":
                if (!appKey(key)) return msg("failure");
                return msg(user != null && user.pass.equals(p.get("pass_word")) ? "done" : "wrong");
            case "check_update": {
                if (!appKey(key)) return null;
                List<Map<String, Object>> list = new ArrayList<>();
                if (user != null) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, userName);
                    Map<String, Object> info = new HashMap<>();
                    info.put("version_app", data.version_app);
                    info.put("link_download", data.link_download);
                    info.put("token", token);
                    list.add(info);
                }
                return Collections.singletonMap("checkupdate", list);
            }
            case "send_email":
                if (!appKey(key)) return msg("failure");
                return msg(user != null ? "done" : "no_reg");
        }
        // every other action takes the token that check_update handed out
        if (key == null || !tokens.containsKey(key)) {
            return action.equals("user_license") ? msg("failure") : null;
        }
        Map<String, Object> reply = new HashMap<>();
        switch (action) {
            case "info_slider":
                reply.put("slide", data.slides);
                reply.put("books", data.books);
                reply.put("intro", Collections.singletonList(Collections.singletonMap("link_intro", data.link_intro)));
                return reply;
            case "info_user": {
                List<Map<String, String>> info = new ArrayList<>();
                if (user != null) {
                    Map<String, String> row = new HashMap<>();
                    row.put("displayname", user.name);
                    row.put("email", user.email);
                    info.add(row);
                }
                reply.put("info", info);
                return reply;
            }
            case "update_user":
                if (user == null) return msg("no_reg");
                user.name = p.get("name");
                user.email = p.get("email");
                return msg("done");
            case "list_lesson": {
                int book = Integer.parseInt(p.get("id_book"));
                List<Lesson> lessons = new ArrayList<>();
                for (Lesson lesson : data.lessons) if (lesson.id_book == book) lessons.add(lesson);
                int count = 0;
                for (Word word : data.words) if (word.id_book == book) count++;
                reply.put("les", lessons);
                reply.put("countw", Collections.singletonList(Collections.singletonMap("count_w", String.valueOf(count))));
                return reply;
            }
            case "words": {
                int lesson = Integer.parseInt(p.get("id_lesson"));
                boolean reviewOnly = "2".equals(p.get("select_filter"));
                List<Word> words = new ArrayList<>();
                for (Word word : data.words) {
                    if (word.id_lesson == lesson && (!reviewOnly || (user != null && user.review.contains(word.id_w)))) words.add(word);
                }
                reply.put("w", words);
                return reply;
            }
            case "list_video":
                reply.put("vid", data.videos);
                reply.put("countv", Collections.singletonList(Collections.singletonMap("count_v", String.valueOf(data.videos.size()))));
                return reply;
            case "user_license":
                for (Book book : data.books) {
                    if (String.valueOf(book.id_book).equals(p.get("id_book"))) {
                        boolean owned = book.price == 0 || (user != null && user.bought.contains(book.id_book));
                        return msg(owned ? "done" : String.valueOf(book.price));
                    }
                }
                return msg("failure");
            case "insert_review":
            case "delete_review":
                if (user == null) return msg("no_reg");
                int word = Integer.parseInt(p.get("id_w"));
                if (action.equals("insert_review")) user.review.add(word); else user.review.remove(word);
                return msg("done");
            default:
                return null;
        }
    }

    static boolean appKey(String key) {
        return System.getenv("APP_API_KEY").equals(key);
    }

    static Map<String, String> msg(String text) {
        return Collections.singletonMap("msg", text);
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Form fields of a url-encoded or multipart body. */
    static Map<String, String> readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) return parse(text);
        Map<String, String> params = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = name.matcher(part.substring(0, split));
            if (m.find()) params.put(m.group(1), part.substring(split + 4).replaceAll("\r\n$", ""));
        }
        return params;
    }
}
