/*
 * Supplies the views for a tag flow layout, one label per entry, showing each entry's label text.
 * setContext must be called before the layout requests views, because getView inflates with the
 * stored context.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.HomeBQBean;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class FlowLayoutAdapter5 extends TagAdapter<HomeBQBean.DataDTO.ListDTO> {

    private Context mContext;

    private ArrayList<HomeBQBean.DataDTO.ListDTO> list;

    public FlowLayoutAdapter5(ArrayList<HomeBQBean.DataDTO.ListDTO> data) {
        super(data);
        this.list = data;
    }


    @Override
    public View getView(FlowLayout parent, int position, HomeBQBean.DataDTO.ListDTO data) {


        // A new view is inflated on every call. The parent is passed only for layout parameters,
        // and the view is not attached to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout5, parent, false);

        TextView tv_name = view.findViewById(R.id.tv_name);

        // Prefixing "" makes a null label show as the text "null".
        tv_name.setText("" + data.getLabel());


        return view;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

}
