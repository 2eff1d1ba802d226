package cn.telnolix.smt.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import cn.telnolix.smt.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Draws the whole content of a scrolling container, including the part scrolled out of view,
     * on a white bitmap.
     */
    public static Bitmap getBitmapByView(ViewGroup scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = Math.max(scrollView.getWidth(), 1);
        height = Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG in the app's pictures folder, tells the media scanner and
     * reports the outcome in a toast.
     */
    public static void savePic(Bitmap bitmap) {
        Context context = MyApp.getApp();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File file = writeJpeg(bitmap, dir, System.currentTimeMillis() + ".jpg");
        if (file == null) {
            ToastUtil.showShort("保存失败");
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.showShort("图片已保存至" + file.getAbsolutePath());
    }

    /**
     * Writes the bitmap to the app cache as name.jpg, replacing an earlier file of that name.
     * Null when it cannot be written.
     */
    public static File saveBmpToAppCache2(Context context, Bitmap bitmap, String name) {
        return writeJpeg(bitmap, context.getCacheDir(), name + ".jpg");
    }

    private static File writeJpeg(Bitmap bitmap, File dir, String fileName) {
        if (bitmap == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
