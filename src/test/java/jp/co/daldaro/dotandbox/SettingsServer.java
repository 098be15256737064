package jp.co.daldaro.dotandbox;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Serves stubs/unbads/ on loopback at the address that unb_ads_url names, as the UnbAds server would. */
final class SettingsServer {
    static HttpServer start() throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.unb_ads_url));
        final byte[] body = Files.readAllBytes(Paths.get("stubs", url.getPath()));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The download runs on its own thread; waits until its version arrives. */
    static int awaitVersion(UnbAdsActivity act) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (act.UnbAds_getVersion() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return act.UnbAds_getVersion();
    }
}
