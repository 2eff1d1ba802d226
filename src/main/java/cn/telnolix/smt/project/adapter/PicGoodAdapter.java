/*
 * Binds product picture URLs into rounded image views, turning bare file names into full URLs and
 * loading them through GlideUtils.setImageAdjust.
 */
package cn.telnolix.smt.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PicGoodAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;
    private int width;

    /**
     * Takes an Activity rather than any Context because the screen width is read from its window
     * manager. width holds that value in pixels.
     */
    public PicGoodAdapter(Activity context, int layout, List<String> data) {
        super(layout, data);
        this.mContext = context;
        this.list = data;

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RoundedImageView img_pic = helper.getView(R.id.img_pic);
        // Names without "http" get the upload prefix with the same query suffix that Pic2Adapter
        // uses.
        if (!item.contains("http")) {
            item = "http://img.cdn.example/upload/" + item + "?imageView2/2/w/800";
        }
        GlideUtils.setImageAdjust(mContext, img_pic, item);

    }
}
