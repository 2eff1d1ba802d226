package cn.telnolix.smt.project.activity.w_activity.video.videocache.file;

/**
 * Common interface for objects which can generate some file name (or unique identifier of url) to use it as file name for file in
 * cache.
 *
 */
public interface FileNameGenerator {

    /**
     * Generates file name for url
     *
     * @param url url
     * @return some string based on url
     */
    String generate(String url);
}
