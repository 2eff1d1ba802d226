/*
 * Binds shop search results to list rows through BaseQuickAdapter's convert callback. Each row
 * shows a logo loaded with GlideUtils, the name, the main-business text, the full address, the
 * attention count, the distance, and up to four label badges. The badges are picked by digit
 * substrings in the label string. No click handling or mode flags are defined here, so each row
 * depends only on its bean.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.ShopListBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SearchShopAdapter extends BaseQuickAdapter<ShopListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<ShopListBean.DataBean.ListBean> list;

    public SearchShopAdapter(Context context, int layoutResId, List<ShopListBean.DataBean.ListBean> list) {
        super(layoutResId,list);
        this.mContext=context;
        this.list=list;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }


    @Override
    protected void convert(BaseViewHolder holder, ShopListBean.DataBean.ListBean bean) {
        holder.getLayoutPosition();
        RoundedImageView imgCover = holder.getView(R.id.img_cover_item_search_shop);
        TextView tvName = holder.getView(R.id.tv_name_item_search_shop);
        TextView tvZhuying = holder.getView(R.id.tv_zhuying_item_search_shop);
        TextView tvAddress = holder.getView(R.id.tv_address_item_search_shop);
        TextView tvFocus = holder.getView(R.id.tv_focus_item_search_shop);
        ImageView imgChat = holder.getView(R.id.img_chat_item_search_shop);
        TextView tvGeren  = holder.getView(R.id.tv_geren);
        TextView tvMendian  = holder.getView(R.id.tv_mendian);
        TextView tvGongsi  = holder.getView(R.id.tv_gongsi);
        TextView tvGongchang  = holder.getView(R.id.tv_gongchang);
        // The badges are reset before the label checks, so reused rows start with all four hidden.
        tvGeren.setVisibility(View.GONE);
        tvMendian.setVisibility(View.GONE);
        tvGongsi.setVisibility(View.GONE);
        tvGongchang.setVisibility(View.GONE);
        // The logo value is placed between a fixed host path and a resize query, so it must hold
        // only the image's file part.
        String url = "http://img.cdn.example/upload/"+bean.getLogo()+"?imageView2/2/w/400";
        GlideUtils.setImage(mContext,imgCover,url);
        tvName.setText(bean.getTitle());
        tvZhuying.setText("主营："+bean.getService());
        tvAddress.setText(bean.getProvince()+bean.getCity()+bean.getArea()+bean.getAddress());
        tvFocus.setText("关注度："+bean.getAtte());
        TextView tvDistance = holder.getView(R.id.tv_distance_item_search_shop);
        // A distance of exactly 0 hides the view. The text is still set afterwards, so a value of
        // 3 shows "3km" once the view is visible.
        if (bean.getDistance()==0){
            tvDistance.setVisibility(View.GONE);
        }else {
            tvDistance.setVisibility(View.VISIBLE);
        }
        tvDistance.setText(bean.getDistance()+"km");

        String label = bean.getLabel();
        // Substring matching means a label such as "2,4" turns on tvMendian and tvGongchang.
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

    }


}
