/*
 * Older-style list adapter over the BRVAH BaseQuickAdapter. It keeps the RecyclerView's Context in
 * mContext once attached, and gives each created holder a link back to itself so that
 * BaseViewHolder.addOnClickListener can reach the child-click listener. The nested listener
 * interfaces implement the library listeners and forward each call to an older-signature method.
 * Callers can therefore implement whichever signature they like.
 */
package cn.telnolix.smt.base.adapter.baseAdapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 旧写法的列表适配器：子类在 convert 中用 helper.addOnClickListener(id) 注册子控件点击，
 * 点击由 setOnItemChildClickListener 设置的监听处理；mContext 为 RecyclerView 的 Context
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {

    /**
     * Null until the adapter is attached to a RecyclerView.
     */
    protected Context mContext;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull K viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
        // Without this link, clicks registered through addOnClickListener on this holder return
        // without doing anything.
        viewHolder.setAdapter(this);
    }

    /**
     * 旧写法的整项点击回调。子类中的 OnItemClickListener 也指向本类的接口，
     * 因此新旧两种写法都有默认实现，实现其中一个即可
     */
    public interface ItemClick {
        /**
         * Empty default, so an implementer that only overrides the library's signature still
         * compiles.
         */
        default void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        }
    }

    /**
     * 旧写法的子控件点击回调，同上
     */
    public interface ItemChildClick {
        /**
         * Empty default, for the same reason as ItemClick.
         */
        default void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        }
    }

    /**
     * 整项点击，position 不含头部
     */
    public interface OnItemClickListener extends ItemClick, com.chad.library.adapter.base.listener.OnItemClickListener {
        /**
         * The cast to ItemClick restricts the call to the older-signature method, so it does not
         * recurse into itself. An adapter that is not this local subclass is passed on as null.
         */
        @Override
        default void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            ((ItemClick) this).onItemClick(adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null, view, position);
        }
    }

    /**
     * addOnClickListener 注册的子控件点击，position 不含头部
     */
    public interface OnItemChildClickListener extends ItemChildClick, com.chad.library.adapter.base.listener.OnItemChildClickListener {
        /**
         * Same forwarding as OnItemClickListener: the call goes to the older-signature method,
         * with null when the adapter is not the local subclass.
         */
        @Override
        default void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            ((ItemChildClick) this).onItemChildClick(adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null, view, position);
        }
    }
}
