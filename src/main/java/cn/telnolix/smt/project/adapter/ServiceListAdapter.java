/*
 * Fills a service list row with the title, class name and contents from a ServiceListBean entry
 * through BaseQuickAdapter. One flag, showTab (true by default), shows or hides the class-name
 * label on each bound row.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.ServiceListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ServiceListAdapter extends BaseQuickAdapter<ServiceListBean.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private List<ServiceListBean.DataBean.ListBean> list;
    private boolean showTab=true;
    public ServiceListAdapter(Context context, int layoutResId, List<ServiceListBean.DataBean.ListBean> list) {
        super(layoutResId,list);
        this.mContext=context;
        this.list=list;
        // The shared empty view is shown by BaseQuickAdapter whenever the list holds no items.
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    public boolean isShowTab() {
        return showTab;
    }

    /**
     * This is read only in convert, so a change reaches rows already on screen only after they are
     * rebound.
     */
    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceListBean.DataBean.ListBean bean) {
        holder.getLayoutPosition();
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_lab = holder.getView(R.id.tv_lab);
        TextView tv_content = holder.getView(R.id.tv_content);
        tv_title.setText(bean.getTitle());
        // The class name is set even when showTab hides the label, so it is already in place if
        // the label is shown later.
        tv_lab.setText(bean.getClass_name());
        tv_content.setText(bean.getContents());
      if (showTab){
          tv_lab.setVisibility(View.VISIBLE);
      }else {
          tv_lab.setVisibility(View.GONE);
      }

    }
}
