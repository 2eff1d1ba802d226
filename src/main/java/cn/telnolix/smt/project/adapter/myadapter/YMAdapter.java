/*
 * Binds YmBeans list items to ym_itm rows, each showing a title, an address, a logo loaded through
 * GlideUtils and a status icon. The status icon comes from the type string given at construction,
 * so every row in one adapter shows the same status. A row tap reports the bound position to the
 * OnItemclick callback registered through setOnItemclick, which must be set before any tap.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.YmBeans;
import cn.telnolix.smt.utils.GlideUtils;

import java.util.ArrayList;

public class YMAdapter extends RecyclerView.Adapter<YMAdapter.Viewhodel> {
    Context context;
    /**
     * Must not be null, since onBindViewHolder calls equals on it; the constructor replaces this
     * default.
     */
    String type = "";
    ArrayList<YmBeans.DataDTO.ListDTO> list = new ArrayList<>();

    public YMAdapter(Context context, ArrayList<YmBeans.DataDTO.ListDTO> list, String type) {
        this.context = context;
        // Keeps the caller's list object instead of a copy.
        this.list = list;
        this.type = type;
    }

    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent, so layout_ attributes on the root of ym_itm are applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.ym_itm, parent, false);
        Viewhodel viewhodel = new Viewhodel(view);
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(Viewhodel viewhodel, int position) {
        // The concatenation turns a null title into the text "null" instead of throwing.
        viewhodel.tv_title_item_article_list.setText("" + list.get(position).getTitle());
        viewhodel.content.setText(list.get(position).getAddress());
        // Builds the image URL from the item's logo name.
        String s = "http://img.cdn.example/upload/" + list.get(position).getLogo() + "?imageView2/2/w/400";
        GlideUtils.setImage(context, viewhodel.img, s);
        viewhodel.tv_title_item_article_list.setText("" + list.get(position).getTitle());
        // The values "1", "2" and "3" each pick a drawable. Any other value sets nothing, so the
        // status view keeps whatever image it had before, either from the layout or from an
        // earlier bind.
        if (type.equals("1")) {
            viewhodel.status.setImageResource(R.drawable.dailingqu);
        } else if (type.equals("2")) {
            viewhodel.status.setImageResource(R.drawable.yilingqu);
        } else if (type.equals("3")) {
            viewhodel.status.setImageResource(R.drawable.yifangqi);
        }
        // The listener keeps the position passed to this bind.
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView tv_title_item_article_list;
        ImageView img;
        ImageView status;
        private TextView content;

        public Viewhodel(View view) {
            super(view);
            tv_title_item_article_list = view.findViewById(R.id.tv_title_item_article_list);
            img = view.findViewById(R.id.img_item_article_list);
            content = view.findViewById(R.id.content);
            status = view.findViewById(R.id.status);
        }
    }

    /**
     * Null until setOnItemclick is called.
     */
    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }


    public interface OnItemclick {
        void getposition(int position);
    }
}
