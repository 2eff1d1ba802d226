/*
 * Supplies tag views for a FlowLayout from a list of strings and highlights at most one of them.
 * setContext must be called before the layout asks for views, because getView inflates through
 * mContext. setColor chooses the highlighted index, and the default of -1 matches no position, so
 * at first no tag is highlighted.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class MyFlowLayoutAdapter extends TagAdapter<String> {
    private Context mContext;
    private int flag=-1;
    //创建构造方法，传入数据源
    public MyFlowLayoutAdapter(List<String> mList) {
        super(mList);
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public View getView(FlowLayout parent, int position, String content) {
        //加载标签布局并返回
        View view = LayoutInflater.from(mContext).inflate(R.layout.jb_itm, parent, false);
        //标签布局中的textView
        TextView tv = view.findViewById(R.id.name);
        // Only the tag whose position equals flag gets the red text and the selected background.
        // Every other tag gets the dark gray text and the normal background.
        if(flag==position){
            tv.setTextColor(Color.parseColor("#FF7171"));
            tv.setBackgroundResource(R.drawable.guige_shape_select);
        }else{
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundResource(R.drawable.guige_shape);
        }
        //这里再设置textView的数据
        tv.setText(""+content);
        return view;
    }

    /**
     * Only stores the index. Tag views that already exist keep their look until getView is called
     * for them again.
     */
    public void setColor(int flag) {
        this.flag=flag;
    }
}
