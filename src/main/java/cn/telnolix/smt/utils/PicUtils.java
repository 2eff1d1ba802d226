/*
 * Turns a list of image or video names and addresses into preview entries. It then opens
 * PictureSelector's full-screen previewer at the given index and loads pictures through the app's
 * Glide engine.
 */
package cn.telnolix.smt.utils;

import android.content.Context;

import cn.telnolix.smt.base.pictureselector.GlideEngine;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import java.util.ArrayList;
import java.util.List;

//加载图片工具类
public class PicUtils {

    public static void showPics(Context context,List<String> listStr,int position){
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < listStr.size(); i++) {
            // An entry containing http is used as a full address. Any other entry, such as a.jpg,
            // gets the fixed upload base address put in front of it.
            if (listStr.get(i).contains("http")) {
                mList.add(listStr.get(i));

            } else {
                mList.add("http://img.cdn.example/upload/" + listStr.get(i));

            }
        }
        ArrayList<LocalMedia> mMedia = null;
        mMedia = new ArrayList<>();
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                // Only entries containing .mp4 are marked as video; the other entries get no MIME
                // type set here.
                if (mList.get(i).contains(".mp4")) {
                    localMedia.setMimeType("video/*");
                }
                localMedia.setPath(mList.get(i));
                mMedia.add(localMedia);
            }
        }
        // position indexes into mMedia, which keeps the input order. An empty input still opens
        // the previewer, with no entries.
        PictureSelector.create(context)
                .openPreview()
                .isAutoVideoPlay(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setLanguage(-2) // 设置语言
                .isPreviewFullScreenMode(true)
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    // Preview delete and long-press events are received here but do nothing.
                    @Override
                    public void onPreviewDelete(int position) {

                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        return false;
                    }



                })
                .startActivityPreview(position, false, mMedia);
    }
}
