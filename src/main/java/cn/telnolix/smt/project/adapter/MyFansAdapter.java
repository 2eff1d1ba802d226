/*
 * Binds the fan list into rows. Each row shows a rounded avatar, a nickname and a follow button
 * whose label depends on whether the follow is mutual. An empty list shows the shared EmptyView.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.MyFansListBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyFansAdapter extends BaseQuickAdapter<MyFansListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<MyFansListBean.DataBean.ListBean> list;

    public MyFansAdapter(Context context, int layoutResourceId, List<MyFansListBean.DataBean.ListBean> list) {
        super(layoutResourceId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));

    }

    @Override
    protected void convert(BaseViewHolder holder, MyFansListBean.DataBean.ListBean bean) {

        RoundedImageView img_head = holder.getView(R.id.img_head_item_my_fans);
        TextView tv_name = holder.getView(R.id.tv_name_item_my_fans);
        TextView tv_fans = holder.getView(R.id.tv_focus_item_my_fans);

        // The button is marked selected on every row, whatever atte_state is.
        tv_fans.setSelected(true);
        int atte_state = bean.getAtte_state();//0是没互相关注，1是互相关注
        // An atte_state of 0 sets "关注TA" (follow) and 1 sets "取消关注" (unfollow). Any other value
        // leaves the label as it was from this view's previous bind.
        if (atte_state == 0) {
            tv_fans.setText("关注TA");
        }
        if (atte_state == 1) {
            tv_fans.setText("取消关注");
        }


        // The avatar URL is a fixed upload prefix, the head image path and a fixed suffix, and
        // ic_default_head is passed to GlideUtils with it.
        String url = "http://img.cdn.example/upload/" + bean.getHead_img() + "?imageView2/2/w/120";
        GlideUtils.setImage(mContext, img_head, url, R.drawable.ic_default_head);
        tv_name.setText(bean.getNickname());


    }
}
