/*
 * Downloads whole video files ahead of play into a cache directory, one at a time on a single
 * background thread, and hands players the local file once it exists. addPreloadTask registers a
 * PreloadTask in mPreloadTasks, keyed by url, and queues it. removePreloadTask takes the task out
 * of the map and sets its cancel flag, and a task also removes itself when it ends. Each download
 * goes to a ".download" temp file and is renamed onto its hashed target name only when finished.
 * As a result, the target file existing is what both isCached and getPlayUrl take to mean
 * complete.
 */
package cn.telnolix.smt.project.activity.w_activity.video.util.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.telnolix.smt.project.activity.w_activity.video.videocache.SourceInfo;
import cn.telnolix.smt.project.activity.w_activity.video.videocache.file.DiskUsage;
import cn.telnolix.smt.project.activity.w_activity.video.videocache.file.FileNameGenerator;
import cn.telnolix.smt.project.activity.w_activity.video.videocache.file.Md5FileNameGenerator;
import cn.telnolix.smt.project.activity.w_activity.video.videocache.file.UnlimitedDiskUsage;
import cn.telnolix.smt.project.activity.w_activity.video.videocache.headers.EmptyHeadersInjector;
import cn.telnolix.smt.project.activity.w_activity.video.videocache.headers.HeaderInjector;
import cn.telnolix.smt.project.activity.w_activity.video.videocache.sourcestorage.NoSourceInfoStorage;
import cn.telnolix.smt.project.activity.w_activity.video.videocache.sourcestorage.SourceInfoStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Preloads the feed's videos into a disk cache while their pages are bound, so a video that was
 * fetched in full plays from the file. A page that leaves the screen cancels its preload; a
 * video not yet complete plays from its url.
 */
public class PreloadManager {

    private static final String TAG = "PreloadManager";
    private static PreloadManager sPreloadManager;

    /**
     * There is one worker thread, so queued preloads run strictly in order. A task cancelled while
     * still queued returns at once when the worker reaches it.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * The map is concurrent because callers add and remove entries while the worker thread removes
     * finished ones.
     */
    private final Map<String, PreloadTask> mPreloadTasks = new ConcurrentHashMap<>();
    private final File mCacheRoot;
    private final FileNameGenerator mFileNameGenerator = new Md5FileNameGenerator();
    private final DiskUsage mDiskUsage = new UnlimitedDiskUsage();
    private final HeaderInjector mHeaderInjector = new EmptyHeadersInjector();
    private final SourceInfoStorage mSourceInfoStorage = new NoSourceInfoStorage();

    private PreloadManager(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, so the
        // internal cache dir is the fallback.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        mCacheRoot = new File(base, "video-cache");
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            // Only the application context is kept, so the singleton does not hold on to an
            // Activity.
            sPreloadManager = new PreloadManager(context.getApplicationContext());
        }
        return sPreloadManager;
    }

    /**
     * Starts fetching rawUrl into the cache unless it is cached or being fetched. position is the
     * page the video belongs to.
     */
    public void addPreloadTask(String rawUrl, int position) {
        // Requests are deduplicated by url. A second call for the same url while its task is
        // queued or running does nothing, and its position is not recorded.
        if (TextUtils.isEmpty(rawUrl) || isCached(rawUrl) || mPreloadTasks.containsKey(rawUrl)) {
            return;
        }
        PreloadTask task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        mExecutorService.execute(task);
    }

    /**
     * Cancels the fetch of rawUrl; a part already written is dropped.
     */
    public void removePreloadTask(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return;
        }
        // Removing the entry first lets addPreloadTask queue a fresh task for the same url right
        // away. The old task stops only at its next check of the flag.
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * The cached file's path when the whole video is cached, else rawUrl itself.
     */
    public String getPlayUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        File file = getCacheFile(rawUrl);
        // Partial data lives only in the temp file, so a file under this name is always a finished
        // download.
        if (file.exists()) {
            try {
                // A failed touch is only logged; the path is still returned.
                mDiskUsage.touch(file);
            } catch (IOException e) {
                Log.w(TAG, "touch: " + e.getMessage());
            }
            return file.getAbsolutePath();
        }
        return rawUrl;
    }

    private boolean isCached(String rawUrl) {
        return getCacheFile(rawUrl).exists();
    }

    private File getCacheFile(String rawUrl) {
        return new File(mCacheRoot, mFileNameGenerator.generate(rawUrl));
    }

    private class PreloadTask implements Runnable {
        private final String mRawUrl;
        private final int mPosition;
        private volatile boolean mCancelled;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        void cancel() {
            mCancelled = true;
        }

        @Override
        public void run() {
            File target = getCacheFile(mRawUrl);
            File temp = new File(target.getPath() + ".download");
            HttpURLConnection connection = null;
            InputStream in = null;
            FileOutputStream out = null;
            boolean complete = false;
            try {
                // The task does no network work if it was cancelled while queued, or if the cache
                // directory cannot be created.
                if (mCancelled || (!mCacheRoot.exists() && !mCacheRoot.mkdirs())) {
                    return;
                }
                connection = (HttpURLConnection) new URL(mRawUrl).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Adds whatever headers the injector supplies for this url before the request is
                // sent.
                for (Map.Entry<String, String> header : mHeaderInjector.addHeaders(mRawUrl).entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Any response other than 200 ends the task with nothing kept.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                // getContentLength returns -1 when the length is unknown or too large for an int.
                // In that case the completeness check below cannot compare sizes.
                long length = connection.getContentLength();
                in = connection.getInputStream();
                out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                // The flag is checked before each 8 KB read, so a cancel takes effect within one
                // buffer. A read blocked on the network can still wait up to the 10 s read
                // timeout.
                while (!mCancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                }
                // The file is kept only if the task was not cancelled, at least one byte arrived,
                // and the byte count matches any declared length. For example, 500000 of 500000
                // bytes passes, while 300000 of 500000 is treated as truncated and dropped.
                if (!mCancelled && read > 0 && (length < 0 || read == length)) {
                    // The stream is closed before the rename and then set to null, so the finally
                    // block does not close it a second time.
                    out.close();
                    out = null;
                    // If the rename fails, complete stays false and the temp file is deleted in
                    // the finally block.
                    complete = temp.renameTo(target);
                    if (complete) {
                        mSourceInfoStorage.put(mRawUrl, new SourceInfo(mRawUrl, read, connection.getContentType()));
                        Log.i(TAG, "preloaded page " + mPosition + ": " + mRawUrl);
                    }
                }
            } catch (IOException e) {
                Log.w(TAG, "preload failed: " + mRawUrl + " " + e.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // An early return, an exception, a cancel or a short read all leave complete
                // false, so no partial temp file survives.
                if (!complete) {
                    temp.delete();
                }
                // The two-argument remove deletes the entry only if it still maps to this task. A
                // newer task queued for the same url after a cancel is therefore left in place.
                mPreloadTasks.remove(mRawUrl, this);
            }
        }
    }
}
