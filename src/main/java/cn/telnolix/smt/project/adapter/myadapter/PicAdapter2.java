/*
 * Shows a list of image or video path strings through BaseQuickAdapter, with an empty view set in
 * the constructor. convert turns relative paths into full URLs, shows the video overlay for
 * entries containing ".mp4", and loads the resulting URL into the rounded image with GlideUtils.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PicAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;
    private int num = 0;
    private int showNum = 4;

    public PicAdapter2(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(context));
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.getLayoutPosition();
        RelativeLayout revideo = helper.getView(R.id.revideo);
        TextView picnumber1 = helper.getView(R.id.picnumber1);
        RoundedImageView imgPic = helper.getView(R.id.img_pic);
        FrameLayout flItemPic = helper.getView(R.id.fl_item_pic);
        TextView tvNum = helper.getView(R.id.tv_num);

            // The test is a substring match, so "https" URLs also count as absolute and are left
            // as they are. A relative path such as "a/b.jpg" becomes the prefix + "a/b.jpg" +
            // "?imageView2/2/w/400".
            if (!item.contains("http")) {
                item = "http://img.cdn.example/upload/" + item + "?imageView2/2/w/400";
            }
            //视频显示
        if (item.contains(".mp4")) {
            revideo.setVisibility(View.VISIBLE);
        } else {
            revideo.setVisibility(View.GONE);
        }
            GlideUtils.setImage(mContext, imgPic, item);
    }
}
