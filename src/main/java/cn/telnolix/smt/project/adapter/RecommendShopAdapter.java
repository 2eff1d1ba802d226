/*
 * Binds shop list entries to recycler rows: each row gets an optional selection checkbox, label
 * tags, a cover image, name, service, address and attention count. The host sets showCB and a
 * checkbox listener, and convert reads them on every bind, so a change needs a list refresh before
 * it shows. Checkbox taps are only reported to the listener with the bound position; the adapter
 * never writes the item's selected flag itself.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.ShopListBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Keeps the context for screen sizing and image loading; the constructor installs an empty view
 * that is shown when the list has no items.
 */
public class RecommendShopAdapter extends BaseQuickAdapter<ShopListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<ShopListBean.DataBean.ListBean> list;

    private OnCBCheckListener onCBCheckListener;

    private boolean showCB = false;//是否显示CB
    private int totalNum = 0;//总的选择数量

    public RecommendShopAdapter(Context mContext, int layoutResId, List<ShopListBean.DataBean.ListBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
        this.list = list;
        this.setEmptyView(EmptyView.getEmptyView(mContext));
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * The caller keeps this count in step with selections; the adapter does not change it when a
     * checkbox is tapped.
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopListBean.DataBean.ListBean item) {
        // The position is captured at bind time and passed to the listener later, so it reflects
        // where the row was when it was last bound.
        final int position = holder.getLayoutPosition();
        final CheckBox cb = holder.getView(R.id.cb_item_shop);
        // Visibility and checked state are set on every bind because recycled rows keep whatever a
        // previous item left.
        if (showCB) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        if (item.isSelect()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnClickListener(new OnNoDoubleClickListener() {//CheckBox的点击时间
            @Override
            public void onNoDoubleClick(View view) {
                // A CheckBox toggles before its click listener runs, so isChecked gives the new
                // state; the listener must copy it into the item, or the next bind restores the
                // old isSelect value.
                if (onCBCheckListener != null)
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
            }
        });

        LinearLayout llItem = holder.getView(R.id.ll_item_recommend_shop);

        // Sets the row width from the screen width through ScreenUtil on each bind.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llItem.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 0);
        llItem.setLayoutParams(layoutParams);


        Space space_lable = holder.getView(R.id.space_lable);
        TextView tv_geren = holder.getView(R.id.tv_geren);
        TextView tv_gongchang = holder.getView(R.id.tv_gongchang);
        TextView tv_mendian = holder.getView(R.id.tv_mendian);
        TextView tv_gongsi = holder.getView(R.id.tv_gongsi);
        // All tags start hidden so that a recycled row drops the tags of its previous item.
        space_lable.setVisibility(View.GONE);
        tv_geren.setVisibility(View.GONE);
        tv_gongchang.setVisibility(View.GONE);
        tv_mendian.setVisibility(View.GONE);
        tv_gongsi.setVisibility(View.GONE);
        String label = item.getLabel();
        // Each digit is a substring test, so one label can show several tags: "14" shows tv_geren
        // and tv_gongchang, and the spacer appears whenever any tag does.
        if (!TextUtils.isEmpty(label)) {
            if (label.contains("1")) {
                tv_geren.setVisibility(View.VISIBLE);
                space_lable.setVisibility(View.VISIBLE);
            }
            if (label.contains("2")) {
                tv_mendian.setVisibility(View.VISIBLE);
                space_lable.setVisibility(View.VISIBLE);
            }
            if (label.contains("3")) {
                tv_gongsi.setVisibility(View.VISIBLE);
                space_lable.setVisibility(View.VISIBLE);
            }
            if (label.contains("4")) {
                tv_gongchang.setVisibility(View.VISIBLE);
                space_lable.setVisibility(View.VISIBLE);
            }
        }

        RoundedImageView img_cover = holder.getView(R.id.img_cover_item_search_shop);
        TextView tv_name = holder.getView(R.id.tv_name_item_search_shop);
        TextView tv_zhuying = holder.getView(R.id.tv_zhuying_item_search_shop);
        TextView tv_address = holder.getView(R.id.tv_address_item_search_shop);
        TextView tv_focus = holder.getView(R.id.tv_focus_item_search_shop);
        ImageView img_chat = holder.getView(R.id.img_chat_item_search_shop);

        // The stored logo name is appended to the upload base together with a fixed resize suffix.
        String headUrl = "http://img.cdn-host.example/upload/" + item.getLogo() + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, img_cover, headUrl);


        tv_name.setText(item.getTitle());
        tv_zhuying.setText("主营：" + item.getService());
        // The address parts are joined with no separator.
        tv_address.setText(item.getProvince() + item.getCity() + item.getArea() + item.getAddress());
        tv_focus.setText("关注度：" + item.getAtte());
    }

    //设置CheckBox的选择监听
    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }

    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean isChecked);
    }
}
