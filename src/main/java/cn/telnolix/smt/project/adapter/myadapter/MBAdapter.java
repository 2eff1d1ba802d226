/*
 * Shows merchant templates in mymb_itm rows, each with a rounded preview image and a name. Each
 * row has two tap targets. The recotent area calls getposition and the whole row calls setData,
 * both with the row position, on the listener set through setOnItemclick. The list is kept by
 * reference.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.ContentBean;
import cn.telnolix.smt.project.bean.MBBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 我的店铺/模板管理/商家端模板
 */

public class MBAdapter extends RecyclerView.Adapter<MBAdapter.Viewhodel> {
    Context context;
    ArrayList<MBBean.DataDTO.ListDTO> list;

    public MBAdapter(Context context, ArrayList<MBBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    public MBAdapter.Viewhodel onCreateViewHolder(ViewGroup viewGroup, int i) {

        MBAdapter.Viewhodel viewhodel = new MBAdapter.Viewhodel(LayoutInflater.from(context).inflate(R.layout.mymb_itm, viewGroup, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(MBAdapter.Viewhodel viewhodel, int position) {
        // A new Gson instance parses the row's content JSON into ContentBean on every bind;
        // malformed JSON throws JsonSyntaxException and aborts the bind.
        ContentBean contentBean = new Gson().fromJson(list.get(position).getContent(), ContentBean.class);
        // The preview URL is the CDN base, then the template_url key, then the "w/120" image
        // query.
        String s = "http://img.cdn.example/upload/" + list.get(position).getTemplate_url() + "?imageView2/2/w/120";
        GlideUtils.GldeFillet(context, viewhodel.img, s);
        // Prefixing "" shows a null name as "null" rather than throwing.
        viewhodel.name.setText("" + list.get(position).getName());
        // The recotent area and the whole row carry separate listeners, so the activity can tell
        // which part was tapped; both are re-created on each bind with the current position.
        viewhodel.recotent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemclick.getposition(position);
            }
        });
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemclick.setData(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView name;
        RelativeLayout recotent;
        ImageView img;

        public Viewhodel(View itemView) {
            super(itemView);
            recotent = itemView.findViewById(R.id.recotent);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
        }
    }

    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * getposition is fired from the recotent area and setData from the row view; each receives the
     * adapter position.
     */
    public interface OnItemclick {
        void getposition(int Position);
        void setData(int Position);
    }
}
