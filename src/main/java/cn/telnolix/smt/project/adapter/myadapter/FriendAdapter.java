/*
 * Turns a caller-owned list of FrendBean entries into item_frend rows. Each bind copies the
 * entry's texts, counts and image into the holder, picks the attention icon from is_atte and shows
 * the img_redbag marker only when is_redbag is 1. Taps on the whole row go to
 * OnItemclick.getposition, and taps on the sc view go to getposition1. The listener is used
 * without a null check, so setOnItemclick must be called before the first tap.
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
import cn.telnolix.smt.project.bean.FrendBean;
import cn.telnolix.smt.utils.GlideUtils;

import java.util.ArrayList;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.Viewhodel> {
    Context context;
    OnItemclick onItemclick;

    /**
     * The adapter keeps the caller's list reference and reads it on every bind and count, so the
     * caller must notify the adapter after changing the list.
     */
    ArrayList<FrendBean.DataDTO.ListDTO> list;

    public FriendAdapter(Context context, ArrayList<FrendBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_frend, parent, false);
        Viewhodel viewhodel = new Viewhodel(view);
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(Viewhodel holder, int position) {
        // Concatenating with "" turns whatever the getter returns into a String, so setText takes
        // its text overload rather than the int overload that expects a string resource id; e.g. a
        // count of 7 shows "7".
        holder.nicheng.setText("" + list.get(position).getTitle());
        holder.tv_content.setText(list.get(position).getDescribe());
        GlideUtils.setImage(context, holder.img, list.get(position).getImg());
        holder.tv_number.setText("" + list.get(position).getTopiccount());
        // A fixed suffix character is appended after the city name.
        holder.tv_city.setText(list.get(position).getCity() + "市");
        holder.cknumber.setText(""+list.get(position).getPv());
        holder.zannumber.setText(""+list.get(position).getAttecount());
        holder.plnumber.setText(""+list.get(position).getTotaltopiccount());
         // Both branches set the icon because holders are recycled: without the else, a row first
         // bound with is_atte 1 would keep that icon for a later entry whose value is 0.
         if (list.get(position).getIs_atte()==1){
            holder.zanimg.setImageResource(R.drawable.newsc1);
        }else {
            holder.zanimg.setImageResource(R.drawable.newsc);
        }
        // GONE rather than INVISIBLE also removes the marker's space from the layout; as with the
        // icon, both branches are needed so a recycled holder drops a marker from an earlier
        // entry.
        if (list.get(position).getIs_redbag()==1){
            holder.img_redbao.setVisibility(View.VISIBLE);
        }else {
            holder.img_redbao.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The position captured here is the index at bind time, and it is handed back to
                // the listener unchanged.
                onItemclick.getposition(position);
            }
        });
        holder.sc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition1(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * Holds the row's views, looked up once when the holder is created so that each bind only sets
     * values.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        ImageView img,img_redbao, sc,zanimg;
        private TextView nicheng, tv_number, tv_content, tv_city,plnumber,zannumber,cknumber;

        public Viewhodel(View itemView) {
            super(itemView);
            img_redbao = itemView.findViewById(R.id.img_redbao);
            sc = itemView.findViewById(R.id.sc);
            zanimg = itemView.findViewById(R.id.zanimg);
            plnumber = itemView.findViewById(R.id.plnumber);
            zannumber = itemView.findViewById(R.id.zannumber);
            cknumber = itemView.findViewById(R.id.cknumber);
            tv_city = itemView.findViewById(R.id.tv_city);
            nicheng = itemView.findViewById(R.id.tv_nick_chat_list);
            img = itemView.findViewById(R.id.img_head_chat_list);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Both callbacks receive an adapter position: getposition for a row tap, getposition1 for a
     * tap on the sc view.
     */
    public interface OnItemclick {
        void getposition(int position);

        void getposition1(int position);
    }
}
