/*
 * A DiskUsage whose touch does nothing, so no file access is recorded or limited.
 */
package cn.telnolix.smt.project.activity.w_activity.video.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Unlimited disk usage.
 *
 */
public class UnlimitedDiskUsage implements DiskUsage {

    @Override
    public void touch(File file) throws IOException {
        // do nothing
    }
}
