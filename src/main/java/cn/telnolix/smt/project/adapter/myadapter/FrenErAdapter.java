/*
 * Fills each item_frender row from one list entry: title, tags, author name and avatar, region, a
 * media grid, a quality-reward banner, comment, view and like counts, time and a red-packet badge.
 * onBindViewHolder reads the entry at the given position on every bind and sets visibility in both
 * branches of each check, so a recycled row does not keep the previous entry's state. Tag taps
 * open BQSearchActivity with the tag text. Row taps and delete taps are passed as positions to the
 * OnItemclick listener given to setOnItemclick, which has to be set before the first tap. The
 * constructor keeps the caller's list reference, so changes to that list show once the caller
 * notifies the adapter.
 */
package cn.telnolix.smt.project.adapter.myadapter;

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
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.adapter.PicAdapter;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.bean.LabelBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FrenErAdapter extends RecyclerView.Adapter<FrenErAdapter.Viewhodel> {
    /**
     * Backing data, held by reference; getItemCount and every bind read it directly, so changes to
     * it must be paired with adapter notifications.
     */
    ArrayList<FriendErbean.DataDTO.ListDTO> list;
    Context context;
    /**
     * Overwritten on each bind that has a label list; each row's flow layout holds its own
     * instance, so this field only points at the most recently built one.
     */
    FlowLayoutAdapter6 flowLayoutAdapter;
    /**
     * Two fixed decimals with at least one integer digit, e.g. 12.3f -> "12.30" and 0.05f ->
     * "0.05".
     */
    DecimalFormat df=new DecimalFormat("#0.00");
    public FrenErAdapter(Context context,  ArrayList<FriendErbean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent keeps the layout_ attributes on item_frender's root.
        Viewhodel viewhodel=new Viewhodel(LayoutInflater.from(context).inflate(R.layout.item_frender,parent,false));
        return viewhodel;
    }

    @Override
    public void onBindViewHolder( Viewhodel viewhodel, int  mposition) {
        // Concatenating with "" turns a null title into the text "null" instead of throwing.
        viewhodel.nicheng.setText(""+list.get(mposition).getTitle());
        if (list.get(mposition).getLabellist() !=null){
            List<LabelBean> labellist = list.get(mposition).getLabellist();
            // Each label's text is copied into one list that both the tag adapter and the tag
            // click handler read; an empty label list hides the flow layout but still sets an
            // empty adapter.
            ArrayList<String> liststory = new ArrayList<>();
            for (int i=0;i<labellist.size();i++){
                liststory.add(labellist.get(i).getLabel());
            }
            if (liststory.size()>0){
                viewhodel.flowLayout.setVisibility(View.VISIBLE);
            }else {
                viewhodel.flowLayout.setVisibility(View.GONE);
            }
            flowLayoutAdapter=new FlowLayoutAdapter6(liststory);
            flowLayoutAdapter.setContext(context);
            viewhodel.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent1 = new Intent(context, BQSearchActivity.class);
                    intent1.putExtra("index",2);
                    // position is the tapped tag's index in liststory, so the search key is that
                    // tag's own text.
                    intent1.putExtra("key",""+liststory.get(position));
                    context.startActivity(intent1);
                    return false;
                }
            });
            viewhodel.flowLayout.setAdapter(flowLayoutAdapter);
        }else {
            viewhodel.flowLayout.setVisibility(View.GONE);
        }
        // 昵称
        if (list.get(mposition).getUserInfo()!=null){
            viewhodel.nikename.setText(""+list.get(mposition).getUserInfo().getNickname());
        }else {
            viewhodel.nikename.setText("注销用户");
        }
        // 地址
        viewhodel.address.setText(""+list.get(mposition).getRegion());
        // 头像
        if (list.get(mposition).getUserInfo() !=null){
            // The avatar URL is the upload base path plus the author's head_img key plus a fixed
            // resize query.
            String imaurl="http://img.cdn.example/upload/"+list.get(mposition).getUserInfo().getHead_img()+"?imageView2/2/w/120";
            GlideUtils.setImage(context,viewhodel.img,imaurl);
        }else {
            // Without user info the same call is made with no key, so every row still issues an
            // avatar load.
            GlideUtils.setImage(context,viewhodel.img,"http://img.cdn.example/upload/"+"?imageView2/2/w/120");
        }
        // 图片
        if (list.get(mposition).getImgs().size()>0) {
            viewhodel.reimg.setVisibility(View.GONE);
            viewhodel.revideo.setVisibility(View.GONE);
            String imageurl =  list.get(mposition).getImgs().get(0) ;

            viewhodel.tpnumber.setVisibility(View.VISIBLE);
        } else {
            viewhodel.tpnumber.setVisibility(View.GONE);
            // With no images, a non-empty video_url shows the video frame with picurl as its
            // cover; otherwise both frames stay hidden.
            if (list.get(mposition).getVideo_url()!=null && !list.get(mposition).getVideo_url().equals("")){
                GlideUtils.setImage(context,viewhodel.imgs,list.get(mposition).getPicurl());
                viewhodel.reimg.setVisibility(View.GONE);
                viewhodel.revideo.setVisibility(View.VISIBLE);
            }else{
                viewhodel.revideo.setVisibility(View.GONE);
                viewhodel.reimg.setVisibility(View.GONE);
            }
        }
        if (list.get(mposition).getIs_quality()==1){
            viewhodel.lners.setVisibility(View.VISIBLE);
            // money is treated as cents, e.g. 550 -> 5.5f -> "5.50"; the float cast keeps the
            // fraction that int division would drop.
            viewhodel.yznr.setText("此资源被评为“优质资源”，奖励"+df.format(((float)list.get(mposition).getMoney()/100))+"元现金红包！");
        }else {
            viewhodel.yznr.setText("");
            viewhodel.lners.setVisibility(View.GONE);
        }
        // 评论数
        viewhodel.plnumber.setText(""+list.get(mposition).getCommentscount());
        // 时间
        String mtime = DateUtils.getFormatDate(list.get(mposition).getAddtime(), DateUtils.date_yMd_hms);
        viewhodel.time.setText(mtime);
        // A new listener is attached on each bind, replacing the one left by the row's earlier
        // entry.
        viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.getposition(mposition);
            }
        });
        if (list.get(mposition).getUserInfo()!=null){
            // A group above 1 shows the issj badge; a missing user hides it.
            if (list.get(mposition).getUserInfo().getGroup()>1){
                viewhodel.issj.setVisibility(View.VISIBLE);
            }else {
                viewhodel.issj.setVisibility(View.GONE);
            }
        }else {
            viewhodel.issj.setVisibility(View.GONE);
        }

        // Delete controls show only when a non-empty stored uid parses to the author's id, e.g.
        // uid "42" and author id 42. Integer.parseInt throws NumberFormatException if the stored
        // uid is not numeric.
        if (AccountManager.getUid()!=null && !AccountManager.getUid().equals("") && list.get(mposition).getUserInfo()!=null && list.get(mposition).getUserInfo().getId()==Integer.parseInt(AccountManager.getUid())){
            viewhodel.resc.setVisibility(View.VISIBLE);
            viewhodel.sc.setVisibility(View.VISIBLE);
        }else {
            viewhodel.resc.setVisibility(View.GONE);
            viewhodel.sc.setVisibility(View.GONE);
        }
        // Set even while resc is hidden; the tap reports the bound position to deleteposition.
        viewhodel.resc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onItemclick.deleteposition(mposition);
            }
        });
        //九宫格图片
        GridLayoutManager gridLayoutManager =new GridLayoutManager(context,3,RecyclerView.VERTICAL,false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        viewhodel.recycel.setLayoutManager(gridLayoutManager);
        List<String> listurl = list.get(mposition).getImgs();
        ArrayList<String> strings = new ArrayList<>();
        String videourl = list.get(mposition).getVideo_url();
        // When present, the video URL goes first, so grid index 0 is the video and image i sits at
        // index i+1; the same list is handed to PicUtils.showPics.
        if (videourl!=null && !videourl.equals("")){
            strings.add(videourl);
        }
        if(listurl.size() <3){
            for(int i=0;i<listurl.size(); i++){
                strings.add(listurl.get(i));
            }
        }else {
            for(int i=0;i<listurl.size(); i++){
                strings.add(listurl.get(i));
            }
        }
        if (strings.size()>0){
            viewhodel.recycel.setVisibility(View.VISIBLE);
        }else {
            viewhodel.recycel.setVisibility(View.GONE);
        }

        // k counts images only, so the video entry never adds to the overflow or the "图片" badge.
        int k = listurl.size();

        PicAdapter picAdapterSmall = new PicAdapter(context,R.layout.item_pic,strings);
        // Beyond three images the overflow count is passed on, e.g. 7 images -> setNum(4);
        // setShowNum(3) applies to every row.
        if (k >3) {
            picAdapterSmall.setNum(k-3);
        }
        picAdapterSmall.setShowNum(3);
        viewhodel.recycel.setAdapter(picAdapterSmall);
        picAdapterSmall.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes strings, which begins with the video when one is present.
                PicUtils.showPics(context,strings ,position);
            }
        });
        //浏览次数
        if (list.get(mposition).getPv()>9999){
            viewhodel.cknumber.setText("1w+");
        }else {
            viewhodel.cknumber.setText(""+list.get(mposition).getPv());
        }
        //点赞
        viewhodel.zannumber.setText(""+list.get(mposition).getLinknum());
        //是否点赞
        if (list.get(mposition).getIs_link()==0){
            viewhodel.zanimg.setImageResource(R.drawable.zannmberimg);
        }else {
            viewhodel.zanimg.setImageResource(R.drawable.yizannumberimg);
        }
        //显示图片数
        viewhodel.tpnumber.setText("图片"+k);
        //红包
        if(list.get(mposition).getIs_redbag() == 1){
            viewhodel.img_redbao.setVisibility(View.VISIBLE);
        }else{
            viewhodel.img_redbao.setVisibility(View.GONE);
        }
        //有无领取红包
        if (list.get(mposition).getIs_receive() !=0){
            viewhodel.img_redbao.setImageResource(R.drawable.listhbimg);
        }else {
            viewhodel.img_redbao.setImageResource(R.drawable.listnohbimg);
        }
        //有无红包
        if (list.get(mposition).getRedbag() !=null){

            if (list.get(mposition).getRedbag().getRemain_number()> 0){
                viewhodel.img_redbao.setVisibility(View.VISIBLE);
            }else {
                viewhodel.img_redbao.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up child views once per inflated row so binds reuse the references; picnumber1 feeds
     * tpnumber, img feeds imgs and img_head_chat_list feeds img.
     */
    class Viewhodel extends RecyclerView.ViewHolder{
        TagFlowLayout flowLayout;
        private TextView yznr, nikename, address;
        private TextView zhanview, tpnumber, zannumber, cknumber, nicheng, plnumber, time;
        RecyclerView recycel;
        ImageView img, zanimg, img_redbao,issj;
        LinearLayout lners;
        RoundedImageView imgs;
        RelativeLayout revideo, reimg, resc;
        ImageView sc;

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            yznr = itemView.findViewById(R.id.yznr);
            nikename = itemView.findViewById(R.id.nikename);
            address = itemView.findViewById(R.id.address);
            img_redbao = itemView.findViewById(R.id.img_redbao);
            lners = itemView.findViewById(R.id.lners);
            revideo = itemView.findViewById(R.id.revideo);
            resc = itemView.findViewById(R.id.resc);
            zhanview = itemView.findViewById(R.id.zhanview);
            reimg = itemView.findViewById(R.id.reimg);
            imgs = itemView.findViewById(R.id.img);
            tpnumber = itemView.findViewById(R.id.picnumber1);
            zanimg = itemView.findViewById(R.id.zanimg);
            zannumber = itemView.findViewById(R.id.zannumber);
            cknumber = itemView.findViewById(R.id.cknumber);
            recycel = itemView.findViewById(R.id.recycel);
            sc = itemView.findViewById(R.id.sc);
            issj = itemView.findViewById(R.id.issj);
            nicheng = itemView.findViewById(R.id.tv_nick_chat_list);
            img = itemView.findViewById(R.id.img_head_chat_list);
            plnumber = itemView.findViewById(R.id.plnumber);
            time = itemView.findViewById(R.id.time);
        }
    }
    /**
     * Null until setOnItemclick is called; the row and delete handlers call it with no null check.
     */
    OnItemclick onItemclick;
    /**
     * Both callbacks receive the position captured at bind time: getposition for a row tap,
     * deleteposition for a tap on the delete frame.
     */
    public interface OnItemclick{
        void getposition(int j);
        void deleteposition(int k);
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }
}
