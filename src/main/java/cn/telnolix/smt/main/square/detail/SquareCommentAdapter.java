/*
 * Binds comment records to list rows. For each row it loads the avatar, shows nickname, date with
 * region and decoded text, and shows the sc1 view only on comments whose uid matches the logged-in
 * account. A tap on the avatar picks a detail screen from the comment's group and opens it through
 * startActivityNormal, passing the comment's ids in a Bundle.
 */
package cn.telnolix.smt.main.square.detail;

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
import cn.telnolix.smt.project.bean.SquareCommentBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class SquareCommentAdapter extends BaseQuickAdapter<SquareCommentBean.DataDTO.ListDTO, BaseViewHolder> {

    private Context mContext;
    private List<SquareCommentBean.DataDTO.ListDTO> list;

    /**
     * The given list goes straight to the base adapter; an empty view is set so a list with no
     * comments still shows something.
     */
    public SquareCommentAdapter(Context context, int layoutResId,List<SquareCommentBean.DataDTO.ListDTO> data) {
        super(layoutResId,data);
        mContext=context;
        list=data;
        setEmptyView(EmptyView.getEmptyView(context));
    }

    @Override
    protected void convert(BaseViewHolder helper, SquareCommentBean.DataDTO.ListDTO item) {

        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.img_head_item_commentas);
        TextView hftext = (TextView) helper.getView(R.id.hftxt);
        TextView textView2 = (TextView) helper.getView(R.id.tv_nick_item_comment);
        TextView textView3 = (TextView) helper.getView(R.id.tv_time_item_comment);
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycel);
        TextView contenttext = (TextView) helper.getView(R.id.tv_content_item_comment);
        ImageView sc1 = (ImageView) helper.getView(R.id.sc1);

        String url = item.getHead_img();
        GlideUtils.setImage(mContext, imageView,url, R.drawable.ic_default_head);
        textView2.setText(item.getNickname());
        // The add time is read as a long and formatted with the date_yMd2 pattern; the region is
        // appended after one space.
        textView3.setText(DateUtils.getFormatDate(StringUtils.getLong(item.getAddtime()),DateUtils.date_yMd2)+" "+item.getRegion());

        // The empty-uid check comes first, so a logged-out user never sees sc1; otherwise both
        // uids are compared as ints.
        if (!AccountManager.getUid().equals("")&&StringUtils.getInt(item.getUid())==StringUtils.getInt(AccountManager.getUid())){
            sc1.setVisibility(View.VISIBLE);

        }else{
            sc1.setVisibility(View.GONE);
        }

        String content = item.getContent();
        try {
            // Emoji markers are stripped so only their escaped payload is left for decoding.
            content = content.replace("[[EMOJI:","");
            content = content.replace("]]","");
            // Without these two escapes, URLDecoder would reject a stray '%' and turn '+' into a
            // space; for example "a+b%zz" becomes "a%2Bb%25zz" and decodes back to "a+b%zz".
            content = content.replaceAll("%(?![0-9a-fA-F]{2})","%25" );
            content = content.replaceAll("\\+", "%2B");
            content =URLDecoder.decode(content,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        contenttext.setText(content);


        imageView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // groups 2 and 3 open the merchant page, group 1 the person page
                int group = item.getGroup();
                if (group==2||group==3){
                    Bundle bundle =new Bundle();
                    // Both "myid" and "uid" carry the commenter's uid as a string; any group other
                    // than 1, 2 or 3 opens nothing.
                    bundle.putString("myid",item.getUid()+"");
                    bundle.putString("uid",item.getUid()+"");
                    startActivityNormal(MerchantDetailActivity.class,bundle);
                }
                if (group==1){
                    Bundle bundle =new Bundle();
                    bundle.putString("name",item.getNickname());
                    bundle.putString("head",item.getHead_img());
                    bundle.putString("uid",item.getUid()+"");
                    bundle.putString("id",item.getId()+"");
                    startActivityNormal(PersonDetailActivity.class,bundle);
                }


            }
        });
        // The nested list only gets a vertical layout manager here, and this is reset on every
        // bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));


    }

    /**
     * 跳转Activity
     */
    public void startActivityNormal(Class<?> clz, Bundle bundle) {
        // Extras are added only for a non-null bundle, and the screen is started from the context
        // given to the constructor.
        Intent intent = new Intent(mContext, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }
}
