/*
 * Binds KindBean entries as an icon and a name. The entry named "更多" shows the local ic_home15
 * mipmap. Every other entry loads its icon through GlideUtils from the upload path, with a
 * 120-wide thumbnail query appended.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.KindBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/*
 * 分类列表
 * */
public class TypeAdapter extends BaseQuickAdapter<KindBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<KindBean.DataBean.ListBean> list;

    public TypeAdapter(Context mContext, int layoutResId, List<KindBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, KindBean.DataBean.ListBean item) {
        helper.getLayoutPosition();

        ImageView imgIcon = helper.getView(R.id.img);
        TextView nameTV = helper.getView(R.id.tv);

        nameTV.setText(item.getName());
        // The match is exact; getName() must not be null, since equals is called on it.
        if (item.getName().equals("更多")) {
            imgIcon.setImageResource(R.mipmap.ic_home15);
        } else {
            // The icon value is appended as it is, so an empty or null icon still gives a URL,
            // ending in "" or "null".
            String url = "http://img.cdn.example/upload/" + item.getIcon() + "?imageView2/2/w/120";
            GlideUtils.setImage(mContext, imgIcon, url);
        }

    }


}
