/*
 * Binds a grid of picture URLs, loading each into a rounded image through GlideUtils and marking
 * video entries with an overlay. The total picture count set through setNum decides whether the
 * third cell carries a count label. The setters do not refresh the list, so num must be set before
 * the data is bound.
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

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> list;
    private int num = 0;//总的图片数量
    private int showNum = 3;//展示的图片数量

    public PicAdapter(Context context, int layout, List<String> data) {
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

        //显示图片总数
        if (num >= 3) {
            if (layoutPosition == 2) {
                picnumber1.setText(num + "张图片");
                picnumber1.setVisibility(View.VISIBLE);
            } else {
                picnumber1.setVisibility(View.GONE);
            }
        } else {
            picnumber1.setVisibility(View.GONE);
        }

        // File names without "http" get the upload prefix and the query suffix.
        if (!item.contains("http")) {
            item = "http://img.cdn.example/upload/" + item + "?imageView2/2/w/400";
        }

        // Any URL containing ".mp4" shows the video overlay. The same URL is still passed to Glide
        // for the thumbnail.
        if (item.contains(".mp4")) {
            revideo.setVisibility(View.VISIBLE);
        } else {
            revideo.setVisibility(View.GONE);
        }

        GlideUtils.setImage(mContext, img_pic, item);

    }
}
