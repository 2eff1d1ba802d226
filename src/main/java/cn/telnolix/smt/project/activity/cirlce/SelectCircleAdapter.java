/*
 * Binds each circle entry to the item_select_circle row: title, description, a head image loaded
 * through GlideUtils, and the city followed by the character 市. The caller's list is passed as the
 * adapter's data.
 */
package cn.telnolix.smt.project.activity.cirlce;

import android.widget.ImageView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseQuickAdapter;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseViewHolder;
import cn.telnolix.smt.project.bean.FrendBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.util.List;

public class SelectCircleAdapter extends BaseQuickAdapter<FrendBean.DataDTO.ListDTO, BaseViewHolder> {
    public SelectCircleAdapter(@org.jetbrains.annotations.Nullable List<FrendBean.DataDTO.ListDTO> data) {
        super(R.layout.item_select_circle, data);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, FrendBean.DataDTO.ListDTO item) {
        // Concatenating with "" turns a null title into the text "null" instead of passing null to
        // setText.
        holder.setText(R.id.tvName, item.getTitle() + "");
        holder.setText(R.id.tv_content, item.getDescribe());
        GlideUtils.setImage(mContext, (ImageView) holder.getView(R.id.img_head_chat_list), item.getImg());
        // The suffix is always appended, so a null city is shown as "null市".
        holder.setText(R.id.tv_city, item.getCity() + "市");
    }

}
