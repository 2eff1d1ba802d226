/*
 * Shows nearby goods in a BaseQuickAdapter list. convert fills one row per item with the cover,
 * title, distance, up to two tags, shop name, city plus address, price and collect count. An empty
 * view is installed at construction for when the list has no items. The showAnli flag decides
 * whether the img_anli icon appears and is read on each bind.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.GoodNearbyBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NearbyGoodAdapter extends BaseQuickAdapter<GoodNearbyBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<GoodNearbyBean.DataBean.ListBean> list;
    private boolean showAnli = false;
    public NearbyGoodAdapter(Context context, int layoutResId, List<GoodNearbyBean.DataBean.ListBean> list) {
        super(layoutResId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(context));
    }

    public boolean isShowAnli() {
        return showAnli;
    }

    /**
     * Only stores the flag; rows already bound keep their icon until they are bound again.
     */
    public void setShowAnli(boolean showAnli) {
        this.showAnli = showAnli;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodNearbyBean.DataBean.ListBean match) {
        final int postion = helper.getLayoutPosition();
        RoundedImageView img = helper.getView(R.id.img_head_item_my_good);
        TextView tv_name = helper.getView(R.id.tv_name_item_my_good);
        TextView tv_distance = helper.getView(R.id.tv_distance_item_my_good);
        TextView tv1_tag = helper.getView(R.id.tv1_tag_item_my_good);
        TextView tv2_tag = helper.getView(R.id.tv2_tag_item_my_good);
        TextView tv_name2 = helper.getView(R.id.tv_name2_item_my_good);
        TextView tv_address = helper.getView(R.id.tv_address_item_my_good);
        TextView tv1_price = helper.getView(R.id.tv1_price_item_my_good);
        TextView tv_price = helper.getView(R.id.tv_price_item_my_good);
        TextView tv_select = helper.getView(R.id.tv_select_item_my_good);
        // tv_select is always shown and tv_focus always hidden in this adapter; both are set on
        // each bind because rows are recycled.
        tv_select.setVisibility(View.VISIBLE);
        TextView tv_focus = helper.getView(R.id.tv_focus_item_my_good);
        tv_focus.setVisibility(View.GONE);
        ImageView img_chat = helper.getView(R.id.img_chat_item_my_good);
        ImageView img_anli = helper.getView(R.id.img_anli_item_my_good);

        if (showAnli) {
            img_anli.setVisibility(View.VISIBLE);
        } else {
            img_anli.setVisibility(View.GONE);
        }
        String url = match.getCover();
        // The cover path is joined to the upload base URL with a fixed query suffix, and
        // ic_default_head is passed as the placeholder.
        url = "http://img.cdn.example/upload/" + url + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, img, url, R.drawable.ic_default_head);
        tv_name.setText(match.getTitle());
        // Distance is shown as given with km appended; for example, 1.2 becomes 1.2km.
        tv_distance.setText(match.getDistance() + "km");
        String tag = match.getTag();
        // A null or empty tag hides both tag views.
        if (TextUtils.isEmpty(tag)) {
            tv1_tag.setVisibility(View.GONE);
            tv2_tag.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings: "a,b" gives two tags, "a," gives one, and ","
            // gives none. Only the first two tags are shown; any further ones are ignored.
            String[] split = tag.split(",");
            if (split.length == 0) {
                tv1_tag.setVisibility(View.GONE);
                tv2_tag.setVisibility(View.GONE);
            }
            if (split.length == 1) {
                tv1_tag.setVisibility(View.VISIBLE);
                tv2_tag.setVisibility(View.GONE);
                tv1_tag.setText(split[0] + "");
            }
            if (split.length >= 2) {
                tv1_tag.setVisibility(View.VISIBLE);
                tv2_tag.setVisibility(View.VISIBLE);
                tv1_tag.setText(split[0] + "");
                tv2_tag.setText(split[1] + "");
            }
        }
        tv_name2.setText(match.getShopInfo().getTitle());
        String city = "";
        // The city gets the 市 suffix unless it already contains one, so 杭州 becomes 杭州市 and 杭州市
        // stays as it is; the shop address is then appended. shopInfo and its city must be
        // non-null.
        if (match.getShopInfo().getCity().contains("市")) {
            city = match.getShopInfo().getCity();
        } else {
            city = match.getShopInfo().getCity() + "市";
        }
        tv_address.setText(city + match.getShopInfo().getAddress());
        tv_price.setText(match.getPrice());
        tv_select.setText("收藏：" + match.getStore());
    }

}
