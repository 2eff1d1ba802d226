/*
 * Static helpers that load images into Android views with Glide. The plain loads put a URL, path
 * or resource id into an ImageView and set placeholder, error and fallback drawables. The
 * GldeFillet methods add a rounded-corner transform and return the ViewTarget. The setImageAdjust
 * family decodes a full-size Bitmap into a custom target, then resizes the view's layout params
 * from the screen width and the bitmap's aspect ratio; some of them move bitmaps taller than 4096
 * px into a SubsamplingScaleImageView. No state is shared between calls, and Glide requires into()
 * to be called on the main thread.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.base.pictureselector.RoundedCornersTransform1;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.luck.lib.camerax.utils.DensityUtil;

/**
 * Holds no fields, and every method builds fresh RequestOptions per call, so one call's options
 * never leak into another.
 */
public class GlideUtils {


    //圆角（仅上方两角）
    public static ViewTarget<ImageView, Bitmap> GldeFillet2(Context context, ImageView image, String imageurl) {
        // The radius is given in dp and converted to pixels for the current screen by dip2px, so 8
        // dp becomes 24 px at density 3.
        RoundedCornersTransform1 roundedCornersTransform = new RoundedCornersTransform1(context, DensityUtil.dip2px(context, 8));
        roundedCornersTransform.setNeedCorner(true, true, false, false);

        // The transform works on the decoded bitmap, so the ImageView receives pixels that are
        // already rounded, whatever its own background or clipping.
        RequestOptions mmRequestOptions = new RequestOptions().placeholder(R.drawable.img_default)    //先显示占位图
                .transform(roundedCornersTransform);
        // Returning the ViewTarget lets a caller cancel the load later. into(ImageView) also
        // cancels any earlier request that targeted the same view.
        return Glide.with(context)
                .asBitmap()
                .load(imageurl)
                .apply(mmRequestOptions)
                .into(image);
    }


    /**
     * 加载四角圆角图片（5dp）
     */
    public static ViewTarget<ImageView, Bitmap> GldeFillet(Context context, ImageView image, String imageurl) {

        // Same flow as GldeFillet2, but all four corner flags are set and the radius is 5 dp,
        // which is 10 px at density 2.
        RoundedCornersTransform1 roundedCornersTransform = new RoundedCornersTransform1(context, DensityUtil.dip2px(context, 5));
        roundedCornersTransform.setNeedCorner(true, true, true, true);
        RequestOptions mmRequestOptions = new RequestOptions()
                .placeholder(R.drawable.img_default)    //先显示占位图
                .transform(roundedCornersTransform);


        return Glide.with(context)
                .asBitmap()
                .load(imageurl)
                .apply(mmRequestOptions)
                .into(image);


    }

    /**
     * 加载四角圆角图片（2dp）
     */
    public static ViewTarget<ImageView, Bitmap> GldeFillet1(Context context, ImageView image, String imageurl) {

        // The radius here is 2 dp, for example 6 px at density 3. Everything else matches
        // GldeFillet.
        RoundedCornersTransform1 roundedCornersTransform = new RoundedCornersTransform1(context, DensityUtil.dip2px(context, 2));
        roundedCornersTransform.setNeedCorner(true, true, true, true);
        RequestOptions mmRequestOptions = new RequestOptions()
                .placeholder(R.drawable.img_default)    //先显示占位图
                .transform(roundedCornersTransform);


        return Glide.with(context)
                .asBitmap()
                .load(imageurl)
                .apply(mmRequestOptions)
                .into(image);
    }

    /**
     * 加载图片，使用指定的占位图
     */
    public static void setImage(Context context, ImageView imageView, String path, int imageNet) {
        // The caller's drawable fills three roles: it is shown while loading, shown when the load
        // fails, and shown when path is null. In the null case Glide starts no request at all.
        RequestOptions options = new RequestOptions().placeholder(imageNet).error(imageNet).fallback(imageNet);
        Glide.with(context).load(path).apply(options).into(imageView);
    }


    /**
     * 根据配置决定是否关闭app
     */

    public static void isMoney() {
        // getCloe() is called on each comparison, so it must not return null, or equals throws a
        // NullPointerException. When it matches the first string, the whole app is closed through
        // ActivityCollector.exitApp().
        if (AccountManager.getCloe().equals("指定关闭")) {
            ActivityCollector.exitApp();
        } else if (AccountManager.getCloe().equals("指定开启")) {

        }
    }

    /**
     * 加载图片，不使用动画
     */
    public static void setImage(Context context, ImageView imageView, String path) {
        // Uses the same three states as the overload above but always with img_default.
        // dontAnimate makes Glide decode animated sources such as GIFs as a still image.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.img_default).error(R.drawable.img_default).fallback(R.drawable.img_default);
        Glide.with(context).load(path).apply(options).dontAnimate().into(imageView);


    }

    /**
     * 加载背景
     */
    public static void setImage0(Context context, ImageView imageView, String path) {
        // tbg covers loading, failure and a null path, so a missing background still shows that
        // drawable.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.tbg).error(R.drawable.tbg).fallback(R.drawable.tbg);
        Glide.with(context).load(path).apply(options).dontAnimate().into(imageView);


    }

    /**
     * 加载我的
     */
    public static void setImage1(Context context, ImageView imageView, String path) {
        // The user icon covers all three states. Without dontAnimate, an animated GIF path plays
        // in the view.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_me_user).error(R.mipmap.ic_me_user).fallback(R.mipmap.ic_me_user);
        Glide.with(context).load(path).apply(options).into(imageView);


    }

    /**
     * Sizes the view to the screen width minus 24 dp and to a height that keeps the bitmap's
     * aspect ratio. The ImageView's parent must be a LinearLayout, or the cast in the callback
     * throws a ClassCastException.
     */
    public static void setImageAdjust(final Context context, final ImageView imageView, String path) {

        // SIZE_ORIGINAL keeps the source's full pixel size instead of downsampling to the view.
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1080x4000 image takes about 8.6 MB
        // rather than 17.3 MB.
        RequestOptions imageOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .fallback(R.drawable.img_default);

        // A new anonymous target is created on each call, so Glide does not link this request to
        // the ImageView. Loading the same view again does not cancel it, and whichever request
        // finishes last sets the view.
        Glide//加载一张网络图片
                .with(context)
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .apply(imageOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // The ratio is height over width as a float. For example, an 800x600
                        // bitmap gives 0.75, and on a 1080 px screen at density 3 the view becomes
                        // 1008 wide and 756 high.
                        float scale = bitmapHeight / (float) bitmapWidth;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = ScreenUtil.getScreenWidth(imageView.getContext()) - ScreenUtil.dp2px(imageView.getContext(), 24);
                        layoutParams.height = (int) (layoutParams.width * scale);
                        // Passing the params back through setLayoutParams requests a new layout.
                        // Changing the fields alone does not resize the view on screen.
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * The bitmap's proportions are not used here: the view takes the full screen width and full
     * screen height, and the ImageView's scaleType decides how the bitmap fits. The parent must be
     * a LinearLayout. path is an Object, so any model Glide accepts, such as a String, Uri, File
     * or resource id, can be passed.
     */
    public static void setImageAdjustsa(final Context context, final ImageView imageView, Object path) {

        RequestOptions imageOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .fallback(R.drawable.img_default);

        Glide//加载一张网络图片
                .with(context)
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .apply(imageOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        bitmap.getWidth();
                        bitmap.getHeight();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        int width = ScreenUtil.getScreenWidth(imageView.getContext());
                        int dheight = ScreenUtil.getScreenHeight(imageView.getContext());

                        // 铺满整个屏幕
                        layoutParams.width = width - ScreenUtil.dp2px(imageView.getContext(), 0);
                        layoutParams.height =dheight;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Same as setImageAdjust, but the view uses the full screen width with no margin, and the
     * parent must be a RelativeLayout. For example, a 1000x500 bitmap on a 1080 px screen gives a
     * 1080x540 view.
     */
    public static void setImageAdjusts(final Context context, final ImageView imageView, Object path) {

        RequestOptions imageOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .fallback(R.drawable.img_default);

        Glide//加载一张网络图片
                .with(context)
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .apply(imageOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        float scale = bitmapHeight / (float) bitmapWidth;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                        layoutParams.width = ScreenUtil.getScreenWidth(imageView.getContext()) - ScreenUtil.dp2px(imageView.getContext(), 0);
                        layoutParams.height = (int) (layoutParams.width * scale);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }


    /**
     * Chooses between the plain ImageView and the SubsamplingScaleImageView by the bitmap's height
     * and shows only the chosen one. Either way, the view is sized to the screen width minus 24 dp
     * at the bitmap's ratio.
     */
    public static void setImageAdjust3(final Context context, final ImageView imageView, final SubsamplingScaleImageView imageViews, String path) {

        RequestOptions imageOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .fallback(R.drawable.img_default);

        Glide//加载一张网络图片
                .with(context)
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .apply(imageOptions)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        float scale = bitmapHeight / (float) bitmapWidth;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                        // Heights above 4096 px go to the scale view, while exactly 4096 stays in
                        // the ImageView. For example, a 1080x5000 bitmap on a 1080 px screen at
                        // density 3 gets a view 1008 wide and 4666 high.
                        if (bitmapHeight > 4096) {
                            //加载长图

                            int screenWidth = ScreenUtil.getScreenWidth(imageViews.getContext());
                            layoutParams.width = screenWidth - ScreenUtil.dp2px(imageViews.getContext(), 24);
                            // The height scales from the width with 24dp taken off, so the view
                            // keeps the bitmap's ratio. With 1080x1080 at density 3, it is 1008
                            // wide and 1008 high.
                            layoutParams.height = (int) (scale * layoutParams.width);
                            // The LayoutParams object read from imageView is given to imageViews,
                            // so both views hold the same instance and share the size set here.
                            imageViews.setLayoutParams(layoutParams);
                            // Both branches set visibility on both views. After any load exactly
                            // one of them shows, even when an earlier load had chosen the other.
                            imageView.setVisibility(View.GONE);
                            imageViews.setVisibility(View.VISIBLE);
                            imageViews.setImage(ImageSource.bitmap(bitmap));


                        } else {
                            int screenWidth = ScreenUtil.getScreenWidth(imageView.getContext());
                            layoutParams.width = screenWidth - ScreenUtil.dp2px(imageView.getContext(), 24);
                            layoutParams.height = (int) (scale * layoutParams.width);
                            imageView.setLayoutParams(layoutParams);
                            // Logs the bitmap height at error level on every load that takes this
                            // branch.
                            Log.e("高度", "onResourceReady: " + bitmapHeight );

                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                            imageViews.setVisibility(View.GONE);
                        }


                    }
                });
    }

    /**
     * Makes the same choice at 4096 px height as setImageAdjust3, but with no side margin: width
     * and height both come from the full screen width. For example, a 1080x2160 bitmap on a 1080
     * px screen stays in the ImageView at 1080x2160.
     */
    public static void setImageAdjust2(final Context context, final ImageView imageView, final SubsamplingScaleImageView imageViews, String path) {

        RequestOptions imageOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .fallback(R.drawable.img_default);

        Glide//加载一张网络图片
                .with(context)
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .apply(imageOptions)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        float scale = bitmapHeight / (float) bitmapWidth;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                        if (bitmapHeight > 4096) {
                            //加载长图

                            int screenWidth = ScreenUtil.getScreenWidth(imageViews.getContext());
                            layoutParams.width = screenWidth - ScreenUtil.dp2px(imageViews.getContext(), 0);
                            // The height is scaled from screenWidth rather than the layout width.
                            // With a 0 dp margin the two are the same number.
                            layoutParams.height = (int) (scale * screenWidth);
                            imageViews.setLayoutParams(layoutParams);
                            imageView.setVisibility(View.GONE);
                            imageViews.setVisibility(View.VISIBLE);
                            imageViews.setImage(ImageSource.bitmap(bitmap));


                        } else {
                            int screenWidth = ScreenUtil.getScreenWidth(imageView.getContext());
                            layoutParams.width = screenWidth - ScreenUtil.dp2px(imageView.getContext(), 0);
                            layoutParams.height = (int) (scale * screenWidth);
                            imageView.setLayoutParams(layoutParams);
                            Log.e("高度", "onResourceReady: " + bitmapHeight );

                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                            imageViews.setVisibility(View.GONE);
                        }


                    }
                });
    }







    /**
     * 加载资源图片
     */
    public static void setImage(Context context, ImageView imageView, int imageNet) {
        // Loads a drawable resource id through Glide. img_default covers the loading and failure
        // states.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.img_default).error(R.drawable.img_default).fallback(R.drawable.img_default);
        Glide.with(context).load(imageNet).apply(options).into(imageView);
    }


    /**
     * Decodes the full-size bitmap and sizes imageView to the full screen width at the bitmap's
     * ratio. It then hands the Bitmap itself to a second Glide request for display. The parent
     * must be a LinearLayout.
     */
    public static void setImageAdjust1(final Context context, final ImageView imageView, final SubsamplingScaleImageView scaleView, String path) {

        RequestOptions imageOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .fallback(R.drawable.img_default);

        Glide//加载一张网络图片
                .with(context)
                .asBitmap()
                .load(path)
                .apply(imageOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        float scale = bitmapHeight / (float) bitmapWidth;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        int screenWidth = ScreenUtil.getScreenWidth(imageView.getContext());

                        layoutParams.width = screenWidth - ScreenUtil.dp2px(imageView.getContext(), 0);
                        // For example, an 800x1200 bitmap gives a scale of 1.5, so on a 1080 px
                        // screen the view becomes 1080x1620.
                        layoutParams.height = (int) (screenWidth * scale);
                        imageView.setLayoutParams(layoutParams);
                        Log.e("高度", "onResourceReady: " + bitmapHeight);
                        // This second request goes through into(ImageView), so Glide applies its
                        // default scaleType handling and clears any earlier request on that view.
                        Glide.with(context).load(bitmap).into(imageView);


                    }
                });
    }


}
