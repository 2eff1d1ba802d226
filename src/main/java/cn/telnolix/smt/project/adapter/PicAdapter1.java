/*
 * Binds picture URLs into a grid. In its default four-cell mode it shows only the first four
 * positions and puts a "+N" counter on the fourth. Images load through GlideUtils into a rounded
 * view, and entries whose URL contains .mp4 get a video overlay. num and showNum are set from
 * outside without a refresh, so they must be set before rows bind.
 */
package cn.telnolix.smt.project.adapter;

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

public class PicAdapter1 extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;
    private int num = 0;//总的图片数量
    private int showNum = 4;//展示的图片数量

    public PicAdapter1(Context context, int layout, List<String> data) {
        super(layout, data);
        this.mContext = context;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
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
        int layoutPosition = helper.getLayoutPosition();
        RelativeLayout revideo = helper.getView(R.id.revideo);
        TextView picnumber1 = helper.getView(R.id.picnumber1);
        RoundedImageView img_pic = helper.getView(R.id.img_pic);
        FrameLayout fl_item_pic = helper.getView(R.id.fl_item_pic);
        TextView tv_num = helper.getView(R.id.tv_num);

        // Visibility is managed only when showNum is 4. Any other value leaves the image, frame
        // and counter as the layout or an earlier bind left them.
        if (showNum == 4) {
            if (layoutPosition > 3) {
                img_pic.setVisibility(View.GONE);
            } else {
                img_pic.setVisibility(View.VISIBLE);
            }

            // From position 4 on, the frame is hidden as well as the image. Earlier positions
            // show the frame.
            if (layoutPosition >= 4) {
                fl_item_pic.setVisibility(View.GONE);
            } else {
                fl_item_pic.setVisibility(View.VISIBLE);
            }
            // Only position 3 may show the counter, and only when num is positive. num 5 shows
            // "+5", and num 0 hides the counter.
            if (layoutPosition == 3) {
                if (num > 0) {
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText("+" + num);
                } else {
                    tv_num.setVisibility(View.GONE);
                }
            } else {
                tv_num.setVisibility(View.GONE);
            }
        }


        // Bare file names get the upload prefix and the query suffix. Hidden positions still go
        // through the image load below.
        if (!item.contains("http")) {
            item = "http://img.cdn.example/upload/" + item + "?imageView2/2/w/400";
        }

        if (item.contains(".mp4")) {
            revideo.setVisibility(View.VISIBLE);
        } else {
            revideo.setVisibility(View.GONE);
        }

        GlideUtils.setImage(mContext, img_pic, item);

    }
}
