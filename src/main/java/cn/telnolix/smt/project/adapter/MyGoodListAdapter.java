/*
 * Binds one good per row from a list of MyGoodListBean.DataBean.ListBean, and lets the screen that
 * owns it switch optional row parts on or off. The four show flags are read again on every convert
 * call, so flipping a setter only changes rows that are bound after the change, usually after the
 * caller refreshes the adapter. Each row's expand arrow and checkbox state come from flags on the
 * bean, while checkbox clicks are passed out through OnCBCheckListener with the row position. The
 * image URL, tag chips, label badges, address, price and shelf status are all built from bean
 * fields inside convert.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.MyGoodListBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyGoodListAdapter extends BaseQuickAdapter<MyGoodListBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Keeps the same list reference that was handed to the base adapter, so changes made through
     * either one are seen by both.
     */
    private List<MyGoodListBean.DataBean.ListBean> list;
    private Context mContext;

    /**
     * These flags are shared by every row: showCB and showUpDown start hidden, showChat starts
     * visible and showArrow starts hidden.
     */
    private boolean showCB = false;
    private boolean showUpDown = false;
    private boolean showChat = true;
    private boolean showArrow = false;

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isShowChat() {
        return showChat;
    }

    public void setShowChat(boolean showChat) {
        this.showChat = showChat;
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

    /**
     * Installs the shared empty view at construction, so an empty data list shows that view
     * instead of a blank list.
     */
    public MyGoodListAdapter(Context mContext, int layoutResId, List<MyGoodListBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGoodListBean.DataBean.ListBean listBean) {
        // This is the layout position at bind time, and the checkbox listener below keeps this
        // value rather than looking the position up again when clicked.
        int position = helper.getLayoutPosition();
        CheckBox cb = (CheckBox) helper.getView(R.id.cb_item_good);

        if (showCB) {
            helper.getView(R.id.cb_item_good).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.cb_item_good).setVisibility(View.GONE);
        }

        if (showUpDown) {
            helper.getView(R.id.tv_up_down_item_good).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_up_down_item_good).setVisibility(View.GONE);
        }

        if (showChat) {
            helper.getView(R.id.img_chat_item_my_good).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_chat_item_my_good).setVisibility(View.GONE);
        }

        if (showArrow) {
            helper.getView(R.id.img_arrow_item_my_good).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_arrow_item_my_good).setVisibility(View.GONE);
        }

        ImageView img_arrow = helper.getView(R.id.img_arrow_item_my_good);
        LinearLayout ll_spread = helper.getView(R.id.ll_spread_item_good);
        View v_spread = helper.getView(R.id.v_spread_item_good);


        // The expanded state comes only from the bean, so a caller expands or collapses a row by
        // changing isSelectArrow and rebinding it. The arrow icon and both spread views always
        // switch together.
        if (listBean.isSelectArrow()) {
            img_arrow.setImageResource(R.mipmap.ic_good_arrow_up);
            ll_spread.setVisibility(View.VISIBLE);
            v_spread.setVisibility(View.VISIBLE);
        } else {
            img_arrow.setImageResource(R.mipmap.ic_good_arrow_down);
            ll_spread.setVisibility(View.GONE);
            v_spread.setVisibility(View.GONE);
        }

        // Sets the checkbox from the bean on every bind, so a recycled row never keeps the checked
        // state of the item it showed before.
        if (listBean.isSelect()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        //checkbox点击事件
        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // By the time this runs the CheckBox has already toggled itself, so isChecked()
                // reports the new state. The listener has to write it back to the bean, or the
                // next bind resets it.
                if (onCBCheckListener != null) {
                    onCBCheckListener.onCBCheckListerner(position, cb.isChecked());
                }
            }
        });

        // Stretches the row to the full screen width on each bind, whatever width the layout
        // declares.
        LinearLayout ll_item = helper.getView(R.id.ll_item_good);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_item.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext);
        ll_item.setLayoutParams(params);

        RoundedImageView img_head = helper.getView(R.id.img_head_item_my_good);
        // Builds the cover URL from a fixed host prefix, the bean's cover key and a resize query
        // asking for a 400-pixel-wide image.
        String path = "http://media.example/upload/" + listBean.getCover() + "?imageView2/2/w/400";

        GlideUtils.setImage(mContext, img_head, path);

        helper.setText(R.id.tv_name_item_my_good, listBean.getTitle());


        String tag = listBean.getTag();

        // A null or empty tag hides both chips.
        if (TextUtils.isEmpty(tag)) {
            helper.getView(R.id.tv1_tag_item_my_good).setVisibility(View.GONE);
            helper.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);
        } else {
            // Only the first two comma-separated tags are shown. For example "a,b,c" shows a and
            // b, and "a" shows a alone. Because split drops trailing empty strings, a value such
            // as ",," gives a zero-length array and hides both chips.
            String[] tags = tag.split(",");
            if (tags.length == 0) {
                helper.getView(R.id.tv1_tag_item_my_good).setVisibility(View.GONE);
                helper.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);
            } else if (tags.length == 1) {
                helper.getView(R.id.tv1_tag_item_my_good).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv1_tag_item_my_good, tags[0]);
                helper.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);

            } else {
                helper.getView(R.id.tv1_tag_item_my_good).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv2_tag_item_my_good).setVisibility(View.VISIBLE);

                helper.setText(R.id.tv1_tag_item_my_good, tags[0]);
                helper.setText(R.id.tv2_tag_item_my_good, tags[1]);
            }
        }

        TextView tv_geren = helper.getView(R.id.tv_geren);
        TextView tv_gongchang = helper.getView(R.id.tv_gongchang);
        TextView tv_mendian = helper.getView(R.id.tv_mendian);
        TextView tv_gongsi = helper.getView(R.id.tv_gongsi);

        // All four badges are reset to hidden first, because a recycled row may still show the
        // badges of its previous item.
        tv_geren.setVisibility(View.GONE);
        tv_gongchang.setVisibility(View.GONE);
        tv_mendian.setVisibility(View.GONE);
        tv_gongsi.setVisibility(View.GONE);

        // Each badge is matched by whether its digit appears anywhere in the label string. For
        // example "1,2" or "12" shows tv_geren and tv_mendian, while "34" shows tv_gongsi and
        // tv_gongchang.
        String label2 = listBean.getLabel();
        if (!TextUtils.isEmpty(label2)) {
            if (label2.contains("1")) {
                tv_geren.setVisibility(View.VISIBLE);
            }
            if (label2.contains("2")) {
                tv_mendian.setVisibility(View.VISIBLE);
            }
            if (label2.contains("3")) {
                tv_gongsi.setVisibility(View.VISIBLE);
            }
            if (label2.contains("4")) {
                tv_gongchang.setVisibility(View.VISIBLE);
            }
        }

        // The second name line and its spacer are always hidden in this adapter.
        helper.getView(R.id.tv_name2_item_my_good).setVisibility(View.GONE);
        helper.getView(R.id.space_item_my_good).setVisibility(View.GONE);

        // The province, city and area strings are joined with no separator between them.
        helper.setText(R.id.tv_address_item_my_good, listBean.getProvince() + listBean.getCity() + listBean.getArea());
        helper.setText(R.id.tv_price_item_my_good, listBean.getPrice());
        helper.setText(R.id.tv_select_item_my_good, "收藏：" + listBean.getStore());

        // A rack of 1 or 2 picks one of two fixed status texts. Any other value leaves the view's
        // current text in place.
        int rack = listBean.getRack();
        if (rack == 1) {
            helper.setText(R.id.tv_up_down_item_good, "已上架");
        } else if (rack == 2) {
            helper.setText(R.id.tv_up_down_item_good, "已下架");
        }

    }

    /**
     * Stays null until setOnCBCheckListener is called. While it is null, checkbox clicks are not
     * reported anywhere.
     */
    private OnCBCheckListener onCBCheckListener;

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }


    /**
     * Receives the bound position and the checkbox state after the click.
     */
    public interface OnCBCheckListener {
        void onCBCheckListerner(int pos, boolean isCheck);
    }
}
