/*
 * Shows hot search entries in hot_item_search rows. Each row has a title and either a rounded logo
 * image or, when the entry has no logo, the TextView named img in its place. A click goes through
 * OnNoDoubleClickListener and reports the row position by calling getposition on the OnItemclick
 * listener. The list is kept by reference and read at bind time.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.HotBen;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class HotAdapter extends RecyclerView.Adapter<HotAdapter.Viewhodel> {
    Context context;
    ArrayList<HotBen.DataDTO.ListDTO> list;

    public HotAdapter(Context context, ArrayList<HotBen.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    public HotAdapter.Viewhodel onCreateViewHolder(ViewGroup viewGroup, int i) {

        HotAdapter.Viewhodel viewhodel = new HotAdapter.Viewhodel(LayoutInflater.from(context).inflate(R.layout.hot_item_search, viewGroup, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(HotAdapter.Viewhodel viewhodel, int position) {
        // Null and empty logos are treated alike. Both branches set the visibility of both views
        // because holders are recycled: without the reset, a row reused from a logo entry would
        // keep the logo view shown.
        if (list.get(position).getLogo() == null || list.get(position).getLogo().equals("")) {
            viewhodel.img.setVisibility(View.VISIBLE);
            viewhodel.img_head.setVisibility(View.GONE);
        } else {
            viewhodel.img.setVisibility(View.GONE);
            viewhodel.img_head.setVisibility(View.VISIBLE);
            // The logo key sits between the CDN base path and the "w/120" image query, so a key
            // "a.png" yields ".../upload/a.png?imageView2/2/w/120".
            String s = "http://img.cdn.example/upload/" + list.get(position).getLogo() + "?imageView2/2/w/120";
            GlideUtils.setImage(context, viewhodel.img_head, s);
        }
        // Appending "" shows a null title as "null" rather than throwing.
        viewhodel.tv_name.setText(list.get(position).getTitle() + "");
        // The listener is rebuilt on every bind, so it reports the current row's position, not
        // that of an earlier row.
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemclick.getposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView img;
        RoundedImageView img_head;

        public Viewhodel(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_content);
        }
    }

    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * Callbacks receive the adapter position of the tapped row; the listener looks the entry up in
     * its own copy of the list.
     */
    public interface OnItemclick {
        void getposition(int Position);

        void getposition1(int Position);
    }
}
