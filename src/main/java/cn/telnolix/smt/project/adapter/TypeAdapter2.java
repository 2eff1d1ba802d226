/*
 * Binds TypeBean entries as a name and an icon. The icon comes from one of three sources: the
 * fixed ic_home15 mipmap for "更多", a drawable id when getIconId() is non-zero, or otherwise a
 * remote thumbnail built from getUrl().
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.TypeBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/*
 * 分类列表
 * */
public class TypeAdapter2 extends BaseQuickAdapter<TypeBean, BaseViewHolder> {

    private Context mContext;
    private List<TypeBean> list;

    public TypeAdapter2(Context mContext, int layoutResId, List<TypeBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean item) {
        helper.getLayoutPosition();

        ImageView imgIcon = helper.getView(R.id.img);
        TextView nameTV = helper.getView(R.id.tv);

        nameTV.setText(item.getName());
        // getName() must not be null here, since equals is called on it.
        if (item.getName().equals("更多")) {
            imgIcon.setImageResource(R.mipmap.ic_home15);
        } else {
            // Zero means the bean has no local resource id, so the remote URL is used. For
            // example, iconId 0 and url "a.png" load a.png from the upload path at width 120,
            // while any non-zero id is passed straight to GlideUtils.
            if (item.getIconId() == 0) {
                String url = "http://img.cdn.example/upload/" + item.getUrl() + "?imageView2/2/w/120";
                GlideUtils.setImage(mContext, imgIcon, url);
            } else {
                GlideUtils.setImage(mContext, imgIcon, item.getIconId());
            }
        }

    }


}
