package cn.telnolix.smt.project.activity.w_activity.video.videocache.headers;

import java.util.HashMap;
import java.util.Map;

/**
 * Empty object. Useful for applying to cache non-referenced content.
 *
 */
public class EmptyHeadersInjector implements HeaderInjector {

    @Override
    public Map<String, String> addHeaders(String url) {
        // A fresh map on each call, so no headers are ever added.
        return new HashMap<>();
    }

}
