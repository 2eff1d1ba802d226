/*
 * Shows the comments on a topic in a RecyclerView: the author's avatar and nickname, the comment
 * text and its date. Comment text holds emoji as [[EMOJI:...]] markers around URL-encoded data.
 * Binding removes the markers and URL-decodes the whole text so that the encoded characters
 * display. A row tap passes the bound index to OnItmClick.setData, so setOnItmClick must be called
 * before the first tap.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.HTcommentBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MyWeMediaAdapter1 extends RecyclerView.Adapter<MyWeMediaAdapter1.Holder> {
    /**
     * Each onCreateViewHolder call overwrites this field, so it holds only the most recently
     * created holder.
     */
    Holder holders;
    OnItmClick onItmClick;
    ArrayList<HTcommentBean.DataDTO.ListDTO> list;
    Activity context;

    int mposition = -1;

    public MyWeMediaAdapter1(ArrayList<HTcommentBean.DataDTO.ListDTO> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_itm, parent, false);
        holders = new MyWeMediaAdapter1.Holder(view);
        return holders;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int i) {
        // This is a plain OnClickListener, so every tap reaches setData.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItmClick.setData(i);
            }
        });

        holder.name.setText("" + list.get(i).getUserInfo().getNickname());

        String content = list.get(i).getContent();
        try {
            //表情处理
            content = content.replace("[[EMOJI:", "");
            content = content.replace("]]", "");
            // URLDecoder throws IllegalArgumentException on a % that is not followed by two hex
            // digits. Such a % is escaped to %25 so it decodes back to itself, e.g. "50%" becomes
            // "50%25" and then "50%".
            content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // URLDecoder turns + into a space, so a literal plus is escaped first, e.g. "1+1"
            // becomes "1%2B1" and decodes back to "1+1".
            content = content.replaceAll("\\+", "%2B");
            // The decoding must follow both escapes. Decoding first would drop the plus signs and
            // throw on a stray %.
            content = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.content.setText(content);
        // Comments show the date only, using the date_yMd pattern.
        holder.time.setText(DateUtils.getFormatDate(list.get(i).getAddtime(), DateUtils.date_yMd));

        // The avatar path is built from the author's head_img between a fixed prefix and a fixed
        // query suffix.
        String s = "http://img.cdn.app.example/upload/" + list.get(i).getUserInfo().getHead_img() + "?imageView2/2/w/400";
        // The image load uses the application from MyApp.getApp() rather than the Activity held in
        // context.
        GlideUtils.setImage1(MyApp.getApp(), holder.head, s   );

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView deleteimg;
        TextView name;
        RoundedImageView head;
        RelativeLayout delete;
        TextView time;
        TextView content;

        public Holder(@NonNull View itemView) {
            super(itemView);
            deleteimg = itemView.findViewById(R.id.deleteimg);
            name = itemView.findViewById(R.id.name);
            head = itemView.findViewById(R.id.head);
            delete = itemView.findViewById(R.id.delete);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
        }
    }

    public interface OnItmClick {
        public void setData(int i);
    }
}
