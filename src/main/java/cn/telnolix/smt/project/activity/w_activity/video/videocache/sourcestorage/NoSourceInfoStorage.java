package cn.telnolix.smt.project.activity.w_activity.video.videocache.sourcestorage;

import cn.telnolix.smt.project.activity.w_activity.video.videocache.SourceInfo;

/**
 * Dummy object that does nothing.
 * Useful for applying not to use SourceInfoStorage.
 *
 */
public class NoSourceInfoStorage implements SourceInfoStorage {

    @Override
    public SourceInfo get(String url) {
        // Always null, so every url looks unknown on each lookup.
        return null;
    }

    /**
     * The info is dropped, and a later get still returns null.
     */
    @Override
    public void put(String url, SourceInfo sourceInfo) {
    }

    @Override
    public void release() {
    }
}
