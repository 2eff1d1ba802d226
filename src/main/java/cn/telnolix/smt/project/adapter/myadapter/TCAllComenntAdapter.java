/*
 * Fills item_findshop_comment rows with comments. The row views are held in fields of the adapter,
 * not the holder, so each bind first points those fields at the current holder's views. The
 * comment text has its emoji markers removed and its stray '%' and '+' escaped before it is
 * URL-decoded as UTF-8. Pictures appear in a nested 3-column PicAdapter grid, and tapping one
 * opens PicUtils.showPics. The delete icon shows only on comments whose uid matches the logged-in
 * account. Delete and like taps are passed to OnItemclick.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.adapter.PicAdapter;
import cn.telnolix.smt.project.bean.TBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TCAllComenntAdapter extends RecyclerView.Adapter<TCAllComenntAdapter.Viewhodel> {

    Context context;
    ArrayList<TBean.DataDTO.ListDTO> list;
    public TCAllComenntAdapter(Context context, ArrayList<TBean.DataDTO.ListDTO> list) {
       this.context=context;
       this.list=list;
    }
    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_findshop_comment, parent, false);

        return new Viewhodel(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        // The view fields are shared by all holders and are left pointing at the last holder
        // looked up. Without this call, the values below would be written into another row's
        // views.
        holder.findViews();
        GlideUtils.setImage(context, imgHead, "", R.drawable.ic_default_head);
        // Type 1 is labelled "驼友吐槽". Every other type is labelled "驼友评论".
        if (list.get(position).getType()==1){
            tvNick.setText("驼友吐槽");
        }else {
            tvNick.setText("驼友评论");
        }
        tvTime.setText(""+DateUtils.getFormatDate(list.get(position).getAdd_time(), DateUtils.date_yMd2));
        // AccountManager.getUid() is parsed as an int, so a uid that is not a number throws
        // NumberFormatException here.
        if (list.get(position).getUid()==Integer.parseInt(AccountManager.getUid())){
            sc.setVisibility(View.VISIBLE);
        }else {
            sc.setVisibility(View.GONE);
        }
        String s= list.get(position).getContent();
        try {
          // After the markers are removed, their contents are decoded along with the rest of the
          // text. A '%' that is not followed by two hex digits becomes "%25", so "50%" decodes
          // back to "50%" instead of making URLDecoder throw. A '+' becomes "%2B", so it decodes
          // to '+' and not to a space. Only UnsupportedEncodingException is caught, and if it is
          // thrown s keeps its partly replaced value.
          s=s.replace("[[EMOJI:","");
          s=s.replace("]]","");
          s=s.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
          s=s.replaceAll("\\+", "%2B");
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tvContent.setText(s);

        // A new 3-column grid manager and a new PicAdapter are created on every bind.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        // 设置列表排列方向
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycel.setLayoutManager(gridLayoutManager);
        List<String> imgs = list.get(position).getImgs();
        final ArrayList<String> strings = new ArrayList<String>();
        // Both branches copy every image path, so strings always holds all of imgs, whatever its
        // size.
        if (imgs.size() <3){
            for (int i = 0; i <imgs.size() ; i++) {
                strings.add(imgs.get(i));
            }
        }else {

            for (int i = 0; i <imgs.size() ; i++) {

                    strings.add(imgs.get(i));
            }
        }
       if (strings.size()>0){
           recycel.setVisibility(View.VISIBLE);
       }else {
           recycel.setVisibility(View.GONE);
       }
        // If there are more than three images, the number beyond three is passed on, e.g. 5 images
        // give setNum(2).
        int num=imgs.size();
        PicAdapter adapter = new PicAdapter(context, R.layout.item_pic, strings);

       if (num>3){
           adapter.setNum(num-3);
       }

        adapter.setShowNum(3);
        recycel.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PicUtils.showPics(context, strings, position);
            }
        });



        // The delete icon calls getposition and the like area calls getzanposition, each with this
        // row's position.
        sc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });
        zannumber.setText(""+list.get(position).getLinknum());
        // is_link 0 shows the not-liked icon. Any other value shows the liked icon.
        if (list.get(position).getIs_link()==0){
            zanimg.setImageResource(R.drawable.zannmberimg);
        }else {

            zanimg.setImageResource(R.drawable.yizannumberimg);
        }
        lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getzanposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder has no fields of its own. Its constructor runs findViews so that the shared
     * fields point at the newest row right away.
     */
    class Viewhodel extends RecyclerView.ViewHolder{


        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            lnerzan=itemView.findViewById(R.id.lnerzan);
            recycel=itemView.findViewById(R.id.recycel);
            imgHead = (RoundedImageView)itemView. findViewById(R.id.img_head_item_commentas);
            hftxt = (TextView) itemView.findViewById(R.id.hftxt);
            tvNick = (TextView) itemView.findViewById(R.id.tv_nick_item_comment);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_comment);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_item_comment);
            sc = (ImageView) itemView.findViewById(R.id.sc1);
            zannumber = (TextView) itemView.findViewById(R.id.zannumber);
            zanimg = (ImageView) itemView.findViewById(R.id.zanimg);
        }
    }
    OnItemclick onItemclick;

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick{
        void getposition(int position);
        void getzanposition(int position);
    }
    /**
     * These fields are shared by every holder. Only findViews assigns them, so they are valid for
     * a row only right after findViews has run for that row.
     */
    LinearLayout lnerzan;
    RecyclerView recycel;
    RoundedImageView imgHead;
    TextView hftxt;
    TextView tvNick;
    TextView tvTime;
    TextView tvContent;
    ImageView sc;
    TextView zannumber;
    ImageView zanimg;
}
