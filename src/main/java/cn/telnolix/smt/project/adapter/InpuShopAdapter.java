/*
 * Binds shop records to list rows with logo, title, address, photo count, the sales user's name,
 * the add time to the second, and the product count. An empty view from EmptyView is installed at
 * construction so an empty list shows a placeholder.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.InputShopListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class InpuShopAdapter extends BaseQuickAdapter<InputShopListBean.DataBean.ListBean, BaseViewHolder> {

    private List<InputShopListBean.DataBean.ListBean> list;
    private Context mContext;

    public InpuShopAdapter(Context mContext, int layoutResId, List<InputShopListBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, InputShopListBean.DataBean.ListBean item) {
        helper.getLayoutPosition();

        RoundedImageView img_cover_item_search_shop = helper.getView(R.id.img_cover_item_search_shop);
        TextView tv_name_item_search_shop = helper.getView(R.id.tv_name_item_search_shop);
        TextView tv_address_item_search_shop = helper.getView(R.id.tv_address_item_search_shop);
        TextView tv_photo_num = helper.getView(R.id.tv_photo_num);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_good_num = helper.getView(R.id.tv_good_num);

        // The logo field is a file name joined to a fixed upload path, with the same image-size
        // query that FuheShopAdapter uses.
        String codes = "http://img.cdn.shop.example/upload/" + item.getLogo() + "?imageView2/2/w/400";
        GlideUtils.setImage(mContext, img_cover_item_search_shop, codes);

        tv_name_item_search_shop.setText(item.getTitle());
        // Address parts are concatenated without separators, in province, city, area, street
        // order.
        tv_address_item_search_shop.setText(item.getProvince() + item.getCity() + item.getArea() + item.getAddress());
        // The photo count is the size of the picurl list, so that list must be non-null for every
        // item or binding throws a NullPointerException.
        tv_photo_num.setText("照片数：" + item.getPicurl().size());
        tv_name.setText("用户名：" + item.getSales_name());
        tv_time.setText("时间：" + DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
        tv_good_num.setText("商品数量：" + item.getProduct_count());

    }

}
