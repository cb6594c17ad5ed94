/*
 * Stand-in for the publisher's content server, which can't be had here: a loopback HTTP server
 * (the JDK's com.sun.net.httpserver) that serves the sample content in stubs/content (a .zip
 * asked for is zipped on request from the folder of that name: the home package, panels),
 * records what the app sends, keeps the remote archive in memory, shortens urls, and answers the
 * authorization, subscription and billing urls as not paid, unless a test's own call sets an
 * entitlement.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer implements HttpHandler {

    /** A request the app made: its method, path with query, and body. */
    public static class Request {
        public final String method;
        public final String uri;
        public final String body;

        Request(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File content;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, String> archive = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<String> shortened = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> served = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private final Map<String, byte[]> homeExtras = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private final StringBuilder configuration = new StringBuilder();
    private volatile boolean entitled;

    private ContentServer(File content) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on a free loopback port over the sample content in stubs/content. */
    public static ContentServer start() throws IOException {
        return new ContentServer(new File("stubs/content"));
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests made so far whose path starts with the prefix. */
    public List<Request> requests(String prefix) {
        List<Request> found = new ArrayList<Request>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.uri.startsWith(prefix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** A test's own content: the path (without its query) answers with the text from now on. */
    public void serve(String path, String text) {
        served.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A test's own configuration: the key goes into the home package's configuration.plist. */
    public void configure(String key, String value) {
        configuration.append("<key>").append(key).append("</key><string>").append(value).append("</string>");
    }

    /** A test's own file in the home package (a path such as assets/x.png). */
    public void addToHome(String path, byte[] content) {
        homeExtras.put(path, content);
    }

    /** A test's own call: the user has paid from now on. */
    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = read(exchange.getRequestBody());
        requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                new String(body, StandardCharsets.UTF_8)));
        Map<String, String> params = params(query);
        if (exchange.getRequestMethod().equals("POST") && params.isEmpty()) {
            params = params(new String(body, StandardCharsets.UTF_8));
        }
        try {
            if (served.containsKey(path)) {
                send(exchange, 200, served.get(path));
            } else if (path.endsWith(".zip") && new File(content, path.substring(1, path.length() - 4)).isDirectory()) {
                send(exchange, 200, zip(new File(content, path.substring(1, path.length() - 4))));
            } else if (path.startsWith("/feeds/")) {
                file(exchange, "feeds/" + path.substring(7) + "/" + params.get("issueId") + ".xml");
            } else if (path.startsWith("/billing/")) {
                text(exchange, 200, "{\"isauthorized\":" + entitled + (entitled
                        ? ",\"subscription\":{\"status\":\"paid\"}}"
                        : ",\"error\":{\"code\":401,\"message\":\"not paid\"}}"));
            } else if (path.equals("/shorten")) {
                shortened.add(params.get("url"));
                text(exchange, 200, url() + "/s/" + (shortened.size() - 1));
            } else if (path.startsWith("/s/")) {
                exchange.getResponseHeaders().add("Location", shortened.get(Integer.parseInt(path.substring(3))));
                send(exchange, 302, new byte[0]);
            } else if (path.startsWith("/archive/")) {
                archive(exchange, path.substring(9));
            } else if (path.equals("/events") || path.startsWith("/record/") || path.startsWith("/crashes/")) {
                text(exchange, 200, "");
            } else {
                file(exchange, path.substring(1));
            }
        } catch (RuntimeException e) {
            text(exchange, 500, String.valueOf(e));
        }
    }

    /**
     * The remote archive: put and del (/archive/put/productName/issue/name/ratio) keep and drop an
     * issue, getissue answers with it, and get with every issue kept.
     */
    private void archive(HttpExchange exchange, String command) throws IOException {
        String[] parts = command.split("/", 3);
        String key = parts.length == 3 ? parts[1] + "/" + parts[2] : "";
        String entry = "<product productName=\"" + parts[parts.length > 1 ? 1 : 0] + "\" issueName=\""
                + (parts.length == 3 ? parts[2] : "") + "\"/>";
        if (parts[0].equals("put")) {
            archive.put(key, entry);
            text(exchange, 202, "");
        } else if (parts[0].equals("del")) {
            text(exchange, archive.remove(key) != null ? 202 : 404, "");
        } else if (parts[0].equals("getissue")) {
            boolean kept = archive.containsKey(key);
            text(exchange, kept ? 200 : 404, kept ? "<archive>" + entry + "</archive>" : "");
        } else {
            StringBuilder all = new StringBuilder("<archive>");
            synchronized (archive) {
                for (String issue : archive.values()) {
                    all.append(issue);
                }
            }
            text(exchange, 200, all.append("</archive>").toString());
        }
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        File file = new File(content, name);
        if (!file.isFile()) {
            text(exchange, 404, "no " + name);
        } else {
            send(exchange, 200, fill(file));
        }
    }

    /**
     * A text file with the server's own url put in for {contentServer} (and the tests' own keys in
     * the configuration); other files as they are.
     */
    private byte[] fill(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String name = file.getName();
        if (name.equals("configuration.plist")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("</dict>", configuration + "</dict>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        if (name.endsWith(".xml") || name.endsWith(".plist") || name.endsWith(".html") || name.endsWith(".js")
                || name.endsWith(".json")) {
            return new String(bytes, StandardCharsets.UTF_8).replace("{contentServer}", url()).getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    private byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
            if (folder.getName().equals("home")) {
                for (Map.Entry<String, byte[]> extra : homeExtras.entrySet()) {
                    zip.putNextEntry(new ZipEntry(extra.getKey()));
                    zip.write(extra.getValue());
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(fill(file));
                zip.closeEntry();
            }
        }
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query != null && query.length() > 0) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void text(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
