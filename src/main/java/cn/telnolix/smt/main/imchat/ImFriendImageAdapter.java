/*
 * Adapter that binds image URL strings to rows, loading each into the row's ivImg view through
 * GlideUtils; the friend profile screen gives it up to four post pictures.
 */
package cn.telnolix.smt.main.imchat;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ImFriendImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImFriendImageAdapter() {
        // Rows use item_im_friend_img; the URLs arrive later through setList.
        super(R.layout.item_im_friend_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
       // Null or empty URLs are not loaded, and the image view is cleared.
       if(!TextUtils.isEmpty(s)){
          ImageView img=holder.getView(R.id.ivImg);
           GlideUtils.setImage(getContext(),img,s);
       }else{
           ImageView img=holder.getView(R.id.ivImg);
           img.setImageDrawable(null);
       }
    }
}
