/*
 * Binds video-list entries in a plain RecyclerView.Adapter. Each row is inflated from my_itm_laout
 * and shows the poster's avatar and nickname, the content text and the first picture. The row
 * container is given a fixed height of 160dp, in pixels, on every bind. A row tap goes to the
 * OnItemClick set through setOnItemClick, along with the bound position. setColor stores its
 * argument in flag and then redraws every row.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class MerchantVideoListAdapter extends RecyclerView.Adapter<MerchantVideoListAdapter.Viewhodel> {
    Context context;
    ArrayList<VideoListBean.DataDTO.ListDTO> list;

    public MerchantVideoListAdapter(Context context, ArrayList<VideoListBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent, which RecyclerView does itself.
        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.my_itm_laout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // The avatar URL is a fixed upload prefix, then the user's head image path, then a fixed
        // query suffix. It needs getUserInfo() to be non-null for every entry.
        String string = "http://img.cdn.example/upload/" + list.get(position).getUserInfo().getHead_img() + "?imageView2/2/w/120";
        GlideUtils.setImage(context, holder.head, string);
        // Adding "" makes a null nickname show as the text "null" instead of passing null to
        // setText.
        holder.nkname.setText(list.get(position).getUserInfo().getNickname() + "");

        RelativeLayout lineas = holder.lineas;
        ViewGroup.LayoutParams linearParams = lineas.getLayoutParams(); //取控件当前的布局参数

        holder.contnet.setText(list.get(position).getContent());
        // ScreenUtil.dp2px turns 160dp into pixels for this screen, so every row gets the same
        // height.
        linearParams.height = ScreenUtil.dp2px(context, 160);

        lineas.setLayoutParams(linearParams);


        // Only the first picture is used, and it is passed as returned, with no upload prefix.
        GlideUtils.GldeFillet2(context, holder.img, list.get(position).getPicurl().get(0) + "");

        // The listener captures the position argument of this bind and passes it to the registered
        // OnItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;

    }

    /**
     * Stores i in flag and calls notifyDataSetChanged, so every visible row binds again.
     */
    public void setColor(int i) {

        flag = i;
        notifyDataSetChanged();

    }

    private int flag;

    /**
     * Looks up the row's five child views once when the holder is created, so that binding does
     * not search the view tree again.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        RelativeLayout lineas;
        private ImageView img;
        TextView contnet;
        RoundedImageView head;
        TextView nkname;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            lineas = (RelativeLayout) itemView.findViewById(R.id.lineas);
            img = itemView.findViewById(R.id.img);
            contnet = itemView.findViewById(R.id.contnet);
            head = itemView.findViewById(R.id.head);
            nkname = itemView.findViewById(R.id.nkname);
        }
    }

    public interface OnItemClick {

        void onClick(int i);
    }
}
