/*
 * Binds resource feed entries to item_square rows and sends taps on a row to other screens.
 * convert fills the author header, title, price, time, distance, tag chips and red-bag badge, then
 * either a single image or video cover, or a three-column thumbnail grid, chosen by the item type.
 * A tap on the content calls toResourceVideo when the entry has a video URL and toResourceDetail
 * otherwise. Each of these copies the entry's fields into the form its target screen reads. A long
 * press opens the editor, but only when the account's auth value is "1".
 */
package cn.telnolix.smt.main.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.square.edit.ResourceEditActivity;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.HtDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokShopVideoActivity;
import cn.telnolix.smt.project.adapter.PicAdapter;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter6;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.bean.LabelBean;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.StringUtils;
import cn.telnolix.smt.utils.TimeUtlis;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SquareListAdapter extends BaseMultiItemQuickAdapter<FriendErbean.DataDTO.ListDTO, BaseViewHolder> {

    public SquareListAdapter(List<FriendErbean.DataDTO.ListDTO> data) {
        super(data);
        // Only view type 0 is mapped to a layout, item_square, so both switch branches below read
        // their views from that one row layout.
        addItemType(0, R.layout.item_square);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendErbean.DataDTO.ListDTO item) {
        if (item.getUserInfo() != null) {
            //头像
            if (!TextUtils.isEmpty(item.getUserInfo().getHead_img())) {
                // The stored head image name is joined to the upload base URL with a fixed query
                // suffix. The single-image branch builds its URL the same way, with 400 in place
                // of 120.
                String headurl = "http://img.cdn.example/upload/" + item.getUserInfo().getHead_img() + "?imageView2/2/w/120";
                GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivHead), headurl);
            } else {
                ((ImageView) helper.getView(R.id.ivHead)).setImageDrawable(null);
            }
            //昵称
            helper.setText(R.id.tvName, item.getUserInfo().getNickname());
            //设置是否认证
            if (item.getUserInfo().getGroup() == 2) {
                // Both branches set the verified badge explicitly, so a reused row never keeps the
                // badge of the entry it showed before.
                helper.setVisible(R.id.ivVerify, true);
            } else {
                helper.setVisible(R.id.ivVerify, false);
            }
        } else {
            ((ImageView) helper.getView(R.id.ivHead)).setImageDrawable(null);
            // With no user info, all three header views are reset for the same reason: a reused
            // row would otherwise show the previous author's avatar, name and badge.
            helper.setText(R.id.tvName, "");
            helper.setVisible(R.id.ivVerify, false);
        }
        //资源标题
        helper.setText(R.id.tvContent, item.getTitle());
        //资源价格
        if (!TextUtils.isEmpty(item.getPrice()) && StringUtils.getDouble(item.getPrice()) > 0) {
            // The stored price is divided by 100 before it is shown. If getDouble yields 1250.0
            // for "1250", the row shows the yuan sign and 12.5. An empty, zero or negative price
            // leaves the text blank.
            helper.setText(R.id.tvPrice, "￥" + StringUtils.getDouble(item.getPrice()) / 100);
        } else {
            helper.setText(R.id.tvPrice, "");
        }
        //内容点击事件：有视频进视频页，否则进详情
        helper.getView(R.id.clContent).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null or empty video URL counts as "no video", so the entry opens the detail
                // page.
                if (TextUtils.isEmpty(item.getVideo_url())) {
                    toResourceDetail(item);
                } else {
                    toResourceVideo(item);
                }
            }
        });

        //设置管理员可编辑
        if (!TextUtils.isEmpty(AccountManager.getAuth()) && TextUtils.equals("1", AccountManager.getAuth())) {
            // Returning true consumes the long press, so releasing the finger does not also run
            // the click handler.
            helper.getView(R.id.clContent).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The editor gets the entry id as a string extra.
                    Intent intent = new Intent(getContext(), ResourceEditActivity.class);
                    intent.putExtra("id", "" + item.getId());
                    getContext().startActivity(intent);
                    return true;
                }
            });
        }


        //设置时间
        helper.setText(R.id.tvTime, TimeUtlis.longToDate(new Long(item.getAddtime()) * 1000));
        //设置距离
        if (!TextUtils.isEmpty(item.getDistance())) {
            helper.setText(R.id.tvDistance, item.getDistance() + "km");
        }

        //标签列表
        List<LabelBean> labellist = item.getLabellist();
        // A null label list leaves this list empty, so the flow layout shows no chips. liststory
        // is captured by the tag click listener, so positions map straight to label text.
        List<String> liststory = new ArrayList<>();
        if (labellist != null) {
            for (int i = 0; i < labellist.size(); i++) {
                liststory.add(labellist.get(i).getLabel());
            }
        }
        TagFlowLayout tagFlowLayout = helper.getView(R.id.rvLabel);
        // A fresh adapter is built on every bind, because the tag list differs from row to row.
        FlowLayoutAdapter6 flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
        flowLayoutAdapter.setContext(getContext());
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(getContext(), BQSearchActivity.class);
                intent.putExtra("index", 2);
                // A tapped tag opens search with index 2 and that tag's text as the key. Returning
                // false leaves the tap unconsumed by this listener.
                intent.putExtra("key", "" + liststory.get(position));
                getContext().startActivity(intent);
                return false;
            }
        });
        tagFlowLayout.setAdapter(flowLayoutAdapter);
        //标签––end

        //红包设置
        if (item.getIs_redbag() == 1) {
            // The badge is shown only when is_redbag is 1. A non-zero is_receive picks listhbimg,
            // and 0 picks listnohbimg.
            helper.setVisible(R.id.ivRedBag, true);
            if (item.getIs_receive() != 0) {
                GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivRedBag), R.drawable.listhbimg);
            } else {
                GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivRedBag), R.drawable.listnohbimg);
            }
        } else {
            helper.setVisible(R.id.ivRedBag, false);
        }

        // Distance is shown with a km suffix, so "3.2" becomes "3.2km". An empty value hides the
        // view.
        if (TextUtils.isEmpty(item.getDistance())) {
            helper.setVisible(R.id.tvDistance, false);
        } else {
            helper.setVisible(R.id.tvDistance, true);
            helper.setText(R.id.tvDistance, item.getDistance() + "km");
        }

        //显示内容
        switch (item.getItemType()) {
            // The first image is shown. A count label appears only when there are two or more, so
            // five images show "5张".
            case 0://单图
                //显示图片，默认显示第一个
                if (item.getImgs() != null && item.getImgs().size() > 0) {
                    String picurl = "http://img.cdn.example/upload/" + item.getImgs().get(0) + "?imageView2/2/w/400";
                    GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivImg), picurl);
                }
                if(item.getImgs() != null && item.getImgs().size()>1){
                    helper.setVisible(R.id.tvImgNumber,true);
                    helper.setText(R.id.tvImgNumber,item.getImgs().size()+"张");
                }else {
                    helper.setVisible(R.id.tvImgNumber,false);
                }

                // A video URL overrides the image just loaded: the URL itself is handed to Glide
                // as the cover, and the play icon is shown.
                if (!TextUtils.isEmpty(item.getVideo_url())) {
                    String path = item.getVideo_url();
                    GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivImg), path);//显示视频宣传图
                    helper.setVisible(R.id.ivPlay, true);
                } else {
                    helper.setVisible(R.id.ivPlay, false);

                }
                break;
            case 1://多图
                // This branch builds a three-column vertical grid of thumbnails for the row.
                RecyclerView rvImg = helper.getView(R.id.rvImg);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                rvImg.setLayoutManager(gridLayoutManager);
                List<String> list = new ArrayList<>();
                List<String> zipList = item.getImgs();
                int showCount = 3;
                // At most the first three URLs go into the grid adapter. With seven images, list
                // holds three and zipList keeps all seven.
                if (item.getImgs().size() > showCount) {
                    list.addAll(item.getImgs().subList(0, showCount));
                } else {
                    list.addAll(item.getImgs());
                }

                int size = zipList.size();
                PicAdapter picAdapter = new PicAdapter(getContext(), R.layout.item_pic, list);

                if (size > showCount) {
                    // The full count goes to the adapter only when it exceeds the three shown, so
                    // with seven images setNum receives 7. With three or fewer, setNum is never
                    // called.
                    picAdapter.setNum(size);
                }
                picAdapter.setShowNum(showCount);
                rvImg.setAdapter(picAdapter);
                picAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The gallery gets the entry's full image list, not the trimmed one. A
                        // grid position then opens the matching image, and the images beyond the
                        // first three can still be reached.
                        PicUtils.showPics(getContext(), item.getImgs(), position);
                    }
                });
                break;
        }
    }

    /**
     * The target page takes a list, so the single item is wrapped in a one-element list.
     * getUserInfo is read only when it is not null.
     */
    private void toResourceVideo(FriendErbean.DataDTO.ListDTO item) {
        //跳转至视频页
        List<VideoListBean.DataDTO.ListDTO> listPage = new ArrayList<>();
        // The feed entry is copied field by field into the video list bean the player screen
        // reads. Like and comment counts come from linknum and commentscount.
        VideoListBean.DataDTO.ListDTO listPageDTO = new VideoListBean.DataDTO.ListDTO();
        listPageDTO.setVideo_url(item.getVideo_url());
        listPageDTO.setPicurl(item.getImgs());
        listPageDTO.setIs_receive(item.getIs_receive());
        listPageDTO.setRedbag_id(item.getRedbag_id());
        listPageDTO.setId(item.getId());
        listPageDTO.setLike(item.getLinknum());
        listPageDTO.setComment(item.getCommentscount());
        listPageDTO.setLabellist(item.getLabellist());
        listPageDTO.setContent(item.getTitle());
        listPageDTO.setRedbag(item.getRedbag());

        // A missing author still yields a non-null, empty user bean on the page item.
        FriendErbean.DataDTO.ListDTO.UserInfoDTO user = item.getUserInfo();
        VideoListBean.DataDTO.ListDTO.UserInfoDTO userInfo = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
        if (user != null) {
            userInfo.setGroup(user.getGroup());
            userInfo.setId(user.getId());
            userInfo.setHead_img(user.getHead_img());
            userInfo.setMobile(user.getMobile());
            userInfo.setIm_uid(user.getIm_uid());
            userInfo.setNickname(user.getNickname());
        }

        listPageDTO.setUserInfo(userInfo);
        listPageDTO.setIs_redbag(item.getIs_redbag());
        listPageDTO.setLike_state(item.getIs_link());
        listPageDTO.setStore_state(item.getStore_state());
        listPageDTO.setStore(item.getStore());
        listPageDTO.setUid(item.getUid());
        listPageDTO.setIs_redbag(item.getIs_redbag());
        // rec and area_id are fixed at 0 for entries opened from this list. The same URL is set as
        // both video_url and mp4_url.
        listPageDTO.setRec(0);
        listPageDTO.setMp4_url(item.getVideo_url());
        listPageDTO.setArea_id(0);
        listPageDTO.setLocation_name(item.getLocation_name());
        listPageDTO.setClass_title(item.getClass_title());
        listPage.add(listPageDTO);
        // When a red bag is attached, its receive state, share flag and id go to the player.
        // Otherwise all three are passed as 0. Both calls start at index 0 of the one-element
        // list.
        if (listPageDTO.getRedbag_id() != 0) {
            TikTokShopVideoActivity.start(getContext(), 0, (ArrayList) listPage,
                    "" + item.getUid(), item.getIs_receive(), item.getRedbag().getShare(), item.getRedbag_id());
        } else {
            TikTokShopVideoActivity.start(getContext(),0, (ArrayList) listPage,
                    "" + item.getUid(), 0, 0, 0);
        }
    }

    /**
     * Every field goes to the detail page as an extra, most of them as strings. A null getUserInfo
     * or getImgs is skipped.
     */
    private void toResourceDetail(FriendErbean.DataDTO.ListDTO item) {
        Bundle bundle = new Bundle();
        // Most values are concatenated onto "" so they travel as strings. The red-bag id, store
        // state, red-bag flag and receive state go as ints.
        bundle.putString("pv", "" + item.getPv());
        bundle.putString("linknum", "" + item.getLinknum());
        bundle.putString("is_link", "" + item.getIs_link());
        bundle.putString("commentscount", "" + item.getCommentscount());
        bundle.putString("id", "" + item.getId());
        bundle.putString("title", "" + item.getTitle());
        // The uid comes from the author info when present and falls back to the entry's uid
        // otherwise.
        bundle.putString("uid", "" + (item.getUserInfo() != null ? item.getUserInfo().getId() : item.getUid()));

        String pushtime = DateUtils.getFormatDate(item.getAddtime(), DateUtils.date_yMd_hms);
        bundle.putString("time", pushtime);
        // Gson serializes the author object to JSON for the detail page. A null author becomes the
        // string "null".
        String s = new Gson().toJson(item.getUserInfo());
        bundle.putString("user", s);
        bundle.putString("address", item.getRegion());
        bundle.putString("is_view", "" + item.getIs_view());
        String picurl = "";
        if (item.getImgs() != null) {
            for (int i = 0; i < item.getImgs().size(); i++) {
                // Image names are joined with a trailing comma, so ["a.jpg","b.jpg"] gives
                // "a.jpg,b.jpg,".
                picurl = picurl + item.getImgs().get(i) + ",";
            }
        }
        // Only when there are no image names does the video URL become picurl. The detail page
        // then still gets something to show.
        if (picurl.equals("") && item.getVideo_url() != null && !item.getVideo_url().equals("")) {
            picurl = picurl + item.getVideo_url();
        }

        bundle.putInt("redbag_id", item.getRedbag_id());
        bundle.putString("location_name", "" + item.getLocation_name());
        bundle.putString("picurl", picurl);
        bundle.putInt("store_state", item.getStore_state());
        bundle.putString("class_id", "" + item.getClass_id());
        bundle.putInt("isredbao", item.getIs_redbag());
        bundle.putInt("is_receive", item.getIs_receive());
        bundle.putString("videourl", item.getVideo_url());
        // The red-bag count, share flag and location extras are added only when red-bag data
        // exists. Without it, the detail page finds none of these keys.
        if (item.getRedbag() != null) {
            bundle.putInt("rbnumber", item.getRedbag().getRemain_number());
            bundle.putInt("isshare", item.getRedbag().getShare());
            bundle.putString("hbaddress", "" + item.getRedbag().getLocation_name());
        }

        Intent intent = new Intent(getContext(), HtDetailActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
