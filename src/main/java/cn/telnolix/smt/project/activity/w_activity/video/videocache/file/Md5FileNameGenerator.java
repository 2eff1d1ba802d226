/*
 * Builds a cache file name from the MD5 of the url, keeping a short trailing extension when the
 * url's last dot comes after its last slash.
 */
package cn.telnolix.smt.project.activity.w_activity.video.videocache.file;

import android.text.TextUtils;

import cn.telnolix.smt.project.activity.w_activity.video.videocache.ProxyCacheUtils;

/**
 * {@link FileNameGenerator} that returns MD5 hash for url and extension from url if it exists.
 *
 */
public class Md5FileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = ProxyCacheUtils.computeMD5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        String extension = "";
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Keeps at most four characters after the dot: for "a/v.mp4" (length 7, dot at 3, slash at
        // 1), 3+2+4=9 > 7, so "mp4" is kept; a dot at or before the last slash gives no extension.
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        }
        return extension;
    }

}
