/*
 * Reads a video's metadata with MediaMetadataRetriever to tell its orientation and its length.
 * Both public methods go through open, which returns a retriever with its data source already set,
 * or null. Each public method then releases that retriever in a finally block. parseLong turns any
 * missing or non-numeric metadata value into 0, so a bad field never throws.
 */
package cn.telnolix.smt.project.activity.w_activity.video.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import cn.telnolix.smt.project.bean.VideoInfoBean;

import java.util.HashMap;

/**
 * Reads a video's shape and length from its metadata, for a local file or a remote url.
 */
public class VideoUtil {

    /**
     * boo is 1 for a video that shows taller than wide (its rotation counted), else 0; duration
     * is in whole seconds. An unreadable file gives 0 for both.
     */
    public static VideoInfoBean getVideoHeight(String path) {
        VideoInfoBean bean = new VideoInfoBean();
        MediaMetadataRetriever retriever = open(path);
        if (retriever == null) {
            return bean;
        }
        try {
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Only quarter turns swap the axes. A 1920x1080 stream with rotation 90 shows as 1080
            // wide by 1920 tall, so boo becomes 1. Other rotations, including 180 and a missing
            // key read as 0, keep width and height as they are.
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }
            long durationMs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // A square video, where height equals width, gives 0.
            bean.setBoo(height > width ? 1 : 0);
            // Integer division drops the fraction, so 5999 ms gives 5 seconds.
            bean.setDuration((int) (durationMs / 1000));
        } finally {
            release(retriever);
        }
        return bean;
    }

    /**
     * Length of the video in milliseconds; 0 when it cannot be read.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = open(path);
        if (retriever == null) {
            return 0;
        }
        try {
            return parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            release(retriever);
        }
    }

    private static MediaMetadataRetriever open(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote urls use the overload that takes a header map, which is empty here. Anything
            // else is passed as a local path.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            return retriever;
        } catch (RuntimeException e) {
            release(retriever);
            return null;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // Any exception from release is swallowed, so cleanup in a finally block cannot
            // replace the value being returned.
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    private static int parseInt(String value) {
        // A value outside int range wraps in the cast rather than failing.
        return (int) parseLong(value);
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed. A value such as "12.5" fails to parse and gives
            // 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
