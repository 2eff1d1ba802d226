/*
 * Binds TuoTypeBean entries as a name and an icon, in the same way as TypeAdapter, except that
 * "更多" shows the ic_gd mipmap. A remote thumbnail URL is built only when the icon string is
 * non-empty.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.TuoTypeBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TypeAdapter3 extends BaseQuickAdapter<TuoTypeBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<TuoTypeBean.DataBean.ListBean> list;

    public TypeAdapter3(Context mContext, int layoutResId, List<TuoTypeBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, TuoTypeBean.DataBean.ListBean item) {
        helper.getLayoutPosition();

        ImageView imgIcon = helper.getView(R.id.img);
        TextView nameTV = helper.getView(R.id.tv);

        nameTV.setText(item.getName());
        // getName() must not be null, since equals is called on it.
        if (item.getName().equals("更多")) {
            imgIcon.setImageResource(R.mipmap.ic_gd);
        } else {
            // TextUtils.isEmpty treats null and "" alike. In both cases the raw icon value goes to
            // GlideUtils instead of a URL built around nothing.
            if (!TextUtils.isEmpty(item.getIcon())) {
                String url = "http://img.cdn.example/upload/" + item.getIcon() + "?imageView2/2/w/120";
                GlideUtils.setImage(mContext, imgIcon, url);
            } else {
                GlideUtils.setImage(mContext, imgIcon, item.getIcon());
            }
        }
    }


}
