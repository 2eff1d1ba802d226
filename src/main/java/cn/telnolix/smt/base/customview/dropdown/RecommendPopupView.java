/*
 * Popup for picking a recommendation level from a text menu built with MenuListHelper. The chosen
 * row index is the level (0 for none, 1 to 3 for a level), and a tap stores it and closes the
 * popup. The stored value is read through getType afterwards.
 */
package cn.telnolix.smt.base.customview.dropdown;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;

import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.Arrays;
import java.util.List;

/**
 * 推荐等级选择：0 不推荐，n 为 n 级推荐。选中后关闭，关闭后由 getType() 取得
 */
public class RecommendPopupView extends PartShadowPopupView {

    /**
     * The index of each label is its level.
     */
    private static final List<String> LEVELS = Arrays.asList("不推荐", "1级推荐", "2级推荐", "3级推荐");

    /**
     * Stays 0 until a row is picked, and a popup closed without a pick keeps the previous value.
     */
    private int type = 0;

    public RecommendPopupView(@NonNull Context context) {
        super(context);
    }

    public int getType() {
        return type;
    }

    @Override
    protected void initPopupContent() {
        // The base class builds the popup content first, so rv_drop_down can be found in it.
        super.initPopupContent();
        RecyclerView recyclerView = findViewById(R.id.rv_drop_down);
        MenuListHelper.setUp(getPopupContentView(), recyclerView, MenuListHelper.textAdapter(LEVELS, new MenuListHelper.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // 先记下选择再关闭，关闭回调中读到的就是新的等级
                type = position;
                // Closing right away means one tap both picks and confirms.
                dismiss();
            }
        }));
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain rv_drop_down, which initPopupContent looks up.
        return R.layout.pop_drop_down;
    }
}
