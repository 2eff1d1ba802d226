/*
 * Shows comment rows, each with the commenter's nickname, avatar, date and the comment text after
 * it has been decoded. The comment text is stored URL-encoded with emoji markers. onBindViewHolder
 * strips the markers, escapes stray percent and plus characters, and then URL-decodes the result.
 * A tap on a row is passed to the OnItmClick listener together with the position it was bound at.
 * The listener has to be set with setOnItmClick before rows can be tapped.
 */
package cn.telnolix.smt.project.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.project.bean.CommentListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MyWeMediaAdapter extends RecyclerView.Adapter<MyWeMediaAdapter.Holder>{

    ArrayList<CommentListBean.DataBean.ListBean> list;
    Activity context;
    public MyWeMediaAdapter(ArrayList<CommentListBean.DataBean.ListBean> list, Activity context) {
        this.list=list;
        this.context=context;
    }
    /**
     * Refers to the holder created most recently by onCreateViewHolder, and is replaced on each
     * new inflation.
     */
    Holder lastHolder;
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(context,R.layout.comment_itm,null);
        lastHolder=new Holder(view);
        return lastHolder;
    }
    int mposition=-1;
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItmClick is read when the tap happens, not when the row is bound, and the
                // position passed is the one captured at bind time.
                onItmClick.setData(position);
            }
        });
        holder.name.setText("" + list.get(position).getUser().getNickname());
        String ok = list.get(position).getContent();
        try {
            // Removes the emoji wrapper markers and leaves the encoded text between them for the
            // decode step.
            ok = ok.replace("[[EMOJI:", "").replace("]]", "");
            // A % that is not followed by two hex digits would make URLDecoder throw, so it
            // becomes %25 and decodes back to a literal %.
            ok = ok.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // URLDecoder turns + into a space, so each + is first escaped to %2B to keep it. For
            // example "50%+" becomes "50%25%2B" and decodes to "50%+".
            ok = ok.replaceAll("\\+", "%2B");
            // Only UnsupportedEncodingException is caught. If it is thrown, the text keeps the
            // value from the last step that finished.
            ok = URLDecoder.decode(ok, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.content.setText(""+ok);
        holder.time.setText(DateUtils.getFormatDate(list.get(position).getAddtime(),DateUtils.date_yMd));
        String path = "http://media.example/upload/" + list.get(position).getUser().getHead_img() + "?imageView2/2/w/400";
        // Loads the avatar through setImage1 using the application object rather than the activity
        // held in context.
        GlideUtils.setImage1(MyApp.getApp(),holder.head,path);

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

    /**
     * Looks up the row's views once when it is inflated, including the delete container and its
     * image.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView deleteimg;
        TextView name;
        RoundedImageView head;
        RelativeLayout delete;
        TextView time;
        TextView content;
        public Holder(View view) {
            super(view);
            deleteimg=view.findViewById(R.id.deleteimg);
            name=view.findViewById(R.id.name);
            head=view.findViewById(R.id.head);
            delete=view.findViewById(R.id.delete);
            time=view.findViewById(R.id.time);
            content=view.findViewById(R.id.content);

        }
    }

    OnItmClick onItmClick;

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    public interface OnItmClick{
        void setData(int posion);
    }

}
