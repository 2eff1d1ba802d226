/*
 * Binds each phone-contact row: it shows the number and name, then picks the action button's look
 * and the avatar source. The choice depends on whether the contact has an IM user id and a stored
 * head image path, and both are filled in only when the server matches the number.
 */
package cn.telnolix.smt.main.imchat.myfriends;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.telnolix.smt.R;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ContactAdapter extends BaseQuickAdapter<ContactBean.DataDTO.ListDTO, BaseViewHolder> {

    /**
     * Every item inflates the same row layout, and convert fills it in for each position.
     */
    public ContactAdapter() {
        super(R.layout.item_myphone_friend);
    }

    @Override
    protected void convert(BaseViewHolder holder, ContactBean.DataDTO.ListDTO model) {
        TextView tvBtn=holder.getView(R.id.tvBtn);

        holder.setText(R.id.tvPhone,model.getMobile());

        holder.setText(R.id.tvTitle,model.getNickname());
        // An empty or null IM user id means no matched account, so the button shows a filled
        // invite label with white text. Otherwise it shows a hollow send-message button with blue
        // text.
        if (TextUtils.isEmpty(model.getIm_uid())){
            tvBtn.setText("邀请注册");
            tvBtn.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            tvBtn.setBackgroundResource(R.drawable.shape_blue_text_bg_corner_4);
        }else {
            tvBtn.setText("发送消息");
            tvBtn.setTextColor(Color.parseColor("#3C83F4"));
            tvBtn.setBackgroundResource(R.drawable.shape_blue_text_hollow_bg_corner_4);
        }
        // A non-empty head_img is appended to a fixed upload base plus a query string. Otherwise
        // the bundled default head drawable is loaded, which also replaces any avatar left on a
        // recycled row.
        if (!TextUtils.isEmpty(model.getHead_img())) {
            String url= "http://img.cdn.example/upload/"+model.getHead_img()+"?imageView2/2/w/120";
            GlideUtils.setImage(getContext(), ((ImageView) holder.getView(R.id.ivHead)), url);
        }else {
            GlideUtils.setImage(getContext(), ((ImageView) holder.getView(R.id.ivHead)), R.drawable.fang_head);
        }
    }
}
