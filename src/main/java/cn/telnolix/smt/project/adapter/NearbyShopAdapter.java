/*
 * Shows nearby shops in a BaseQuickAdapter list. convert fills each row with the logo, title,
 * distance, main service, city plus address and follow count. Three flags set by the host decide
 * whether the anli, daohang and chat icons appear. The shop's label string decides which of four
 * label views are shown. An empty view is installed at construction for an empty list.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.ShopNearbyBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NearbyShopAdapter extends BaseQuickAdapter<ShopNearbyBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<ShopNearbyBean.DataBean.ListBean> list;
    /**
     * Each flag is read on every bind; a setter only stores the value, so a change affects only
     * rows bound afterwards.
     */
    private boolean showGoDetail = false;
    private boolean showDaohang = false;
    private boolean showChat = false;
    public NearbyShopAdapter(Context context, int layoutResId, List<ShopNearbyBean.DataBean.ListBean> list) {
        super(layoutResId, list);
        mContext = context;
        this.list = list;
        setEmptyView(EmptyView.getEmptyView(context));
    }


    public boolean isShowDaohang() {
        return showDaohang;
    }

    public void setShowDaohang(boolean showDaohang) {
        this.showDaohang = showDaohang;
    }

    public boolean isShowChat() {
        return showChat;
    }

    public void setShowChat(boolean showChat) {
        this.showChat = showChat;
    }

    public boolean isShowGoDetail() {
        return showGoDetail;
    }

    public void setShowGoDetail(boolean showGoDetail) {
        this.showGoDetail = showGoDetail;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShopNearbyBean.DataBean.ListBean shop) {
        final int postion = helper.getLayoutPosition();
        RoundedImageView img = helper.getView(R.id.img_cover_item_search_shop);
        TextView tv_name = helper.getView(R.id.tv_name_item_search_shop);
        TextView tv_distance = helper.getView(R.id.tv_distance_item_search_shop);
        TextView tv_design = helper.getView(R.id.tv_zhuying_item_search_shop);
        TextView tv_address = helper.getView(R.id.tv_address_item_search_shop);
        TextView tv_people = helper.getView(R.id.tv_focus_item_search_shop);
        ImageView img_chat = helper.getView(R.id.img_chat_item_search_shop);
        ImageView img_anli = helper.getView(R.id.img_anli_item_search_shop);
        ImageView img_daohang = helper.getView(R.id.img_daohang_item_search_shop);

        // img_anli is driven by showGoDetail.
        if (showGoDetail) {
            img_anli.setVisibility(View.VISIBLE);
        } else {
            img_anli.setVisibility(View.GONE);
        }
        if (showDaohang) {
            img_daohang.setVisibility(View.VISIBLE);
        } else {
            img_daohang.setVisibility(View.GONE);
        }
        if (showChat) {
            img_chat.setVisibility(View.VISIBLE);
        } else {
            img_chat.setVisibility(View.GONE);
        }

        String url = shop.getLogo();
        // The logo path is joined to the upload base URL with a fixed query suffix, and
        // ic_default_head is passed as the placeholder.
        url = "http://img.cdn.example/upload/" + url + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, img, url, R.drawable.ic_default_head);
        tv_name.setText(shop.getTitle());
        tv_distance.setText(shop.getDistance() + "km");
        tv_design.setText("主营：" + shop.getService());
        // City and address are joined as they are, without the 市 suffix check that the goods list
        // applies.
        tv_address.setText(shop.getCity() + shop.getAddress());
        tv_people.setText("关注度：" + shop.getAtte());

        Space space = helper.getView(R.id.space_lable);
        TextView tv_geren = helper.getView(R.id.tv_geren);
        TextView tv_gongchang = helper.getView(R.id.tv_gongchang);
        TextView tv_mendian = helper.getView(R.id.tv_mendian);
        TextView tv_gongsi = helper.getView(R.id.tv_gongsi);
        // All label views and the spacer are hidden first, because a recycled row may still show
        // labels from another shop.
        space.setVisibility(View.GONE);
        tv_geren.setVisibility(View.GONE);
        tv_gongchang.setVisibility(View.GONE);
        tv_mendian.setVisibility(View.GONE);
        tv_gongsi.setVisibility(View.GONE);
        // Each digit from 1 to 4 found anywhere in label turns on its view, and any match also
        // shows the spacer. For example, "2,4" shows tv_mendian and tv_gongchang, "12" shows
        // tv_geren and tv_mendian, and a label with none of these digits leaves everything hidden.
        // label must be non-null.
        String label = shop.getLabel();
        if (label.contains("1")) {
            tv_geren.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        }
        if (label.contains("2")) {
            tv_mendian.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        }
        if (label.contains("3")) {
            tv_gongsi.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        }
        if (label.contains("4")) {
            tv_gongchang.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        }
    }

}
