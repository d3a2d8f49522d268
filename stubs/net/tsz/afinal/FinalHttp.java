/*
 * Stand-in for afinal (net.tsz.afinal, not served by Maven): the HTTP client; only download is
 * used. The file is fetched with HttpURLConnection on a background thread; with isResume an
 * existing partial file is continued (Range request). Progress (at most every 100 ms), success
 * and failure are reported on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private static final int TIMEOUT_MS = 30_000;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean isResume,
                         final AjaxCallBack<File> callBack) {
        main.post(callBack::onStart);
        Thread worker = new Thread(() -> run(url, target, isResume, callBack), "FinalHttp-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void run(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        File file = new File(target);
        HttpURLConnection conn = null;
        int status = 0;
        try {
            long existing = isResume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            status = conn.getResponseCode();
            // A 416 on a resumed download counts as finished here and reports success with no
            // final onLoading; afinal reports it through onFailure, with a message that the file
            // may already be complete.
            if (status == 416 && existing > 0) {           // already complete
                main.post(() -> callBack.onSuccess(file));
                return;
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                final int code = status;
                final String message = conn.getResponseMessage();
                main.post(() -> callBack.onFailure(new java.io.IOException("HTTP " + code), code, message));
                return;
            }
            // When a resumed request gets a full 200 answer, this stub writes the file anew from
            // the start; afinal appends to the file whenever isResume is set.
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? existing : 0;
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? 0 : length + done;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long lastReport = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        final long current = done;
                        main.post(() -> callBack.onLoading(total, current));
                    }
                }
            }
            final long current = done;
            main.post(() -> {
                callBack.onLoading(total == 0 ? current : total, current);
                callBack.onSuccess(file);
            });
        } catch (Exception e) {
            final int code = status;
            main.post(() -> callBack.onFailure(e, code, e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
