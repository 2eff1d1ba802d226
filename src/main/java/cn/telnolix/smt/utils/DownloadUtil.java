/*
 * One shared OkHttp client fetches a URL asynchronously and streams the body into a file.
 * Progress, success or failure reach the listener as posts to a main-looper handler. get lazily
 * creates the single instance. download may be called repeatedly, and each call runs its own
 * request.
 */
package cn.telnolix.smt.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp into a folder. The listener is called on the main thread.
 */
public class DownloadUtil {

    /**
     * Created on the first call to get, which is synchronized on the class so that concurrent
     * first calls still build only one instance.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    /**
     * Every listener call goes through this handler, because OkHttp runs the callback below on one
     * of its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Saves url into saveDir under the last segment of the url's path. Progress is reported in
     * percent (0 to 100) of max 100.
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body ends here, and the response is closed so its
                // connection is released.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postFailed(listener);
                    return;
                }
                File dir = new File(saveDir);
                if (!dir.exists() && !dir.mkdirs()) {
                    response.close();
                    postFailed(listener);
                    return;
                }
                // An existing file with the same name is overwritten.
                final File file = new File(dir, getNameFromUrl(url));
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[8192];
                try {
                    is = body.byteStream();
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // posted, only the final result.
                    long total = body.contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    int lastPercent = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // For example, 4096 of 10000 bytes gives 40; the multiplication is
                            // done in long, so large files do not overflow.
                            final int percent = (int) (sum * 100 / total);
                            // Posting only when the whole percent changes sends one progress
                            // message per percent rather than one per 8 KB chunk.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(percent, 100);
                                    }
                                });
                            }
                        }
                    }
                    fos.flush();
                    // Success is posted only after the whole stream has been written and flushed.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // A read or write error, including a connection dropped mid-stream, reports
                    // failure.
                    postFailed(listener);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // Closed on every path through the stream handling, after the two streams.
                    response.close();
                }
            }
        });
    }

    private void postFailed(final OnDownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    private static String getNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress percent downloaded
         * @param max      always 100
         */
        void onDownloading(long progress, long max);

        void onDownloadFailed();
    }
}
