/*
 * Binds reply entries to rows showing the replier's avatar, nickname, a second nickname taken from
 * getQuiltuserInfo, date plus region, and decoded text. The sc button is visible only when the
 * logged-in uid equals the replier's id. Tapping the avatar opens a merchant or person detail
 * screen, chosen by the replier's group, through startActivityNormal.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.bean.HTcommentBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CommentAdapter2 extends BaseQuickAdapter<HTcommentBean.DataDTO.ListDTO.SubcommentDTO, BaseViewHolder> {

    private Context mContext;
    private List<HTcommentBean.DataDTO.ListDTO.SubcommentDTO> list;

    public CommentAdapter2(Context context, int layoutResId, List<HTcommentBean.DataDTO.ListDTO.SubcommentDTO> data) {
        super(layoutResId, data);
        mContext = context;
        list = data;
        // BaseQuickAdapter shows this EmptyView-built view whenever the reply list is empty.
        setEmptyView(EmptyView.getEmptyView(context));
    }


    @Override
    protected void convert(final BaseViewHolder helper, final HTcommentBean.DataDTO.ListDTO.SubcommentDTO item) {
        final RoundedImageView imgHead = helper.getView(R.id.img_head_item_commentas);
        TextView tvNick = helper.getView(R.id.tv_nick_item_comment);
        TextView tvNick2 = helper.getView(R.id.tv_nick_item_comment2);
        TextView tvTime = helper.getView(R.id.tv_time_item_comment);
        TextView tvContent = helper.getView(R.id.tv_content_item_comment);
        ImageView sc = helper.getView(R.id.sc1);
        // The avatar address is the upload path plus head_img and a fixed resize query asking for
        // width 120.
        String s = "http://img.cdn.example/upload/" + item.getUserInfo().getHead_img() + "?imageView2/2/w/120";
        GlideUtils.setImage(mContext, imgHead, s, R.drawable.ic_default_head);
        tvNick.setText(item.getUserInfo().getNickname());
        // The second nickname comes from a separate user object on the same entry, so both
        // getUserInfo and getQuiltuserInfo must be non-null.
        tvNick2.setText(item.getQuiltuserInfo().getNickname());
        tvTime.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd2) + " " + item.getRegion());
        // parseInt runs only for a non-empty uid, which must then be a numeric string.
        if (!TextUtils.isEmpty(AccountManager.getUid()) && item.getUserInfo().getId() == Integer.parseInt(AccountManager.getUid())) {
            sc.setVisibility(View.VISIBLE);
        } else {
            sc.setVisibility(View.GONE);
        }


        String content = item.getContent();
        // Before URLDecoder, emoji markers are dropped, a lone % becomes %25 and + becomes %2B.
        // For example, "100%" becomes "100%25" and is shown as "100%" instead of making decode
        // throw.
        try {
            content = content.replace("[[EMOJI:", "").replace("]]", "");
            content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            content = content.replaceAll("\\+", "%2B");
            content = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tvContent.setText(content);
        imgHead.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Groups 2 and 3 open MerchantDetailActivity with myid and uid set to the
                // replier's id. Group 1 opens PersonDetailActivity with name, head, uid and id.
                // Other groups are ignored.
                int group4 = item.getUserInfo().getGroup();
                if (group4 == 2 || group4 == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("myid", item.getUserInfo().getId() + "");
                    bundle.putString("uid", item.getUserInfo().getId() + "");
                    startActivityNormal(MerchantDetailActivity.class, bundle);
                }
                if (group4 == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", item.getUserInfo().getNickname());
                    bundle.putString("head", item.getUserInfo().getHead_img());
                    bundle.putString("uid", item.getUserInfo().getId() + "");
                    bundle.putString("id", item.getUserInfo().getId() + "");
                    startActivityNormal(PersonDetailActivity.class, bundle);
                }
            }
        });


    }

    /**
     * Extras are added only for a non-null bundle, then the activity is started from mContext.
     */
    public void startActivityNormal(Class targetClass, Bundle data) {
        Intent intent = new Intent(mContext, targetClass);
        if (data != null) {
            intent.putExtras(data);
        }
        mContext.startActivity(intent);
    }
}
