/*
 * Binds each post in a list to a card row: the author's avatar, name and badge, the title, price,
 * time, distance, tag labels, red-packet icon and either a single cover or a three-column
 * thumbnail grid. The convert method fills each row, and tapping its title opens one of two
 * screens. Posts without a video url go to toResourceDetail, which flattens the post into string
 * and int extras for the detail screen. Posts with a video url go to toResourceVideo, which copies
 * the post into a one-item video list for the player. The showType field is read on every bind, so
 * a change made through setShowType reaches a row only when that row is bound again.
 */
package cn.telnolix.smt.main.square.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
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

public class SquareManageAdapter extends BaseMultiItemQuickAdapter<FriendErbean.DataDTO.ListDTO, BaseViewHolder> {
    /**
     * Edit mode for all rows: 1 shows the delete icon, 2 shows the select box, and any other
     * value, including the default 0, shows neither.
     */
    int showType = 0;
    public SquareManageAdapter(List<FriendErbean.DataDTO.ListDTO> datas) {
        super(datas);
        // Only item type 0 gets a layout here, so every row inflates item_square_manage.
        addItemType(0, R.layout.item_square_manage);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        // No refresh is requested here; callers must rebind the rows for the new mode to show.
        this.showType = showType;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendErbean.DataDTO.ListDTO contentBean) {
        // Without user info the avatar, name and badge are cleared rather than left alone, so a
        // recycled view does not keep the previous post's author.
        if (contentBean.getUserInfo()!=null){
            if (!TextUtils.isEmpty(contentBean.getUserInfo().getHead_img())) {
                // The head image name is appended to the upload base and sized to width 120 for
                // the avatar.
                String url =  "http://img.cdn.example/upload/" + contentBean.getUserInfo().getHead_img()+"?imageView2/2/w/120";
                GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivHead), url);
            } else {
                ((ImageView) helper.getView(R.id.ivHead)).setImageDrawable(null);
            }
            helper.setText(R.id.tvName,contentBean.getUserInfo().getNickname());
            // Group 2 is the only group that shows the verify badge.
            if (contentBean.getUserInfo().getGroup()==2) {
                helper.setVisible(R.id.ivVerify,true);
            }else {
                helper.setVisible(R.id.ivVerify,false);
            }
        } else {
            ((ImageView) helper.getView(R.id.ivHead)).setImageDrawable(null);
            helper.setText(R.id.tvName, "");
            helper.setVisible(R.id.ivVerify,false);
        }

        CheckBox checkBox = helper.findView(R.id.cbSelect);
        // The selection state comes from the bean on each bind, so it follows the item and not the
        // recycled view.
        checkBox.setSelected(contentBean.isSelect());
        // showType 1 reveals the delete icon and 2 reveals the select box. Each is hidden in the
        // other modes.
        helper.setVisible(R.id.ivDelete,showType==1);
        helper.setVisible(R.id.cbSelect,showType==2);
        helper.setText(R.id.tvContent, contentBean.getTitle());
        // A price is shown only when it is non-empty and its parsed value is above zero, and the
        // value is divided by 100; if getDouble yields 1250 the label reads 12.5 after the
        // currency sign. Otherwise the label is blanked.
        if (!TextUtils.isEmpty(contentBean.getPrice())&& StringUtils.getDouble(contentBean.getPrice())>0){
            helper.setText(R.id.tvPrice,"￥"+StringUtils.getDouble(contentBean.getPrice())/100);

        }else {
            helper.setText(R.id.tvPrice,"");

        }
        // The listener is set again on each bind and captures this row's bean, so a recycled view
        // opens the right post. The empty-or-not check on video_url decides between the two
        // screens.
        helper.getView(R.id.tvContent).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if ((TextUtils.isEmpty(contentBean.getVideo_url()))) {
                    toResourceDetail(contentBean);
                } else {
                    toResourceVideo(contentBean);
                }
            }
        });

        // addtime is multiplied by 1000, converting seconds to the milliseconds that longToDate
        // receives.
        helper.setText(R.id.tvTime, TimeUtlis.longToDate(new Long(contentBean.getAddtime()) * 1000));
        if (!TextUtils.isEmpty(contentBean.getDistance())) {
            helper.setText(R.id.tvDistance,contentBean.getDistance()+"km");
        }
        List<LabelBean> labellist = contentBean.getLabellist();
        // Label texts are collected into a new list each bind; a null label list yields an empty
        // list and so no tags.
        List<String> liststory=new ArrayList<>();
        if (labellist!=null){
            for (int i = 0; i < labellist.size(); i++) {
                liststory.add(labellist.get(i).getLabel());
            }
        }
        TagFlowLayout rvLabel = (TagFlowLayout)helper.getView(R.id. rvLabel);
        FlowLayoutAdapter6 mAdapter = new FlowLayoutAdapter6(liststory);
        mAdapter.setContext(getContext());
        rvLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tapped tag opens the search screen with index 2 and that tag's text as key,
                // taken by position from this row's list.
                Intent intent=new Intent(getContext(), BQSearchActivity.class);
                intent.putExtra("index",2);
                intent.putExtra("key",""+liststory.get(position));
                getContext().startActivity(intent);
                // Returning false reports the tap as not consumed by the handler.
                return false;
            }
        });
        rvLabel.setAdapter(mAdapter);

        // The red-packet icon shows only when is_redbag is 1, and any non-zero is_receive picks
        // the received image over the unreceived one.
        if (contentBean.getIs_redbag() == 1) {
            helper.setVisible(R.id.ivRedBag, true);
            if (contentBean.getIs_receive() != 0) {
                GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivRedBag), R.drawable.listhbimg);
            } else {
                GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivRedBag), R.drawable.listnohbimg);
            }
        } else {
            helper.setVisible(R.id.ivRedBag, false);
        }

        // The distance label is hidden when empty; when present it shows the value with a km
        // suffix.
        if (TextUtils.isEmpty(contentBean.getDistance())) {
            helper.setVisible(R.id.tvDistance, false);

        } else {
            helper.setVisible(R.id.tvDistance, true);
            helper.setText(R.id.tvDistance, contentBean.getDistance() + "km");
        }
        switch (contentBean.getItemType()) {
            case 0:
                // Type 0 shows the first image sized to width 400 as the cover; with no images the
                // view is not reset.
                if (contentBean.getImgs() != null && contentBean.getImgs().size() > 0) {
                    String url = "http://img.cdn.example/upload/" +contentBean.getImgs().get(0) + "?imageView2/2/w/400";
                    GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivImg), url);
                }

                // The image count label appears only with two or more images, e.g. five images
                // show 5 followed by the count suffix.
                if (contentBean.getImgs() != null && contentBean.getImgs().size() > 1) {
                    helper.setVisible(R.id.tvImgNumber, true);
                    helper.setText(R.id.tvImgNumber, contentBean.getImgs().size() + "张");
                } else {
                    helper.setVisible(R.id.tvImgNumber, false);
                }
                // A non-empty video url is loaded into the same cover view after the first image,
                // replacing it, and the play icon is shown.
                if (!TextUtils.isEmpty(contentBean.getVideo_url())) {
                    String imgPath = contentBean.getVideo_url();
                    GlideUtils.setImage(getContext(), (ImageView) helper.getView(R.id.ivImg), imgPath);
                    helper.setVisible(R.id.ivPlay, true);
                } else {
                    helper.setVisible(R.id.ivPlay, false);

                }

                break;
            case 1:
                RecyclerView rvImg = (RecyclerView) helper.getView(R.id.rvImg);
                GridLayoutManager layoutManager3= new GridLayoutManager(getContext(), 3,RecyclerView.VERTICAL,false);
                layoutManager3.setOrientation(RecyclerView.VERTICAL);
                rvImg.setLayoutManager(layoutManager3);
                ArrayList<String> imgList=new ArrayList<>();
                List<String> imgData=contentBean.getImgs();
                // Only the first three images go to the grid; e.g. with five images imgList holds
                // three while imgCount stays 5.
                if (contentBean.getImgs().size()>3){
                    imgList.addAll(contentBean.getImgs().subList(0,3));
                }else {
                    imgList.addAll(contentBean.getImgs());
                }
                int imgCount=imgData.size();

                PicAdapter picAdapter = new PicAdapter(getContext(), R.layout.item_pic, imgList);
                // The total is passed to the grid adapter only when it exceeds three, alongside a
                // fixed show count of 3.
                if (imgCount>3){
                    picAdapter.setNum(imgCount);
                }
                picAdapter.setShowNum(3);
                rvImg.setAdapter(picAdapter);
                picAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                        // A thumbnail tap opens the viewer on the post's full image list at the
                        // tapped position, which matches because the grid shows the list's first
                        // three in order.
                        PicUtils.showPics(getContext(),contentBean.getImgs(),position);
                    }
                });
                break;
            default:
                break;
        }


    }

    /**
     * This builds a one-item video list from the post and opens the player at index 0. Like
     * convert, it reads userInfo only when it is not null.
     */
    private void toResourceVideo(FriendErbean.DataDTO.ListDTO contentBean) {

        // The player is started at index 0 of this single-entry list.
        List<VideoListBean.DataDTO.ListDTO> list = new ArrayList<>();
        VideoListBean.DataDTO.ListDTO listDTO = new VideoListBean.DataDTO.ListDTO();

        listDTO.setVideo_url(contentBean.getVideo_url());
        listDTO.setPicurl(contentBean.getImgs());
        listDTO.setIs_receive(contentBean.getIs_receive());
        listDTO.setRedbag_id(contentBean.getRedbag_id());
        listDTO.setId(contentBean.getId());


        listDTO.setLike(contentBean.getLinknum());
        listDTO.setComment(contentBean.getCommentscount());
        listDTO.setLabellist(contentBean.getLabellist());
        listDTO.setContent(contentBean.getTitle());
        listDTO.setRedbag(contentBean.getRedbag());

        // A fresh UserInfoDTO is always set, so with no author the player gets an empty user
        // rather than null.
        FriendErbean.DataDTO.ListDTO.UserInfoDTO userInfo = contentBean.getUserInfo();
        VideoListBean.DataDTO.ListDTO.UserInfoDTO userInfoDTO = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
        if (userInfo != null) {
            userInfoDTO.setGroup(userInfo.getGroup());
            userInfoDTO.setId(userInfo.getId());
            userInfoDTO.setHead_img(userInfo.getHead_img());
            userInfoDTO.setMobile(userInfo.getMobile());
            userInfoDTO.setIm_uid(userInfo.getIm_uid());

            userInfoDTO.setNickname(userInfo.getNickname());
        }

        listDTO.setUserInfo(userInfoDTO);

        listDTO.setIs_redbag(contentBean.getIs_redbag());
        listDTO.setLike_state(contentBean.getIs_link());
        listDTO.setStore_state(contentBean.getStore_state());
        listDTO.setStore(contentBean.getStore());
        listDTO.setUid(contentBean.getUid());
        listDTO.setIs_redbag(contentBean.getIs_redbag());
        // rec and area_id are fixed at 0, and mp4_url repeats video_url.
        listDTO.setRec(0);
        listDTO.setMp4_url(contentBean.getVideo_url());
        listDTO.setArea_id(0);
        listDTO.setLocation_name(contentBean.getLocation_name());
        listDTO.setClass_title(contentBean.getClass_title());
        list.add(listDTO);
        // A non-zero red-packet id passes the receive state, the packet's share flag and the id to
        // the player; otherwise all three are passed as 0.
        if (listDTO.getRedbag_id() != 0) {
            TikTokShopVideoActivity.start(getContext(), 0, list, contentBean.getUid() + "", contentBean.getIs_receive(), contentBean.getRedbag().getShare(),contentBean.getRedbag_id());


        } else {
            TikTokShopVideoActivity.start(getContext(), 0, list, contentBean.getUid() + "", 0, 0,0);

        }
    }


    private void toResourceDetail(FriendErbean.DataDTO.ListDTO listBean) {
        Bundle bundle = new Bundle();
        bundle.putString("pv", listBean.getPv() + "");
        bundle.putString("linknum", listBean.getLinknum() + "");
        bundle.putString("is_link", listBean.getIs_link() + "");
        bundle.putString("commentscount", listBean.getCommentscount() + "");
        bundle.putString("id", listBean.getId() + "");
        bundle.putString("title", listBean.getTitle() + "");
        // The author id from user info is preferred, falling back to the post's uid when user info
        // is null.
        bundle.putString("uid", (listBean.getUserInfo() != null ? listBean.getUserInfo().getId() : listBean.getUid()) + "");
        // Unlike the row's time label, addtime is passed to getFormatDate as stored, without the
        // multiplication by 1000.
        bundle.putString("time", DateUtils.getFormatDate(listBean.getAddtime(), DateUtils.date_yMd_hms));
        // The whole user info object is sent as a JSON string for the detail screen to parse.
        bundle.putString("user", new Gson().toJson(listBean.getUserInfo()));
        bundle.putString("address", listBean.getRegion());
        bundle.putString("is_view", listBean.getIs_view() + "");
        String strPic = "";
        // The images are joined with a trailing comma, e.g. ["a","b"] becomes "a,b,". An empty
        // list leaves the string empty, which lets the video url take its place below. A null
        // list counts as empty.
        if (listBean.getImgs() != null) {
            for (int i = 0; i < listBean.getImgs().size(); i++) {
                strPic += listBean.getImgs().get(i) + ",";
            }
        }

        // Without images, the video url is passed as the picture
        if (strPic.equals("") && listBean.getVideo_url() != null && !listBean.getVideo_url().equals("")) {
            strPic = listBean.getVideo_url() + "";
        }


        // The red-packet fields go in as ints while most other values are turned into strings by
        // appending an empty string.
        bundle.putInt("redbag_id", listBean.getRedbag_id());
        bundle.putString("location_name", listBean.getLocation_name() + "");

        bundle.putString("picurl", strPic);
        bundle.putInt("store_state", listBean.getStore_state());
        bundle.putString("class_id", listBean.getClass_id() + "");

        bundle.putInt("isredbao", listBean.getIs_redbag());
        bundle.putInt("is_receive", listBean.getIs_receive());
        bundle.putString("videourl", listBean.getVideo_url());


        // Packet count, share flag and packet location are added only when the packet object
        // exists, so without one these keys are absent from the bundle.
        if (listBean.getRedbag() != null) {
            bundle.putInt("rbnumber", listBean.getRedbag().getRemain_number());
            bundle.putInt("isshare", listBean.getRedbag().getShare());

            bundle.putString("hbaddress", listBean.getRedbag().getLocation_name() + "");
        }
        // The bundle is started from the adapter's context, the same context convert uses for its
        // other screens.
        Intent intent = new Intent(getContext(), HtDetailActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);


    }
}
