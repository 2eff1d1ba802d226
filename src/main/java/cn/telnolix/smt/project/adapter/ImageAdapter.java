/*
 * Supplies one full-size ImageView page per BannerBean to a banner view. Each page loads its
 * bean's URL through GlideUtils, using the context given at construction. Holders wrap the
 * ImageView directly, so no layout file is inflated.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.project.bean.BannerBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder> {

    Context context;

    public ImageAdapter(Context context, List<BannerBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_INSIDE scales a large image down to fit whole inside the page and leaves a
        // smaller one at its own size, so nothing is cropped.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        GlideUtils.setImage(context, holder.imageView, data.getUrl());
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
