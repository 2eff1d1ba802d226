/*
 * Binds a list of goods into RecyclerView rows through BaseQuickAdapter. Each row shows a cover
 * image, a title, up to two tags, the shop title, a location, the price, a favourite count and a
 * listed or delisted label. The caller sets two flags, showCB and showUpDown, which show or hide
 * the checkbox and the status label on every row. convert reads the flags at each bind, so rows
 * already on screen change only when they are bound again. A checkbox tap goes to the optional
 * OnCBCheckListener with the row position and the new checked state, and the adapter does not
 * write that state back into the bean.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class InputGoodAdapter extends BaseQuickAdapter<GoodListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<GoodListBean.DataBean.ListBean> list;
    private OnCBCheckListener onCBCheckListener;
    private boolean showCB = false;//显示CB勾选框
    private boolean showUpDown = false;//显示标签

    /**
     * The list becomes BaseQuickAdapter's data, and an empty list shows the shared EmptyView built
     * from this context.
     */
    public InputGoodAdapter(Context context, int layoutResourceId, List<GoodListBean.DataBean.ListBean> list) {
        super(layoutResourceId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(mContext));

    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    public boolean isShowUpDown() {
        return showUpDown;
    }

    public void setShowUpDown(boolean showUpDown) {
        this.showUpDown = showUpDown;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodListBean.DataBean.ListBean bean) {
        // The position is read once at bind time, and the checkbox click listener below reports
        // this captured value.
        int position = holder.getLayoutPosition();
        CheckBox checkBox = holder.getView(R.id.cb_item_good);
        if (showCB) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The tick is taken from the bean on every bind, so a recycled row does not keep the tick
        // from the row it showed before.
        if (bean.isSelect()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // A CheckBox toggles itself before its click listener runs, so isChecked() here is the
        // state after the tap.
        checkBox.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, checkBox.isChecked());
                }
            }
        });

        if (showUpDown) {
            holder.getView(R.id.tv_up_down_item_good).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_up_down_item_good).setVisibility(View.GONE);
        }

        // The row container is set to the full screen width on every bind. The cast needs ll's
        // parent to be a LinearLayout, or it throws ClassCastException.
        LinearLayout ll = holder.getView(R.id.ll_item_good);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext);
        ll.setLayoutParams(params);

        RoundedImageView imageView = holder.getView(R.id.img_head_item_my_good);
        // The cover URL is a fixed upload prefix, then the bean's cover path, then a fixed query
        // suffix.
        GlideUtils.setImage(mContext, imageView, "http://img.cdn.example/upload/" + bean.getCover() + "?imageView2/2/w/400");
        holder.setText(R.id.tv_name_item_my_good, bean.getTitle());
        // The tag is a comma-separated string. "new,hot,sale" splits into 3 parts, so "new" and
        // "hot" are shown and "sale" is dropped. "new" alone shows only the first label. A tag of
        // just "," splits into an empty array, because String.split removes trailing empty
        // strings, and that array takes the length-0 branch.
        String tag = bean.getTag();
        if (TextUtils.isEmpty(tag)) {
            holder.getView(R.id.tv1_tag_item_my_good).setVisibility(View.GONE);
            holder.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);
            holder.getView(R.id.space2_item_my_good).setVisibility(View.GONE);
        } else {
            String[] split = tag.split(",");
            if (split.length == 0) {
                holder.getView(R.id.tv1_tag_item_my_good).setVisibility(View.GONE);
                holder.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);
                holder.getView(R.id.space2_item_my_good).setVisibility(View.GONE);
            } else if (split.length == 1) {
                holder.getView(R.id.tv1_tag_item_my_good).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv1_tag_item_my_good, split[0]);
                holder.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);
                holder.getView(R.id.space2_item_my_good).setVisibility(View.VISIBLE);
            } else if (split.length >= 2) {
                holder.getView(R.id.tv1_tag_item_my_good).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv2_tag_item_my_good).setVisibility(View.VISIBLE);
                holder.getView(R.id.space2_item_my_good).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv1_tag_item_my_good, split[0]);
                holder.setText(R.id.tv2_tag_item_my_good, split[1]);
            }
        }
        // Without shop info the text is blanked, so a recycled row does not show an earlier shop's
        // title.
        if (bean.getShopInfo() != null) {
            holder.setText(R.id.tv_name2_item_my_good, bean.getShopInfo().getTitle());
        } else {
            holder.setText(R.id.tv_name2_item_my_good, "");
        }
        // Province, city and area are joined with no separator, and string concatenation writes a
        // null part as "null".
        holder.setText(R.id.tv_address_item_my_good, bean.getProvince() + bean.getCity() + bean.getArea());
        holder.setText(R.id.tv_price_item_my_good, bean.getPrice());
        holder.setText(R.id.tv_select_item_my_good, "收藏：" + bean.getStore());

        // A rec of 1 sets "已上架" (listed) and 2 sets "已下架" (delisted). Any other value leaves the
        // label as it was from this view's previous bind.
        int rec = bean.getRec();
        if (rec == 1) {
            holder.setText(R.id.tv_up_down_item_good, "已上架");
        } else if (rec == 2) {
            holder.setText(R.id.tv_up_down_item_good, "已下架");
        }

    }

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }

    /**
     * i is the adapter position captured at bind time, and isCheck is the checkbox state after the
     * tap.
     */
    public interface OnCBCheckListener {
        void onCBCheckListerner(int i, boolean isCheck);
    }
}
