/*
 * Shows picked media as square cells in a RecyclerView, with one view type built in code for both
 * pictures and the add cell. What each cell shows is switched by visibility. The add cell is
 * appended after the last picture only while editing is on and fewer than selectMax pictures are
 * held. The delete badge removes its picture at once, and the two listener callbacks report
 * picture clicks and add clicks. setSelectMax, setCanEdit, remove and direct changes to getData()
 * do not refresh the list; the caller must notify.
 */
package cn.telnolix.smt.base.pictureselector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的网格：已选图片（右上角可删除），未满 selectMax 张时最后一格为添加按钮。
 * setCanEdit(false) 后只显示图片，没有添加和删除。数据为构造时传入列表的副本，用 getData() 修改。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * The add cell and picture cells share one layout; the type only decides which children are
     * visible.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    private final ArrayList<LocalMedia> data = new ArrayList<>();
    /**
     * The default limit is nine pictures; it only hides the add cell and does not stop getData()
     * from holding more.
     */
    private int selectMax = 9;
    private boolean canEdit = true;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * 点击第 position 张图片
         */
        void onItemClick(View v, int position);

        /**
         * 点击添加按钮
         */
        void openPicture();
    }

    public GridImageAdapter(Context context, List<LocalMedia> result) {
        this.context = context;
        if (result != null) {
            data.addAll(result);
        }
    }

    /**
     * This is the live backing list, not a copy; changes through it need a notify call to show.
     */
    public ArrayList<LocalMedia> getData() {
        return data;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * 只删除数据，由调用方通知刷新
     */
    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both getItemCount and getItemViewType depend on this, so the add cell is always last when
     * present.
     */
    private boolean showAdd() {
        return canEdit && data.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        // With 3 pictures and a limit of 9 there are 4 cells, and the add cell is at position 3.
        // With 9 pictures there are 9 cells and no add cell.
        return showAdd() ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showAdd() && position == data.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every cell is the same SquareLayout, so a recycled holder can move between picture and
        // add roles.
        return new ViewHolder(new SquareLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // The old picture is cleared because this holder may have shown one before it was
            // recycled into the add cell.
            holder.image.setImageDrawable(null);
            holder.image.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.openPicture();
                    }
                }
            });
            return;
        }
        LocalMedia media = data.get(position);
        holder.add.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        // Read-only mode hides the delete badge but keeps the picture clickable.
        holder.delete.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        // getAvailablePath picks whichever path the picker has for this item, such as a compressed
        // or original one. Glide loads it center-cropped.
        String path = media.getAvailablePath();
        Glide.with(holder.itemView.getContext()).load(path).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because deletions shift the cells; the
                // position captured at bind time could be stale.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, index);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // The bounds check drops clicks on a holder whose position no longer maps to a
                // picture.
                if (index != RecyclerView.NO_POSITION && index < data.size()) {
                    data.remove(index);
                    // A full refresh is used because one removal shifts every later cell and can
                    // bring the add cell back. No listener is told of the delete.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Caches the three child views that SquareLayout creates, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final TextView delete;

        ViewHolder(SquareLayout view) {
            super(view);
            image = view.image;
            add = view.add;
            delete = view.delete;
        }
    }

    /**
     * 正方形的格子：图片、添加按钮、右上角删除按钮
     */
    static class SquareLayout extends FrameLayout {
        final ImageView image;
        final TextView add;
        final TextView delete;

        SquareLayout(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            // The width fills the grid column; the height comes from onMeasure below.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            add = new TextView(context);
            add.setText("+");
            add.setGravity(Gravity.CENTER);
            add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            add.setTextColor(Color.parseColor("#999999"));
            add.setBackgroundColor(Color.parseColor("#f2f2f2"));
            addView(add, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            delete = new TextView(context);
            delete.setText("×");
            delete.setGravity(Gravity.CENTER);
            delete.setTextColor(Color.WHITE);
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.parseColor("#80000000"));
            delete.setBackground(bg);
            // The delete badge is a 20dp circle set 2dp in from the top-right corner.
            int size = (int) (20 * density);
            LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
            lp.topMargin = (int) (2 * density);
            lp.rightMargin = (int) (2 * density);
            addView(delete, lp);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both dimensions, so each cell is as tall as it is wide;
            // a 300 px column gives a 300 by 300 cell.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
