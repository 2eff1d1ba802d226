/*
 * Shows a list of posts in which each row has a fixed avatar and nickname, an optional company
 * summary, a four-column grid of the post's images and a like counter. onBindViewHolder fills each
 * row from the matching list entry. Taps on the company block open a detail screen, while taps on
 * the sc icon and the like area are passed to the host as positions through OnItemclick. The host
 * then calls setzan to flip the like state in the list and redraw the row held in
 * headerViewHolder. setline turns on the divider between rows, and JBMenth shows a popup next to a
 * given view.
 */
package cn.telnolix.smt.project.adapter.myadapter;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.w_activity.FindShopDtaileActivity1;
import cn.telnolix.smt.project.adapter.PicAdapter1;
import cn.telnolix.smt.project.bean.NewsImgBean;
import cn.telnolix.smt.project.pop.JVBAOPopupView;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:AllComenntPicAdapter.java
 **/
public class AllComenntPicAdapter extends RecyclerView.Adapter<AllComenntPicAdapter.Viewhodel> {
    /**
     * Used for inflation, Glide loads, starting the detail activity and building popups.
     */
    Context context;
    /**
     * Shared with the caller, who passes it in; every bind and setzan read and change entries in
     * place.
     */
    ArrayList<NewsImgBean.DataDTO.ListDTO> list;
    /**
     * Must be set through setOnItemclick before a user taps sc or the like area, because those
     * listeners call it with no null check.
     */
    OnItemclick onItemclick;
    /**
     * Only setline changes it, from 0 to 1, and it then stays 1 for the life of the adapter.
     */
    int flag=0; //判断是否添加横线 0否  1是
    int flag1=0;
    /**
     * Overwritten each time a holder is created and each time a like area is tapped, so it points
     * at whichever happened last; setzan draws only into this holder.
     */
    Viewhodel headerViewHolder;
    public AllComenntPicAdapter(Context context, ArrayList<NewsImgBean.DataDTO.ListDTO> list) {

        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_findshop_pic, parent, false);
        headerViewHolder=new Viewhodel(view);
        return headerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhodel holder, final int position) {
        // The avatar always gets the default head drawable, because an empty URL is passed with it
        // as the fallback.
        GlideUtils.setImage(context, holder.imgHead, "", R.drawable.ic_default_head);
        if (flag==0){
            holder.views.setVisibility(View.GONE);
        }else {
            // With dividers on, the last row still hides its divider so none shows below the list;
            // with 5 rows, positions 0 to 3 show one and position 4 does not.
            if (position==list.size()-1){
                holder.views.setVisibility(View.GONE);
            }else {
                holder.views.setVisibility(View.VISIBLE);
            }
        }

        if (list.get(position).getCompany()!=null){

            // An empty or null logo shows the txtsp text in place of the image, and the two views
            // are always toggled together so a recycled row keeps no stale logo.
            if (list.get(position).getCompany().getLogo()!=null&&!list.get(position).getCompany().getLogo().equals("")){

                // Built from the logo path plus a query that asks the image service for a width of
                // 120.
                String imgurl = "http://img.cdn.example/upload/" + list.get(position).getCompany().getLogo() + "?imageView2/2/w/120";

                GlideUtils.setImage(context, holder.img, imgurl);
                holder.txtsp.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
            }else {
                holder.txtsp.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
            }
            // Also treats the literal string "null" as missing, and shows "-" in that case.
            if (list.get(position).getCompany().getReg_capital()!=null&&!list.get(position).getCompany().getReg_capital().equals("null")){
                holder.zhumoney.setText(""+list.get(position).getCompany().getReg_capital());
            }else {
                holder.zhumoney.setText("-");
            }
            // Concatenating with an empty string turns a null field into the text "null" instead
            // of throwing.
            holder.creattime.setText(""+list.get(position).getCompany().getFound_date());
            holder.faren.setText(""+list.get(position).getCompany().getLegal_person());
            holder.studus.setText(""+list.get(position).getCompany().getBusiness_state());
            // Either of the two listed business states shows the status in red, and any other
            // state shows it in green.
            if (list.get(position).getCompany().getBusiness_state().equals("注销")||list.get(position).getCompany().getBusiness_state().equals("吊销")){
                holder.studus.setTextColor(Color.parseColor("#FF0000"));
            }else {
                holder.studus.setTextColor(Color.parseColor("#49B370"));
            }
            holder.companame.setText(""+list.get(position).getCompany().getCompany_name());

            // Rows without a company hide regs, but both branches show tvTime1, so the date is
            // always visible.
            holder.regs.setVisibility(View.VISIBLE);
            holder.tvTime1.setVisibility(View.VISIBLE);
            holder.regs.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent=new Intent(context, FindShopDtaileActivity1.class);
                    // The company id is sent to the detail activity as a string extra under "ids".
                    intent.putExtra("ids",""+list.get(position).getCompany().getId());
                    context.startActivity(intent);
                }
            });
        }else {
            holder.regs.setVisibility(View.GONE);
            holder.tvTime1.setVisibility(View.VISIBLE);
        }

        // Every row shows the same fixed nickname text, whoever posted it.
        holder.tvNick.setText("驼友");
        holder.tvTime1.setText(""+DateUtils.getFormatDate(list.get(position).getAdd_time(), DateUtils.date_yMd2));
        // The sc view appears only for a logged-in user whose numeric uid equals the row's uid;
        // parseInt throws NumberFormatException if the stored uid is not a number.
        if (AccountManager.getUid() != null && !AccountManager.getUid().equals("")) {//判断是否登录
            if (list.get(position).getUid()==Integer.parseInt(AccountManager.getUid())){
                holder.sc.setVisibility(View.VISIBLE);
            }else {
                holder.sc.setVisibility(View.GONE);
            }

        }else {
            holder.sc.setVisibility(View.GONE);
        }

        // A new layout manager and adapter are made on every bind, so a recycled row never keeps
        // the image grid of the post it showed before.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,4,RecyclerView.VERTICAL,false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recycel.setLayoutManager(gridLayoutManager);
        List<String> img = list.get(position).getImg();
        // strings ends up holding a copy of every image URL, and the viewer opened on tap uses the
        // same list.
        ArrayList<String> strings = new ArrayList<>();
        if (img.size()<4 ){
            for(int i = 0; i < img.size(); i++){
                strings.add(img.get(i));
            }

        }else{
            for (int i=0;i<img.size();i++){
                strings.add(img.get(i));
            }
        }
        if (strings.size()>0){
            holder.recycel.setVisibility(View.VISIBLE);
        }else {
            holder.recycel.setVisibility(View.GONE);
        }
        // When there are more than four images, the count beyond four goes to setNum; with 7
        // images setNum gets 3. With four or fewer images, setNum is never called.
        int num=img.size();
        PicAdapter1 picAdapter=new PicAdapter1(context, R.layout.item_pic3, strings);
        if (num >4 ){
            picAdapter.setNum(num-4);
        }

        picAdapter.setShowNum(4);
        holder.recycel.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position1) {
                // position1 is the index inside the image grid, not the row, so the viewer opens
                // on the tapped picture.
                PicUtils.showPics(context, strings, position1);
            }
        });
        holder.sc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(position);
            }
        });
        //是否点赞
        holder.zannumber.setText(""+list.get(position).getLinknum());
        // Any is_link above 0 counts as liked and picks the filled icon.
        if (list.get(position).getIs_link()>0){
            holder.zanimg.setImageResource(R.drawable.yizannumberimg);
        }else {
            holder.zanimg.setImageResource(R.drawable.zannmberimg);
        }
        holder.lnerzan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The tapped row's holder is saved before the host is told, so a later setzan call
                // redraws this row and not the holder created last.
                headerViewHolder=holder;
                onItemclick.getzanposition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null check here, so the list given to the constructor must not be null.
        return list.size();
    }

    /**
     * Looks up each child view once by its id, so onBindViewHolder can fill it without searching
     * again.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        TextView creattime,zhumoney,faren,studus,txtsp;
        TextView companame;
        RoundedImageView img;
        View views;
        RelativeLayout regs;
        LinearLayout lnerzan;
        TextView tvTime1,tvNick;
        ImageView sc;
        TextView zannumber;
        ImageView zanimg;

        RoundedImageView imgHead;
        RecyclerView recycel;
        public Viewhodel(@NonNull View view) {
            super(view);
            views=view.findViewById(R.id.views);
            creattime=view.findViewById(R.id.creattime);
            zhumoney=view.findViewById(R.id.zhumoney);
            faren=view.findViewById(R.id.faren);
            studus=view.findViewById(R.id.studus);
            txtsp=view.findViewById(R.id.txtsp);
            img=view.findViewById(R.id.img);
            regs=view.findViewById(R.id.regs);
            tvTime1=view.findViewById(R.id.tv_time_item_comment1);
            companame=view.findViewById(R.id.companame);
            lnerzan=view.findViewById(R.id.lnerzan);
            recycel=view.findViewById(R.id.recycel);
            imgHead=view.findViewById(R.id.img_head_item_commentas);
            tvNick=view.findViewById(R.id.tv_nick_item_comment);
            sc=view.findViewById(R.id.sc1);
            zannumber=view.findViewById(R.id.zannumber);
            zanimg=view.findViewById(R.id.zanimg);

        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }


    /**
     * Only getposition and getzanposition are called in this adapter; plposition is part of the
     * interface but nothing here calls it.
     */
    public interface OnItemclick {
        void getposition(int position);
        void plposition(int position);
        void getzanposition(int position);
    }

    //点赞
    public void setzan(int i){
        // Flips the like state and changes the count by one; a liked row with count 5 becomes
        // unliked with count 4, and an unliked row with count 5 becomes liked with 6. Only
        // headerViewHolder is redrawn, not by notifying the adapter, so i must be the row shown in
        // that holder.
        if (list.get(i).getIs_link()>0){
            list.get(i).setIs_link(0);
            int sb=list.get(i).getLinknum();
            list.get(i).setLinknum(sb-1);
        }else {
            list.get(i).setIs_link(1);
            int sb=list.get(i).getLinknum();
            list.get(i).setLinknum(sb+1);
        }
        headerViewHolder.zannumber.setText(""+list.get(i).getLinknum());
        if (list.get(i).getIs_link()==0){
            headerViewHolder.zanimg.setImageResource(R.drawable.zannmberimg);
        }else {
            headerViewHolder.zanimg.setImageResource(R.drawable.yizannumberimg);
        }
    }

    //添加横线
    public void setline(){
        // Calls notifyDataSetChanged so rows already on screen rebind and pick up the dividers.
        flag=1;
        notifyDataSetChanged();
    }

    public void setISTZ(){
        flag1=1;
        notifyDataSetChanged();
    }


    /**
     * 在所点击的View旁弹出举报弹窗
     */
    public void JBMenth(View view) {
        // Running inside post queues the popup on the view's message queue instead of showing it
        // at once.
        view.post(new Runnable() {
            @Override
            public void run() {
                JVBAOPopupView popupView = new JVBAOPopupView(context,"1","");


                new XPopup.Builder(context)
                        .atView(view)               //依附于所点击的View，内部会自动判断在上方或者下方显示
                        .animationDuration(100)
                        .hasShadowBg(true)          //背景是否昏暗
                        .asCustom(popupView)
                        .show();
                // The item listener is attached after show() and has an empty body, so choices in
                // the popup have no effect here.
                popupView.setOnItemChildClick(new JVBAOPopupView.OnItemChildClick() {
                    @Override
                    public void onItemChildClick(int position) {
                    }
                });

            }
        });
    }


}
