/*
 * Shows video posts as RecyclerView cards with the poster's avatar and nickname, the text content,
 * the first picture and a row of label tags. onBindViewHolder fills each recycled Viewhodel from
 * the ListDTO at its position and alternates card heights by position. Tapping a card reports its
 * position through OnItemClick, so setOnItemClick must be called before any card is tapped.
 * Tapping a tag starts BQSearchActivity with index 3 and the tag text as key.
 */
package cn.telnolix.smt.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter6;
import cn.telnolix.smt.project.bean.LabelBean;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Viewhodel> {
    Context   context;
    ArrayList<VideoListBean.DataDTO.ListDTO> list;
    /**
     * Replaced on every bind, so it only refers to the tag adapter of the most recently bound row.
     */
    FlowLayoutAdapter6 flowLayoutAdapter;
    OnItemClick onItemClick;
    private int flag;




    public VideoListAdapter(Context context, ArrayList<VideoListBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }
    class Viewhodel extends RecyclerView.ViewHolder {
        TagFlowLayout flowLayout;
        private RoundedImageView img;
        private TextView contnet;
        private TextView nkname;
        RoundedImageView head;
        RelativeLayout lineas;
        public Viewhodel(@NonNull View itemView) {
            super(itemView);
             flowLayout = itemView.findViewById(R.id.flow_layout);
            lineas = itemView.findViewById(R.id.lineas);
            img = itemView.findViewById(R.id.img);
            contnet = itemView.findViewById(R.id.contnet);
            head = itemView.findViewById(R.id.head);
            nkname = itemView.findViewById(R.id.nkname);
        }
    }
    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the item the parent's layout
        // params and leaves attaching it to RecyclerView.
        Viewhodel viewhodel = new Viewhodel(LayoutInflater.from(context).inflate(R.layout.my_itm_laout, parent, false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // The avatar URL is a fixed upload prefix, then head_img, then a fixed query suffix;
        // string concatenation turns a null head_img into the text null.
        String image = "http://img.cdn.example/upload/" + list.get(position).getUserInfo().getHead_img() + "?imageView2/2/w/120";
        GlideUtils.setImage(context, holder.head, image );
        holder.nkname.setText(""+list.get(position).getUserInfo().getNickname());
        // Both branches set a height because holders are reused; e.g. position 4 gets 200dp and
        // position 7 gets 240dp, each passed through ScreenUtil.dp2px.
        ViewGroup.LayoutParams layoutParams = holder.lineas.getLayoutParams();

        // Alternate item heights for a staggered look
        if (position%2==0){
            layoutParams.height= ScreenUtil.dp2px(context,200);

        }else {
            layoutParams.height= ScreenUtil.dp2px(context,240);

        }
        holder.lineas.setLayoutParams(layoutParams);
        holder.contnet.setText(list.get(position).getContent());
        // Only the first picture URL is used, so getPicurl must hold at least one entry.
        GlideUtils.GldeFillet2(context,holder.img,""+list.get(position).getPicurl().get(0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // position is the value captured when this row was bound.
             onItemClick.onClick(position);
            }
        });
        List<LabelBean> labellist = list.get(position).getLabellist();
        // Label texts are copied into liststory, which both the tag adapter and the tag click
        // handler index into.
        ArrayList<String> liststory = new ArrayList<>();
        for (int i = 0; i < labellist.size(); i++) {
            liststory.add(labellist.get(i).getLabel());
        }
        // Visibility is set in both cases because a recycled holder may still carry the state of a
        // previous row.
        if (liststory.size() > 0) {
            holder.flowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.flowLayout.setVisibility(View.GONE);
        }
         flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
        flowLayoutAdapter.setContext(context);
        holder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(context, BQSearchActivity.class);
                intent.putExtra("index", 3);
                intent.putExtra("key", "" + liststory.get(position));
                context.startActivity(intent);
                return false;
            }
        });
        holder.flowLayout.setAdapter(flowLayoutAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public  void  setOnItemClick(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    }
    /**
     * Stores flag and asks RecyclerView to rebind every row through notifyDataSetChanged.
     */
    public void setColor(int flag) {
        this.flag=flag;
        notifyDataSetChanged();
    }
    public interface OnItemClick{
        void  onClick(int porition);
    }
}
