/*
 * Binds image URLs into rows that hold both a SubsamplingScaleImageView and a RoundedImageView,
 * and leaves the loading and sizing to GlideUtils. Bare file names are turned into full URLs
 * first. The mode set through settype chooses between two GlideUtils loaders.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.util.Log;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class Pic2Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;

    public Pic2Adapter(Context context, int layout, List<String> data) {
        super(layout, data);
        this.mContext = context;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    /**
     * Starts empty, which selects setImageAdjust2. Only "2" selects setImageAdjust3.
     */
    String type = "";

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        SubsamplingScaleImageView img_pic1 = helper.getView(R.id.img_pic1);
        RoundedImageView img_pic = helper.getView(R.id.img_pic);
        // Any item without "http" in it is treated as a file name and wrapped with the fixed
        // upload prefix and query suffix.
        if (!item.contains("http")) {
            item = "http://img.cdn.example/upload/" + item + "?imageView2/2/w/800";
        }
        Log.e("TAG", "convert: " + item);
        if (type.equals("2")) {
            GlideUtils.setImageAdjust3(mContext, img_pic, img_pic1, item);
        } else {
            GlideUtils.setImageAdjust2(mContext, img_pic, img_pic1, item);
        }

    }

    /**
     * Nothing is refreshed here, so rows already bound keep their loader until they are bound
     * again.
     */
    public void settype(String type) {
        this.type = type;
    }
}
