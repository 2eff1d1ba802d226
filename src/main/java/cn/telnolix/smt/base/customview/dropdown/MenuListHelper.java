/*
 * Helpers for the pop_drop_down menu list. setUp makes the popup content and its RecyclerView size
 * to their content and attaches an adapter. textAdapter builds a plain adapter with one text row
 * per string and reports taps by index.
 */
package cn.telnolix.smt.base.customview.dropdown;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 弹出菜单（pop_drop_down 布局）的列表：高度随内容，文字菜单项点击回调序号
 */
public class MenuListHelper {

    public interface OnItemClick {
        void onItemClick(int position);
    }

    /**
     * 列表与弹窗内容高度改为随内容，并设置适配器
     */
    public static void setUp(View content, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // The height is changed on the existing layout params object, and the RecyclerView below
        // is resized the same way.
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A positive weight in a LinearLayout would stretch the list over the spare space, so
        // weight is cleared to let it wrap its rows.
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).weight = 0;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 一行一项的文字菜单
     */
    public static RecyclerView.Adapter<?> textAdapter(final List<String> items, final OnItemClick click) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                float density = parent.getResources().getDisplayMetrics().density;
                // Each row is 46dp tall, for example 92px at a density of 2, with 16dp of padding
                // on each side.
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setBackgroundColor(Color.WHITE);
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
                // The listener is set again at every bind, so a recycled row never keeps an older
                // handler.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time; NO_POSITION means the row is no
                        // longer bound, and the tap is ignored.
                        int index = holder.getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            click.onItemClick(index);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
    }
}
