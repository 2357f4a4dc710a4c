// Part of the stand-in for the app's servers (see StubServer): the feedback address.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The feedback address: takes a multipart/form-data POST with the fields package_name, rating and
 * feedback (and any file parts), checks that the package name is a package name and the text is
 * not blank, keeps each accepted feedback under target/stub-feedback (one folder each, readable
 * with {@link #received()}) and answers the app's ModelResponseFeedback JSON: ResponseCode 1 and a
 * message, or 0 and why.
 */
public final class FeedbackHandler implements HttpHandler {
    /** Where accepted feedback is kept, relative to the project's folder. */
    static final Path STORE = Paths.get("target", "stub-feedback");

    private static final Pattern PACKAGE = Pattern.compile("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");
    private static final Pattern PARAM = Pattern.compile("(\\w+)=(\"([^\"]*)\"|[^;\\s]+)");

    /** One feedback as the server kept it: text fields, and file parts with their file names. */
    public static final class Feedback {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 0, "Feedback must be posted");
            return;
        }
        String boundary = param(exchange.getRequestHeaders().getFirst("Content-Type"), "boundary");
        Feedback feedback = boundary == null ? null : parse(body, boundary);
        if (feedback == null) {
            answer(exchange, 0, "Not a multipart/form-data body");
            return;
        }
        String packageName = feedback.fields.get("package_name");
        if (packageName == null || !PACKAGE.matcher(packageName).matches()) {
            answer(exchange, 0, "Missing or malformed package name");
            return;
        }
        String text = feedback.fields.get("feedback");
        if (text == null || text.trim().isEmpty()) {
            answer(exchange, 0, "Feedback text is empty");
            return;
        }
        keep(feedback);
        answer(exchange, 1, "Thank you for your feedback");
    }

    private static void answer(HttpExchange exchange, int code, String message) throws IOException {
        StubServer.sendJson(exchange, "{\"ResponseCode\":" + code + ",\"ResponseMessage\":\"" + message + "\"}");
    }

    /** The value of a header parameter such as boundary or charset, unquoted; null if absent. */
    private static String param(String header, String name) {
        if (header == null) return null;
        Matcher m = PARAM.matcher(header);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) return m.group(3) != null ? m.group(3) : m.group(2);
        }
        return null;
    }

    /** Splits the body on the boundary; null if it holds no closing delimiter. */
    static Feedback parse(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlfDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        if (at < 0) return null;
        Feedback feedback = new Feedback();
        int pos = at + delimiter.length;
        while (true) {
            if (pos + 2 <= body.length && body[pos] == '-' && body[pos + 1] == '-') return feedback;
            if (pos + 2 > body.length || body[pos] != '\r' || body[pos + 1] != '\n') return null;
            int start = pos + 2;
            int end = indexOf(body, crlfDelimiter, start);
            if (end < 0) return null;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers;
            byte[] content;
            if (headersEnd < 0 || headersEnd > end) {
                headers = new String(body, start, end - start, StandardCharsets.UTF_8);
                content = new byte[0];
            } else {
                headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                content = Arrays.copyOfRange(body, headersEnd + 4, end);
            }
            String disposition = null;
            String contentType = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) disposition = line.substring(colon + 1);
                if (key.equalsIgnoreCase("Content-Type")) contentType = line.substring(colon + 1);
            }
            String name = param(disposition, "name");
            String fileName = param(disposition, "filename");
            if (name != null && fileName != null) {
                feedback.files.put(name, content);
                feedback.fileNames.put(name, fileName);
            } else if (name != null) {
                String charset = param(contentType, "charset");
                Charset cs = charset != null && Charset.isSupported(charset) ? Charset.forName(charset) : StandardCharsets.UTF_8;
                feedback.fields.put(name, new String(content, cs));
            }
            pos = end + crlfDelimiter.length;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Writes the feedback to a folder of its own: name.txt per field, name.file and name.filename per file part. */
    private static synchronized void keep(Feedback feedback) throws IOException {
        Files.createDirectories(STORE);
        String id = System.currentTimeMillis() + "-" + UUID.randomUUID();
        Path tmp = STORE.resolve("." + id);
        Files.createDirectories(tmp);
        for (Map.Entry<String, String> field : feedback.fields.entrySet()) {
            Files.write(tmp.resolve(encode(field.getKey()) + ".txt"), field.getValue().getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, byte[]> file : feedback.files.entrySet()) {
            Files.write(tmp.resolve(encode(file.getKey()) + ".file"), file.getValue());
            Files.write(tmp.resolve(encode(file.getKey()) + ".filename"),
                    feedback.fileNames.get(file.getKey()).getBytes(StandardCharsets.UTF_8));
        }
        // the folder appears whole, so a reader never sees half a feedback
        Files.move(tmp, STORE.resolve(id), StandardCopyOption.ATOMIC_MOVE);
    }

    private static String encode(String name) throws IOException {
        return URLEncoder.encode(name, "UTF-8");
    }

    /** Every feedback kept so far, oldest first (by any server run from this project's folder). */
    public static List<Feedback> received() throws IOException {
        List<Feedback> all = new ArrayList<>();
        if (!Files.isDirectory(STORE)) return all;
        List<Path> folders = new ArrayList<>();
        try (Stream<Path> list = Files.list(STORE)) {
            list.filter(p -> !p.getFileName().toString().startsWith(".")).sorted().forEach(folders::add);
        }
        for (Path folder : folders) {
            Feedback feedback = new Feedback();
            List<Path> entries = new ArrayList<>();
            try (Stream<Path> list = Files.list(folder)) {
                list.sorted().forEach(entries::add);
            }
            for (Path entry : entries) {
                String file = entry.getFileName().toString();
                int dot = file.lastIndexOf('.');
                String name = URLDecoder.decode(file.substring(0, dot), "UTF-8");
                String kind = file.substring(dot + 1);
                byte[] bytes = Files.readAllBytes(entry);
                if (kind.equals("txt")) feedback.fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                if (kind.equals("file")) feedback.files.put(name, bytes);
                if (kind.equals("filename")) feedback.fileNames.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
            all.add(feedback);
        }
        return all;
    }
}
