/*
 * Binds a mixed content feed into a RecyclerView with three card layouts chosen by item type:
 * communication posts, articles and cases. The constructor ties each type constant to a layout,
 * and convert fills that layout's views for each row. Communication posts show the author, counts,
 * expandable text and a three-column grid of up to three pictures. Articles show a cover and
 * counts, and cases show a cover and title. Text and picture taps start screens from mContext,
 * while the other registered child clicks are handled outside this class.
 */
package cn.telnolix.smt.project.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseMultiItemQuickAdapter;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseViewHolder;
import cn.telnolix.smt.base.customview.ExpandableTextView.ExpandableTextView;
import cn.telnolix.smt.base.customview.ExpandableTextView.app.StatusType;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.bean.FindContentBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class FindFoucsAdapter extends BaseMultiItemQuickAdapter<FindContentBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Item type keys. Only these three have layouts here, and rows whose type is not registered
     * get no layout from this adapter.
     */
    public static final int CDB = 1;
    public static final int ARICLE = 2;
    public static final int CASE = 3;

    /**
     * The data list goes to the base adapter, and each addItemType call maps a type constant to
     * the layout inflated for it.
     */
    public FindFoucsAdapter(List<FindContentBean.DataBean.ListBean> data) {
        super(data);
        addItemType(CDB, R.layout.item_search_dynamic);
        addItemType(ARICLE, R.layout.item_article2);
        addItemType(CASE, R.layout.item_anli_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FindContentBean.DataBean.ListBean item) {
        // A null row returns at once and leaves the holder's previous content in place.
        if (item==null)
            return;
        // The view type chosen at inflation decides the branch, so each branch only looks up ids
        // from its own layout.
        switch (helper.getItemViewType()) {
            case CDB: //沟通贴
                RoundedImageView img_head_item_content_list = helper.getView(R.id.img_head_item_content_list);
                TextView tv_title_item_content_list = helper.getView(R.id.tv_title_item_content_list);
                TextView tv_time_item_content_list = helper.getView(R.id.tv_time_item_content_list);
                TextView tv_message_item_content_list = helper.getView(R.id.tv_message_item_content_list);
                TextView tv_select_item_content_list = helper.getView(R.id.tv_select_item_content_list);
                TextView tv_zan_item_content_list = helper.getView(R.id.tv_zan_item_content_list);
                TextView tv_show_num = helper.getView(R.id.tv_show_num);
                TextView tv_read_num = helper.getView(R.id.tv_read_num);
                LinearLayout ll_item_dynamic = helper.getView(R.id.ll_item_dynamic);
                // The cast needs the card's parent to be a LinearLayout. The width is reset on
                // each bind to the screen width minus 24dp.
                LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) ll_item_dynamic.getLayoutParams();
                params.width =ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext,24);
                ll_item_dynamic.setLayoutParams(params);
                // Without user info, the default avatar and an empty nickname are shown, so
                // recycled rows do not keep the last author.
                if (item.getUserInfo()!=null){
                    String m_url = "http://img.cdn.example/upload/"+item.getUserInfo().getHead_img()+"?imageView2/2/w/120";
                    GlideUtils.setImage(mContext,img_head_item_content_list,m_url,R.drawable.ic_default_head);
                    tv_title_item_content_list.setText(item.getUserInfo().getNickname());
                }else{
                    img_head_item_content_list.setImageResource(R.drawable.ic_default_head);
                    tv_title_item_content_list.setText("");
                }
                tv_time_item_content_list.setText(DateUtils.getFormatDate(item.getAddtime(),DateUtils.date_yMd_hms));
                // Each count is joined with an empty string so setText receives text.
                tv_message_item_content_list.setText(item.getComment()+"");
                tv_select_item_content_list.setText(item.getStore()+"");
                tv_zan_item_content_list.setText(item.getLike()+"");

                // Any non-zero state marks the view as selected, and the selected flag switches
                // the collect and like look.
                if (item.getStore_state()==0){ //收藏状态 0未收藏
                    tv_select_item_content_list.setSelected(false);
                }else{
                    tv_select_item_content_list.setSelected(true);
                }

                if (item.getLike_state()==0){ //点赞过没有
                    tv_zan_item_content_list.setSelected(false);
                }else{
                    tv_zan_item_content_list.setSelected(true);
                }
                tv_select_item_content_list.setText(item.getStore()+"");
                tv_zan_item_content_list.setText(item.getLike()+"");

                ExpandableTextView tv = (ExpandableTextView) helper.getView(R.id.ex_tv);
                tv.setContent(item.getContent());
                // An expand or collapse tap opens the detail screen, passing the item's type and
                // id as string extras. The status argument is not used.
                tv.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
                    @Override
                    public void onClick(StatusType status) {
                        //设置二次跳转
                        Bundle bundle = new Bundle();
                        bundle.putString("type", item.getType()+"");
                        bundle.putString("id", item.getId()+"");
                        Intent intent;
                        intent = new Intent(mContext, FindBusinessActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }, false);


                RecyclerView rv_pic = helper.getView(R.id.rv_pic);
                // A new grid manager and picture adapter are created per bind, so pictures never
                // carry over between recycled rows.
                GridLayoutManager manager= new GridLayoutManager(mContext,3,RecyclerView.VERTICAL,false);
                manager.setOrientation(GridLayoutManager.VERTICAL);
                rv_pic.setLayoutManager(manager);
                List<String> datas2 = new ArrayList<>();
                // getPicurl is dereferenced directly, so each communication item needs a non-null
                // picture list.
                int size = item.getPicurl().size();

                // The grid hides for zero pictures, or for one picture with an empty path, and
                // shows otherwise.
                if (size==0){
                    rv_pic.setVisibility(View.GONE);
                }else {
                    rv_pic.setVisibility(View.VISIBLE);
                }

                if (size==1){
                    if (TextUtils.isEmpty(item.getPicurl().get(0))){
                        rv_pic.setVisibility(View.GONE);
                    }else{
                        rv_pic.setVisibility(View.VISIBLE);
                    }
                }
                // Only the first three paths are shown. With 7 pictures, datas2 holds entries 0 to
                // 2.
                if (size>3){
                    for (int i = 0; i<3;i++){
                        datas2.add(item.getPicurl().get(i));
                    }
                }else {
                    datas2.addAll(item.getPicurl());
                }

                PicAdapter mPicAdapter = new PicAdapter(mContext,R.layout.item_pic,datas2);
                // The overflow count goes to setNum: 7 pictures give 4, and 1 picture gives -2.
                mPicAdapter.setNum(size-3);
                rv_pic.setAdapter(mPicAdapter);
                mPicAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // The shown cells are the full list's first entries, so the tapped
                        // position is valid in the full list passed to the viewer.
                        PicUtils.showPics(mContext,item.getPicurl(), position );
                    }
                });

                // This feed hides the show and read counters of the shared layout.
                tv_show_num.setVisibility(View.GONE);
                tv_read_num.setVisibility(View.GONE);

                // These registered child views forward their clicks to the adapter's child click
                // handling, which is set up by its user.
                helper.addOnClickListener(R.id.img_head_item_content_list);
                helper.addOnClickListener(R.id.tv_message_item_content_list);
                helper.addOnClickListener(R.id.ll_item_dynamic);
                helper.addOnClickListener(R.id.tv_select_item_content_list);
                helper.addOnClickListener(R.id.tv_zan_item_content_list);

                break;
            case ARICLE://大帖子
                RoundedImageView img_item_article_list = helper.getView(R.id.img_item_article_list);
                TextView tv_title_item_article_list = helper.getView(R.id.tv_title_item_article_list);
                TextView tv_name_item_article_list = helper.getView(R.id.tv_name_item_article_list);
                TextView tv_zan_item_article_list = helper.getView(R.id.tv_zan_item_article_list);
                TextView tv_comment_item_article_list = helper.getView(R.id.tv_comment_item_article_list);
                TextView tv_time_item_article_list = helper.getView(R.id.tv_time_item_article_list);
                // The first picture, if any, is read as the article cover.
                if (!item.getPicurl().isEmpty()) {
                    String m_url = "http://img.cdn.example/upload/" + item.getPicurl().get(0)+"?imageView2/2/w/400";
                    GlideUtils.setImage(mContext, img_item_article_list,m_url);
                } else {
                    // With no pictures, the drawable is cleared so a recycled card shows no stale
                    // cover.
                    img_item_article_list.setImageDrawable(null);
                }

                tv_title_item_article_list.setText(item.getTitle());
                tv_name_item_article_list.setText(item.getUserInfo() != null ? item.getUserInfo().getNickname() : "");
                tv_zan_item_article_list.setText(item.getLike()+"点赞");
                tv_comment_item_article_list.setText(item.getComment()+"评论");
                tv_time_item_article_list.setText(DateUtils.getFormatDate(item.getAddtime(),DateUtils.date_yMd_hms));

                LinearLayout ll_item_article = helper.getView(R.id.ll_item_article);
                LinearLayout.LayoutParams params2 =(LinearLayout.LayoutParams) ll_item_article.getLayoutParams();
                // Article cards span the full screen width, while the other cards leave 24dp.
                params2.width =ScreenUtil.getScreenWidth(mContext);
                ll_item_article.setLayoutParams(params2);
                break;
            case CASE://案例
                LinearLayout ll_item_anli = helper.getView(R.id.ll_item_anli);
                LinearLayout.LayoutParams params3 =(LinearLayout.LayoutParams) ll_item_anli.getLayoutParams();
                params3.width =ScreenUtil.getScreenWidth(mContext)- ScreenUtil.dp2px(mContext,24);
                ll_item_anli.setLayoutParams(params3);
                RoundedImageView img_item_anli = helper.getView(R.id.img_item_anli);
                TextView tv1_item_anli = helper.getView(R.id.tv1_item_anli);
                TextView tv2_item_anli = helper.getView(R.id.tv2_item_anli);
                // The case cover uses the bare upload prefix with no size query.
                String m_url2 = "http://img.cdn.example/upload/"+ item.getCover();
                GlideUtils.setImage(mContext,img_item_anli,m_url2);

                tv1_item_anli.setText(item.getTitle());
                tv2_item_anli.setText(DateUtils.getFormatDate(item.getAddtime(),DateUtils.date_yMd_hms));
                break;
        }
    }
}
