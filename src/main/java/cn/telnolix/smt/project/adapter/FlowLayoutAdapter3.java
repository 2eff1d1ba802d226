/*
 * Supplies tag views to a flow layout, one view inflated from item_flow_layout3 for each string,
 * showing that string.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class FlowLayoutAdapter3 extends TagAdapter<String> {
    private Context mContext;
    private List<String> list;

    public FlowLayoutAdapter3(List<String> datas) {
        super(datas);
    }

    /**
     * This must be set before views are requested, because getView inflates with this context and
     * a null one makes LayoutInflater.from fail.
     */
    public void setContext(Context mContext ){
        this.mContext = mContext;
    }

    @Override
    public View getView(FlowLayout parent, int position,String s) {
        // A new view is inflated for each tag and left unattached for the flow layout to add.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout3, parent, false);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(s);
        return view;
    }

}
