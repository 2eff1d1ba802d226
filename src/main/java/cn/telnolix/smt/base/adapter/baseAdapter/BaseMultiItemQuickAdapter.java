/*
 * Multi-layout adapter in the older style, built on the local BaseQuickAdapter. Subclasses
 * register a layout for each item type in their constructor; then each item's own getItemType
 * picks the view type, and that type picks the layout when a holder is created.
 */
package cn.telnolix.smt.base.adapter.baseAdapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 多种布局的旧写法适配器：构造中用 addItemType 登记每种 itemType 的布局
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Maps item type to layout resource id.
     */
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        // Passes 0 as the single layout because the layout is chosen per type in
        // onCreateDefViewHolder.
        super(0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The view type is read from the data item itself, so the position here indexes the data
        // list.
        return getData().get(position).getItemType();
    }

    @NonNull
    @Override
    protected K onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType);
        // SparseIntArray.get returns 0 for a missing key, so a type with no addItemType call lands
        // here: after addItemType(1, layout), an item of type 2 throws.
        if (layoutResId == 0) {
            throw new IllegalArgumentException("no layout added for item type " + viewType);
        }
        return createBaseViewHolder(parent, layoutResId);
    }
}
