/*
 * A Glide bitmap transformation that first center-crops to the requested size and then draws the
 * crop through a rounded-rectangle path. Only the corners enabled by setNeedCorner are rounded.
 * The corner flags and radius form a string key that drives equals, hashCode and the disk cache
 * key. Because of that, transforms with the same settings share cached results, and any change in
 * a flag or the radius caches separately.
 */
package cn.telnolix.smt.base.pictureselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：居中裁剪后把选定的角裁成圆角（radius 为像素）
 */
public class RoundedCornersTransform1 extends BitmapTransformation {

    /**
     * The fixed prefix of the cache key, so this transform's keys stay apart from those of other
     * transformations.
     */
    private static final String ID = "cn.telnolix.smt.base.pictureselector.RoundedCornersTransform1";

    private final float radius;
    /**
     * All four corners are rounded until setNeedCorner says otherwise.
     */
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public RoundedCornersTransform1(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * 哪些角为圆角：左上、右上、左下、右下
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the result exactly outWidth by outHeight, so the radius applies to
        // the final pixels.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The pooled bitmap may be reused, so the alpha flag is set; the cut-away corners must
        // stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels inside the path; CLAMP only matters past the edges,
        // which the path never reaches.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float lt = leftTop ? radius : 0;
        float rt = rightTop ? radius : 0;
        float rb = rightBottom ? radius : 0;
        float lb = leftBottom ? radius : 0;
        Path path = new Path();
        // Radii go in x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. That is why rb comes before lb. With radius 10 and only the top corners on,
        // the array is {10,10,10,10,0,0,0,0}.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private String key() {
        // Joins the prefix, radius and flags; radius 10 with only the top corners gives the ID
        // followed by 10.0truetruefalsefalse.
        return ID + radius + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public boolean equals(Object o) {
        // Two transforms are equal exactly when their keys match, which keeps equality in line
        // with hashCode and the disk key.
        return o instanceof RoundedCornersTransform1 && ((RoundedCornersTransform1) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is fed to the digest as UTF-8 bytes, so the disk cache separates transforms with
        // different corners or radii.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
