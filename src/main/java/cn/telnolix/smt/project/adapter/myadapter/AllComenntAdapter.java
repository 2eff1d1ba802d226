/*
 * Binds comment rows for a RecyclerView. Each row shows a commenter label, decoded text, a
 * four-column image grid, a like count and a reply count. When the comment carries a company, the
 * row also shows that company's registration summary. onBindViewHolder wires taps either to
 * activity launches (company detail, web page, all-comments screen) or to the OnItemclick
 * callbacks that the host registers. Liking is a round trip: the like tap stores the tapped holder
 * in headerViewHolder and calls getzanposition, and the host then calls setzan to flip the item's
 * like state and repaint that holder. setline and setISTZ are mode switches that set a flag and
 * rebind every row.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.telnolix.smt.project.activity.w_activity.FindShopDtaileActivity1;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.bean.AllCommentBean;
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

public class AllComenntAdapter extends RecyclerView.Adapter<AllComenntAdapter.Viewhodel> {
    Context context;
    /**
     * The caller's own list object, stored by reference in the constructor; setzan edits its items
     * in place and getItemCount reads its current size.
     */
    ArrayList<AllCommentBean.DataDTO.ListDTO> list;
    /**
     * Divider mode: 0 hides every row's divider view; setline sets it to 1, which shows the
     * divider on all rows except the last.
     */
    int flag = 0;
    /**
     * Tap mode: 0 makes the reply text call plposition; setISTZ sets it to 1, which instead makes
     * the whole row open the all-comments screen for the comment's company.
     */
    int flag1=0;
    OnItemclick onItemclick;
    /**
     * Set by onCreateViewHolder to each newly created holder, then overwritten by a like tap with
     * the tapped row's holder; setzan paints into whichever holder is stored here.
     */
    Viewhodel headerViewHolder;
     public AllComenntAdapter(Context contexts, ArrayList<AllCommentBean.DataDTO.ListDTO> list){
        this.context = contexts;
        this.list = list;
    }
    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_findshop_comment, parent, false);
        headerViewHolder = new Viewhodel(view);
        return headerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, int position) {
        if(flag1!=1){
            holder.hftxt.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemclick.plposition(position);
                }
            });
        }

        if(flag1==1){
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Rows without a company do nothing on tap; cid is sent as a string built from
                    // the company id, and type carries the comment's type value.
                    if(list.get(position).getCompany()!=null){
                        Intent intent = new Intent(context, AllCommentActivity.class);

                        intent.putExtra("cid",list.get(position).getCompany().getId()+"");
                        intent.putExtra("type",list.get(position).getType());

                        context.startActivity(intent);
                    }
                }
            });
        }
        // The report icon opens the report popup on every row, whatever the tap mode.
        holder.jbimg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                JBMenth(v);
            }
        });
        // A non-empty subcomment list shows its size followed by a suffix, so 3 subcomments give
        // "3" plus the suffix; a null or empty list shows the plain reply label.
        if (list.get(position).getSubcomment() != null && list.get(position).getSubcomment().size() > 0) {
            holder.hftxt.setText(list.get(position).getSubcomment().size()+"条回复");

        }else{
            holder.hftxt.setText("回复");
        }
        // Every avatar is set to the default head drawable, whatever the item holds.
        GlideUtils.setImage(context, holder.imgHead, "", R.drawable.ic_default_head);
        if(flag==0){
            holder.views.setVisibility(GONE);
        }else{

            // With dividers on, the last row still hides its divider, so a 3-item list shows
            // dividers under positions 0 and 1 only.
            if(position==list.size()-1){
                holder.views.setVisibility(GONE);
            }else{
                holder.views.setVisibility(VISIBLE);
            }
        }
        // A non-empty link shows the link text and sets the gap below the image grid to 5dp;
        // without a link the gap is 10dp. Both branches set the margin because a recycled holder
        // keeps the previous row's layout params.
        if(list.get(position).getUrl()!=null&&!list.get(position).getUrl().equals("")){
            holder.weburl.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) holder.recycel.getLayoutParams();
            params5.setMargins(0, 0,  0, ScreenUtil.dp2px(context, 5));
            holder.recycel.setLayoutParams(params5);
        }else{
            holder.weburl.setVisibility(GONE);
            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) holder.recycel.getLayoutParams();
            params5.setMargins(0, 0,  0, ScreenUtil.dp2px(context, 10));
            holder.recycel.setLayoutParams(params5);
        }
        // The listener is set on every row, but it can only be tapped when the link text is
        // visible.
        holder.weburl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, MyWebviewActivity.class);

                intent.putExtra("title","三方链接");
                if(list.get(position).getUrl().contains("http")){
                    intent.putExtra("weburl",list.get(position).getUrl());
                }else{
                    intent.putExtra("weburl","http://"+list.get(position).getUrl());
                }

                context.startActivity(intent);
            }
        });
        // Type 1 and all other types fill the company block the same way and differ only in the
        // nickname label; tvTime1 is shown in every case.
        if (list.get(position).getType() == 1) {
            holder.tvNick.setText("驼友吐槽");
            if(list.get(position).getCompany()!=null){
                if(list.get(position).getCompany().getLogo()!=null&&!list.get(position).getCompany().getLogo().equals("")){
                    // The logo is fetched from the image CDN with a query asking for width 120; a
                    // null or empty logo hides the image and shows the txtsp placeholder instead.
                    String img = "http://img.cdn.example/upload/" + list.get(position).getCompany().getLogo()+"?imageView2/2/w/"+120 ;
                    GlideUtils.setImage(context, holder.img, img);
                    holder.txtsp.setVisibility(View.GONE);
                    holder.img.setVisibility(View.VISIBLE);
                }else{
                    holder.txtsp.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                }
                // Registered capital shows "-" when it is null or when the server sent the literal
                // text "null".
                if(list.get(position).getCompany().getReg_capital()!=null&&!list.get(position).getCompany().getReg_capital().equals("null")){
                    holder.zhumoney.setText(""+list.get(position).getCompany().getReg_capital());
                }else{
                    holder.zhumoney.setText("-");
                }
                holder.creattime.setText(""+list.get(position).getCompany().getFound_date());
                holder.faren.setText(""+list.get(position).getCompany().getLegal_person());
                // Two specific business-state values colour the status red (#FF0000); any other
                // state is green (#49B370).
                if(list.get(position).getCompany().getBusiness_state().equals("注销")||list.get(position).getCompany().getBusiness_state().equals("吊销")){
                    holder.studus.setTextColor(Color.parseColor("#FF0000"));
                }else{
                    holder.studus.setTextColor(Color.parseColor("#49B370"));
                }
                holder.studus.setText(""+list.get(position).getCompany().getBusiness_state());
                holder.companame.setText(""+list.get(position).getCompany().getCompany_name());
                holder.regs.setVisibility(VISIBLE);
                holder.tvTime1.setVisibility(VISIBLE);

                // Tapping the company block opens the company detail screen, passing the company
                // id as a string extra.
                holder.regs.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(context, FindShopDtaileActivity1.class);

                        intent.putExtra("ids",""+list.get(position).getCompany().getId());

                        context.startActivity(intent);
                    }
                });
            }else{
                // Without a company the whole company block is hidden.
                holder.regs.setVisibility(View.GONE);
                holder.tvTime1.setVisibility(VISIBLE);

            }

        }else{
            if(list.get(position).getCompany()!=null){
                if(list.get(position).getCompany().getLogo()!=null&&!list.get(position).getCompany().getLogo().equals("")){
                    String img = "http://img.cdn.example/upload/" + list.get(position).getCompany().getLogo()+"?imageView2/2/w/"+120 ;
                    GlideUtils.setImage(context, holder.img, img);
                    holder.txtsp.setVisibility(View.GONE);
                    holder.img.setVisibility(View.VISIBLE);
                }else{
                    holder.txtsp.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                }
                if(list.get(position).getCompany().getReg_capital()!=null&&!list.get(position).getCompany().getReg_capital().equals("null")){
                    holder.zhumoney.setText(""+list.get(position).getCompany().getReg_capital());
                }else{
                    holder.zhumoney.setText("-");
                }
                holder.creattime.setText(""+list.get(position).getCompany().getFound_date());
                holder.faren.setText(""+list.get(position).getCompany().getLegal_person());
                holder.studus.setText(""+list.get(position).getCompany().getBusiness_state());
                if(list.get(position).getCompany().getBusiness_state().equals("注销")||list.get(position).getCompany().getBusiness_state().equals("吊销")){
                    holder.studus.setTextColor(Color.parseColor("#FF0000"));
                }else{
                    holder.studus.setTextColor(Color.parseColor("#49B370"));
                }
                holder.companame.setText(""+list.get(position).getCompany().getCompany_name());
                holder.regs.setVisibility(VISIBLE);
                holder.tvTime1.setVisibility(VISIBLE);

                holder.regs.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(context, FindShopDtaileActivity1.class);

                        intent.putExtra("ids",""+list.get(position).getCompany().getId());

                        context.startActivity(intent);
                    }
                });
            }else{
                holder.regs.setVisibility(View.GONE);
                holder.tvTime1.setVisibility(VISIBLE);

            }


            holder.tvNick.setText("驼友评论");
        }

        // The add time is formatted with DateUtils' date_yMd2 pattern.
        holder.tvTime1.setText("" + DateUtils.getFormatDate(list.get(position).getAdd_time(), DateUtils.date_yMd2));

        // The delete icon sc appears only on the current user's own comments. The logged-in uid
        // string is parsed to an int and compared with the item's uid; a null or empty uid hides
        // the icon.
        if (AccountManager.getUid() != null && !AccountManager.getUid().equals("") && list.get(position).getUid()== Integer.parseInt(AccountManager.getUid())) {
            holder.sc.setVisibility(View.VISIBLE);
        } else {
            holder.sc.setVisibility(View.GONE);
        }
        String str="";
        str=list.get(position).getContent();

        String CONTEXT= null;
        try {
            // Content is URL-decoded as UTF-8 after three rewrites. First, emoji markers and "]]"
            // are stripped, so x[[EMOJI:abc]]y becomes xabcy. Next, a "%" not followed by two hex
            // digits becomes "%25", so 50% still reads 50% after decoding. Last, "+" becomes
            // "%2B", so it decodes to "+" rather than to a space.
            if(str.contains("[[EMOJI:")){
                String repla= str.replace("[[EMOJI:", "");
                CONTEXT = repla.replace("]]", "");
                CONTEXT = CONTEXT.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                CONTEXT = CONTEXT.replaceAll("\\+", "%2B");
                CONTEXT = URLDecoder.decode(CONTEXT, "UTF-8");
            }else {
                // Without the emoji marker, only "]]" is stripped before the same percent and plus
                // rewrites and the decode.
                CONTEXT = str.replace("]]", "").replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                CONTEXT = CONTEXT.replaceAll("\\+", "%2B");
                CONTEXT = URLDecoder.decode(CONTEXT, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        holder.tvContent.setText(CONTEXT);
        // Each bind creates a fresh four-column grid layout manager and a fresh image adapter for
        // the nested list.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        gridLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        holder.recycel.setLayoutManager(gridLayoutManager1);
        // All image URLs are copied into strings whichever branch runs; this copy is what both the
        // grid adapter and the full-screen viewer receive.
        List<String> strings1 = list.get(position).getImgs();
        ArrayList<String> strings = new ArrayList<>();

        if (strings1.size() < 4) {


            for (int i = 0; i < strings1.size(); i++) {
                strings.add(strings1.get(i));
            }
        } else {
            for (int i = 0; i < strings1.size(); i++) {
                strings.add(strings1.get(i));

            }
        }
        // An empty image list hides the grid so it leaves no blank space in the row.
        if(strings.size()>0){
            holder.recycel.setVisibility(View.VISIBLE);
        }else{
            holder.recycel.setVisibility(View.GONE);
        }
        int num1 = 0;
        num1 = strings1.size();
        PicAdapter1 picadapter = new PicAdapter1(context, R.layout.item_pic3, strings);
        // With more than four images, the count beyond four is passed to the adapter, so 7 images
        // give setNum(3); setShowNum(4) is passed on every row.
        if (num1 > 4) {
            picadapter.setNum(num1 - 4);
        }
        picadapter.setShowNum(4);
        holder.recycel.setAdapter(picadapter);
        //设置点击事件
        picadapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int positions) {
                // Opens the picture viewer on the full image list, starting at the tapped index.
                PicUtils.showPics(context,strings,positions);
            }});

        holder.sc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The delete tap is handed to the host with the row position.
                onItemclick.getposition(position);
            }
        });

        holder.zannumber.setText(""+list.get(position).getLinknum());
        // Any is_link above zero counts as liked and shows the filled like drawable.
        if(list.get(position).getIs_link()>0){
            holder.zanimg.setImageResource(R.drawable.yizannumberimg);
        }else{
            holder.zanimg.setImageResource(R.drawable.zannmberimg);
        }
        holder.lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The holder must be stored before the callback so that setzan, called by the host
                // in response, repaints this row rather than the last created one.
                headerViewHolder=holder;
                onItemclick.getzanposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The host registers here the handler that receives delete, like and reply taps.
     */
    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * getposition receives delete taps, getzanposition like taps and plposition reply taps, each
     * with the adapter position captured when the row was bound.
     */
    public interface OnItemclick {
        void getposition(int pos);
        void getzanposition(int pos);
        void plposition(int pos);
    }


    /**
     * Holds the row's views, looked up once by id, so binding does not search the view tree again.
     */
    class Viewhodel extends  RecyclerView.ViewHolder{

         TextView creattime;
         TextView zhumoney;
         TextView faren;
         TextView studus;
         TextView txtsp;
         RoundedImageView img;
         RelativeLayout regs;
         private TextView tvTime1;
         TextView companame;
         LinearLayout lnerzan;
        RecyclerView recycel;
        private RoundedImageView imgHead;
        private ImageView sc;
        TextView hftxt;
        private TextView tvNick,tvContent;
        View views;
        TextView zannumber;
        ImageView zanimg;
        TextView weburl;
        ImageView jbimg;
        public Viewhodel(@NonNull View itemView) {
            super(itemView);

            hftxt = itemView.findViewById(R.id.hftxt);
            jbimg = itemView.findViewById(R.id.jbimg);
            weburl = itemView.findViewById(R.id.weburl);
            views = itemView.findViewById(R.id.views);
            creattime = itemView.findViewById(R.id.creattime);
            zhumoney = itemView.findViewById(R.id.zhumoney);
            faren = itemView.findViewById(R.id.faren);
            studus = itemView.findViewById(R.id.studus);
            txtsp = itemView.findViewById(R.id.txtsp);

            img = itemView.findViewById(R.id.img);
            regs = itemView.findViewById(R.id.regs);

            tvTime1 = itemView.findViewById(R.id.tv_time_item_comment1);
            companame = itemView.findViewById(R.id.companame);
            lnerzan = itemView.findViewById(R.id.lnerzan);
            recycel = itemView.findViewById(R.id.recycel);
            imgHead = itemView.findViewById(R.id.img_head_item_commentas);
            hftxt = itemView.findViewById(R.id.hftxt);
            tvNick = itemView.findViewById(R.id.tv_nick_item_comment);
            tvContent = itemView.findViewById(R.id.tv_content_item_comment);
            sc = itemView.findViewById(R.id.sc1);
            zannumber = itemView.findViewById(R.id.zannumber);
            zanimg = itemView.findViewById(R.id.zanimg);
        }
    }
    /**
     * Flips the like state of item pos and moves its count by one: is_link 0 with linknum 5
     * becomes 1 and 6, while any positive is_link becomes 0 and the count drops by one. It
     * repaints only headerViewHolder, so it relies on the like tap having stored the tapped row's
     * holder.
     */
    public void setzan(int pos) {

        if (list.get(pos).getIs_link()>0) {
            list.get(pos).setIs_link(0);
            int i1 = list.get(pos).getLinknum();
            list.get(pos).setLinknum(i1-1);
        } else {
            list.get(pos).setIs_link(1);
            int i1 = list.get(pos).getLinknum();
            list.get(pos).setLinknum(i1+1);
        }
        headerViewHolder.zannumber.setText(""+list.get(pos).getLinknum());
        if (list.get(pos).getIs_link() == 0) {
            headerViewHolder.zanimg.setImageResource(R.drawable.zannmberimg);
        } else {
            headerViewHolder.zanimg.setImageResource(R.drawable.yizannumberimg);
        }

    }
    /**
     * Turns on dividers and rebinds all rows so the new mode takes effect.
     */
    public void setline() {
        flag = 1;
        notifyDataSetChanged();

    }  public void setISTZ() {
        // Switches to whole-row tap mode and rebinds all rows so each bound row gets the row-level
        // listener.
        flag1 = 1;
        notifyDataSetChanged();

    }
    /**
     * Shows the report popup anchored at the tapped view. The work is posted to the view's message
     * queue, so it runs after the current click has been handled.
     */
    public void JBMenth( View view) {
        // 延迟显示弹窗
        view.post(new Runnable() {
            @Override
            public void run() {
                // 创建举报弹窗
                JVBAOPopupView adapter = new JVBAOPopupView(context, "1", "");

                new XPopup.Builder(context)
                        .atView(view)  // 弹窗依附于该视图显示
                        .animationDuration(100)  // 设置弹窗出现和消失时的动画时长
                        .hasShadowBg(true)  // 设置是否有阴影背景
                        .asCustom(adapter)  // 使用自定义的举报弹窗
                        .show();  // 显示弹窗

                // 弹窗选项点击，暂不处理
                adapter.setOnItemChildClick(new JVBAOPopupView.OnItemChildClick() {
                    @Override
                    public void onItemChildClick(int position) {


                    }
                });
            }
        });
    }
}
