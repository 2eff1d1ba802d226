/*
 * Builds a two-level expandable list: each parent row shows its name and an arrow and holds a
 * nested RecyclerView bound to a Caozuo2Adapter of its children. Expansion state lives in the
 * parent item's isSelect flag, which is only read here, so changing that flag and binding the row
 * again is what opens or closes the section. Tapping a child opens WebviewActivity with the
 * child's title, the type string 5 and the child itself as a Serializable.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.base.adapter.EmptyView;
import cn.telnolix.smt.project.bean.BaseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * @Package: cn.telnolix.smt.project.adapter
 */
public class CaozuoAdapter extends BaseQuickAdapter<BaseBean.DataBean.CzznBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private List<BaseBean.DataBean.CzznBean.ListBean> list;

    public CaozuoAdapter(Context mContext, int layoutResId, @Nullable List<BaseBean.DataBean.CzznBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.list = data;
        setEmptyView(EmptyView.getEmptyView(mContext));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseBean.DataBean.CzznBean.ListBean item) {
        RecyclerView mrecyclerView = helper.getView(R.id.rv);
        TextView tv_item_caozuo = helper.getView(R.id.tv_item_caozuo);
        ImageView img_item_caozuo = helper.getView(R.id.img_item_caozuo);

        tv_item_caozuo.setText(item.getName());

        //加载二级子目录
        Caozuo2Adapter caozuo2Adapter = new Caozuo2Adapter(mContext, R.layout.item_caozuo2, item.getList());
        mrecyclerView.setAdapter(caozuo2Adapter);
        caozuo2Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // The listener closes over item and looks up the tapped child by position in
                // item.getList(), the same list the child adapter was built from.
                bundle.putString("title", item.getList().get(position).getTitle());//点击标题
                bundle.putString("type", "5");//用第五个
                // This cast requires the child bean to implement Serializable; otherwise a tap
                // throws ClassCastException.
                bundle.putSerializable("bean", (Serializable) item.getList().get(position));//内容
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        //收缩展开箭头处理

        if (item.isSelect()) {
            img_item_caozuo.setImageResource(R.mipmap.arrow_down_light);//展开

            // An expanded parent with no children still shows the down arrow but keeps the nested
            // list gone.
            if (item.getList().size() != 0) {
                mrecyclerView.setVisibility(View.VISIBLE);
            } else {
                mrecyclerView.setVisibility(View.GONE);

            }

        } else {
            img_item_caozuo.setImageResource(R.mipmap.arrow_right_light);//收缩
            mrecyclerView.setVisibility(View.GONE);
        }


    }


}
