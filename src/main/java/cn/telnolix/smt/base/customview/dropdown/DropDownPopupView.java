/*
 * Drop-down popup listing DropDownTextBean items in a RecyclerView. A tap marks that item as the
 * single selection, hands the tapped bean to the optional OnClickListener, then closes the popup.
 * Selection is kept in each bean's select flag, inside the same list the caller passed in. The
 * caller therefore sees the flags after the popup closes, and setState can preset them.
 */
package cn.telnolix.smt.base.customview.dropdown;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.adapter.DropDownTextAdapter;
import cn.telnolix.smt.project.bean.DropDownTextBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class DropDownPopupView extends PartShadowPopupView {
    private Context context;
    private List<DropDownTextBean> list;
    private RecyclerView recyclerView;
    private DropDownTextAdapter adapter;

    private OnClickListener onClickListener;

    public DropDownPopupView(@NonNull Context context, List<DropDownTextBean> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        recyclerView = findViewById(R.id.rv_drop_down);

        adapter = new DropDownTextAdapter(context, R.layout.item_drop_down_text, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                setState(position);

                if (onClickListener != null) {
                    // Runs after setState and before dismiss, so the listener is called while the
                    // popup is still showing.
                    onClickListener.onClickListener(DropDownPopupView.this.adapter.getData().get(position));
                }

                dismiss();
            }
        });
    }

    /**
     * Clears every flag, then sets the one at position, leaving exactly one item selected.
     * Position must be within the list. The adapter is only created in initPopupContent, so
     * calling this earlier fails.
     */
    public void setState(int position) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).setSelect(false);
        }
        list.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_drop_down;
    }

    public interface OnClickListener {
        void onClickListener(DropDownTextBean bean);
    }
}
