/*
 * Fills my_itm_laout rows with video entries, one row per entry, each showing a text line and the
 * first picture of the entry. The picture view's height is fixed in dp on every bind. A tap
 * forwards the row position to the OnItemClick listener. setColor stores a flag and forces a full
 * rebind.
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
import cn.telnolix.smt.project.bean.HomeBen;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import java.util.List;

public class HomeVideoListAdapter extends RecyclerView.Adapter<HomeVideoListAdapter.Viewhodel> {
    Context context;
    List<HomeBen.DataDTO.VideoDTO> list;

    public HomeVideoListAdapter(Context context, List<HomeBen.DataDTO.VideoDTO> list) {
        this.context = context;
        this.list = list;
    }

    public HomeVideoListAdapter.Viewhodel onCreateViewHolder(ViewGroup viewGroup, int i) {

        HomeVideoListAdapter.Viewhodel viewhodel = new HomeVideoListAdapter.Viewhodel(LayoutInflater.from(context).inflate(R.layout.my_itm_laout, viewGroup, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(HomeVideoListAdapter.Viewhodel viewhodel, int position) {
        // The image height is reset to 150 dp on every bind and converted to pixels with
        // ScreenUtil.dp2px. Reapplying the params makes the view measure again at that height.
        ViewGroup.LayoutParams lp = viewhodel.img.getLayoutParams();
        int i = (150);//高度
        lp.height = ScreenUtil.dp2px(context, i);
        viewhodel.img.setLayoutParams(lp);
        // The content is set as it is, with no "" appended, unlike the picture URL below.
        viewhodel.contnet.setText(list.get(position).getContent());
        // Only the first picurl entry is loaded; an empty list throws IndexOutOfBoundsException.
        // Prefixing "" turns a null entry into the string "null" rather than throwing.
        GlideUtils.GldeFillet(context, viewhodel.img, "" + list.get(position).getPicurl().get(0));
        // Each bind installs a fresh listener, so the position it captures belongs to the row now
        // shown in this view.
        viewhodel.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView contnet;
        private ImageView img;

        public Viewhodel(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            contnet = itemView.findViewById(R.id.contnet);
        }
    }

    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int Position);
    }

    private int flag;

    /**
     * Saves flag and calls notifyDataSetChanged so all rows are redrawn.
     */
    public void setColor(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

}
