package cn.telnolix.smt.project.activity.w_activity.video.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Common interface describes object which holds records about disk usage.
 *
 */
public interface DiskUsage {

    /**
     * Touches file.
     * This method is invoked when file is accessed.
     *
     * @param file to touch
     * @throws IOException if file doesn't exist or some error occurred.
     */
    void touch(File file) throws IOException;
}
