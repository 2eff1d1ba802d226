/*
 * A part-shadow popup listing the given QuryDataBean entries in a drop-down on the pop_drop_down
 * layout. initPopupContent wraps the list in a ListShopNameAdapter. The adapter's tap callback
 * dismisses the popup and forwards the tapped position to the listener from setOnItemChildClick,
 * and MenuListHelper then attaches the adapter to rv_drop_down. The listener must be set before a
 * tap to receive it.
 */
package cn.telnolix.smt.project.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.customview.dropdown.MenuListHelper;
import cn.telnolix.smt.project.adapter.myadapter.ListShopNameAdapter;
import cn.telnolix.smt.project.bean.QuryDataBean;

import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;

/**
 * 企业名称候选列表：点击一项后关闭并回调其序号
 */
public class MoreListPopupView extends PartShadowPopupView {

    /**
     * Held as passed, so the position sent back indexes this same list and the caller can look the
     * entry up in its own copy.
     */
    private final ArrayList<QuryDataBean.DataDTO.ListDTO> list;
    private OnItemChildClick onItemChildClick;

    public interface OnItemChildClick {
        void onItemChildClick(int position);
    }

    public MoreListPopupView(@NonNull Context context, ArrayList<QuryDataBean.DataDTO.ListDTO> list) {
        super(context);
        this.list = list;
    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ListShopNameAdapter adapter = new ListShopNameAdapter(getContext(), list);
        adapter.setOnItemclick(new ListShopNameAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                dismiss();
                // With no listener set, a tap only closes the popup.
                if (onItemChildClick != null) {
                    onItemChildClick.onItemChildClick(position);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_drop_down);
        MenuListHelper.setUp(getPopupContentView(), recyclerView, adapter);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_drop_down;
    }
}
