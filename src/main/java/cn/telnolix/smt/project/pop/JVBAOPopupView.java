/*
 * A part-shadow popup that shows a one-entry drop-down menu on the pop_drop_down layout.
 * initPopupContent builds the list with MenuListHelper and attaches it to rv_drop_down. A tap
 * dismisses the popup and then passes the tapped index to the listener given to
 * setOnItemChildClick.
 */
package cn.telnolix.smt.project.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.customview.dropdown.MenuListHelper;

import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.Collections;

/**
 * 举报菜单：点击“举报”后关闭并回调序号 0
 */
public class JVBAOPopupView extends PartShadowPopupView {

    /**
     * May stay null, in which case a tap only closes the menu.
     */
    private OnItemChildClick onItemChildClick;

    public interface OnItemChildClick {
        void onItemChildClick(int position);
    }

    public JVBAOPopupView(@NonNull Context context, String type, String id) {
        super(context);
    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        RecyclerView recyclerView = findViewById(R.id.rv_drop_down);
        MenuListHelper.setUp(getPopupContentView(), recyclerView, MenuListHelper.textAdapter(Collections.singletonList("举报"), new MenuListHelper.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // The popup is dismissed before the callback runs, so a listener that opens
                // another screen or popup does so with this menu already closing.
                dismiss();
                if (onItemChildClick != null) {
                    onItemChildClick.onItemChildClick(position);
                }
            }
        }));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_drop_down;
    }
}
