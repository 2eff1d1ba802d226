/*
 * Binds each AnliListBean.DataBean.ListBean to a card showing shop name and logo, cover image,
 * title, formatted add time, an optional product line, a tappable tag row and an optional
 * checkbox. The flags showCB and showGood are read on every bind, so changing them only takes
 * effect once rows are bound again, for example after notifyDataSetChanged. Checkbox taps go to an
 * OnCBCheckListener with the row position. The adapter only reads item.isSelect() and never writes
 * it, so whoever owns the listener has to update the data.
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
import cn.telnolix.smt.project.bean.AnliListBean;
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

public class AnliListAdapter extends BaseQuickAdapter<AnliListBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<AnliListBean.DataBean.ListBean> list;
    /**
     * When true, every row shows the selection checkbox; set through the constructor or setShowCB.
     */
    private boolean showCB = false;
    private OnCBCheckListener onCBCheckListener;
    /**
     * Controls whether convert shows the product line; it defaults to hidden.
     */
    private boolean showGood = false;
    /**
     * Held for callers through isMe and setMe; convert does not read it.
     */
    private boolean isMe = false;

    public AnliListAdapter(Context mContext, int layoutResId, @Nullable List<AnliListBean.DataBean.ListBean> data, boolean showCB) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        this.showCB = showCB;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    public boolean isShowGood() {
        return showGood;
    }

    public void setShowGood(boolean showGood) {
        this.showGood = showGood;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnliListBean.DataBean.ListBean item) {

        // Captured once at bind time and used later by the checkbox click handler, so the reported
        // position is the one the row had when it was last bound.
        final int position = helper.getLayoutPosition();
        CheckBox cb_item = helper.getView(R.id.cb_item_need);

        if (showCB) {
            helper.getView(R.id.cb_item_need).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.cb_item_need).setVisibility(View.GONE);
        }

        // The checked state is set from the model on every bind, so a recycled view does not keep
        // the previous item's state.
        if (item.isSelect()) {
            cb_item.setChecked(true);
        } else {
            cb_item.setChecked(false);
        }

        // The CheckBox toggles itself before its click listener runs, so isChecked() gives the
        // state the user just chose. Nothing here writes it back to the item, so if the listener
        // does not update isSelect, the next bind restores the old state.
        cb_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, cb_item.isChecked());
                }
            }
        });


        // Labels are flattened into plain strings for the tag adapter; a null label list yields an
        // empty list and so no tags.
        List<AnliListBean.DataBean.ListBean.LabellistDTO> labellist = item.getLabellist();
        ArrayList<String> liststory = new ArrayList<>();
        if (labellist != null) {
            for (int i = 0; i < labellist.size(); i++) {
                liststory.add(labellist.get(i).getLabel());
            }
        }

        TagFlowLayout mFlowLayout = helper.getView(R.id.flow_layout);
        // A fresh tag adapter is built on each bind because the labels differ from item to item.
        FlowLayoutAdapter6 flowLayoutAdapter6 = new FlowLayoutAdapter6(liststory);
        flowLayoutAdapter6.setContext(mContext);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(mContext, BQSearchActivity.class);
                intent.putExtra("index", 5);
                intent.putExtra("key", liststory.get(position) + "");
                mContext.startActivity(intent);
                return false;
            }
        });
        mFlowLayout.setAdapter(flowLayoutAdapter6);
        TextView tv_good_item = helper.getView(R.id.tv_good_item_anli);
        // Text is filled when product info exists and cleared otherwise. Whether the line shows at
        // all depends solely on showGood below.
        if (item.getProductInfo() != null) {
            tv_good_item.setText("产品：" + item.getProductInfo().getTitle());
        } else {
            tv_good_item.setText("");
        }

        if (showGood) {
            tv_good_item.setVisibility(View.VISIBLE);
        } else {
            tv_good_item.setVisibility(View.GONE);
        }

        RoundedImageView head = helper.getView(R.id.head);
        TextView nkname = helper.getView(R.id.nkname);
        nkname.setText(item.getShopInfo().getTitle() + "");
        // Logo and cover paths from the server are relative and are joined to a fixed upload base
        // URL before loading.
        GlideUtils.setImage(mContext, head, "http://img.cdn.example/upload/" + item.getShopInfo().getLogo());

        //设置Item的宽为屏幕宽度减16dp
        LinearLayout ll_item_article = helper.getView(R.id.ll_item_anli);
        // The width is recomputed on each bind as the screen width minus 16dp; if dp2px gives
        // 48px, a screen 1080px wide yields 1032px.
        LinearLayout.LayoutParams itemParams2 = (LinearLayout.LayoutParams) ll_item_article.getLayoutParams();
        itemParams2.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 16);
        ll_item_article.setLayoutParams(itemParams2);

        RoundedImageView img_item_anli = helper.getView(R.id.img_item_anli);
        TextView tv1_item_anli = helper.getView(R.id.tv1_item_anli);
        TextView tv2_item_anli = helper.getView(R.id.tv2_item_anli);

        GlideUtils.setImage(mContext, img_item_anli, "http://img.cdn.example/upload/" + item.getCover());
        tv1_item_anli.setText(item.getTitle());
        tv2_item_anli.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));

    }

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }


    /**
     * Callback for checkbox taps: position is the row's layout position at bind time, and status
     * is the checkbox state after the tap.
     */
    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean status);
    }
}
