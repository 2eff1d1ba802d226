/*
 * Binds a mixed content feed into a RecyclerView and picks one of four card layouts by item type.
 * The constructor ties each type constant to a layout, and convert fills the views for whichever
 * type the holder was inflated with. Communication posts show the author, counts, expandable text
 * and a three-column picture grid. Articles show a cover and counts, cases show a cover and title,
 * and video entries show a nested grid of up to three videos. Taps on the text, pictures or videos
 * start other screens from mContext, while the remaining taps are registered on the holder for
 * handling outside this class.
 */
package cn.telnolix.smt.project.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseMultiItemQuickAdapter;
import cn.telnolix.smt.base.adapter.baseAdapter.BaseViewHolder;
import cn.telnolix.smt.base.customview.ExpandableTextView.ExpandableTextView;
import cn.telnolix.smt.base.customview.ExpandableTextView.app.StatusType;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokActivity;
import cn.telnolix.smt.project.adapter.myadapter.ContentVideoListAdapter;
import cn.telnolix.smt.project.bean.FindContentBean;
import cn.telnolix.smt.project.bean.TestBean;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.base.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class FindContentAdapter extends BaseMultiItemQuickAdapter<FindContentBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Item type keys. An item's type must equal one of these to get a layout, and the same numbers
     * select the branch in convert.
     */
    public static final int CDB = 1;
    public static final int ARICLE = 2;
    public static final int CASE = 3;
    public static final int VIDEO = 4;

    /**
     * The data list goes to the base adapter, and each addItemType call ties a type constant to
     * the layout inflated for rows of that type.
     */
    public FindContentAdapter(List<FindContentBean.DataBean.ListBean> data) {
        super(data);
        addItemType(CDB, R.layout.item_search_dynamic);
        addItemType(ARICLE, R.layout.item_article2);
        addItemType(CASE, R.layout.item_anli_list);
        addItemType(VIDEO, R.layout.videolist_itm);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FindContentBean.DataBean.ListBean item) {
        // A null row returns at once, so the recycled holder keeps whatever the last bind put in
        // it.
        if (item == null)
            return;
        // The holder's view type was fixed when its layout was inflated, so each branch only looks
        // up ids from that layout.
        switch (helper.getItemViewType()) {
            case CDB: //沟通贴
                RoundedImageView img_head_item_content_list = helper.getView(R.id.img_head_item_content_list);
                TextView tv_title_item_content_list = helper.getView(R.id.tv_title_item_content_list);
                TextView tv_time_item_content_list = helper.getView(R.id.tv_time_item_content_list);
                TextView tv_message_item_content_list = helper.getView(R.id.tv_message_item_content_list);
                TextView tv_select_item_content_list = helper.getView(R.id.tv_select_item_content_list);
                TextView tv_zan_item_content_list = helper.getView(R.id.tv_zan_item_content_list);
                TextView tv_show_num = helper.getView(R.id.tv_show_num);
                TextView tv_read_num = helper.getView(R.id.tv_read_num);
                LinearLayout ll_item_dynamic = helper.getView(R.id.ll_item_dynamic);
                // The cast holds only while the card's parent is a LinearLayout. The width is
                // reset on every bind to the screen width minus 24dp, so recycled cards keep the
                // same size.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_item_dynamic.getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 24);
                ll_item_dynamic.setLayoutParams(params);
                // Without user info, the default avatar and an empty nickname are shown.
                if (item.getUserInfo() != null) {
                    String m_url = "http://img.cdn.example/upload/" + item.getUserInfo().getHead_img() + "?imageView2/2/w/120";
                    GlideUtils.setImage(mContext, img_head_item_content_list, m_url,R.drawable.ic_default_head);
                    tv_title_item_content_list.setText(item.getUserInfo().getNickname());
                } else {
                    img_head_item_content_list.setImageResource(R.drawable.ic_default_head);
                    tv_title_item_content_list.setText("");
                }
                tv_time_item_content_list.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
                // Concatenating with an empty string turns each count into text before it reaches
                // setText.
                tv_message_item_content_list.setText(item.getComment() + "");
                tv_select_item_content_list.setText(item.getStore() + "");
                tv_zan_item_content_list.setText(item.getLike() + "");

                // Any non-zero state counts as selected, and the selected flag drives how the
                // collect and like views look.
                if (item.getStore_state() == 0) { //收藏状态 0未收藏
                    tv_select_item_content_list.setSelected(false);
                } else {
                    tv_select_item_content_list.setSelected(true);
                }

                if (item.getLike_state() == 0) { //点赞过没有
                    tv_zan_item_content_list.setSelected(false);
                } else {
                    tv_zan_item_content_list.setSelected(true);
                }
                tv_select_item_content_list.setText(item.getStore() + "");
                tv_zan_item_content_list.setText(item.getLike() + "");

                ExpandableTextView tv = (ExpandableTextView) helper.getView(R.id.ex_tv);
                tv.setContent(item.getContent());
                // Tapping to expand or collapse the text opens the detail screen instead. The
                // status argument is ignored, and the item's type and id go along as string
                // extras.
                tv.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
                    @Override
                    public void onClick(StatusType status) {
                        //设置二次跳转
                        Bundle bundle = new Bundle();
                        bundle.putString("type", item.getType() + "");
                        bundle.putString("id", item.getId() + "");
                        Intent intent;
                        intent = new Intent(mContext, FindBusinessActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }, false);


                RecyclerView rv_pic = helper.getView(R.id.rv_pic);
                // A fresh three-column layout manager and picture adapter are built on every bind,
                // so a recycled row never shows the previous row's pictures.
                GridLayoutManager manager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
                manager.setOrientation(GridLayoutManager.VERTICAL);
                rv_pic.setLayoutManager(manager);
                List<String> datas2 = new ArrayList<>();
                // getPicurl is read without a null check, so every communication item needs a
                // picture list, even an empty one.
                int size = item.getPicurl().size();

                // The grid is hidden when there are no pictures, and also when the only picture
                // has an empty path. In every other case it is shown.
                if (size == 0) {
                    rv_pic.setVisibility(View.GONE);
                } else {
                    rv_pic.setVisibility(View.VISIBLE);
                }

                if (size == 1) {
                    if (TextUtils.isEmpty(item.getPicurl().get(0))) {
                        rv_pic.setVisibility(View.GONE);
                    } else {
                        rv_pic.setVisibility(View.VISIBLE);
                    }
                }
                // At most three paths are handed to the grid. With 5 pictures, datas2 holds
                // entries 0, 1 and 2.
                if (size > 3) {
                    for (int i = 0; i < 3; i++) {
                        datas2.add(item.getPicurl().get(i));
                    }
                } else {
                    datas2.addAll(item.getPicurl());
                }

                PicAdapter mPicAdapter = new PicAdapter(mContext, R.layout.item_pic, datas2);
                // setNum receives the count beyond the first three. For example, 5 pictures give
                // 2, 3 give 0 and 2 give -1, so the value can be negative.
                mPicAdapter.setNum(size - 3);
                rv_pic.setAdapter(mPicAdapter);
                mPicAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // The shown cells are the first entries of the full list, so the tapped
                        // position also indexes the full list, and the viewer receives all the
                        // pictures.
                        PicUtils.showPics(mContext, item.getPicurl(), position);
                    }
                });

                // The show and read counters in this shared layout are hidden for this feed.
                tv_show_num.setVisibility(View.GONE);
                tv_read_num.setVisibility(View.GONE);

                // These child views are registered on the holder so their clicks reach the
                // adapter's child click handling. The avatar, comment, card, collect and like
                // actions are handled outside this class.
                helper.addOnClickListener(R.id.img_head_item_content_list);
                helper.addOnClickListener(R.id.tv_message_item_content_list);
                helper.addOnClickListener(R.id.ll_item_dynamic);
                helper.addOnClickListener(R.id.tv_select_item_content_list);
                helper.addOnClickListener(R.id.tv_zan_item_content_list);

                break;
            case ARICLE://大帖子
                RoundedImageView img_item_article_list = helper.getView(R.id.img_item_article_list);
                TextView tv_title_item_article_list = helper.getView(R.id.tv_title_item_article_list);
                TextView tv_name_item_article_list = helper.getView(R.id.tv_name_item_article_list);
                TextView tv_zan_item_article_list = helper.getView(R.id.tv_zan_item_article_list);
                TextView tv_comment_item_article_list = helper.getView(R.id.tv_comment_item_article_list);
                TextView tv_time_item_article_list = helper.getView(R.id.tv_time_item_article_list);
                // An article card reads the first picture, if any, as its cover, with a 400-wide
                // copy requested.
                if (item.getPicurl().isEmpty()) {
                    // Clearing the drawable stops a recycled card from showing the previous
                    // article's cover.
                    img_item_article_list.setImageDrawable(null);
                } else {
                    String m_url = "http://img.cdn.example/upload/" + item.getPicurl().get(0) + "?imageView2/2/w/400";
                    GlideUtils.setImage(mContext, img_item_article_list, m_url);
                }

                tv_title_item_article_list.setText(item.getTitle());
                tv_name_item_article_list.setText(item.getUserInfo() != null ? item.getUserInfo().getNickname() : "");
                tv_zan_item_article_list.setText(item.getLike() + "点赞");
                tv_comment_item_article_list.setText(item.getComment() + "评论");
                tv_time_item_article_list.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));

                LinearLayout ll_item_article = helper.getView(R.id.ll_item_article);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ll_item_article.getLayoutParams();
                // Article cards take the full screen width, while the other cards leave 24dp.
                params2.width = ScreenUtil.getScreenWidth(mContext);
                ll_item_article.setLayoutParams(params2);
                break;
            case CASE://案例
                LinearLayout ll_item_anli = helper.getView(R.id.ll_item_anli);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ll_item_anli.getLayoutParams();
                params3.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 24);
                ll_item_anli.setLayoutParams(params3);
                RoundedImageView img_item_anli = helper.getView(R.id.img_item_anli);
                TextView tv1_item_anli = helper.getView(R.id.tv1_item_anli);
                TextView tv2_item_anli = helper.getView(R.id.tv2_item_anli);
                // The case cover path is appended to the upload prefix with no query suffix,
                // unlike the avatar and article cover.
                String m_url2 = "http://img.cdn.example/upload/" + item.getCover();
                GlideUtils.setImage(mContext, img_item_anli, m_url2);

                tv1_item_anli.setText(item.getTitle());
                tv2_item_anli.setText(DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms));
                break;
            case VIDEO: //视频
                RecyclerView rv_list = helper.getView(R.id.recycel);
                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) rv_list.getLayoutParams();
                // LayoutParams margins are in pixels, so these are 20px on the left and right, not
                // 20dp.
                params4.setMargins(20,0,20,0);
                rv_list.setLayoutParams(params4);

                List<FindContentBean.DataBean.ListBean.VideolistDTO> videolist = item.getVideolist();
                List<FindContentBean.DataBean.ListBean.VideolistDTO> datas3;
                // subList returns a view of the first three entries rather than a copy. With 5
                // videos, the grid shows entries 0 to 2.
                if (videolist.size()>3){
                    datas3 = videolist.subList(0,3);
                }else {
                    datas3 = videolist;
                }
                ContentVideoListAdapter mVideoAdapter = new ContentVideoListAdapter(mContext,datas3);
                rv_list.setLayoutManager(new GridLayoutManager(mContext,3, GridLayoutManager.VERTICAL,false));
                rv_list.setAdapter(mVideoAdapter);

                mVideoAdapter.setOnItemClick(new ContentVideoListAdapter.OnItemClick() {
                    @Override
                    public void onClick(int position) {
                        // On a tap, the whole videolist is converted, not only the three shown, so
                        // the player gets every video and the tapped cell's position still matches
                        // its index.
                        ArrayList<VideoListBean.DataDTO.ListDTO> list = new ArrayList<>();

                        // Convert every video of the item into the bean the player screen expects
                        for (int i = 0; i < videolist.size(); i++) {
                            VideoListBean.DataDTO.ListDTO vbean = new VideoListBean.DataDTO.ListDTO();
                            FindContentBean.DataBean.ListBean.VideolistDTO bean = videolist.get(i);
                            vbean.setVideo_url(bean.getVideo_url());
                            vbean.setPicurl(bean.getPicurl());
                            vbean.setId(bean.getId());
                            vbean.setLike(bean.getLike());
                            vbean.setComment(bean.getComment());
                            vbean.setStore(bean.getStore());
                            vbean.setLabel(bean.getLabel());

                            vbean.setContent(bean.getContent());
                            // The video's user info is read without a null check, so each video
                            // entry needs it before it can be converted.
                            TestBean.DataDTO.ListDTO.VideolistDTO.UserInfoDTO userInfo = bean.getUserInfo();
                            VideoListBean.DataDTO.ListDTO.UserInfoDTO userInfoDTO = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
                            userInfoDTO.setGroup(userInfo.getGroup());
                            userInfoDTO.setId(userInfo.getId());
                            userInfoDTO.setHead_img(userInfo.getHead_img());
                            userInfoDTO.setMobile(userInfo.getMobile());
                            userInfoDTO.setNickname(userInfo.getNickname());

                            vbean.setUserInfo(userInfoDTO);


                            vbean.setLike_state(bean.getLike_state());
                            vbean.setStore_state(bean.getStore_state());
                            vbean.setUid(bean.getUid());
                            vbean.setRec(bean.getRec());
                            // The mp4 url is filled from the same video url passed to
                            // setVideo_url.
                            vbean.setMp4_url(bean.getVideo_url());
                            vbean.setArea_id(bean.getArea_id());

                            list.add(vbean);
                        }

                        // The tapped video's uid goes to the player as text, as the member id,
                        // along with the start position and the converted list.
                        String  memberID = videolist.get(position).getUid() + "";
                        TikTokActivity.start(mContext, position, list, memberID);
                    }
                });
                break;
        }
    }
}
