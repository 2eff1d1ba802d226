/*
 * Binds message rows: the sender's nickname and avatar, an optional topic thumbnail, the add time,
 * the message content and two status markers. Each bind reads the item at the position from the
 * caller's list. It builds image URLs from the upload base plus a fixed query suffix and loads
 * them with GlideUtils. Taps go through OnNoDoubleClickListener to the registered OnItemclick with
 * the row index.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.SYMssAgeBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;

import java.util.ArrayList;

public class SYMessgeAdapter extends RecyclerView.Adapter<SYMessgeAdapter.Viewhodel> {
    Context context;
    /**
     * Items are read by index on every bind, and each needs a non-null userInfo, because nickname,
     * avatar and group are read from it without a check.
     */
    ArrayList<SYMssAgeBean.DataDTO.ListDTO> list;
    OnItemclick onItemclick;

    public SYMessgeAdapter(Context context, ArrayList<SYMssAgeBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.item_messge, parent, false));
    }

    @Override
    public void onBindViewHolder(Viewhodel viewhodel, int position) {
        viewhodel.nicheng.setText(list.get(position).getUserInfo().getNickname() + "");
        SYMssAgeBean.DataDTO.ListDTO data = list.get(position);
        // Only the topic's first image is shown; the checks cover a null item, a null topic, a
        // null image list and an empty list. Otherwise null is passed, so the thumbnail view is
        // still set on every bind, recycled rows included.
        if (data != null && data.getTopic() != null && data.getTopic().getImgs() != null && data.getTopic().getImgs().size() > 0) {
            String imgPath = "http://img.cdn.example/upload/" + data.getTopic().getImgs().get(0) + "?imageView2/2/w/400";
            GlideUtils.setImage(context, viewhodel.ivImg, imgPath);
        } else {
            GlideUtils.setImage(context, viewhodel.ivImg, null);
        }

        String url = "http://img.cdn.example/upload/" + list.get(position).getUserInfo().getHead_img() + "?imageView2/2/w/120";
        GlideUtils.setImage(context, viewhodel.img, url);
        // The add time is formatted with the date_yMd_hms pattern from DateUtils.
        String format = DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms);
        viewhodel.time.setText(format);
        // The listener captures the bind-time position and calls onItemclick without a null check,
        // so setOnItemclick must run before any row is tapped.
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });
        // Group values above 1 show the issj marker: group 2 shows it and group 1 hides it.
        if (list.get(position).getUserInfo().getGroup() > 1) {
            viewhodel.issj.setVisibility(View.VISIBLE);
        } else {
            viewhodel.issj.setVisibility(View.GONE);
        }
        // A reading value of 1 shows the isyd marker and a value of 2 hides it.
        int reading = list.get(position).getReading();
        if (reading == 1) {
            viewhodel.isyd.setVisibility(View.VISIBLE);
        } else if (reading == 2) {
            viewhodel.isyd.setVisibility(View.GONE);
        }
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });
        viewhodel.plcontent.setText(list.get(position).getContent()+"");
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind only sets values on the
     * stored references.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView plnmubers;
        private TextView isyd;

        private TextView time;
        RoundedImageView imgs;
        RelativeLayout revideo;
        RelativeLayout reimg;
        RelativeLayout resc;
        LinearLayout lners;
        ImageView issj, img, zanimg, sc;
        RecyclerView recycel;
        private TextView nicheng;
        RoundCornerImageView ivImg;
        private TextView plcontent;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            isyd = itemView.findViewById(R.id.isyd);
            plcontent = itemView.findViewById(R.id.plcontent);
            lners = itemView.findViewById(R.id.lners);
            revideo = itemView.findViewById(R.id.revideo);
            resc = itemView.findViewById(R.id.resc);
            reimg = itemView.findViewById(R.id.reimg);
            imgs = itemView.findViewById(R.id.img);
            zanimg = itemView.findViewById(R.id.zanimg);
            recycel = itemView.findViewById(R.id.recycel);
            sc = itemView.findViewById(R.id.sc);
            issj = itemView.findViewById(R.id.issj);
            nicheng = (TextView) itemView.findViewById(R.id.tv_nick_chat_list);
            img = itemView.findViewById(R.id.img_head_chat_list);
            ivImg = itemView.findViewById(R.id.ivImg);
            time = (TextView) itemView.findViewById(R.id.time);

        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * Set through setOnItemclick; getposition receives the index of the tapped row.
     */
    public interface OnItemclick {
        void getposition(int position);

        void deleteposition(int position);
    }

}
