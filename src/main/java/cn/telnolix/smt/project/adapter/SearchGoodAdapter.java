/*
 * Binds search-result goods to list rows using BaseQuickAdapter's convert callback, which runs
 * once per visible item. It builds each row from a GoodListBean list entry, with a cover image,
 * title, up to two tags, distance, label badges, shop name, address, price and collection count.
 * Four boolean flags control whether the checkbox, the on/off-shelf text, the chat icon and the
 * case link are shown. Every flag is read on each bind, so the flags should be set before the list
 * is drawn or refreshed. Checkbox clicks go to the optional OnCBCheckListener with the row
 * position and the new checked state.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class SearchGoodAdapter  extends BaseQuickAdapter<GoodListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<GoodListBean.DataBean.ListBean> list;
    private OnCBCheckListener onCBCheckListener;
    public interface OnCBCheckListener{
        void onCBCheckListerner(int position,boolean ischeck);
    }
    /**
     * The shared empty view is registered here, so BaseQuickAdapter shows it in place of rows
     * whenever the list has no items.
     */
    public SearchGoodAdapter(Context context, int layoutResId, List<GoodListBean.DataBean.ListBean> list) {
        super(layoutResId,list);
        this.mContext=context;
        this.list=list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    /**
     * These flags are read only inside convert, so changing one affects rows bound afterwards;
     * rows already on screen keep their old visibility until they are rebound, for example by
     * notifyDataSetChanged.
     */
    private boolean showCB=false;
    private boolean showUpDown=false;
    private boolean showLookAnli=false;
    private boolean showChat=false;

    public boolean isShowChat() {
        return showChat;
    }

    public void setShowChat(boolean showChat) {
        this.showChat = showChat;
    }

    public boolean isShowLookAnli() {
        return showLookAnli;
    }

    public void setShowLookAnli(boolean showLookAnli) {
        this.showLookAnli = showLookAnli;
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
        // The position is captured at bind time, and the click listener below reports this
        // captured value rather than reading the position again when the click happens.
        int position = holder.getLayoutPosition();
        CheckBox cb=holder.getView(R.id.cb_item_good);
        if (showCB){
            cb.setVisibility(View.VISIBLE);
        }else {
            cb.setVisibility(View.GONE);
        }
        // The checked state comes from the bean on every bind because row views are reused, so a
        // recycled checkbox would otherwise keep the previous item's state.
        if (bean.isSelect()){
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }

        // A new listener replaces the old one on each bind, so the callback always refers to this
        // row's checkbox. isChecked() is read after the click has already toggled the box, so it
        // reports the new state.
        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onCBCheckListener!=null){
                    onCBCheckListener.onCBCheckListerner(position,cb.isChecked());
                }
            }
        });
        if (showUpDown){
            holder.getView(R.id.tv_up_down_item_good).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_up_down_item_good).setVisibility(View.GONE);
        }
        if (showChat){
            holder.getView(R.id.img_chat_item_my_good).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.img_chat_item_my_good).setVisibility(View.GONE);
        }
        if (showLookAnli){
            // The case count is appended after a fixed prefix and a space, so a count of 3
            // produces the prefix followed by " 3".
            holder.setText(R.id.tv_look_anli,"查看案例 "+bean.getCase_count());
            holder.getView(R.id.tv_look_anli).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_look_anli).setVisibility(View.GONE);
        }
        LinearLayout ll_item=holder.getView(R.id.ll_item_good);//占一行
        // This cast requires the parent of ll_item_good to be a LinearLayout. Setting the width to
        // the full screen width makes the row fill one whole line.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) ll_item.getLayoutParams();
        layoutParams.width= ScreenUtil.getScreenWidth(mContext);
        ll_item.setLayoutParams(layoutParams);

        RoundedImageView imgHead = holder.getView(R.id.img_head_item_my_good);
        // The cover value is placed between a fixed image host path and a fixed resize query, so
        // the bean must hold only the file part of the image address.
        GlideUtils.setImage(mContext,imgHead,"http://img.cdn.example/upload/"+bean.getCover()+"?imageView2/2/w/400");
        holder.setText(R.id.tv_name_item_my_good,bean.getTitle());

        String tag=bean.getTag();
        // Tags are comma-separated, and only the first two are displayed. space2 is hidden
        // together with the tags when there are none, and it is shown whenever at least one tag is
        // displayed.
        if (TextUtils.isEmpty(tag)){
            holder.getView(R.id.tv1_tag_item_my_good).setVisibility(View.GONE);
            holder.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);
            holder.getView(R.id.space2_item_my_good).setVisibility(View.GONE);
        }else {
            // String.split drops trailing empty strings, so a tag of "," gives length 0 and takes
            // the hide-all branch. "a" shows only tv1, and "a,b,c" shows "a" and "b".
            String[] ss = tag.split(",");
            if (ss.length==0){
                holder.getView(R.id.tv1_tag_item_my_good).setVisibility(View.GONE);
                holder.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);
                holder.getView(R.id.space2_item_my_good).setVisibility(View.GONE);
            }else if (ss.length==1){
                holder.getView(R.id.tv1_tag_item_my_good).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv1_tag_item_my_good,ss[0]);
                holder.getView(R.id.tv2_tag_item_my_good).setVisibility(View.GONE);
                holder.getView(R.id.space2_item_my_good).setVisibility(View.VISIBLE);
            }else if (ss.length>=2){
                holder.getView(R.id.tv1_tag_item_my_good).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv2_tag_item_my_good).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv1_tag_item_my_good,ss[0]);
                holder.setText(R.id.tv2_tag_item_my_good,ss[1]);
                holder.getView(R.id.space2_item_my_good).setVisibility(View.VISIBLE);

            }
        }
        TextView tv_distance = holder.getView(R.id.tv_distance_item_my_good);
        // A distance within 1e-12 of zero counts as unknown and hides the view. Otherwise 2.5 is
        // shown as "2.5km".
        if (Math.abs(bean.getDistance() -0.0)<0.000000000001){
            tv_distance.setVisibility(View.GONE);
        }else {
            tv_distance.setVisibility(View.VISIBLE);
            tv_distance.setText(bean.getDistance()+"km");
        }



        TextView tvGeren  = holder.getView(R.id.tv_geren);
        TextView tvMendian  = holder.getView(R.id.tv_mendian);
        TextView tvGongsi  = holder.getView(R.id.tv_gongsi);
        TextView tvGongchang  = holder.getView(R.id.tv_gongchang);
        // All four badges are hidden first, so a reused row does not keep badges from its previous
        // item. The contains checks below then turn back on only the matching badges.
        tvGeren.setVisibility(View.GONE);
        tvMendian.setVisibility(View.GONE);
        tvGongsi.setVisibility(View.GONE);
        tvGongchang.setVisibility(View.GONE);
        String label = bean.getLabel();
        // These are substring tests, so a label of "1,3" shows tvGeren and tvGongsi, and a label
        // of "12" also matches both "1" and "2".
        if (label.contains("1")){
            tvGeren.setVisibility(View.VISIBLE);
        }
        if (label.contains("2")){
            tvMendian.setVisibility(View.VISIBLE);
        }
        if (label.contains("3")){
            tvGongsi.setVisibility(View.VISIBLE);
        }
        if (label.contains("4")){
            tvGongchang.setVisibility(View.VISIBLE);
        }
        if (bean.getShopInfo()!=null){
            holder.setText(R.id.tv_name2_item_my_good,bean.getShopInfo().getTitle());
        }else {
            holder.setText(R.id.tv_name2_item_my_good,"");
        }
        // The address is province, city and area joined with no separators, followed by the shop's
        // address when shop info exists. A null shop info adds "" to the end.
        holder.setText(R.id.tv_address_item_my_good,bean.getProvince()+ bean.getCity()+bean.getArea()+(bean.getShopInfo()!=null?bean.getShopInfo().getAddress():""));
        holder.setText(R.id.tv_price_item_my_good,bean.getPrice());
        holder.setText(R.id.tv_select_item_my_good,"收藏："+bean.getStore());

        // Only rec values 1 and 2 set the on/off-shelf text. Any other value leaves the text view
        // unchanged by this bind.
        int rec = bean.getRec();
        if (rec==1){
            holder.setText(R.id.tv_up_down_item_good,"已上架");
        }else if (rec==2){
            holder.setText(R.id.tv_up_down_item_good,"已下架");
        }

    }

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {

        this.onCBCheckListener = onCBCheckListener;
    }
}
