/*
 * Stand-in for the app's HTTPS services (media library, book and pamphlet service, file hosts),
 * which can't be had here. One small HTTPS server (JDK only) on 127.0.0.1 that answers every host
 * the app names (stubs/server/hosts points them here), computing each answer from the request and
 * the data files beside it: media.json (categories and media), books.json and pamphlets.json
 * (rows of the book service), and files/ (the bytes served for downloads, and a file that stands
 * at a request's path under files/, such as a picture, with its type).
 *
 * Run: java stubs/server/StubServer.java <port> <keystore.p12> <password>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final Path DIR = Path.of(System.getProperty("stub.dir", "stubs/server"));

    public static void main(String[] args) throws Exception {
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub server on https://127.0.0.1:" + args[0]);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Path served = DIR.resolve("files" + path).normalize();
        byte[] body;
        String type = "application/json";
        try {
            if (path.equals("/medialibraryservice/category/app/6")) {
                body = Json.write(categories()).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/medialibraryservice/appcategory/6") || path.equals("/medialibraryservice/allmedia/mobile/app/6")) {
                body = Json.write(media(query)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/wsbookslibrary/allbooks") || path.equals("/bookservice/allbooks")) {
                body = Json.write(books("books.json", query.get("sync_datatime"), query.get("category"))).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/wspamphletslibrary/allbooks")) {
                body = Json.write(books("pamphlets.json", query.get("sync_datatime"), query.get("catId"))).getBytes(StandardCharsets.UTF_8);
            } else if (served.startsWith(DIR.resolve("files")) && Files.isRegularFile(served)) {
                body = Files.readAllBytes(served);
                type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
            } else {
                Path file = download(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                body = Files.readAllBytes(file);
                type = "application/octet-stream";
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, body);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data(String name) throws IOException {
        return (Map<String, Object>) Json.read(Files.readString(DIR.resolve(name)));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> data, String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    /** Every category, with countMedia counted from the media that belong to it. */
    static Map<String, Object> categories() throws IOException {
        Map<String, Object> data = data("media.json");
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> category : list(data, "categories")) {
            Map<String, Object> out = new LinkedHashMap<>(category);
            out.put("countMedia", list(data, "media").stream().filter(m -> Objects.equals(m.get("categoryId"), category.get("id"))).count());
            categories.add(out);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", 200);
        response.put("categoryResponses", categories);
        return response;
    }

    /** Page pn (from 1) of size ps of the media in the catids categories whose names hold the search text. */
    static Map<String, Object> media(Map<String, String> query) throws IOException {
        int page = Integer.parseInt(query.getOrDefault("pn", "1"));
        int size = Integer.parseInt(query.getOrDefault("ps", "20"));
        List<String> catIds = query.containsKey("catids") ? Arrays.asList(query.get("catids").split(",")) : null;
        String search = query.getOrDefault("search", "").toLowerCase();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> media : list(data("media.json"), "media")) {
            String names = (media.get("nameInRoman") + " " + media.get("nameInNative")).toLowerCase();
            if ((catIds == null || catIds.contains(String.valueOf(media.get("categoryId")))) && names.contains(search)) {
                found.add(media);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", 200);
        response.put("appListMediaResponses", found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)));
        return response;
    }

    /**
     * The rows changed after sync_datatime (ms), in the given category when one is asked for. A row
     * of the data file says how many days ago it changed ("daysAgo"); its modifiedDate is that
     * many days before now, so "changed in the past month" holds whenever it is asked.
     */
    static Map<String, Object> books(String file, String since, String category) throws IOException {
        long after = since == null ? 0 : Long.parseLong(since);
        long now = System.currentTimeMillis();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> row : list(data(file), "books")) {
            Map<String, Object> book = new LinkedHashMap<>(row);
            book.put("modifiedDate", now - ((Number) book.remove("daysAgo")).longValue() * 86_400_000L);
            boolean inCategory = category == null || book.get("catagories") instanceof List
                    && ((List<?>) book.get("catagories")).contains(Long.parseLong(category));
            if ((long) book.get("modifiedDate") > after && inCategory) {
                found.add(book);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("books", found);
        return response;
    }

    /**
     * The file for a download URL: a book or pamphlet PDF
     * (/Data/{Books|Pamphlets}/Download/{language}/pdf/{year}/{bookId}-{jildNo}.pdf, the year
     * the row was created) when that row exists, or a media file named by a media item's mediaUrl
     * or audioUrl.
     */
    static Path download(String path) throws IOException {
        String[] part = path.split("/");
        if (path.startsWith("/Data/") && part.length == 8 && part[3].equals("Download") && part[5].equals("pdf")) {
            String file = part[2].equals("Books") ? "books.json" : "pamphlets.json";
            for (Map<String, Object> book : list(data(file), "books")) {
                String name = book.get("bookId") + "-" + book.get("bookJildNo") + ".pdf";
                String year = String.valueOf(Instant.ofEpochMilli((long) book.get("createdDate")).atZone(ZoneOffset.UTC).getYear());
                if (book.get("language").equals(part[4]) && year.equals(part[6]) && name.equals(part[7])) {
                    return DIR.resolve("files/book.pdf");
                }
            }
            return null;
        }
        for (Map<String, Object> media : list(data("media.json"), "media")) {
            for (String key : new String[]{"mediaUrl", "audioUrl"}) {
                String url = String.valueOf(media.get(key));
                if (url.endsWith(path) && path.length() > 1) {
                    return DIR.resolve(path.endsWith(".mp4") ? "files/media.mp4" : "files/media.mp3");
                }
            }
        }
        return null;
    }

    /** The little JSON the data files and answers need: objects, arrays, strings, numbers, booleans, null. */
    static class Json {
        final String text;
        int at;

        Json(String text) {
            this.text = text;
        }

        static Object read(String text) {
            return new Json(text).value();
        }

        Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                for (skip(); text.charAt(at) != '}'; skip()) {
                    String key = (String) value();
                    skip();
                    at++; // ':'
                    object.put(key, value());
                    skip();
                    if (text.charAt(at) == ',') at++;
                }
                at++;
                return object;
            }
            if (c == '[') {
                List<Object> array = new ArrayList<>();
                at++;
                for (skip(); text.charAt(at) != ']'; skip()) {
                    array.add(value());
                    skip();
                    if (text.charAt(at) == ',') at++;
                }
                at++;
                return array;
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char d = text.charAt(at);
                    if (d == '\\') {
                        d = text.charAt(++at);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else if (d == 'n') {
                            d = '\n';
                        }
                    }
                    s.append(d);
                }
                at++;
                return s.toString();
            }
            int start = at;
            while (at < text.length() && ",]} \n\r\t".indexOf(text.charAt(at)) < 0) at++;
            String word = text.substring(start, at);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Long.parseLong(word);
            }
        }

        void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder s = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    s.append(s.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return s.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder s = new StringBuilder("[");
                for (Object o : (List<?>) value) {
                    s.append(s.length() > 1 ? "," : "").append(write(o));
                }
                return s.append(']').toString();
            }
            if (value instanceof String) {
                return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
            }
            return String.valueOf(value);
        }
    }
}
