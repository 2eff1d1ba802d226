/*
 * Supplies the views for a tag flow layout of strings, where each tag has a close icon. A tap on
 * the icon, debounced by OnNoDoubleClickListener, reports that tag's position to the OnItemclick
 * listener. Both setContext and setOnItemclick must be called first, because getView inflates with
 * the stored context and the icon handler calls the listener directly.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class FlowLayoutAdapter7 extends TagAdapter<String> {

    private Context mContext;

    private ArrayList<String> list;
    OnItemclick onItemclick;
    public FlowLayoutAdapter7(ArrayList<String> data) {
        super(data);
        this.list = data;
    }

    @Override
    public View getView(FlowLayout parent, int position, String data) {


        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout7, parent, false);

        TextView tv_name = view.findViewById(R.id.tv_name);
        // Only the close icon gets a listener; the text part of the tag gets none here.
        ImageView close = view.findViewById(R.id.close);

        tv_name.setText("" + data);
        close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The position is fixed when the view is built. If the host removes a tag, it must
                // refresh the adapter so the remaining tags report their new positions.
                onItemclick.getposition(position);
            }
        });
        return view;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
    public void setOnItemclick(OnItemclick onItemclick){
        this.onItemclick=onItemclick;
    }
    public interface OnItemclick {
        void getposition(int position);
    }
}
