/*
 * Binds each ArticleListBean.DataBean.ListBean to a full-width card with author avatar and
 * nickname, the first picture as a thumbnail, title, like and comment counts, formatted time, a
 * tag row, and a checkbox that showCB shows or hides. convert rebuilds all of this from the item
 * on every bind, including a fresh tag adapter and fresh click listeners. Checkbox taps go to the
 * registered OnCBCheckListener with the bound position and the new checked state; the item's
 * selection flag is only read here.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter6;
import cn.telnolix.smt.project.bean.ArticleListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: cn.telnolix.smt.project.adapter
 */
public class ArticleAdapter extends BaseQuickAdapter<ArticleListBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<ArticleListBean.DataBean.ListBean> list;
    private OnCBCheckListener onCBCheckListener;
    /**
     * Read during every bind, so after setShowCB the rows need to be bound again before the
     * checkbox appears or hides.
     */
    private boolean showCB = false;

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    public ArticleAdapter(Context mContext, int layoutResId, @Nullable List<ArticleListBean.DataBean.ListBean> data
    ) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArticleListBean.DataBean.ListBean item) {

        // Stored before any view work so the checkbox click handler, which runs later, reports the
        // position this row had at bind time.
        final int Position = helper.getLayoutPosition();

        RoundedImageView rimg_Userheader = helper.getView(R.id.head);
        TextView tv_nickname = helper.getView(R.id.nkname);
        tv_nickname.setText(item.getUserInfo().getNickname() + "");
        GlideUtils.setImage(mContext, rimg_Userheader, "http://img.cdn.example/upload/" + item.getUserInfo().getHead_img());
        RoundedImageView img_item_article = helper.getView(R.id.img_item_article_list);
        TextView tv_title_item_article = helper.getView(R.id.tv_title_item_article_list);
        TextView tv_name = helper.getView(R.id.tv_name_item_article_list);
        TextView tv_zan = helper.getView(R.id.tv_zan_item_article_list);
        TextView tv_comment = helper.getView(R.id.tv_comment_item_article_list);
        TextView tv_timer = helper.getView(R.id.tv_time_item_article_list);

        // Only the first picture is used as the thumbnail, and a size query suffix is appended to
        // its path before loading.
        if (!(item.getPicurl().size() >0)) {//如果服务器没图片就加载默认图
            GlideUtils.setImage(mContext, img_item_article, "" );
        }else {
            String picurl = "http://img.cdn.example/upload/" + item.getPicurl().get(0) + "?imageView2/2/w/400";
            GlideUtils.setImage(mContext, img_item_article, picurl);
        }

        tv_title_item_article.setText(item.getTitle());
        tv_name.setText(item.getUserInfo().getNickname());
        tv_zan.setText(item.getLike() + "点赞");
        tv_comment.setText(item.getComment() + "评论");
        tv_timer.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));


        TagFlowLayout mFlowLayout = helper.getView(R.id.flow_layout);

        // Labels are collected as strings; a null or empty list gives no tags, and the tag row is
        // then hidden instead of left as empty space.
        List<ArticleListBean.DataBean.ListBean.LabellistDTO> es = item.getLabellist();
        ArrayList<String> liststory = new ArrayList<>();
        if(es!=null && es.size()>0){
            for (int i = 0; i < es.size(); i++) {
                liststory.add(es.get(i).getLabel());
            }
        }
        if(liststory.size()>0){
            mFlowLayout.setVisibility(View.VISIBLE);
        }else {
            mFlowLayout.setVisibility(View.GONE);
        }

        FlowLayoutAdapter6 flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
        flowLayoutAdapter.setContext(mContext);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(mContext, BQSearchActivity.class);
                // A tapped tag opens BQSearchActivity with that label as the key. The index extra
                // is 4 here, while AnliListAdapter passes 5 to the same screen.
                intent.putExtra("index", 4);
                intent.putExtra("key", liststory.get(position) + "");
                mContext.startActivity(intent);


                return false;
            }
        });
        mFlowLayout.setAdapter(flowLayoutAdapter);

        //设置Item的宽
        LinearLayout ll_item_article = helper.getView(R.id.ll_item_article);
        // Unlike the case list, this card takes the full screen width with no margin subtracted; a
        // screen 1080px wide gives a card 1080px wide.
        LinearLayout.LayoutParams ResuorceItemParams = (LinearLayout.LayoutParams) ll_item_article.getLayoutParams();
        ResuorceItemParams.width = ScreenUtil.getScreenWidth(mContext);
        ll_item_article.setLayoutParams(ResuorceItemParams);

        CheckBox cb_item = helper.getView(R.id.cb_item_article);

        if(showCB){
            cb_item.setVisibility(View.VISIBLE);
        }else {
            cb_item.setVisibility(View.GONE);
        }

        // The checked state is reset from the model on each bind, so a recycled row does not show
        // another item's selection.
        if(item.isSelect() ){
            cb_item.setChecked(true);
        }else{
            cb_item.setChecked(false);
        }

        // When this fires, the CheckBox has already toggled, so isChecked() is the new value. The
        // adapter does not write it into the item and leaves that to the listener.
        cb_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(onCBCheckListener != null){
                    onCBCheckListener.onCBCheckListerner(Position,cb_item.isChecked());
                }
            }
        });


    }


    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }

    /**
     * Receives the row position captured at bind time and the checkbox state after the tap.
     */
    public interface OnCBCheckListener {
        void onCBCheckListerner(int position,boolean status);
    }
}
