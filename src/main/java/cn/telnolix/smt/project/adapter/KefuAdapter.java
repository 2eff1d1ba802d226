/*
 * Binds each customer-service entry into a row that shows its nickname and a rounded avatar, which
 * GlideUtils loads from a fixed upload prefix followed by the entry's head image path. An empty
 * list shows the shared EmptyView.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.KefuBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class KefuAdapter extends BaseQuickAdapter<KefuBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<KefuBean.DataBean.ListBean> list;

    public KefuAdapter(Context context, int layoutResourceId, List<KefuBean.DataBean.ListBean> list) {
        super(layoutResourceId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));

    }

    @Override
    protected void convert(BaseViewHolder holder, KefuBean.DataBean.ListBean bean) {

        holder.setText(R.id.tv_name, bean.getNickname());

        RoundedImageView imageView = holder.getView(R.id.img_head_kefu);
        // Unlike the other adapters here, this URL has no query suffix, so the image path is used
        // exactly as returned.
        GlideUtils.setImage(mContext, imageView, "http://img.cdn.example/upload/" + bean.getHead_img());
    }


}
