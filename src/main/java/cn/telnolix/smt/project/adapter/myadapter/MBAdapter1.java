/*
 * Lists system templates in the same mymb_itm rows as the merchant list, with a rounded preview
 * image and the template name. The recotent area reports a tap through getposition and the rest of
 * the row through setData. Both pass the row position and go through OnNoDoubleClickListener.
 * Unlike MBAdapter, no JSON content is parsed during binding.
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
import cn.telnolix.smt.project.bean.SysMbBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 模板管理
 */

public class MBAdapter1 extends RecyclerView.Adapter<MBAdapter1.Viewhodel> {
    Context context;
    ArrayList<SysMbBean.DataDTO.ListDTO> list;

    public MBAdapter1(Context context, ArrayList<SysMbBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    public MBAdapter1.Viewhodel onCreateViewHolder(ViewGroup viewGroup, int i) {
        MBAdapter1.Viewhodel viewhodel = new MBAdapter1.Viewhodel(LayoutInflater.from(context).inflate(R.layout.mymb_itm, viewGroup, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(MBAdapter1.Viewhodel viewhodel, int position) {
        // The preview image URL joins the CDN base, the template_url key and the "w/120" query,
        // for example ".../upload/k.jpg?imageView2/2/w/120" for key "k.jpg".
        String s = "http://img.cdn.example/upload/" + list.get(position).getTemplate_url() + "?imageView2/2/w/120";
        GlideUtils.GldeFillet(context, viewhodel.img, s);
        // The name comes from getTemplate_name; appending to "" renders a null as "null".
        viewhodel.name.setText("" + list.get(position).getTemplate_name());
        // Two listeners are attached on every bind so each captures the position of the row now
        // shown. recotent calls getposition and the whole item view calls setData.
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
     * Implementers receive adapter positions and resolve them against the same list passed to the
     * constructor.
     */
    public interface OnItemclick {
        void getposition(int Position);
        void setData(int Position);
    }
}
