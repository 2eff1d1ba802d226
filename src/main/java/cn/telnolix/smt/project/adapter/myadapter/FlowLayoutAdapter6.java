/*
 * Supplies the views for a tag flow layout from plain strings, one label per string. It reuses the
 * tag item layout of FlowLayoutAdapter5, and setContext must be called before the layout requests
 * views.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutAdapter6 extends TagAdapter<String> {

    private Context mContext;

    private  List<String> list;

    public FlowLayoutAdapter6(List<String> data) {
        super(data);
        this.list=data;
    }

    @Override
    public View getView(FlowLayout parent, int position, String data) {


        // A new view is inflated for every tag, not attached to the parent.
        View view =  LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout5, parent, false);

        TextView tv_name=view.findViewById(R.id.tv_name);

        // A null entry shows as the text "null" because of the string concatenation.
        tv_name.setText(""+data);

        return view;
    }

    public void setContext(Context context){
        this.mContext=context;
    }

}
