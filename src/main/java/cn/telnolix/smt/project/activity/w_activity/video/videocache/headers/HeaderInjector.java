package cn.telnolix.smt.project.activity.w_activity.video.videocache.headers;

import java.util.Map;

/**
 * {@link HeaderInjector} allows adding additional headers to be added to proxy's HTTP requests.
 *
 */
public interface HeaderInjector {

    /**
     * Do some custom logic (like obtaining token and adding it into headers) here
     *
     * @param url requested url
     * @return {@link Map} that represents headers that should be added to each http request
     */
    Map<String, String> addHeaders(String url);
}
