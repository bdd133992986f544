/*
 * Stand-in for the app's backend (GOPlayCoreConfig.CORE_BASE_URL, https://www.fanportal.example/api/), which can't
 * be had: an HTTPS server (the JDK's com.sun.net.httpserver) on <ip>:443 that answers the API under /api/ (see Api)
 * from state kept in memory, seeded from stubs/backend/seed.json, and serves placeholder images for any path under
 * /apiImage/ (also on www.sponsorimages.example, which the hosts file maps to the same ip) and /goplay-webview.html.
 * Usage: java -cp <classes>:<gson jar> backend.Server <ip> <dir with seed.json and images/> <dir with server.p12>
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    private static final String[] PICTURES = {"blue.png", "green.png", "orange.png"};
    private static final String PAGE = "<html><body><p>Premios</p></body></html>";

    public static void main(String[] args) throws Exception {
        String ip = args[0];
        final File dir = new File(args[1]);
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(args[2], "server.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        Api api = new Api(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", api);
        server.createContext("/apiImage/", ex -> image(ex, dir));
        server.createContext("/goplay-webview.html", ex -> send(ex, 200, "text/html; charset=utf-8",
                PAGE.getBytes(StandardCharsets.UTF_8)));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("backend: https://" + ip + ":443/api/ (www.fanportal.example)");
    }

    // Any .jpg/.jpeg path (MyTour frames and their update marker) gets the JPEG; any other path one of the PNGs,
    // picked by the path so that different pictures look different.
    private static void image(HttpExchange ex, File dir) throws IOException {
        String path = ex.getRequestURI().getPath().toLowerCase();
        boolean jpeg = path.endsWith(".jpg") || path.endsWith(".jpeg");
        String name = jpeg ? "frame.jpg" : PICTURES[Math.floorMod(path.hashCode(), PICTURES.length)];
        send(ex, 200, jpeg ? "image/jpeg" : "image/png", Files.readAllBytes(new File(dir, "images/" + name).toPath()));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
