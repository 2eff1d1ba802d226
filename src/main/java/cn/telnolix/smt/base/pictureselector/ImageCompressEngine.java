/*
 * Passes PictureSelector's compress step to Luban and reports each finished source to the
 * callback. On success the callback gets the compressed file's absolute path; on error it gets
 * null. Results arrive once per source, keyed by the source string.
 */
package cn.telnolix.smt.base.pictureselector;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * PictureSelector 的图片压缩引擎（Luban）：小于 100KB 的图片不压缩，压缩失败时用原图
 */
public class ImageCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
        // ignoreBy(100) is a size threshold in KB. Luban gives back smaller files without
        // re-encoding them, and launch starts the work asynchronously.
        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                if (call != null) {
                    call.onCallback(source, compressFile.getAbsolutePath());
                }
            }

            @Override
            public void onError(String source, Throwable e) {
                if (call != null) {
                    // A null path is the failure signal given to the picker.
                    call.onCallback(source, null);
                }
            }
        }).launch();
    }
}
