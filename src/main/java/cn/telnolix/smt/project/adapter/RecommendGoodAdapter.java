/*
 * Binds product rows for a RecyclerView with a cover image, title, up to four label badges, up to
 * two tags, shop name, a composed address, price and a store count. Every view whose visibility
 * the row changes is set again on each bind, so a recycled row carries no visibility over from the
 * item it showed before. The badges come from digits in the label string, the tags from a
 * comma-separated tag string, and the shop name and street address from the optional shopInfo.
 * totalNum is only stored by its setter and returned by its getter.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendGoodAdapter extends BaseQuickAdapter<GoodListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<GoodListBean.DataBean.ListBean> list;
    private int totalNum = 0;

    public RecommendGoodAdapter(Context context, int layout, List<GoodListBean.DataBean.ListBean> data) {
        super(layout, data);
        this.mContext = context;
        this.list = data;

        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodListBean.DataBean.ListBean item) {
        int layoutPosition = helper.getLayoutPosition();

        RoundedImageView img_cover = helper.getView(R.id.img_cover_item_good_list);
        TextView tv_name = helper.getView(R.id.tv_name_item_good_list);
        TextView tv1_tag = helper.getView(R.id.tv1_tag_item_good_list);
        TextView tv2_tag = helper.getView(R.id.tv2_tag_item_good_list);
        TextView tv_name2 = helper.getView(R.id.tv_name2_item_good_list);
        TextView tv_address = helper.getView(R.id.tv_address_item_good_list);
        TextView tv_price = helper.getView(R.id.tv_price_item_good_list);
        TextView tv_select = helper.getView(R.id.tv_select_item_good_list);
        ImageView img_chat = helper.getView(R.id.img_chat_item_good_list);
        Space space = helper.getView(R.id.space_item_good_list);

        // The cover is always treated as a file name and wrapped with the upload prefix and query
        // suffix, without checking for a full URL.
        String imgUrl = "http://img.cdn.example/upload/" + item.getCover() + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, img_cover, imgUrl);
        tv_name.setText(item.getTitle());


        TextView tv_geren = helper.getView(R.id.tv_geren);
        TextView tv_mendian = helper.getView(R.id.tv_mendian);
        TextView tv_gongsi = helper.getView(R.id.tv_gongsi);
        TextView tv_gongchang = helper.getView(R.id.tv_gongchang);

        // All four badges are hidden first so that only the ones matched below end up visible.
        tv_geren.setVisibility(View.GONE);
        tv_mendian.setVisibility(View.GONE);
        tv_gongsi.setVisibility(View.GONE);
        tv_gongchang.setVisibility(View.GONE);

        String label = item.getLabel();

        // Each badge checks whether its digit appears anywhere in label. "1,3" shows tv_geren and
        // tv_gongsi, and "12" shows the first two badges.
        if (!TextUtils.isEmpty(label)) {
            if (label.contains("1")) {
                tv_geren.setVisibility(View.VISIBLE);
            }
            if (label.contains("2")) {
                tv_mendian.setVisibility(View.VISIBLE);
            }
            if (label.contains("3")) {
                tv_gongsi.setVisibility(View.VISIBLE);
            }
            if (label.contains("4")) {
                tv_gongchang.setVisibility(View.VISIBLE);
            }
        }


        // Without shopInfo the shop name is cleared.
        if (item.getShopInfo() != null) {
            tv_name2.setText(item.getShopInfo().getTitle());
        } else {
            tv_name2.setText("");
        }

        String tag = item.getTag();
        // A null or empty tag hides both tag views and the space. A single tag such as "x" shows
        // tv1_tag with "x" and the space.
        if (TextUtils.isEmpty(tag)) {
            tv1_tag.setVisibility(View.GONE);
            tv2_tag.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        } else {
            // A tag of "," splits into an empty array and takes the hidden branch. Only the first
            // two parts are shown, and the space is shown along with them.
            String[] split = tag.split(",");
            if (split.length == 0) {
                tv1_tag.setVisibility(View.GONE);
                tv2_tag.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
            } else if (split.length == 1) {
                tv1_tag.setVisibility(View.VISIBLE);
                tv2_tag.setVisibility(View.GONE);
                space.setVisibility(View.VISIBLE);
                tv1_tag.setText(split[0]);
            } else if (split.length >= 2) {
                tv1_tag.setVisibility(View.VISIBLE);
                tv2_tag.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                tv1_tag.setText(split[0]);
                tv2_tag.setText(split[1]);
            }

        }

        // Province, city and area are joined with no separator, followed by the shop address when
        // shopInfo exists. For example, "A", "B", "C" and "D" read "ABCD".
        String address = item.getProvince() + item.getCity() + item.getArea()
                + (item.getShopInfo() != null ? item.getShopInfo().getAddress() : "");
        tv_address.setText(address);
        tv_price.setText(item.getPrice());
        // The store value is appended after a fixed prefix.
        tv_select.setText("收藏：" + item.getStore());
    }
}
