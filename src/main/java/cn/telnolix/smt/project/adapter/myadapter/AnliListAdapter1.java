/*
 * Shows case entries with a cover image, a title, a time stamp, an optional product line and an
 * optional check box. convert binds each row from its CaseDTO. A tap on the check box saves the
 * new state into the item and then reports the row's position and state to OnCBCheckListener. The
 * showCB and showGood flags decide whether the check box and product line appear.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.HomeBen;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * description 案例适配器1
 */
public class AnliListAdapter1 extends BaseQuickAdapter<HomeBen.DataDTO.CaseDTO, BaseViewHolder> {
    private Context mContext;
    /**
     * The constructor sets it, and setShowCB can change it later; neither that setter nor
     * setShowGood notifies the adapter, so a change reaches only rows bound after it.
     */
    private boolean showCB = false;
    private boolean showGood = false;
    /**
     * Only stored and returned by its getter and setter; convert never reads it.
     */
    private boolean isMe = false;
    private OnCBCheckListener onCBCheckListener;
    /**
     * Holds the same list reference given to the base adapter.
     */
    private List<HomeBen.DataDTO.CaseDTO> list;

    public AnliListAdapter1(Context mContext, int layoutResId, List<HomeBen.DataDTO.CaseDTO> data, boolean showCB) {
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
    protected void convert(BaseViewHolder holder, HomeBen.DataDTO.CaseDTO item) {
        // Read once at bind time, and the click listener below reports this value.
        int position = holder.getLayoutPosition();
        CheckBox cb = holder.getView(R.id.cb_item_need);
        if (showCB) {
            holder.getView(R.id.cb_item_need).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.cb_item_need).setVisibility(View.GONE);
        }
        // Rows are recycled, so the tick is restored from the case on every bind.
        cb.setChecked(item.isSelect());
        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Saving the state into the item first means a rebind restores the same tick even
                // if no listener is set.
                item.setSelect(cb.isChecked());
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
                }
            }
        });

        TextView tv_good = holder.getView(R.id.tv_good_item_anli);
        // A case with no product clears the text, so a recycled row never shows another case's
        // product.
        if (item.getProductInfo()!=null){
            tv_good.setText("产品：" + item.getProductInfo().getTitle());
        } else {
            tv_good.setText("");
        }
        if (showGood) {
            tv_good.setVisibility(View.VISIBLE);
        } else {
            tv_good.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = holder.getView(R.id.ll_item_anli);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // The row is as wide as the screen minus 24 dp; on a 1080 px screen where 24 dp is 72 px,
        // that is 1008 px.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 24);
        linearLayout.setLayoutParams(layoutParams);

        RoundedImageView img = holder.getView(R.id.img_item_anli);
        TextView tvTitle = holder.getView(R.id.tv1_item_anli);
        TextView tvTime = holder.getView(R.id.tv2_item_anli);
        // The cover path is put after the upload base with no size query, so the image loads at
        // the size the server returns.
        GlideUtils.setImage(mContext, img, "http://img.cdn.example/upload/" + item.getCover());
        tvTitle.setText(item.getTitle());
        tvTime.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
    }

    public void setOnCBCheckListener(OnCBCheckListener listener) {
        onCBCheckListener = listener;
    }

    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean isChecked);
    }
}
