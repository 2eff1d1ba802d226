/*
 * Shows a list of image path strings as item_pic0 cells. Each path is turned into a full URL and
 * loaded into a RoundedImageView with GlideUtils.setImage. Tapping a cell passes its position to
 * OnItemClick, which must be set before the user taps.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.List;

public class ShopXCListAdapter extends RecyclerView.Adapter<ShopXCListAdapter.Viewhodel> {

    Context context;
    List<String> list;
    DecimalFormat df = new DecimalFormat("#0.00");
    private int flag;
    public ShopXCListAdapter(Context context, List<String> list) {
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_pic0, parent, false);

        return new Viewhodel(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {


        // Each list entry is only a path fragment, e.g. "a.jpg" becomes the upload base + "a.jpg"
        // + the width-400 suffix.
        String imgUrl = "http://img.cdn.example/upload/" + list.get(position) + "?imageView2/2/w/400";
        GlideUtils.setImage(context, holder.chiledimg, imgUrl);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the position captured when this row was bound.
                onItemClick.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder{
        private RoundedImageView chiledimg;
        public Viewhodel(@NonNull View view) {
            super(view);

            // The image view is looked up with the id img_pic.
            chiledimg=view.findViewById(R.id.img_pic);


        }
    }
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick=onItemClick;
    }

    public interface OnItemClick{

        void onClick(int position);
    }




    /**
     * Stores the flag and calls notifyDataSetChanged, so every visible cell is bound again.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }
}
