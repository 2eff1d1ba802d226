/*
 * Binds requirement rows with a title, a price or a fixed fallback text, and HTML content, and
 * draws a divider under every row except the last. Unlike the other adapters here, it sets no
 * empty view.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.NeedListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<NeedListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<NeedListBean.DataBean.ListBean> list;

    public RecommendAdapter(Context context, int layout, List<NeedListBean.DataBean.ListBean> data) {
        super(layout, data);
        this.mContext = context;
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, NeedListBean.DataBean.ListBean item) {
        // The last row is found by comparing the layout position with list.size() - 1, which
        // assumes no header shifts the positions. With three items, only position 2 hides
        // view_line.
        if (helper.getLayoutPosition() == list.size() - 1) {
            helper.setVisible(R.id.view_line, false);
        } else {
            helper.setVisible(R.id.view_line, true);
        }

        TextView tv_title = helper.getView(R.id.tv_title_need);
        TextView tv1_price = helper.getView(R.id.tv1_price_need);
        TextView tv2_price = helper.getView(R.id.tv2_price_need);
        TextView tv_content = helper.getView(R.id.tv_content_need);

        tv_title.setText(item.getTitle());

        String price = item.getPrice();
        // A null or empty price hides tv1_price and puts a fixed text into tv2_price. Otherwise
        // the price string is shown as given.
        if (TextUtils.isEmpty(price)) {
            tv1_price.setVisibility(View.GONE);
            tv2_price.setText("可议价");
        } else {
            tv1_price.setVisibility(View.VISIBLE);
            tv2_price.setText(price);
        }

        String content = item.getContent();
        // Content is rendered as HTML. Empty content clears the text, so a reused row keeps none
        // of its earlier text.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(Html.fromHtml(content));

        } else {
            tv_content.setText("");
        }

    }

}
