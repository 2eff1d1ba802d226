/*
 * Binds sub-comment entries into rows that show a date, a like count with a liked or not-liked
 * icon, decoded comment text and a sc button shown only on the logged-in user's own entries. Taps
 * are not handled here. The sc button and the like area report the row position through the
 * OnItemclick set by setOnItemclick, which must be set before any tap. A getzanposition handler
 * can then call setzan with that position, and setzan repaints through headerViewHolder, which the
 * like tap has just stored.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.bean.AllCommentBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 子评论列表数据适配器
 */
public class ComenntTowAdapter extends RecyclerView.Adapter<ComenntTowAdapter.Viewhodel> {

    Context context;
    List<AllCommentBean.DataDTO.SubcommentDTO> list = new ArrayList<>();
    OnItemclick onItemclick;
    /**
     * setzan writes into whichever holder this field holds. It is overwritten on every
     * onCreateViewHolder and on every like tap, so setzan must follow a like tap and use that
     * tap's position.
     */
    Viewhodel headerViewHolder;
    int flag=0;
    public ComenntTowAdapter(Context context, List<AllCommentBean.DataDTO.SubcommentDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewhodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_findshop_tow_comment, parent, false);
        headerViewHolder = new Viewhodel(view);
        return headerViewHolder;

    }

    @Override
    public void onBindViewHolder(final Viewhodel holder, int position) {
        GlideUtils.setImage(context,holder.imgHead,"",R.drawable.ic_default_head);
        // The last row hides its divider view, so in a list of 3 only rows 0 and 1 show one.
        if (position == list.size() - 1) {
            holder.views.setVisibility(View.GONE);
        } else {
            holder.views.setVisibility(View.VISIBLE);
        }
        holder.tvTime1.setVisibility(View.VISIBLE);
        // Every row shows the same fixed nickname text rather than a per-entry name.
        holder.tvNick.setText("驼友评论");
        holder.tvTime1.setText(DateUtils.getFormatDate(list.get(position).getAdd_time(), DateUtils.date_yMd2) + "");
        // An empty uid (no user logged in) hides the button; a non-empty uid must parse as an
        // int, or parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(AccountManager.getUid()) && list.get(position).getUid()==Integer.parseInt(AccountManager.getUid())){
            holder.sc.setVisibility(View.VISIBLE);
        }else {
            holder.sc.setVisibility(View.GONE);
        }
        String content = list.get(position).getContent();
        // Emoji markers are stripped, then characters URLDecoder would misread are protected. A %
        // not followed by two hex digits becomes %25, so decode does not throw
        // IllegalArgumentException, and + becomes %2B, so it stays a plus instead of turning into
        // a space. For example, "50%+off%20now" becomes "50%25%2Boff%20now" and decodes to
        // "50%+off now".
        try {
            // Null or empty content skips decoding and reaches setText unchanged.
            if (content != null && !content.equals("")) {
                content = content.replace("[[EMOJI:", "").replace("]]", "");
                content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                content = content.replaceAll("\\+", "%2B");
                content = URLDecoder.decode(content, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.tvContent.setText(content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.recycel.setLayoutManager(gridLayoutManager);
        List<String> strings =new ArrayList<>();

        if (strings.size()>0){
            holder.recycel.setVisibility(View.VISIBLE);
        }else {
            holder.recycel.setVisibility(View.GONE);
        }
        // The listener captures the position as it was at bind time and passes it to getposition.
        holder.sc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });
        holder.zannumber.setText(list.get(position).getLinknum()+"");
        // Any getIs_link value above 0 counts as liked and picks the filled icon.
        if (list.get(position).getIs_link()>0){
            holder.zanimg.setImageResource(R.drawable.yizannumberimg);
        }else{
            holder.zanimg.setImageResource(R.drawable.zannmberimg);
        }

        holder.lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This row's holder is stored before the callback, so a setzan call made from
                // getzanposition repaints this row.
                headerViewHolder=holder;
                onItemclick.getzanposition(position);
            }
        });

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });



    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }


    class Viewhodel extends RecyclerView.ViewHolder {
        RoundedImageView imgHead;
        TextView tvNick, tvContent, tvTime1, zannumber;
        RecyclerView recycel;
        ImageView sc;
        View views;
        LinearLayout lnerzan;
        ImageView zanimg,jbimg;

        public Viewhodel(View itemView) {
            super(itemView);
            jbimg=itemView.findViewById(R.id.jbimg);
            views = itemView.findViewById(R.id.views);
            tvTime1 = itemView.findViewById(R.id.tv_time_item_comment1);
            lnerzan = itemView.findViewById(R.id.lnerzan);
            recycel = itemView.findViewById(R.id.recycel);
            imgHead = itemView.findViewById(R.id.img_head_item_commentas);
            tvNick = itemView.findViewById(R.id.tv_nick_item_comment);
            tvContent = itemView.findViewById(R.id.tv_content_item_comment);
            sc = itemView.findViewById(R.id.sc1);
            zannumber = itemView.findViewById(R.id.zannumber);
            zanimg = itemView.findViewById(R.id.zanimg);
        }
    }

    /**
     * Callbacks that carry a row position: getposition comes from the sc button and getzanposition
     * from the like area.
     */
    public interface OnItemclick {
        void getposition(int position);
        void getzanposition(int position);
        void plposition(int position);
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }


    /**
     * Toggles the like state: a liked entry (is_link above 0) gets is_link 0 and linknum minus 1,
     * otherwise is_link 1 and linknum plus 1. For example, 0 and 4 become 1 and 5. Count and icon
     * are then repainted on headerViewHolder, not on a holder looked up by position.
     */
    public void setzan(int position) {
        if (list.get(position).getIs_link()>0){
            list.get(position).setIs_link(0);
            int linknum = list.get(position).getLinknum();
            list.get(position).setLinknum(linknum-1);
        }else {
            list.get(position).setIs_link(1);
            int linknum = list.get(position).getLinknum();
            list.get(position).setLinknum(linknum+1);
        }
        headerViewHolder.zannumber.setText(list.get(position).getLinknum()+"");
        if (list.get(position).getIs_link()==0){
            headerViewHolder.zanimg.setImageResource(R.drawable.zannmberimg);
        }else{
            headerViewHolder.zanimg.setImageResource(R.drawable.yizannumberimg);
        }
    }
    /**
     * Sets flag to 1 and rebinds every row.
     */
    public void setline(){
        flag=1;
        notifyDataSetChanged();
    }
}
