/*
 * ViewHolder that adds the older addOnClickListener(id). The adapter reference it needs is set by
 * BaseQuickAdapter.onItemViewHolderCreated. A click reads the holder's current adapter position,
 * turns it into a data index by subtracting the header count, and passes it to the adapter's
 * child-click listener.
 */
package cn.telnolix.smt.base.adapter.baseAdapter;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

/**
 * 旧写法的 ViewHolder，增加 addOnClickListener
 */
public class BaseViewHolder extends com.chad.library.adapter.base.viewholder.BaseViewHolder {

    /**
     * Set by BaseQuickAdapter when the holder is created, and null before that.
     */
    private BaseQuickAdapter adapter;

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 子控件点击交给适配器的 OnItemChildClickListener
     */
    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        View view = getView(viewId);
        if (!view.isClickable()) {
            // Makes sure the child view can receive clicks even if its layout left it
            // non-clickable.
            view.setClickable(true);
        }
        // Replaces any click listener already set on that view, so calling this twice for one id
        // leaves just one handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                // The position is read at click time, so it stays correct after items are inserted
                // or moved.
                int position = getAdapterPosition();
                // NO_POSITION means the holder is no longer bound, for example while it is being
                // removed, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                if (listener != null) {
                    // Subtracts the headers so the index points into the data: with one header,
                    // adapter position 3 is reported as 2.
                    listener.onItemChildClick(adapter, v, position - adapter.getHeaderLayoutCount());
                }
            }
        });
        // Returns the holder so calls can be chained.
        return this;
    }
}
