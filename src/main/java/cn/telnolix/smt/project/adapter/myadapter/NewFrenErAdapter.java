/*
 * Feeds a RecyclerView with a mixed list in which each entry's getType() picks one of two row
 * layouts: 1 for a topic row and 2 for an article row. onBindViewHolder reads the entry at the
 * bound position and fills the matching holder. On every bind it rebuilds the tag adapter, the
 * media grid and the click listeners, so a recycled row takes its content from the current entry.
 * Tag taps open BQSearchActivity directly with the tag text. Row taps and delete or more taps go
 * to the OnItemclick callback with the position.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.adapter.PicAdapter;
import cn.telnolix.smt.project.bean.NewInforBen;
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

public class NewFrenErAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Holds whichever holder onCreateViewHolder made last; only view types 1 and 2 assign it.
     */
    RecyclerView.ViewHolder mholder = null;
    ArrayList<NewInforBen.DataDTO.ListDTO> list;
    /**
     * Formats reward amounts with two decimals, e.g. 5 gives "0.05" and 250 gives "2.50" after the
     * division by 100.
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    /**
     * Keeps the caller's list itself, not a copy, so getItemCount and every bind read its current
     * contents.
     */
    public NewFrenErAdapter(Context c,ArrayList<NewInforBen.DataDTO.ListDTO> mlist){
        context = c;
        list = mlist;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which returns the entry's own type field.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.item_frender, parent, false);
                mholder = new Viewhodel(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_myarticle, parent, false);
                mholder = new Viewhodel1(view);
                break;
        }
        return mholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Viewhodel) {
            // Without a topic the tag area is hidden; the early return further down then skips the
            // rest of the topic fields.
            if (list.get(position).getTopic()!=null){
                List<NewInforBen.DataDTO.ListDTO.TopicDTO.LabellistDTO> labellist = list.get(position).getTopic().getLabellist();
                ArrayList<String> liststory = new ArrayList<String>();
                // Copies only the label strings, because the tag adapter and the tap handler below
                // both work on plain strings.
                for (int i = 0; i <labellist.size() ; i++) {
                    liststory.add(labellist.get(i).getLabel());
                }
                if (liststory.size()>0){
                    ((Viewhodel) holder).flowLayout.setVisibility(View.VISIBLE);
                }else {
                    ((Viewhodel) holder).flowLayout.setVisibility(View.GONE);
                }

                //初始化标签适配器
                FlowLayoutAdapter6 flowLayoutAdapter6 = new FlowLayoutAdapter6(liststory);
                flowLayoutAdapter6.setContext(context);
                ((Viewhodel) holder).flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        Intent intent = new Intent(context, BQSearchActivity.class);
                        // Topic tags send index 3, article tags send 4 and the shop adapter sends
                        // 0, each with the tag text as "key".
                        intent.putExtra("index",3);
                        intent.putExtra("key", ""+liststory.get(position));
                        context.startActivity(intent);
                        // Returning false leaves the tag layout's own handling of the tap in
                        // place.
                        return false;
                    }
                });
                ((Viewhodel) holder).flowLayout.setAdapter(flowLayoutAdapter6);
            }else {
                ((Viewhodel) holder).flowLayout.setVisibility(View.GONE);
            }

            ((Viewhodel) holder).nicheng.setText(""+list.get(position).getTitle());
            // A row whose topic is gone shows only its title, and a recycled row keeps no tap or
            // delete control of the topic it showed before.
            if (list.get(position).getTopic()==null){
                ((Viewhodel) holder).itemView.setOnClickListener(null);
                ((Viewhodel) holder).resc.setVisibility(View.GONE);
                return;
            }
            ((Viewhodel) holder).nikename.setText(""+list.get(position).getTopic().getUserInfo().getNickname());
            ((Viewhodel) holder).address.setText(""+list.get(position).getTopic().getRegion());
            // The avatar address is a fixed upload prefix plus the head image name, with a
            // width-120 resize suffix.
            String s = "http://img.cdn.example/upload/"+list.get(position).getTopic().getUserInfo().getHead_img()+"?imageView2/2/w/120";
            GlideUtils.setImage(context, ((Viewhodel) holder).img,s);
            // Images win over video. With at least one image, both single-media blocks are hidden
            // and the picture count shows. Otherwise a non-empty video URL shows the video block
            // with picurl loaded into imgs as its cover.
            if (list.get(position).getTopic().getImgs()!=null&&list.get(position).getTopic().getImgs().size()>0){
                ((Viewhodel) holder).reimg.setVisibility(View.GONE);
                ((Viewhodel) holder).revideo.setVisibility(View.GONE);
                String s1 = list.get(position).getTopic().getImgs().get(0);
                ((Viewhodel) holder).tpnumber.setVisibility(View.VISIBLE);
            }else {
                ((Viewhodel) holder).tpnumber.setVisibility(View.GONE);
                if (list.get(position).getTopic().getVideo_url()!=null&&!list.get(position).getTopic().getVideo_url().equals("")){
                    GlideUtils.setImage(context, ((Viewhodel) holder).imgs,list.get(position).getTopic().getPicurl());
                    ((Viewhodel) holder).reimg.setVisibility(View.GONE);
                    ((Viewhodel) holder).revideo.setVisibility(View.VISIBLE);
                }else {
                    ((Viewhodel) holder).revideo.setVisibility(View.GONE);
                    ((Viewhodel) holder).reimg.setVisibility(View.GONE);

                }
            }
            // Only is_quality 1 shows the reward banner; money is in hundredths, so 250 is shown
            // as 2.50. Other rows clear the text so a recycled row shows no old amount.
            if (list.get(position).getTopic().getIs_quality()==1){
                ((Viewhodel) holder).lners.setVisibility(View.VISIBLE);
                ((Viewhodel) holder).yznr.setText("此资源被评为“优质资源”，奖励"+df.format(list.get(position).getTopic().getMoney()/100f)+"元现金红包！");
            }else {
                ((Viewhodel) holder).yznr.setText("");
                ((Viewhodel) holder).lners.setVisibility(View.GONE);

            }
            ((Viewhodel) holder).plnumber.setText(""+list.get(position).getTopic().getCommentscount());
            // The entry's addtime, not the topic's, is formatted with the full date-and-time
            // pattern.
            String formatDate = DateUtils.getFormatDate(list.get(position).getAddtime(), DateUtils.date_yMd_hms);
            ((Viewhodel) holder).time.setText(formatDate);
            ((Viewhodel) holder).itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Reports the row position captured at bind time to the callback that
                    // setOnItemclick installed.
                    onItemclick.getposition(position);
                }
            });
            // A user group above 1 shows the issj badge.
            if (list.get(position).getTopic().getUserInfo().getGroup()>1){
                ((Viewhodel) holder).issj.setVisibility(View.VISIBLE);
            }else {
                ((Viewhodel) holder).issj.setVisibility(View.GONE);
            }
            // The delete controls show only when the topic's author id equals the logged-in uid.
            // This needs the stored uid to be a decimal integer, since parseInt throws on anything
            // else.
            if (AccountManager.getUid()!=null&&!AccountManager.getUid().equals("")&&list.get(position).getTopic().getUserInfo().getId()==Integer.parseInt(AccountManager.getUid())){
                ((Viewhodel) holder).resc.setVisibility(View.VISIBLE);
                ((Viewhodel) holder).sc.setVisibility(View.VISIBLE);
            }else {
                ((Viewhodel) holder).resc.setVisibility(View.GONE);
                ((Viewhodel) holder).sc.setVisibility(View.GONE);
            }
            ((Viewhodel) holder).sc.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemclick.deleteposition(position);
                }
            });
            // Builds a new three-column vertical grid for the media list on each bind.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            ((Viewhodel) holder).recycel.setLayoutManager(gridLayoutManager);
            // A null image list is treated as empty so that the counts below still work.
            List<String> data = list.get(position).getTopic().getImgs();
            if (data==null){
                data=new ArrayList<>();
            }
            ArrayList<String> strings = new ArrayList<>();
            String video_url = list.get(position).getTopic().getVideo_url();
            // A video URL goes first, so tap indexes into strings count the video as item 0 and
            // the first image as item 1.
            if (video_url!=null&&!video_url.equals("")){
                strings.add(video_url);
            }
            // Both branches copy every image, so strings holds the optional video followed by all
            // images.
            if (data.size()<3){
                for (int i = 0; i <data.size() ; i++) {
                    strings.add(data.get(i));
                }
            }else {
                for (int i = 0; i <data.size() ; i++) {
                    strings.add(data.get(i));
                }
            }
            if (strings.size()>0){
                ((Viewhodel) holder).recycel.setVisibility(View.VISIBLE);
            }else {
                ((Viewhodel) holder).recycel.setVisibility(View.GONE);
            }
            // size1 counts only images. For example, 5 images give setNum(2), and the "图片" label
            // below shows 5 even when a video adds a sixth entry to strings.
            int size1 = data.size();
            // The grid gets its own adapter over strings, three cells are shown, and a tap hands
            // the full strings list and the tapped index to PicUtils.showPics.
            PicAdapter picAdapter = new PicAdapter(context,R.layout.item_pic,strings);
            if (size1>3){
                picAdapter.setNum(size1-3);
            }
            picAdapter.setShowNum(3);
            ((Viewhodel) holder).recycel.setAdapter(picAdapter);
            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    PicUtils.showPics(context,strings,position);
                }
            });
            // Views above 9999 collapse to "1w+": 10000 shows "1w+", while 9999 shows "9999".
            if (list.get(position).getTopic().getPv()>9999){
                ((Viewhodel) holder).cknumber.setText("1w+");
            }else {
                ((Viewhodel) holder).cknumber.setText(""+list.get(position).getTopic().getPv());
            }
            ((Viewhodel) holder).zannumber.setText(""+list.get(position).getTopic().getLinknum());
            // is_link 0 picks the not-liked icon, and any other value picks the liked one.
            if (list.get(position).getTopic().getIs_link()==0){
                ((Viewhodel) holder).zanimg.setImageResource(R.drawable.zannmberimg);

            }else {
                ((Viewhodel) holder).zanimg.setImageResource(R.drawable.yizannumberimg);
            }
            ((Viewhodel) holder).tpnumber.setText("图片"+size1+"");
            // Red packet icon: is_redbag sets its first visibility and is_receive picks its image.
            // When a redbag object exists, its remaining count decides visibility last, so
            // is_redbag 1 with 0 remaining hides the icon.
            if (list.get(position).getTopic().getIs_redbag()==1){
                ((Viewhodel) holder).img_redbao.setVisibility(View.VISIBLE);
            }else {
                ((Viewhodel) holder).img_redbao.setVisibility(View.GONE);
            }
            if (list.get(position).getTopic().getIs_receive()!=0){
                ((Viewhodel) holder).img_redbao.setImageResource(R.drawable.listhbimg);
            }else {
                ((Viewhodel) holder).img_redbao.setImageResource(R.drawable.listnohbimg);
            }
            if (list.get(position).getTopic().getRedbag()!=null){
                if (list.get(position).getTopic().getRedbag().getRemain_number()>0){
                    ((Viewhodel) holder).img_redbao.setVisibility(View.VISIBLE);
                }else {
                    ((Viewhodel) holder).img_redbao.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof Viewhodel1) {
            // Article rows read getArticle() and its label list without a null check, so type-2
            // entries must carry both.
            NewInforBen.DataDTO.ListDTO.ArticleDTO article = list.get(position).getArticle();
            List<NewInforBen.DataDTO.ListDTO.ArticleDTO.LabellistDTO> labellist = article.getLabellist();
            ArrayList<String> liststory = new ArrayList<String>();
            //存放标签集合
            for (int i = 0; i <labellist.size() ; i++) {
                liststory.add(labellist.get(i).getLabel());
            }
            if (liststory.size()>0){
                ((Viewhodel1) holder).flowLayout.setVisibility(View.VISIBLE);
            }else {
                ((Viewhodel1) holder).flowLayout.setVisibility(View.GONE);
            }

            //初始化标签适配器
            FlowLayoutAdapter6 flowLayoutAdapter6 = new FlowLayoutAdapter6(liststory);
            flowLayoutAdapter6.setContext(context);
            ((Viewhodel1) holder).flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent(context, BQSearchActivity.class);
                    intent.putExtra("index",4);
                    intent.putExtra("key", ""+liststory.get(position));
                    context.startActivity(intent);
                    return false;
                }
            });
            ((Viewhodel1) holder).flowLayout.setAdapter(flowLayoutAdapter6);

            // Only the first picture is shown, loaded through the upload prefix with a width-400
            // suffix; an empty list hides the image view.
            if (article.getPicurl().size() > 0) {
                ((Viewhodel1) holder).img.setVisibility(View.VISIBLE);
                String s = "http://img.cdn.example/upload/" + article.getPicurl().get(0)+"?imageView2/2/w/400";
                GlideUtils.setImage(context, ((Viewhodel1) holder).img, s);
            } else {
                ((Viewhodel1) holder).img.setVisibility(View.GONE);
            }
            ((Viewhodel1) holder).tvTitle.setText(article.getTitle());
            ((Viewhodel1) holder).tvName.setText(article.getUserInfo().getNickname());
            ((Viewhodel1) holder).tvZan.setText(article.getLike() + "点赞");
            ((Viewhodel1) holder).tvComment.setText(article.getComment() + "评论");

            // Article dates use the shorter date_yMd2 pattern, while topic rows use the
            // date-and-time pattern.
            String formatDate = DateUtils.getFormatDate(article.getAddtime(), DateUtils.date_yMd2);
            ((Viewhodel1) holder).time.setText(formatDate);
            ((Viewhodel1) holder).itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Article rows use the second pair of callbacks: getposition1 for the row and
                    // deleteposition1 for the tv_more view.
                    onItemclick.getposition1(position);
                }
            });
            ((Viewhodel1) holder).tv_more.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    onItemclick.deleteposition1(position);

                }
            });

        }
    }




    @Override
    public int getItemCount() {
        // One row per list entry; the topic/article split happens only through the view type.
        return list.size();
    }

    /**
     * Holder for the topic layout. Note that field imgs is bound to R.id.img, the media cover,
     * while field img is bound to the chat-list head view used for the avatar.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView plnumber;
        private TextView zannumber;
        private TextView cknumber;
        private TextView tpnumber;
        private TextView address;
        private TextView nikename;
        private TextView yznr;
        private TextView nicheng;
        ImageView img;
        RelativeLayout reimg;
        RelativeLayout revideo;
        RoundedImageView imgs;
        RelativeLayout resc;
        ImageView sc;
        ImageView issj;
        RecyclerView recycel;
        LinearLayout lners;
        ImageView zanimg;
        ImageView img_redbao;
        private TextView zhanview;
        TagFlowLayout flowLayout;

        public Viewhodel(View itemView) {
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
            // tpnumber is bound to picnumber1 and carries both the picture-count text and its
            // visibility toggle.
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
     * Holder for the article layout; tv_more is the view whose tap is reported as deleteposition1.
     */
    class Viewhodel1 extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvZan;
        private TextView tvComment;
        private TextView tv_more;
        RoundedImageView img;
        TagFlowLayout flowLayout;

        public Viewhodel1(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            tvTitle = itemView.findViewById(R.id.tv_title_item_article_list);
            time = itemView.findViewById(R.id.tv_time_item_article_list);
            tvName = itemView.findViewById(R.id.tv_name_item_article_list);
            tvZan = itemView.findViewById(R.id.tv_zan_item_article_list);
            tvComment = itemView.findViewById(R.id.tv_comment_item_article_list);
            img = itemView.findViewById(R.id.img_item_article_list);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }



    /**
     * Must be called before any row is tapped, because every click listener calls onItemclick
     * without a null check.
     */
    public void setOnItemclick(OnItemclick onItemclick1) {
        this.onItemclick = onItemclick1;
    }
    /**
     * Four callbacks, each given an adapter position: tap and delete for topic rows, then tap and
     * more for article rows.
     */
    public interface  OnItemclick{
        void getposition(int position);
        void deleteposition(int position);
        void getposition1(int position);
        void deleteposition1(int position1);
    }
    OnItemclick onItemclick;
    //根据位置指定类别
    @Override
    public int getItemViewType(int position) {
        // The entry's type is returned as is, so the data must use 1 or 2 to match the cases in
        // onCreateViewHolder.
        return list.get(position).getType();
    }
}
