/*
 * Sends a form-encoded HTTP request on the module's single worker thread and hands the status code
 * and body to the callback on that same thread. encode builds the query: first a sign computed
 * over selected values, then every non-null parameter URL-encoded. A GET appends the query to the
 * url and a POST writes it as the body. I/O and runtime failures become status -1 with the
 * exception text, so the callback runs once per request on either path.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * 在后台线程发送HTTP请求，带签名参数sign，结果回调状态码和响应体
 *
 */
public final class HttpRequest {
    public HttpRequest(final Context context) {
    }

    /**
     * sign is the MD5 hex of the values of the signKeys that params holds, in list order. A
     * request that can't be made calls back with status -1 and the error's text.
     */
    public final void request(final String url, final Map<String, Object> params, final List<String> signKeys, final boolean post, final HttpCallback callback) {
        // Requests share the single worker with the rest of the module's tasks, so they run one at
        // a time in submission order and a slow request delays everything queued after it.
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                int status;
                String body;
                try {
                    final String query = HttpRequest.encode(params, signKeys);
                    final HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
                    if (post) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(query.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // The request is actually sent here, or when the POST body's output stream was
                    // opened above.
                    status = connection.getResponseCode();
                    // For status 400 and above the body is on the error stream, which may be null;
                    // in that case the body stays empty.
                    final InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = "";
                    if (in != null) {
                        try (InputStream stream = in) {
                            body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    }
                    connection.disconnect();
                }
                catch (IOException | RuntimeException ex) {
                    status = -1;
                    body = ex.toString();
                }
                // The callback runs on the im-worker thread, not on the caller's thread.
                callback.onResponse(status, body);
            }
        });
    }

    private static String encode(final Map<String, Object> params, final List<String> signKeys) {
        final StringBuilder signed = new StringBuilder();
        // Values are concatenated with no separator, and keys that are missing or null are
        // skipped. For example, with signKeys [a, b] and params {a=1, b=null, c=2}, the signed
        // text is "1" and the query is sign=md5("1")&a=1&c=2, with the params part in the map's
        // iteration order.
        for (final String key : signKeys) {
            if (params.get(key) != null) {
                signed.append(params.get(key));
            }
        }
        // The sign goes first and is not URL-encoded, since it holds only hex digits.
        final StringBuilder query = new StringBuilder("sign=").append(HttpRequest.md5(signed.toString()));
        for (final Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                query.append('&').append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
            }
        }
        return query.toString();
    }

    private static String md5(final String text) {
        try {
            final StringBuilder hex = new StringBuilder();
            // %02x on a byte prints its unsigned value, so -1 becomes ff and every digest gives 32
            // lowercase hex characters.
            for (final byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * 请求结果回调
     */
    public interface HttpCallback {
        void onResponse(int status, String body);
    }
}
