package cn.telnolix.smt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class ImageUtli {

    /**
     * Puts the bitmap in the phone's gallery under the given title and reports the outcome in a
     * toast.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.showShort(uri != null ? "已保存到相册" : "保存失败");
    }
}
