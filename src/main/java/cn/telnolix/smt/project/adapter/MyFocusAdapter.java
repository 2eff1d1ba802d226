/*
 * Binds the followed-user list into rows that each show a rounded avatar and a nickname. The
 * avatar URL is a fixed upload prefix, the head image path and a fixed suffix, and it is loaded
 * through GlideUtils along with the default head drawable. An empty list shows the shared
 * EmptyView.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.MyFocusListBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyFocusAdapter extends BaseQuickAdapter<MyFocusListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<MyFocusListBean.DataBean.ListBean> list;

    public MyFocusAdapter(Context context, int layoutResourceId, List<MyFocusListBean.DataBean.ListBean> list) {
        super(layoutResourceId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));

    }

    @Override
    protected void convert(BaseViewHolder holder, MyFocusListBean.DataBean.ListBean bean) {
        RoundedImageView img_head = holder.getView(R.id.img_head_my_focus);
        TextView tv_name = holder.getView(R.id.tv_name_my_focus);
        TextView tv_focus = holder.getView(R.id.tv_focus_my_focus);

        // The URL is built before the name is set, but the two steps are independent and the order
        // does not matter.
        String url = "http://img.cdn.example/upload/" + bean.getHead_img() + "?imageView2/2/w/120";
        tv_name.setText(bean.getNickname());
        GlideUtils.setImage(mContext, img_head, url, R.drawable.ic_default_head);


    }
}
