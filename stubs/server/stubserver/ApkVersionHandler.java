// Part of the stand-in for the app's servers (see StubServer): the update check ("ApkVersion").
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The forced-update check ("ApkVersion"): reads package_name and version_code from the posted form
 * and answers the ForceUpdateModel JSON (status, is_need_to_update, message). An update is needed
 * when the version is below the minimum that data/apk_versions.properties holds for the package;
 * an unknown package gets status false and no update.
 */
final class ApkVersionHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> form = readForm(exchange.getRequestBody());
        String packageName = form.get("package_name");
        String version = form.get("version_code");
        if (packageName == null || version == null || !version.matches("\\d+(\\.\\d+)*")) {
            StubServer.send(exchange, 400, "text/plain", "package_name and version_code required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Properties minimums = new Properties();
        minimums.load(new StringReader(StubServer.readData("apk_versions.properties")));
        String minimum = minimums.getProperty(packageName);
        boolean known = minimum != null;
        boolean needUpdate = known && compare(version, minimum.trim()) < 0;
        String message = !known ? "unknown package"
                : needUpdate ? "version " + version + " is below " + minimum.trim() + ", please update"
                : "version " + version + " is up to date";
        StubServer.sendJson(exchange, "{\"status\":" + known + ",\"is_need_to_update\":" + needUpdate
                + ",\"message\":\"" + message + "\"}");
    }

    private static Map<String, String> readForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** Compares dotted versions part by part as numbers (1.1 against 1.0, 1.10 against 1.9). */
    static int compare(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? Long.parseLong(pa[i]) : 0, y = i < pb.length ? Long.parseLong(pb[i]) : 0;
            if (x != y) return Long.compare(x, y);
        }
        return 0;
    }
}
