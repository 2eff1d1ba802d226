/*
 * Binds shop records to list rows with logo, title, main business, address, attention count,
 * reviewer, settle-in and review dates, plus type tags and a review-status badge. Two flags set by
 * the owner, showCB and showFuhe, turn the checkbox and the badge on for every row. Both flags are
 * read only in convert, so a change appears after the rows rebind. Checkbox clicks go out through
 * OnCBCheckListener with the row's position and its new checked state.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.FuheShopBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class FuheShopAdapter extends BaseQuickAdapter<FuheShopBean.DataBean.ListBean, BaseViewHolder> {

    private List<FuheShopBean.DataBean.ListBean> list;
    private Context mContext;
    private boolean showCB = false;
    private OnCBCheckListener onCBCheckListener;
    private int totalNum = 0;
    private boolean showFuhe=false;

    public boolean isShowFuhe() {
        return showFuhe;
    }

    public void setShowFuhe(boolean showFuhe) {
        this.showFuhe = showFuhe;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    public FuheShopAdapter(Context mContext, int layoutResId, List<FuheShopBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        // Installed at construction so an empty list shows the placeholder rather than a blank
        // area.
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, FuheShopBean.DataBean.ListBean item) {
        // Read once at bind time, and the click listener below reports this value, so it is the
        // row's position when it was last bound.
        int position = helper.getLayoutPosition();
        CheckBox cb = helper.getView(R.id.cb_item_shop);
        // Visibility is set in both branches so a recycled row follows the current flag rather
        // than its previous one.
        if (showCB) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }

        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (onCBCheckListener != null) {
                    // isChecked is read after the CheckBox has toggled itself, so the listener
                    // gets the new state. The adapter's items are not updated here, so keeping
                    // track of the selection is left to the listener.
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
                }
            }
        });

        LinearLayout ll_item_shop = helper.getView(R.id.ll_item_recommend_shop);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_item_shop.getLayoutParams();
        // Recomputed from the screen width on every bind, so each row spans the screen less the
        // amount returned by dp2px.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 0);
        ll_item_shop.setLayoutParams(layoutParams);

        Space space_lable = helper.getView(R.id.space_lable);
        TextView tv_geren = helper.getView(R.id.tv_geren);
        TextView tv_gongchang = helper.getView(R.id.tv_gongchang);
        TextView tv_mendian = helper.getView(R.id.tv_mendian);
        TextView tv_gongsi = helper.getView(R.id.tv_gongsi);
        TextView tv_fuhe = helper.getView(R.id.tv_fuhe);

        // All tags and the spacer are hidden first so a recycled row drops tags from its previous
        // item; the checks below only turn them on.
        space_lable.setVisibility(View.GONE);
        tv_geren.setVisibility(View.GONE);
        tv_gongchang.setVisibility(View.GONE);
        tv_mendian.setVisibility(View.GONE);
        tv_gongsi.setVisibility(View.GONE);

        // The label is treated as a string of digits, and each digit turns on one tag plus the
        // spacer. For example, a label of 13 shows tv_geren and tv_gongsi; a value with none of 1
        // to 4 leaves every tag hidden.
        String label = item.getLabel() + "";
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

        RoundedImageView img_cover_item_search_shop = helper.getView(R.id.img_cover_item_search_shop);
        TextView tv_name_item_search_shop = helper.getView(R.id.tv_name_item_search_shop);
        TextView tv_zhuying_item_search_shop = helper.getView(R.id.tv_zhuying_item_search_shop);
        TextView tv_address_item_search_shop = helper.getView(R.id.tv_address_item_search_shop);
        TextView tv_focus_item_search_shop = helper.getView(R.id.tv_focus_item_search_shop);
        TextView tv_sheheyuan_item_search_shop = helper.getView(R.id.tv_sheheyuan_item_search_shop);
        TextView tv_look_item_search_shop = helper.getView(R.id.tv_look_item_search_shop);
        TextView tv_time1 = helper.getView(R.id.tv_time1);
        TextView tv_time2 = helper.getView(R.id.tv_time2);

        // The logo field is a file name appended to a fixed upload path, with an image-size query
        // added.
        String codes = "http://img.cdn.shop.example/upload/" + item.getLogo() + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, img_cover_item_search_shop, codes);

        tv_name_item_search_shop.setText(item.getTitle());
        tv_zhuying_item_search_shop.setText("主营：" + item.getService());
        // Address parts are joined without separators, in province, city, area, street order.
        tv_address_item_search_shop.setText(item.getProvince() + item.getCity() + item.getArea() + item.getAddress());
        tv_focus_item_search_shop.setText("关注度：" + item.getAtte());

        // Rows with no reviewer name hide the reviewer line instead of showing an empty label.
        if (TextUtils.isEmpty(item.getReview_name())) {
            tv_sheheyuan_item_search_shop.setVisibility(View.GONE);
        } else {
            tv_sheheyuan_item_search_shop.setVisibility(View.VISIBLE);
            tv_sheheyuan_item_search_shop.setText("审核员：" + item.getReview_name());
        }

        tv_time1.setText("入驻时间：" + DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd));
        // A review time of 0 means no review has been recorded, so the second date line is hidden.
        if (item.getReview_time() != 0) {
            tv_time2.setVisibility(View.VISIBLE);
            tv_time2.setText("复审时间：" + DateUtils.getFormatDate(item.getReview_time(), DateUtils.date_yMd));
        } else {
            tv_time2.setVisibility(View.GONE);
        }

        if (showFuhe) {
            tv_fuhe.setVisibility(View.VISIBLE);
            // Only items with is_review 0 keep the badge visible; for 1 the text is set and then
            // the badge is hidden.
            if (item.getIs_review() == 0) {
                tv_fuhe.setText("未复审");
            } else if (item.getIs_review() == 1) {
                tv_fuhe.setText("已复审");
                tv_fuhe.setVisibility(View.GONE);
            }
        } else {
            tv_fuhe.setVisibility(View.GONE);
        }

    }

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }

    public interface OnCBCheckListener {
        void onCBCheckListerner(int position, boolean isSelect);
    }

}
