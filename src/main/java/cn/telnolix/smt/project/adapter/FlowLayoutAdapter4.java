/*
 * Supplies one view per string to a tag flow layout: each tag inflates item_flow_layout3 and shows
 * the string in tv_name. setContext must be called before the layout first asks for views, because
 * getView inflates with that context.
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

public class FlowLayoutAdapter4 extends TagAdapter<String> {

    private Context mContext;
    private List<String> list;

    public FlowLayoutAdapter4(List<String> datas) {
        super(datas);
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(FlowLayout parent, int position, String data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout3, parent, false);
        TextView textView = view.findViewById(R.id.tv_name);
        textView.setText(data);
        return view;
    }
}
