// Stand-in for the FunCar API server: app version and the update package.
package funcar.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static funcar.server.FunCarServer.*;

/**
 * route answers only the version path, with a deep copy of the stored appVersion, so the reply
 * can't alter the state. sendApk clamps a range's end to the file and replies 206: bytes=0-99999
 * on a 1000-byte file sends bytes 0-999.
 */
final class AppApi {
    static final String APK = "app/app_client.apk";

    static JsonObject route(String path, Req q) {
        if (!"app/version/getAppVersion".equals(path)) return null;
        JsonObject r = ok();
        r.add("appVersion", state().getAsJsonObject("appVersion").deepCopy());
        return r;
    }

    /** The file named by -Dstub.apk, whole or one byte range "bytes=a-b"; 404 without it. */
    static void sendApk(HttpExchange ex) throws IOException {
        String name = System.getProperty("stub.apk");
        File f = name == null ? null : new File(name);
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long len = f.length(), from = 0, to = len - 1;
        int status = 200;
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range.trim());
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            to = Math.min(to, Long.parseLong(m.group(2)));
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        long n = to - from + 1;
        ex.sendResponseHeaders(status, n);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[65536];
            while (n > 0) {
                int k = in.read(buf, 0, (int) Math.min(buf.length, n));
                if (k < 0) break;
                out.write(buf, 0, k);
                n -= k;
            }
        }
    }
}
