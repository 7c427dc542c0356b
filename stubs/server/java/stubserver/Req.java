// Stand-in replacement of the app's backend server, for tests and local runs (not the real service).
// One parsed HTTP request: the API path, the parameters from the query string and the body
// (url-encoded or multipart, ThinkPHP param() style), the uploaded files and the XX-Token header.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Req {

    /** One file part of a multipart body. */
    static final class Upload {
        final String field, filename, contentType;
        final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    /** The path after "/api/"; null when the request is not under /api/. */
    final String apiPath;
    /** The whole decoded path, for static files. */
    final String fullPath;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();
    final String token;

    private Req(String method, String fullPath, String apiPath, String token) {
        this.method = method;
        this.fullPath = fullPath;
        this.apiPath = apiPath;
        this.token = token;
    }

    static Req parse(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path == null) path = "/";
        String api = path.startsWith("/api/") ? path.substring(5) : null;
        String token = ex.getRequestHeaders().getFirst("XX-Token");
        Req r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), path, api, token == null ? "" : token);
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
            // A body whose Content-Type mentions json is read but dropped, so its fields never
            // reach params, unlike ThinkPHP's param(), which decodes a JSON body into its
            // parameters.
            if (lct.startsWith("multipart/")) {
                parseMultipart(body, ct, r);
            } else if (!lct.contains("json")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.params);
            }
        }
        return r;
    }

    String get(String k) {
        return params.get(k);
    }

    String get(String k, String def) {
        String v = params.get(k);
        return v == null ? def : v;
    }

    /** Parameter as text; "" when absent. */
    String str(String k) {
        String v = params.get(k);
        return v == null ? "" : v;
    }

    /** Integer parameter; def when absent or not a number. */
    int integer(String k, int def) {
        String v = params.get(k);
        if (v == null) return def;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double dbl(String k, double def) {
        String v = params.get(k);
        if (v == null) return def;
        try {
            double d = Double.parseDouble(v);
            return Double.isNaN(d) ? def : d;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int page() {
        return integer("page", 1);
    }

    /** Page size: sizeKey's value, 10 when absent. */
    int pageSize(String sizeKey) {
        return integer(sizeKey, 10);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated key keeps only its last value, and a key such as a[] or a.b stays a
            // literal string. This is unlike PHP's request parsing behind ThinkPHP's param(),
            // which builds an array from bracketed keys and turns dots and spaces in a key into
            // underscores.
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void parseMultipart(byte[] body, String contentType, Req r) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9);
            }
        }
        if (boundary == null || boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // the CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // the CRLF before the next delimiter
            parsePart(body, start, end, r);
            pos = next;
        }
    }

    private static void parsePart(byte[] body, int start, int end, Req r) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int hEnd = indexOf(body, sep, start);
        if (hEnd < 0 || hEnd > end) return;
        int dataStart = hEnd + sep.length;
        String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
        String name = null, filename = null, type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int c = line.indexOf(':');
            if (c < 0) continue;
            String hn = line.substring(0, c).trim().toLowerCase(Locale.ROOT);
            String hv = line.substring(c + 1).trim();
            if (hn.equals("content-disposition")) {
                name = attr(hv, "name");
                filename = attr(hv, "filename");
            } else if (hn.equals("content-type")) {
                type = hv;
            }
        }
        if (name == null) return;
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (filename != null) {
            r.files.put(name, new Upload(name, filename, type, data));
        } else {
            r.params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** Value of attr="..." (or attr=token) in a Content-Disposition header; null if absent. */
    private static String attr(String header, String attr) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0) continue;
            if (!p.substring(0, eq).trim().equalsIgnoreCase(attr)) continue;
            String v = p.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
