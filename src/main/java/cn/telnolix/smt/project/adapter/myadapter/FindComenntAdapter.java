/*
 * Binds comment rows for a shop detail screen from a list whose entries are all PraiselistDTO
 * items when mytype is 1, or all CompllistDTO items for any other mytype, using one row layout for
 * both. onBindViewHolder casts each entry by mytype and fills the reply label, the optional link
 * row, a fixed author label, the decoded content and a 4-column image grid. Delete and like taps
 * go to the OnItemclick callback registered through setOnItemclick, so it has to be set before
 * those icons can be tapped. Row and reply taps open AllCommentActivity with name as "cid" and
 * type 2 or 1, and the report icon opens a popup through JBMenth.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.w_activity.AllCommentActivity;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.bean.FindShopDtaibean;
import cn.telnolix.smt.project.pop.JVBAOPopupView;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class FindComenntAdapter extends RecyclerView.Adapter<FindComenntAdapter.Viewhodel> {
    Context context;
    /**
     * Every entry must match the DTO type that mytype selects, because onBindViewHolder casts
     * without checking and a mismatched entry throws ClassCastException.
     */
    ArrayList<Object> list;
    /**
     * 1 selects praise entries and sends type 2 to AllCommentActivity; any other value selects
     * complaint entries and sends type 1.
     */
    int mytype;
    /**
     * Sent unchanged as the "cid" extra whenever a row or its reply label opens
     * AllCommentActivity.
     */
    String name;

    public FindComenntAdapter(Context context, int mytype, ArrayList<Object> list, String name) {
        this.context = context;
        this.list = list;
        this.mytype = mytype;
        this.name = name;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(context).inflate(R.layout.item_findshop_comment, parent, false);

        Viewhodel viewhodel = new Viewhodel(views);
        return viewhodel;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, @SuppressLint("RecyclerView") int position) {
        // Set before the type branch, so rows of both kinds get the report popup.
        holder.jbimg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                JBMenth(v);
            }
        });
        // The two branches differ only in DTO type, author label, the type extra and the time
        // text, which only the complaint branch sets.
        if (mytype==1){
            FindShopDtaibean.DataDTO.PraiselistDTO praiselistDTO = (FindShopDtaibean.DataDTO.PraiselistDTO) list.get(position);
            // A replycount of 3 shows "3条回复"; 0 or a negative count shows the plain reply label.
            if (praiselistDTO.getReplycount()>0){
                holder.hftxt.setText(praiselistDTO.getReplycount()+"条回复");
            }else {
                holder.hftxt.setText("回复");
            }


            // Only the default head drawable is passed here; no avatar URL from the item is used.
            GlideUtils.setImage(context, holder.imgHead, "", R.drawable.ic_default_head);
            // The grid's bottom margin is 10dp when the link row is hidden and 5dp when it shows
            // below the grid. Both branches set it because a recycled holder keeps the margin from
            // its last bind.
            if (praiselistDTO.getUrl()==null||praiselistDTO.getUrl().equals("")){
                holder.weburl.setVisibility(View.GONE);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.recycel.getLayoutParams();
                p.setMargins(0,0,0, ScreenUtil.dp2px(context,10));
                holder.recycel.setLayoutParams(p);
            }else {
                holder.weburl.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.recycel.getLayoutParams();
                p.setMargins(0,0,0, ScreenUtil.dp2px(context,5));
                holder.recycel.setLayoutParams(p);
            }
            holder.weburl.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context,  MyWebviewActivity.class);
                    intent.putExtra("title","三方链接");
                    if (praiselistDTO.getUrl().contains("http")){
                        intent.putExtra("weburl",praiselistDTO.getUrl());
                    }else {
                        intent.putExtra("weburl","http://"+praiselistDTO.getUrl());
                    }
                    context.startActivity(intent);
                }
            });
            holder.tvNick.setText("驼友评论");

            // The delete icon shows only when a uid is stored and equals the item's uid. The empty
            // check runs first so parseInt never sees an empty string.
            if (!AccountManager.getUid().equals("")&&praiselistDTO.getUid()==Integer.parseInt(AccountManager.getUid())){
                holder.sc.setVisibility(View.VISIBLE);
            }else {
                holder.sc.setVisibility(View.GONE);
            }
            String content = praiselistDTO.getContent();
            // The emoji markers are stripped, leaving only their number, so "[[EMOJI:134]]"
            // becomes "134" in the shown text.
            try {
                //过滤[[EMOJI:134]]
                content = content.replace("[[EMOJI:", "").replace("]]", "");
                // A '%' not followed by two hex digits would make URLDecoder throw
                // IllegalArgumentException, so it is escaped first: "50%" becomes "50%25" and
                // decodes back to "50%".
                content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");//处理百分号
                // URLDecoder turns '+' into a space, so it is escaped to decode back to a literal
                // '+'.
                content = content.replaceAll("\\+", "%2B"); //处理加号
                content = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If this is caught, content keeps whatever replacements were applied before the
                // failing step.
                e.printStackTrace();
            }
            holder.tvContent.setText(content);

            // A new 4-column manager is set on every bind, replacing whatever a recycled holder
            // had.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            holder.recycel.setLayoutManager(gridLayoutManager);
            // imgsStrings copies every URL in order; the image click listener below captures it,
            // so the viewer receives the full list.
            List<String> imgs = praiselistDTO.getImgs();
            ArrayList<String> imgsStrings = new ArrayList<>();
            if (imgs.size() < 4) {
                for (int j = 0; j < imgs.size(); j++) {
                    imgsStrings.add(imgs.get(j));
                }
            } else {
                for (int j = 0; j < imgs.size(); j++) {
                    imgsStrings.add(imgs.get(j));
                }
            }
            if (imgsStrings.size() > 0) {
                holder.recycel.setVisibility(View.VISIBLE);

            } else {
                holder.recycel.setVisibility(View.GONE);
            }
            // The overflow count goes to setNum only when there are more than 4 images; for
            // example, 7 images gives 3. The show limit is always 4.
            int additNum = imgs.size();
            PicAdapter1 picAdapter = new PicAdapter1(context, R.layout.item_pic3, imgsStrings);
            if (additNum > 4) {
                picAdapter.setNum(additNum - 4);
            }
            picAdapter.setShowNum(4);
            holder.recycel.setAdapter(picAdapter);
            // The position parameter here shadows the row position; it is the tapped image's index
            // in imgsStrings.
            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    PicUtils.showPics(context, imgsStrings, position);
                }
            });
            holder.sc.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The delete icon passes only the item id, as a string.
                    onItemclick.getposition(""+praiselistDTO.getId());
                }
            });
            holder.lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A like tap passes the bind-time row position together with the item id, so
                    // the host must rebind after inserting or removing rows for the position to
                    // stay correct.
                    onItemclick.getzan(position,""+praiselistDTO.getId());
                }
            });
            holder.zannumber.setText(""+praiselistDTO.getLinknum());


            // An is_link of 0 shows the not-liked drawable; any other value shows the liked one.
            if (praiselistDTO.getIs_link() == 0) {
               holder.zanimg.setImageResource(R.drawable.zannmberimg);
            } else {
                holder.zanimg.setImageResource(R.drawable.yizannumberimg);
            }

            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Tapping the row and tapping the reply label do the same thing: both open the
                    // full comment list with type 2.
                    Intent intent = new Intent(context,  AllCommentActivity.class);
                    intent.putExtra("cid",name);
                    intent.putExtra("type",2);
                    context.startActivity(intent);
                }
            });
            holder.hftxt.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context,  AllCommentActivity.class);
                    intent.putExtra("cid",name);
                    intent.putExtra("type",2);
                    context.startActivity(intent);
                }
            });
        }else {
            // The complaint branch repeats the praise logic, sets a formatted add time, and sends
            // type 1.
            FindShopDtaibean.DataDTO.CompllistDTO compllistDTO = (FindShopDtaibean.DataDTO.CompllistDTO) list.get(position);
            if (compllistDTO.getReplycount()>0){
                holder.hftxt.setText(compllistDTO.getReplycount()+"条回复");
            }else {
                holder.hftxt.setText("回复");
            }
            if (compllistDTO.getUrl()==null||compllistDTO.getUrl().equals("")){
                holder.weburl.setVisibility(View.GONE);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.recycel.getLayoutParams();
                p.setMargins(0,0,0, ScreenUtil.dp2px(context,10));
                holder.recycel.setLayoutParams(p);
            }else {
                holder.weburl.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.recycel.getLayoutParams();
                p.setMargins(0,0,0, ScreenUtil.dp2px(context,5));
                holder.recycel.setLayoutParams(p);
            }
            holder.weburl.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context,  MyWebviewActivity.class);
                    intent.putExtra("title","三方链接");
                    if (compllistDTO.getUrl().contains("http")){
                        intent.putExtra("weburl",compllistDTO.getUrl());
                    }else {
                        intent.putExtra("weburl","http://"+compllistDTO.getUrl());
                    }
                    context.startActivity(intent);
                }
            });
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    Intent intent = new Intent(context,  AllCommentActivity.class);
                    intent.putExtra("cid",name);
                    intent.putExtra("type",1);
                    context.startActivity(intent);
                }
            });
            holder.hftxt.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context,  AllCommentActivity.class);
                    intent.putExtra("cid",name);
                    intent.putExtra("type",1);
                    context.startActivity(intent);
                }
            });

            GlideUtils.setImage(context, holder.imgHead, "", R.drawable.ic_default_head);
            holder.tvNick.setText("驼友吐槽");
            // add_time is formatted with the DateUtils.date_yMd2 pattern; the empty-string
            // concatenation turns the result into text.
            holder.tvTime1.setText("" + DateUtils.getFormatDate(compllistDTO.getAdd_time(), DateUtils.date_yMd2));
            if (!AccountManager.getUid().equals("")&&compllistDTO.getUid()==Integer.parseInt(AccountManager.getUid())){
                holder.sc.setVisibility(View.VISIBLE);
            }else {
                holder.sc.setVisibility(View.GONE);
            }
            String content = compllistDTO.getContent();
            try {
                //过滤[[EMOJI:134]]
                content = content.replace("[[EMOJI:", "").replace("]]", "");
                content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");//处理百分号
                content = content.replaceAll("\\+", "%2B"); //处理加号
                content = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.tvContent.setText(content);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            holder.recycel.setLayoutManager(gridLayoutManager);
            List<String> imgs = compllistDTO.getImgs();
            ArrayList<String> imgsStrings = new ArrayList<>();
            if (imgs.size() < 4) {
                for (int j = 0; j < imgs.size(); j++) {
                    imgsStrings.add(imgs.get(j));
                }
            } else {
                for (int j = 0; j < imgs.size(); j++) {
                    imgsStrings.add(imgs.get(j));
                }
            }
            if (imgsStrings.size() > 0) {
                holder.recycel.setVisibility(View.VISIBLE);

            } else {
                holder.recycel.setVisibility(View.GONE);
            }
            int additNum = imgs.size();
            PicAdapter1 picAdapter = new PicAdapter1(context, R.layout.item_pic3, imgsStrings);
            if (additNum > 4) {
                picAdapter.setNum(additNum - 4);
            }
            picAdapter.setShowNum(4);
            holder.recycel.setAdapter(picAdapter);
            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    PicUtils.showPics(context, imgsStrings, position);
                }
            });
            holder.sc.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemclick.getposition(""+compllistDTO.getId());
                }
            });
            holder.lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemclick.getzan(position,""+compllistDTO.getId());
                }
            });
            holder.zannumber.setText(""+compllistDTO.getLinknum());


            if (compllistDTO.getIs_link() == 0) {
                holder.zanimg.setImageResource(R.drawable.zannmberimg);
            } else {
                holder.zanimg.setImageResource(R.drawable.yizannumberimg);
            }
        }
        // The divider is hidden only on the last row; with 5 items, position 4 hides it.
        if (position == list.size() - 1) {
            holder.views.setVisibility(View.GONE);
        } else {
            holder.views.setVisibility(View.VISIBLE);
        }
        // regs is hidden on every row, whatever its type.
        holder.regs.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind only sets values and
     * listeners.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        ImageView imgshop,zanimg,sc,jbimg;
        TextView tvContent, weburl,tvNick,tvTime1,hftxt,zannumber;
        RelativeLayout regs;
        View views;
        RoundedImageView imgHead;
        RecyclerView recycel;
        LinearLayout lnerzan;
        public Viewhodel(@NonNull View itemView) {
            super(itemView);


            jbimg= itemView.findViewById(R.id.jbimg);
            weburl= itemView.findViewById(R.id.weburl);
            regs = itemView.findViewById(R.id.regs);
            imgshop = itemView.findViewById(R.id.imgshop);
            views = itemView.findViewById(R.id.views);

            zannumber = itemView.findViewById(R.id.zannumber);
            zanimg = itemView.findViewById(R.id.zanimg);
            lnerzan = itemView.findViewById(R.id.lnerzan);
            recycel = itemView.findViewById(R.id.recycel);
            hftxt = itemView.findViewById(R.id.hftxt);
            imgHead = itemView.findViewById(R.id.img_head_item_commentas);
            tvNick = itemView.findViewById(R.id.tv_nick_item_comment);
            tvTime1 = itemView.findViewById(R.id.tv_time_item_comment1);
            tvContent = itemView.findViewById(R.id.tv_content_item_comment);
            sc = itemView.findViewById(R.id.sc1);

        }
    }

            OnItemclick onItemclick;

            /**
             * getposition receives the id from the delete icon; getzan receives the row position
             * and the id from the like area.
             */
            public interface OnItemclick {
                void getposition(String s);
                void getzan(int position,String s);

            }

            public void setOnItemclick(OnItemclick onItemclick) {
                this.onItemclick = onItemclick;


    }
    /**
     * Posts to the tapped view's queue so the popup is built on the UI thread after pending
     * layout. It is then anchored at that view with a shadow background and a 100 ms animation.
     */
    public void JBMenth(View view){
        view.post(new Runnable() {
            @Override
            public void run() {
                JVBAOPopupView popupView = new JVBAOPopupView(context,"1","");
                new XPopup.Builder(context)
                        .atView(view)
                        .animationDuration(100)
                        .hasShadowBg(true)
                        .asCustom(popupView)
                        .show();
                popupView.setOnItemChildClick(new JVBAOPopupView.OnItemChildClick() {
                    @Override
                    public void onItemChildClick(int position) {
                    }
                });
            }
        });

    }

}
