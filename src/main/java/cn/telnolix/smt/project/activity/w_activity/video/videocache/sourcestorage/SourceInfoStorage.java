/*
 * Declares url-keyed storage of SourceInfo records: get reads one, put stores one, and release
 * ends use of the storage.
 */
package cn.telnolix.smt.project.activity.w_activity.video.videocache.sourcestorage;

import cn.telnolix.smt.project.activity.w_activity.video.videocache.SourceInfo;

/**
 * Storage for {@link SourceInfo} for sources.
 *
 */
public interface SourceInfoStorage {

    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);

    void release();
}
