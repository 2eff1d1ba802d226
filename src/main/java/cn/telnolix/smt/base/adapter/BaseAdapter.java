/*
 * Binds a list of DataBean rows through BaseQuickAdapter, labelling each row with its layout
 * position and then replacing the tv_item label with text whose appended part is clickable. All
 * rows share one ClickableSpan that reads mContext for its colour, so the constructor must store
 * the context before any row is bound. Setting LinkMovementMethod on tv_item is what lets taps on
 * the span reach onClick.
 */
package cn.telnolix.smt.base.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.network.netbean.DataBean;
import cn.telnolix.smt.utils.SpannableStringUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BaseAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {


    private Context mContext;


    /**
     * A single span instance is attached to every row; tapping it shows a short toast.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ToastUtil.showShort("事件触发了！");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, the default link colour and underline are not applied;
            // only the accent colour is set.
            ds.setColor(mContext.getResources().getColor(R.color.colorAccent));
        }
    };

    /**
     * 构造函数
     *
     * @param layoutResId 布局
     * @param data        数据
     */
    public BaseAdapter(Context context, int layoutResId, List<DataBean> data) {
        super(layoutResId, data);
        this.mContext = context;
        // The empty view appears while the data list has no items.
        setEmptyView(EmptyView.getEmptyView(context));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataBean item) {
        // Example: the third row has position 2, so its labels read "item2" and "click2", although
        // tv_item is then given the spannable text below.
        int layoutPosition = baseViewHolder.getLayoutPosition();
        baseViewHolder.setText(R.id.tv_item, "item" + layoutPosition);
        baseViewHolder.setText(R.id.tv2_item, "click" + layoutPosition);
        ((TextView) baseViewHolder.getView(R.id.tv_item)).setText(SpannableStringUtils.getBuilder("测试SpannableString")
                .append("点击").setClickSpan(clickableSpan).create());
        ((TextView) baseViewHolder.getView(R.id.tv_item)).setMovementMethod(LinkMovementMethod.getInstance());
    }


}
