/*
 * Renders GzListBean entries into gz_itm rows. Each row shows an avatar or a placeholder, a name
 * and a follow count. Five counters are styled by sign, and four state values select which
 * sections are visible. A vertical scrolling ticker shows the entry's dynamic texts and is hidden
 * when there are none. Taps on the share icon call OnItemclick.getposition1 and taps on the row
 * call getposition, so setOnItemclick must be called before the first tap. Every visibility and
 * text is written on each bind because holders are reused across entries.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.view.VerticalScrollTextView;
import cn.telnolix.smt.project.bean.GzListBean;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GzAdapter extends RecyclerView.Adapter<GzAdapter.Viewhodel> {
    Context context;
    OnItemclick onItemclick;


    /**
     * This is the caller's list, read directly by onBindViewHolder and getItemCount, so changes
     * made to it must be followed by a notify call.
     */
    ArrayList<GzListBean.DataDTO.ListDTO> list;

    public GzAdapter(Context context, ArrayList<GzListBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent keeps the layout params of gz_itm's root.
        View in = LayoutInflater.from(context).inflate(R.layout.gz_itm, parent, false);
        Viewhodel viewhodel = new Viewhodel(in);
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(Viewhodel holder, int position) {
        // A null or empty head_img shows the placeholder view instead of the image. Checking null
        // first keeps equals from being called on a null reference.
        if (list.get(position).getHead_img() != null&&!list.get(position).getHead_img().equals("")) {
            holder.img.setVisibility(View.GONE);
            holder.img_head.setVisibility(View.VISIBLE);
            // The image URL is built from a fixed prefix, the stored head_img name and a fixed
            // query suffix, then loaded into img_head by GlideUtils.
            String url = "http://img.cdn.example/upload/" + list.get(position).getHead_img() + "?imageView2/2/w/120";
            GlideUtils.setImage(context, holder.img_head, url);
            if (list.get(position).getState() == 1) {
                holder.img.setVisibility(View.GONE);
                holder.img_head.setVisibility(View.VISIBLE);
            }
        } else {
            holder.img.setVisibility(View.VISIBLE);
            holder.img_head.setVisibility(View.GONE);

        }
        holder.tv_name.setText("" + list.get(position).getNickname());
        holder.focuscount.setText("" + list.get(position).getFocuscount());
        // For each of the five counters, a value above zero gets a leading "+" and the first
        // colour; zero or below keeps the plain number and the second colour. For example, tcnum 3
        // shows "+3" and tcnum 0 shows "0". The colour is set in both branches so a recycled view
        // never keeps the other colour.
        if (list.get(position).getTcnum() > 0) {
            holder.zannumber.setText("+" + list.get(position).getTcnum());
            holder.zannumber.setTextColor(Color.parseColor("#3C83F4"));
        } else {
            holder.zannumber.setText("" + list.get(position).getTcnum());
            holder.zannumber.setTextColor(Color.parseColor("#999999"));
        }
        if (list.get(position).getPlnum() > 0) {
            holder.plnumber.setTextColor(Color.parseColor("#3C83F4"));
            holder.plnumber.setText("+" + list.get(position).getPlnum());
        } else {
            holder.plnumber.setTextColor(Color.parseColor("#999999"));
            holder.plnumber.setText("" + list.get(position).getPlnum());
        }
        if (list.get(position).getCpnum() > 0) {
            holder.cpnumber.setTextColor(Color.parseColor("#3C83F4"));
            holder.cpnumber.setText("+" + list.get(position).getCpnum());
        } else {
            holder.cpnumber.setTextColor(Color.parseColor("#999999"));
            holder.cpnumber.setText("" + list.get(position).getCpnum());
        }
        if (list.get(position).getSpnum() > 0) {
            holder.videonumber.setTextColor(Color.parseColor("#3C83F4"));
            holder.videonumber.setText("+" + list.get(position).getSpnum());
        } else {
            holder.videonumber.setTextColor(Color.parseColor("#999999"));
            holder.videonumber.setText("" + list.get(position).getSpnum());
        }
        if (list.get(position).getDtnum() > 0) {
            holder.dtnumber.setTextColor(Color.parseColor("#3C83F4"));
            holder.dtnumber.setText("+" + list.get(position).getDtnum());
        } else {
            holder.dtnumber.setTextColor(Color.parseColor("#999999"));
            holder.dtnumber.setText("" + list.get(position).getDtnum());
        }


        // State 1 shows tv_yh, hides l1 to l3 and v1 to v3, and keeps l5 and v4.
        if (list.get(position).getState() == 1) {
            holder.tv_yh.setVisibility(View.VISIBLE);
            holder.tv_isrz.setVisibility(View.GONE);
            holder.lshop.setVisibility(View.GONE);
            holder.tv_isrz.setText("未入驻");
            holder.l1.setVisibility(View.GONE);
            holder.l2.setVisibility(View.GONE);
            holder.l3.setVisibility(View.GONE);
            holder.v1.setVisibility(View.GONE);
            holder.v2.setVisibility(View.GONE);
            holder.v3.setVisibility(View.GONE);
            holder.v4.setVisibility(View.VISIBLE);
            holder.l5.setVisibility(View.VISIBLE);
        }else if (list.get(position).getState() == 2) {
            holder.tv_yh.setVisibility(View.GONE);
            holder.tv_isrz.setVisibility(View.VISIBLE);
            holder.lshop.setVisibility(View.GONE);
            holder.tv_isrz.setText("已入驻");
            holder.l1.setVisibility(View.VISIBLE);
            holder.l2.setVisibility(View.VISIBLE);
            holder.l3.setVisibility(View.VISIBLE);
            holder.l5.setVisibility(View.VISIBLE);
            holder.v1.setVisibility(View.VISIBLE);
            holder.v2.setVisibility(View.VISIBLE);
            holder.v3.setVisibility(View.VISIBLE);
            holder.v4.setVisibility(View.VISIBLE);
        } else if (list.get(position).getState() == 4) {
            holder.tv_yh.setVisibility(View.GONE);
            holder.l1.setVisibility(View.VISIBLE);
            holder.l2.setVisibility(View.VISIBLE);
            holder.l3.setVisibility(View.GONE);
            holder.l5.setVisibility(View.GONE);
            holder.v1.setVisibility(View.VISIBLE);
            holder.v2.setVisibility(View.GONE);
            holder.v3.setVisibility(View.GONE);
            holder.v4.setVisibility(View.GONE);
            holder.tv_isrz.setVisibility(View.GONE);
            holder.lshop.setVisibility(View.GONE);
            holder.tv_isrz.setText("未入驻");
        } else if (list.get(position).getState() == 3) {
            holder.tv_yh.setVisibility(View.GONE);
            holder.l1.setVisibility(View.GONE);
            holder.l2.setVisibility(View.GONE);
            holder.l3.setVisibility(View.VISIBLE);
            holder.l5.setVisibility(View.VISIBLE);
            holder.lshop.setVisibility(View.GONE);
            holder.tv_isrz.setVisibility(View.GONE);
            holder.tv_isrz.setText("未入驻");
            holder.v1.setVisibility(View.GONE);
            holder.v2.setVisibility(View.GONE);
            holder.v3.setVisibility(View.VISIBLE);
            holder.v4.setVisibility(View.VISIBLE);
        }
        // Each dynamic entry's dt value is collected as a String, so the ticker receives one line
        // per entry in list order.
        List<String> strings = new ArrayList<>();

        // A null dynamic list is treated like an empty one and leaves strings empty.
        if (list.get(position).getDynamic() != null) {
            for (int a = 0; a < list.get(position).getDynamic().size(); a++) {
                strings.add("" + list.get(position).getDynamic().get(a).getDt());
            }
        }
        // The ticker area is shown only when there is at least one line. With no lines,
        // ll_home_inform is hidden and the data source is not replaced.
        if (strings.size() > 0) {
            //设置轮播要显示的数据
            holder.ll_home_inform.setVisibility(View.VISIBLE);
            holder.v_text_view.setDataSource(strings);

        } else {

            holder.ll_home_inform.setVisibility(View.GONE);
        }
        holder.v_text_view.setOnCheckListener(new VerticalScrollTextView.OnCheckListener() {
            @Override
            public void onCheckListerner(int position) {
            }
        });
        //开启轮播
        holder.v_text_view.startPlay();
        // The position passed to the listener is the one captured at bind time.
        holder.share.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition1(position);
            }
        });
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });

    }

    /**
     * The count has no header or footer offset, so adapter positions map directly onto list
     * indices.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }


    /**
     * Caches the row's views once per holder. The placeholder named img is a TextView, not an
     * image view.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView img, cpnumber, videonumber, dtnumber, plnumber, zannumber, focuscount, tv_isrz, tv_yh, tv_name;
        RoundedImageView img_head;
        ImageView share;
        /**
         * l4 is looked up here but no bind step changes it.
         */
        LinearLayout ll_home_inform, lshop, l1, l2, l3, l4, l5;
        View v1, v2, v3, v4;
        private VerticalScrollTextView v_text_view;

        public Viewhodel(View itemView) {
            super(itemView);
            tv_yh = itemView.findViewById(R.id.tv_yh);
            v1 = itemView.findViewById(R.id.v1);
            v2 = itemView.findViewById(R.id.v2);
            v3 = itemView.findViewById(R.id.v3);
            v4 = itemView.findViewById(R.id.v4);
            img_head = itemView.findViewById(R.id.img_head);//头像
            img = itemView.findViewById(R.id.img);//占位
            l1 = itemView.findViewById(R.id.l1);
            l2 = itemView.findViewById(R.id.l2);
            l3 = itemView.findViewById(R.id.l3);
            l4 = itemView.findViewById(R.id.l4);
            l5 = itemView.findViewById(R.id.l5);
            share = itemView.findViewById(R.id.share);
            cpnumber = itemView.findViewById(R.id.cpnumber);
            videonumber = itemView.findViewById(R.id.videonumber);
            dtnumber = itemView.findViewById(R.id.dtnumber);
            ll_home_inform = itemView.findViewById(R.id.ll_home_inform);
            lshop = itemView.findViewById(R.id.lshop);
            focuscount = itemView.findViewById(R.id.focuscount);
            tv_isrz = itemView.findViewById(R.id.tv_isrz);
            tv_name = itemView.findViewById(R.id.tv_name);
            v_text_view = itemView.findViewById(R.id.v_text_view);
            plnumber = itemView.findViewById(R.id.plnumber);
            zannumber = itemView.findViewById(R.id.zannumber);

        }
    }

    /**
     * getposition reports a row tap and getposition1 reports a share tap, both with the bound
     * position.
     */
    public interface OnItemclick {
        void getposition(int position);

        void getposition1(int position);
    }
}
