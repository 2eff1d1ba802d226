/*
 * Binds demand ("need") search results to list rows through BaseQuickAdapter, one convert call per
 * visible item. Each row shows the title, price, HTML-rendered content and a status text coloured
 * by status. An optional checkbox reports clicks to OnCBCheckListener. The showCB value is set in
 * the constructor and can be changed later. The isMe flag decides whether rows with status 1 show
 * the extra tv_ok view.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.NeedListBean;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchNeedAdapter extends BaseQuickAdapter<NeedListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<NeedListBean.DataBean.ListBean> list;
    /**
     * Read in convert on every bind, so toggling it through setShowCB takes effect for rows that
     * are bound afterwards.
     */
    private  boolean showCB=false;
    public interface OnCBCheckListener{
        void onCBCheckListerner(int position,boolean ischeck);
    }
    private OnCBCheckListener onCBCheckListener;
    public SearchNeedAdapter(Context context, int layoutResId, List<NeedListBean.DataBean.ListBean> list, boolean showCB) {
        super(layoutResId,list);
        this.mContext=context;
        this.list=list;
        this.showCB=showCB;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    /**
     * Combined with status 1 in convert to show tv_ok, so it has no effect on rows with any other
     * status.
     */
    private boolean isMe=false;

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isShowCB() {
        return showCB;
    }

    public void setShowCB(boolean showCB) {
        this.showCB = showCB;
    }

    @Override
    protected void convert(BaseViewHolder holder, NeedListBean.DataBean.ListBean bean) {
        // The checkbox callback reports the row's position at the time of the click.
        int position = holder.getLayoutPosition();
        CheckBox cb=holder.getView(R.id.cb_item_need);
        if (showCB){
            holder.getView(R.id.cb_item_need).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.cb_item_need).setVisibility(View.GONE);
        }
        // The checked state is restored from the bean each time the row is bound, because checkbox
        // views are reused across items.
        if (bean.isSelect()){
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }
        cb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onCBCheckListener!=null){
                    onCBCheckListener.onCBCheckListerner(holder.getLayoutPosition(),cb.isChecked());
                }
            }
        });

        LinearLayout ll_item2 = holder.getView(R.id.ll_item2_search_need);//占一行
        // The cast requires this row's parent to be a LinearLayout. Using the screen width makes
        // the row span the full line.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) ll_item2.getLayoutParams();
        layoutParams.width= ScreenUtil.getScreenWidth(mContext);
        ll_item2.setLayoutParams(layoutParams);

        TextView tv_title = holder.getView(R.id.tv_title_search_need);
        TextView tv_price1 = holder.getView(R.id.tv1_price_search_need);
        TextView tv_price2 = holder.getView(R.id.tv2_price_search_need);
        TextView tv_content = holder.getView(R.id.tv_content_search_need);
        TextView tv_state = holder.getView(R.id.tv_state_search_need);
        TextView tv_ok = holder.getView(R.id.tv_ok_search_need);
        tv_title.setText(bean.getTitle());
        tv_price2.setText(bean.getPrice());

        String content = bean.getContent();
        // Content is parsed as HTML, so tags in it are rendered as styled text. Null or empty
        // content clears the view so a reused row shows no stale text.
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(Html.fromHtml(content));
        }else {
            tv_content.setText("");
        }
        int status = bean.getStatus();
        // Status 1 and 2 each set a text and a colour resource. Any other status empties the text
        // but leaves the colour from whatever this view last showed.
        if (status==1){
            tv_state.setText("待完成");
            tv_state.setTextColor(mContext.getResources().getColor(R.color.color_text2_need));
        }else if (status==2){
            tv_state.setText("已完成");
            tv_state.setTextColor(mContext.getResources().getColor(R.color.color_text3_need));
        }else {
            tv_state.setText("");
        }
        // tv_ok appears only when both isMe is true and status is 1. For example, status 2 hides
        // it even for the user's own items.
        if (isMe&&status==1){
            tv_ok.setVisibility(View.VISIBLE);
        }else {
            tv_ok.setVisibility(View.GONE);
        }


    }

    public void setOnCBCheckListener(OnCBCheckListener onCBCheckListener) {
        this.onCBCheckListener = onCBCheckListener;
    }
}
