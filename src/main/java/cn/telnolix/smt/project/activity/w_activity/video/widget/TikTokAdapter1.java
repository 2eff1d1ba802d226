/*
 * Binds a list of video records to full-screen item views. Each bind fills in the avatar, verify
 * badge, red-packet icon, circle, location, price, tag chips, counters, like and collect icons,
 * caption and cover, and passes the video url to PreloadManager keyed by position. Taps on the
 * rezan, repl, resc, zfimg and head views send the bound position to the OnItmClick callback. The
 * host then reports results back through setzan, setzsc and setplnumber, which update the record
 * and mholder's views. Detaching a view removes its preload task, so a recycled item does not pick
 * up another position's preload.
 */
package cn.telnolix.smt.project.activity.w_activity.video.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.video.util.cache.PreloadManager;
import cn.telnolix.smt.project.activity.w_activity.video.widget.component.TikTokView;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter6;
import cn.telnolix.smt.project.bean.LabelBean;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.utils.ChatUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.StringUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TikTokAdapter1 extends RecyclerView.Adapter<TikTokAdapter1.VideoHolder> {
    private static final String TAG = "TikTokAdapter";

    /**
     * This is the caller's list, not a copy: the count setters write likes, stores and comments
     * into these same records, and getItemCount reads its size on every call.
     */
    private List<VideoListBean.DataDTO.ListDTO> videos;

    /**
     * setzan, setzsc and setplnumber draw into this holder's views, not the holder at the given
     * position. It is the last holder created, or the last whose like, comment or collect area was
     * tapped.
     */
    VideoHolder mholder;

    public TikTokAdapter1(List<VideoListBean.DataDTO.ListDTO> videos) {
        this.videos = videos;
    }


    /**
     * Inflates item_tik_tok without attaching it, because RecyclerView attaches it. The new holder
     * is also recorded as mholder, so until a tap happens the count setters draw into the holder
     * created last.
     */
    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: ");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
        mholder = new VideoHolder(view);
        return mholder;
    }

    /**
     * Every bind replaces all listeners and rewrites each view, including hiding views whose data
     * is missing, because a recycled holder still carries the previous position's listeners and
     * contents.
     */
    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);

        VideoListBean.DataDTO.ListDTO listDTO = videos.get(position);

        // The like, comment and collect areas first make this holder mholder, so the result the
        // host later passes to setzan, setplnumber or setzsc lands on the tapped item. Each
        // reports the position captured at this bind.
        holder.rezan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mholder = holder;
                onItmClick.setData(position);
            }
        });
        holder.repl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mholder = holder;
                onItmClick.setData2(position);
            }
        });

        holder.resc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mholder = holder;
                onItmClick.setData1(position);

            }
        });

        // The zfimg and head taps leave mholder unchanged and only report the position, through
        // setData3 and setData4.
        holder.zfimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItmClick.setData3(position);

            }
        });

        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItmClick.setData4(position);

            }
        });


        // Avatar and verify badge are handled only when user info exists; the badge is shown only
        // when group equals 2.
        if (listDTO.getUserInfo() != null) {
            if (!TextUtils.isEmpty(listDTO.getUserInfo().getHead_img())) {
                // The stored avatar path is appended to a fixed image host, and a resize query is
                // added before loading.
                String imgUrl = "http://img.cdn.example/upload/" + listDTO.getUserInfo().getHead_img() + "?imageView2/2/w/400";
                GlideUtils.setImage1(MyApp.getApp(), holder.head, imgUrl);

            }
            if (listDTO.getUserInfo().getGroup() == 2) {
                holder.ivVerify.setVisibility(View.VISIBLE);
            } else {
                holder.ivVerify.setVisibility(View.GONE);
            }
        }
        // The red-packet icon is shown only when is_redbag is 1; any nonzero is_receive picks
        // listhbimg, and zero picks listnohbimg.
        if (listDTO.getIs_redbag() == 1) {
            holder.ivRedBag.setVisibility(View.VISIBLE);
            if (listDTO.getIs_receive() != 0) {
                GlideUtils.setImage(holder.ivRedBag.getContext(), holder.ivRedBag, R.drawable.listhbimg);
            } else {
                GlideUtils.setImage(holder.ivRedBag.getContext(), holder.ivRedBag, R.drawable.listnohbimg);
            }
        } else {
            holder.ivRedBag.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(listDTO.getClass_title())) {
            holder.tvCircleName.setText(listDTO.getClass_title());
            holder.tvCircleName.setVisibility(View.VISIBLE);
        } else {
            holder.tvCircleName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(listDTO.getLocation_name())) {
            holder.tvAddress.setText(listDTO.getLocation_name());
            holder.tvAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }
        // Price is shown in hundredths: the value from StringUtils.getDouble is divided by 100.0,
        // so a parsed 1250 shows as ￥12.5. It is hidden when empty or when StringUtils.getInt of
        // it is not above 0.
        if (!TextUtils.isEmpty(listDTO.getPrice()) && StringUtils.getInt(listDTO.getPrice()) > 0) {
            holder.tvPrice.setText("￥" + (StringUtils.getDouble(listDTO.getPrice()) / 100.0));
            holder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        // Label texts are collected into liststory; a null or empty labellist still gets a fresh
        // adapter, so chips from the previous bind are replaced.
        List<LabelBean> labellist = listDTO.getLabellist();
        List<String> liststory = new ArrayList<>();
        if (labellist != null && labellist.size() > 0) {
            for (int i = 0; i < labellist.size(); i++) {
                liststory.add(labellist.get(i).getLabel());
            }
        }
        FlowLayoutAdapter6 adapter = new FlowLayoutAdapter6(liststory);
        adapter.setContext(MyApp.getApp());
        // A tag tap opens BQSearchActivity with index 2 and the tapped label text as key.
        holder.tlLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(holder.tlLabel.getContext(), BQSearchActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("key", "" + liststory.get(position));
                holder.tlLabel.getContext().startActivity(intent);
                return false;
            }
        });
        holder.tlLabel.setAdapter(adapter);

        // The send area does nothing without user info. It shows a toast when the author's mobile
        // equals AccountManager.getPhone(). Otherwise it opens a one-to-one chat whose id is the
        // author's im_uid and whose title is their nickname.
        holder.llSend.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listDTO.getUserInfo() != null) {
                    String phone = listDTO.getUserInfo().getMobile();
                    if (TextUtils.equals(phone, AccountManager.getPhone())) {
                        ToastUtil.showShort("不能同自己对话");
                        return;
                    }
                    ConversationInfo conversationInfo = new ConversationInfo();
                    conversationInfo.setGroup(false);
                    conversationInfo.setId("" + listDTO.getUserInfo().getIm_uid());
                    conversationInfo.setTitle("" + listDTO.getUserInfo().getNickname());
                    ChatUtils.toChat(holder.llSend.getContext(), conversationInfo);

                }
            }
        });

        // Counts are turned into strings with "" + value, because setText with an int would be
        // read as a string resource id.
        holder.zannumber.setText("" + listDTO.getLike());
        holder.plnumber.setText("" + listDTO.getComment());
        holder.scnumber.setText("" + listDTO.getStore());
        holder.zfnumber.setText("" + listDTO.getLike());


        // like_state 1 shows aixin1; any other value shows the plain aixin icon.
        if (videos.get(position).getLike_state() == 1) {
            holder.aixin.setImageResource(R.drawable.aixin1);
        } else {
            holder.aixin.setImageResource(R.drawable.aixin);
        }

        // store_state 1 shows ic_collect_ok_article; any other value shows scimgno.
        if (listDTO.getStore_state() == 1) {
            holder.scimg.setImageResource(R.drawable.ic_collect_ok_article);
        } else {
            holder.scimg.setImageResource(R.drawable.scimgno);
        }

        holder.tv_titles.setText("" + listDTO.getContent());

        if (listDTO.getUserInfo() != null) {
            holder.names.setText("@" + listDTO.getUserInfo().getNickname());
        }

        // The cover comes from the first picurl entry, with a black placeholder while it loads.
        if (listDTO.getPicurl() != null && listDTO.getPicurl().size() > 0) {


            //  封面图
            Glide.with(holder.thumb.getContext()).load(listDTO.getPicurl().get(0)).placeholder(android.R.color.black).into(holder.thumb);


        }


        //为item的视频赋唯一标识 以便后续防止'错位'
        holder.mPosition = position;
        //将视频地址传入预加载器
        PreloadManager.getInstance(holder.itemView.getContext()).addPreloadTask(listDTO.getMp4_url(), position);
    }

    //逃离屏幕时需要移除预加载
    @Override
    public void onViewDetachedFromWindow(VideoHolder holder) {
        // The position stored at bind time is range-checked first, since the list may have shrunk
        // since then; when it is out of range, nothing is removed.
        super.onViewDetachedFromWindow(holder);
        //在列表滑出屏幕被回收时 移除预加载 避免正在预加载的数据与复用item上正播放的数据错位
        if (holder.mPosition < 0 || holder.mPosition >= videos.size()) {
            return;
        }
        // The url is read again from videos at that position, so removal targets whatever record
        // sits there now.
        VideoListBean.DataDTO.ListDTO listDTO = videos.get(holder.mPosition);
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(listDTO.getMp4_url());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    /**
     * Applies a like result to the record at potion and to mholder's views. True adds one and sets
     * like_state 1; false subtracts one, but not below zero, and sets it to 0. Example: like 5
     * with true shows 6; like 0 with false stays 0.
     */
    public void setzan(int potion, boolean isclict) {

        int like = videos.get(potion).getLike();
        Log.e("你好", "setzan: " + potion);
        if (isclict) {
            videos.get(potion).setLike(like + 1);
            videos.get(potion).setLike_state(1);
            mholder.aixin.setImageResource(R.drawable.aixin1);
            mholder.zannumber.setText("" + (like + 1));
        } else {
            if (like > 0) {
                like = like - 1;
            }
            videos.get(potion).setLike(like);
            videos.get(potion).setLike_state(0);
            mholder.aixin.setImageResource(R.drawable.aixin);
            mholder.zannumber.setText("" + like);

        }
    }


    /**
     * Same pattern for the store count and store_state: store 3 with true shows 4; store 0 with
     * false stays 0.
     */
    public void setzsc(int potion, boolean isclict) {

        int store = videos.get(potion).getStore();
        Log.e("你好", "setzan: " + potion);
        if (isclict) {
            videos.get(potion).setStore(store + 1);
            videos.get(potion).setStore_state(1);
            mholder.scimg.setImageResource(R.drawable.ic_collect_ok_article);
            mholder.scnumber.setText("" + (store + 1));
        } else {
            if (store > 0) {
                store = store - 1;
            }
            videos.get(potion).setStore(store);
            videos.get(potion).setStore_state(0);
            mholder.scimg.setImageResource(R.drawable.scimgno);
            mholder.scnumber.setText("" + store);

        }
    }




    /**
     * Replaces the comment count rather than adding to it, both in the record and on mholder's
     * plnumber.
     */
    public void setplnumber(int potion, int comment) {
        videos.get(potion).setComment(comment);
        mholder.plnumber.setText("" + comment);
    }


    /**
     * Finds each child view once, at construction. thumb is searched inside mTikTokView rather
     * than the whole item. The holder sets itself as the item view's tag, so code holding only the
     * view can reach it.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {

        public TikTokView mTikTokView;
        private ImageView thumb;
        /**
         * Position of the latest bind; onViewDetachedFromWindow uses it to find which preload task
         * to remove.
         */
        public int mPosition;
        public FrameLayout mPlayerContainer;

        private ImageView zfimg;
        RelativeLayout rezan;
        RelativeLayout repl;
        RelativeLayout resc;
        TextView zfnumber;
        TextView scnumber;
        TextView plnumber;
        TextView zannumber;
        private ImageView scimg;

        private ImageView aixin;
        RoundCornerImageView head;
        TextView names;
        TextView tv_titles;
        LinearLayout llSend;
        TagFlowLayout tlLabel;
        TextView tvCircleName;
        TextView tvAddress;
        TextView tvPrice;
        RoundCornerImageView ivRedBag;
        private ImageView ivVerify;

        VideoHolder(View itemView) {
            super(itemView);

            zfimg = itemView.findViewById(R.id.zfimg);
            rezan = itemView.findViewById(R.id.rezan);
            repl = itemView.findViewById(R.id.repl);
            resc = itemView.findViewById(R.id.resc);
            zfnumber = itemView.findViewById(R.id.zfnumber);
            scnumber = itemView.findViewById(R.id.scnumber);
            plnumber = itemView.findViewById(R.id.plnumber);
            zannumber = itemView.findViewById(R.id.zannumber);
            scimg = itemView.findViewById(R.id.scimg);
            aixin = itemView.findViewById(R.id.aixin);
            head = itemView.findViewById(R.id.head);
            names = itemView.findViewById(R.id.names);
            tv_titles = itemView.findViewById(R.id.tv_titles);

            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            thumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            llSend = itemView.findViewById(R.id.llSend);
            tvCircleName = itemView.findViewById(R.id.tvCircleName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tlLabel = itemView.findViewById(R.id.tlLabel);

            ivVerify = itemView.findViewById(R.id.ivVerify);
            ivRedBag = itemView.findViewById(R.id.ivRedBag);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            itemView.setTag(this);

        }
    }

    /**
     * Must be set through setOnItmClick before any of the five tap areas is clicked, since every
     * tap listener calls it directly.
     */
    OnItmClick onItmClick;

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    /**
     * Receives the bound position for each tap: setData from rezan, setData1 from resc, setData2
     * from repl, setData3 from zfimg and setData4 from head.
     */
    public interface OnItmClick {
        void setData(int potion);

        void setData1(int potion);

        void setData2(int potion);

        void setData3(int potion);

        /**
         * 点击头像
         *
         * @param potion
         */
        void setData4(int potion);
    }
}
