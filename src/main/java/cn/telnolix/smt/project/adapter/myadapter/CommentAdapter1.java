/*
 * Binds top-level comments, each with avatar, nickname, date plus region, decoded text and a sc
 * button shown only for the logged-in user's own comments. Every row also builds a nested vertical
 * list of at most three replies with CommentAdapter3, next to a label giving the full reply count.
 * Tapping the avatar opens a merchant or person detail screen, chosen by the author's group,
 * through startActivityNormal.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.ArrayList;
import java.util.List;

/**
 * 第一层评论
 */
public class CommentAdapter1 extends BaseQuickAdapter<HTcommentBean.DataDTO.ListDTO, BaseViewHolder> {

    private Context mContext;
    private List<HTcommentBean.DataDTO.ListDTO> list;

    public CommentAdapter1(Context context, int layoutResId, List<HTcommentBean.DataDTO.ListDTO> data) {
        super(layoutResId, data);
        mContext = context;
        list = data;
        // BaseQuickAdapter shows this EmptyView-built view whenever the data list is empty.
        setEmptyView(EmptyView.getEmptyView(context));
    }


    @Override
    protected void convert(final BaseViewHolder helper, final HTcommentBean.DataDTO.ListDTO item) {
        final RoundedImageView imgHead = helper.getView(R.id.img_head_item_commentas);
        TextView hftxt = helper.getView(R.id.hftxt);
        TextView tvNick = helper.getView(R.id.tv_nick_item_comment);
        TextView tvTime = helper.getView(R.id.tv_time_item_comment);
        RecyclerView recycel = helper.getView(R.id.recycel);
        TextView tvContent = helper.getView(R.id.tv_content_item_comment);
        ImageView sc = helper.getView(R.id.sc1);
        // The avatar address is the upload path plus the stored head_img name, followed by a fixed
        // resize query asking for width 120.
        String urls = "http://img.cdn.example/upload/" + item.getUserInfo().getHead_img() + "?imageView2/2/w/120";
        GlideUtils.setImage(mContext, imgHead, urls, R.drawable.ic_default_head);
        tvNick.setText(item.getUserInfo().getNickname());
        tvTime.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd2) + " " + item.getRegion());
        // parseInt runs only when the uid is non-empty, and then needs a numeric string.
        if (!AccountManager.getUid().equals("")&&item.getUserInfo().getId() == Integer.parseInt(AccountManager.getUid())) {
            sc.setVisibility(View.VISIBLE);
        } else {
            sc.setVisibility(View.GONE);
        }
        String content = item.getContent();
        // Emoji markers are removed, a lone % becomes %25 and + becomes %2B before URLDecoder
        // runs. So "a+b%" becomes "a%2Bb%25" and is displayed as "a+b%".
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
                // Groups 2 and 3 open MerchantDetailActivity with the author id as both myid and
                // uid. Group 1 opens PersonDetailActivity with name, head, uid and id. Any other
                // group value does nothing.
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
        //如果存在子评论则显示隐藏的recyclerview
        if (item.getSubcomment().size() > 0 ) {
            recycel.setVisibility(View.VISIBLE);
            // With 5 replies the label reads "5条回复"; with none it is just "回复".
            hftxt.setText(item.getSubcomment().size()+"条回复");
        } else {
            recycel.setVisibility(View.GONE);
            hftxt.setText("回复");
        }
        // The layout manager and the nested adapter are rebuilt on every bind of this row.
        recycel.setLayoutManager(new LinearLayoutManager(mContext));
        List<HTcommentBean.DataDTO.ListDTO.SubcommentDTO> tlist=new ArrayList<>();
        // Only the first three replies are copied. With 5 replies tlist holds indices 0, 1 and 2
        // while the label still counts 5.
        if (item.getSubcomment().size()>3){
            for (int i = 0; i <3; i++) {
                tlist.add(item.getSubcomment().get(i));
            }
        }else {
            tlist.addAll(item.getSubcomment());
        }

        CommentAdapter3 commentAdapter3 = new CommentAdapter3(mContext, R.layout.item_comment3, tlist);
        recycel.setAdapter(commentAdapter3);
    }

    /**
     * The bundle is copied into the Intent only when non-null, then the target activity is started
     * from mContext.
     */
    public void startActivityNormal(Class targetClass, Bundle data) {
        Intent intent = new Intent(mContext, targetClass);
        if (data != null) {
            intent.putExtras(data);
        }
        mContext.startActivity(intent);
    }
}
