/*
 * Supplies the views for a tag flow layout of strings, with the same close-icon tags and callback
 * as FlowLayoutAdapter7, plus a flag that hides the icon. setContext and setOnItemclick must be
 * called before the layout requests views.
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

public class FlowLayoutAdapter8 extends TagAdapter<String> {

    private Context mContext;
    /**
     * Starts at 0, which shows the close icon. Only the value 1 hides it; any other value shows
     * it.
     */
    int flag = 0;
    private ArrayList<String> list;
    OnItemclick onItemclick;

    public FlowLayoutAdapter8(ArrayList<String> data) {
        super(data);
        this.list = data;
    }


    @Override
    public View getView(FlowLayout parent, int position, String data) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout7, parent, false);

        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView close = view.findViewById(R.id.close);

        tv_name.setText("" + data);
        // Visibility is set both ways on every inflation, so the icon follows the current flag.
        if (flag == 1) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The callback is wired even when the icon is hidden. A hidden icon takes no taps,
                // so the callback fires only when the flag is not 1.
                onItemclick.getposition(position);
            }
        });
        return view;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick {
        void getposition(int position);
    }
   /**
    * No refresh happens here. Tags that are already built keep their old icon state until the
    * layout requests new views.
    */
   public void  setFlag(int flag){
        this.flag=flag;
    }
}
