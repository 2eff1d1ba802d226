/*
 * A home feed RecyclerView adapter: row 0 is one large header and every later row shows one post
 * from the caller's result list. The header holds banners, a scrolling bulletin line, category and
 * circle grids, a hot-tag cloud and shortcut tiles. Binding the header builds the nested adapters
 * and then starts several network requests. Their callbacks clear and refill lists that those
 * nested adapters share, or write straight into the cached header holder. Taps open activities,
 * usually after a login-token check through AccountManager, and a few taps post EventBus events.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.view.VerticalScrollTextView;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.square.IndexSquareAdapter;
import cn.telnolix.smt.main.square.SquareListActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.Home_Notice_DetailsActivity;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.FindHigthActivity;
import cn.telnolix.smt.project.activity.w_activity.FindShopActivity;
import cn.telnolix.smt.project.activity.w_activity.FrendErActivity1;
import cn.telnolix.smt.project.activity.w_activity.HomeTypeActivity;
import cn.telnolix.smt.project.activity.w_activity.HtDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.MannegeShopsActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.RzActivity;
import cn.telnolix.smt.project.activity.w_activity.SearBQLsitActivity;
import cn.telnolix.smt.project.activity.w_activity.ShopThreeActivity;
import cn.telnolix.smt.project.activity.w_activity.SpecialActivity;
import cn.telnolix.smt.project.activity.w_activity.YMERActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokShopVideoActivity;
import cn.telnolix.smt.project.adapter.ImageAdapter;
import cn.telnolix.smt.project.adapter.PicAdapter;
import cn.telnolix.smt.project.adapter.TypeAdapter2;
import cn.telnolix.smt.project.bean.BGBean;
import cn.telnolix.smt.project.bean.BannerBean;
import cn.telnolix.smt.project.bean.BannerYMBean;
import cn.telnolix.smt.project.bean.BulletinBean;
import cn.telnolix.smt.project.bean.FriendErbean;
import cn.telnolix.smt.project.bean.HomFindShopBean;
import cn.telnolix.smt.project.bean.HomeBQBean;
import cn.telnolix.smt.project.bean.HomeTypeBean;
import cn.telnolix.smt.project.bean.IndexSquareBean;
import cn.telnolix.smt.project.bean.LabelBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.ProductBean;
import cn.telnolix.smt.project.bean.QzBean;
import cn.telnolix.smt.project.bean.RzOrderBean;
import cn.telnolix.smt.project.bean.TypeBean;
import cn.telnolix.smt.project.bean.TypeListBean;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.project.event.MAINSelectPage;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;
import cn.telnolix.smt.utils.PicUtils;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.utils.StringUtils;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.component.RoundCornerImageView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows are offset by one because of the header: row p (p > 0) shows result.get(p - 1), so
 * getItemViewType and onBindViewHolder both subtract one. The fields below are either lists shared
 * with nested adapters or state that the asynchronous request callbacks need to reach the header.
 */
public class HomeAdapterNew  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


   /**
    * Circle list shared by reference with mAdaptersb. getQZData clears and refills this same
    * instance and then notifies the adapter, so the field must never be reassigned, or the adapter
    * would keep drawing the old list.
    */
   ArrayList<QzBean.DataDTO.ListDTO> stringsb=new ArrayList<>();
   /**
    * Square posts refilled by getSquare and then split into two-item pages by setSquareBanner.
    */
   ArrayList<IndexSquareBean.DataDTO.ListDTO> squareBeans=new ArrayList<>();
    /**
     * Category list shared with mAdaptersa. Its click handler reads stringsa.get(index), so the
     * index always refers to the contents of the latest gethyType response.
     */
    ArrayList<HomeTypeBean.DataDTO.ListDTO> stringsa=new ArrayList<>();
   /**
    * Product list shared with mAdapter1. Only getTjproduct fills it, and the click handler reads
    * the product id from here by index.
    */
   ArrayList<ProductBean.DataDTO.ListDTO> strings=new ArrayList<>();
    /**
     * Both view-type constants differ from 0, the value RecyclerView.Adapter's default
     * getItemViewType returns, so header rows, multi-image rows and other rows get three distinct
     * type codes.
     */
    private int TYPE_HEADER = 1001;
    private int TYPE_IMG_LIST=1002;
    private final LayoutInflater mLayoutInflater;
    /**
     * Assigned whenever onCreateViewHolder builds a header, so it points at the most recently
     * created header. Every request callback, setPlay, setTYPE_HEADER1 and getHeadView reach the
     * header views through this field, and the callbacks dereference it without a null check.
     */
    HeaderViewHolder headerViewHolder;
    HomeHotShopListAdapter mAdapter1;
    TypeAdapter2 typeAdapter;
    HomeFindTypeAdapter mAdaptersa;
    HomeFindQzAdapter mAdaptersb;
    /**
     * Set from outside through setOnItmClick. The header's titleliner3 tap calls it without a null
     * check.
     */
    OnItmClick onItmClick;
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Category entries built by httpGetKind, which notifies typeAdapter only when that field is
     * non-null.
     */
    List<TypeBean> listType = new ArrayList<>();
    /**
     * Passed to HttpObserver.life for every request in the class and to both Banner widgets as
     * their lifecycle observer.
     */
    LifecycleOwner contexts;
    /**
     * Titles fed to the vertical scroll text. httpGitBulletin clears it on each successful
     * response, or recreates it if it is null.
     */
    private List<String> strList = new ArrayList<>();
    /**
     * Starts as null and is created on the first non-empty bulletin response. Later responses
     * clear and refill the same list.
     */
    List<BulletinBean.DataDTO.ListDTO> bullList = null;
    /**
     * Tag-cloud adapter for the header. It wraps the liststory field, and getBQData calls
     * notifyDataChanged on it, so it has to be assigned before that request's callback runs.
     */
    FlowLayoutAdapter5 flowLayoutAdapter;
    /**
     * The caller's list, stored by reference. Row count and row content both read it directly, so
     * a caller that changes it must notify this adapter.
     */
    ArrayList<FriendErbean.DataDTO.ListDTO> result;
    /**
     * Hot labels shared with flowLayoutAdapter. getBQData clears and refills this instance, and
     * the header tag click reads the label from here by position.
     */
    ArrayList<HomeBQBean.DataDTO.ListDTO> liststory=new ArrayList<>();
    /**
     * BannerBean entries for the main header banner, rebuilt on each useBanner call.
     */
    List<BannerBean> listBanner = new ArrayList<>();
    Activity context;

    /**
     * Registers the callback used when titleliner3 is tapped. It must be set before the user can
     * tap that tile.
     */
    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    /**
     * The same Activity starts every screen, while the LifecycleOwner scopes requests and banners.
     * The inflater is created once here and used for every row.
     */
    public HomeAdapterNew(Activity context, LifecycleOwner contexts, ArrayList<FriendErbean.DataDTO.ListDTO> result) {
        this.context = context;
        this.contexts = contexts;
        mLayoutInflater = LayoutInflater.from(context);
        this.result = result;

    }

    /**
     * Example: if result[0] has three images and result[1] has one, row 0 is TYPE_HEADER, row 1 is
     * TYPE_IMG_LIST and row 2 falls through to the default type 0.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return TYPE_HEADER;
        }
        // Row position minus one selects the post. A multi-image row needs more than one entry in
        // getImgs(); a null or single-image list does not qualify.
        if(result.get(position-1).getImgs()!=null&&result.get(position-1).getImgs().size()>1){
           return TYPE_IMG_LIST;
        }

        return super.getItemViewType(position);
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_HEADER gets home_title1. Every other type code, including TYPE_IMG_LIST,
        // inflates item_square and wraps it in ViewHolder. The header holder is also cached so
        // that later callbacks can reach it.
        if (viewType == TYPE_HEADER) {
            View   view = mLayoutInflater.inflate(R.layout.home_title1, parent, false);
            headerViewHolder = new HeaderViewHolder(view);
            return headerViewHolder;
        }else{
            View  view = mLayoutInflater.inflate(R.layout.item_square, parent, false);
            ViewHolder mViewHolder = new ViewHolder(view);
            return mViewHolder;
        }
    }

    /**
     * View lookups for a single post row, done once when the holder is created so that binding
     * only sets content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView ivHead;
        TextView tvName;
        ImageView ivPlay;
        RoundCornerImageView ivImg;
        TextView tvImgNumber;
        RoundCornerImageView ivRedBag;
        TextView tvContent;
        TextView tvPrice;
        TextView tvTime;
        TextView tvDistance;
        LinearLayout clContent;
        TagFlowLayout rvLabel;
        ImageView ivVerify;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clContent = itemView.findViewById(R.id.clContent);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvName = itemView.findViewById(R.id.tvName);
            ivImg = itemView.findViewById(R.id.ivImg);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            rvLabel = itemView.findViewById(R.id.rvLabel);
            tvImgNumber=itemView.findViewById(R.id.tvImgNumber);
            ivRedBag=itemView.findViewById(R.id.ivRedBag);
            ivVerify=itemView.findViewById(R.id.ivVerify);
        }
    }

    /**
     * Views for a post row that shows its pictures in a nested grid (rvImg) rather than a single
     * cover image. onBindViewHolder fills it whenever the holder passed in has this type.
     */
    class ImgListViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView ivHead;
        RecyclerView rvImg;
        TextView tvName;
        LinearLayout clContent;
        TextView tvContent;
        TextView tvPrice;
        TextView tvTime;
        TextView tvDistance;
        TagFlowLayout rvLabel;
        RoundCornerImageView ivRedBag;
        TextView tvImgNumber;
        public ImgListViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead=itemView.findViewById(R.id.ivHead);
            rvImg=itemView.findViewById(R.id.rvImg);
            tvName=itemView.findViewById(R.id.tvName);
            clContent=itemView.findViewById(R.id.clContent);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            rvLabel = itemView.findViewById(R.id.rvLabel);
            ivRedBag=itemView.findViewById(R.id.ivRedBag);
            tvImgNumber=itemView.findViewById(R.id.tvImgNumber);
        }
    }

    /**
     * Three instanceof checks choose the binding path. A holder matches at most one of them, so
     * exactly one block runs for each call.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ViewHolder) {
            // Header occupies row 0, so the post index is position - 1; position 1 reads
            // result[0].
            FriendErbean.DataDTO.ListDTO listDTO = result.get(position- 1);
            ViewHolder twoHolder = (ViewHolder) holder;
            // The red-packet icon is shown only when is_redbag equals 1. Any non-zero is_receive
            // picks listhbimg and zero picks listnohbimg. Otherwise the icon is hidden so a
            // recycled row does not keep a previous post's icon.
            if(listDTO.getIs_redbag()==1){
                twoHolder.ivRedBag.setVisibility(View.VISIBLE);
                if(listDTO.getIs_receive()!=0){
                    twoHolder.ivRedBag.setImageResource(R.drawable.listhbimg);
                }else{
                    twoHolder.ivRedBag.setImageResource(R.drawable.listnohbimg);
                }
            }else{
                twoHolder.ivRedBag.setVisibility(View.GONE);
            }
            // Avatar, nickname and badge are set only when user info exists. An empty head_img
            // falls back to the fang_head drawable.
            if (listDTO.getUserInfo() != null) {
                if (!TextUtils.isEmpty(listDTO.getUserInfo().getHead_img())) {
                    // The avatar URL is the upload host prefix, then the stored file name, then a
                    // query suffix ending in w/120.
                    String url = "http://img.cdn.app.example/upload/" + listDTO.getUserInfo().getHead_img() + "?imageView2/2/w/120";

                    GlideUtils.setImage(twoHolder.ivHead.getContext(), twoHolder.ivHead, url);

                }else {
                    GlideUtils.setImage(twoHolder.ivHead.getContext(), twoHolder.ivHead, R.drawable.fang_head);

                }
                twoHolder.tvName.setText(listDTO.getUserInfo().getNickname());
                // The verify badge is shown only when the user's group equals 2 and is explicitly
                // hidden otherwise, so recycled rows are reset.
                if(  listDTO.getUserInfo().getGroup()==2){
                    twoHolder.ivVerify.setVisibility(View.VISIBLE);
                }else{
                    twoHolder.ivVerify.setVisibility(View.GONE);
                }

            }
            // The count label appears only for more than one image. For example, four images show
            // "4张", and a single image hides the label.
            if (listDTO.getImgs() != null && listDTO.getImgs().size()>1) {
                twoHolder.tvImgNumber.setVisibility(View.VISIBLE);
                twoHolder.tvImgNumber.setText(listDTO.getImgs().size() + "张");
            }else{
                twoHolder.tvImgNumber.setVisibility(View.GONE);
            }
            // The first image becomes the cover. If a video URL is present, the next block loads
            // that URL into the same view afterwards, so the video's frame replaces the image
            // cover and the play icon is shown.
            if (listDTO.getImgs() != null && listDTO.getImgs().size() > 0) {

                String imgUrl = "http://img.cdn.app.example/upload/" + listDTO.getImgs().get(0)+"?imageView2/2/w/400";
                GlideUtils.setImage(twoHolder.ivImg.getContext(), twoHolder.ivImg, imgUrl);
            }

            if (!TextUtils.isEmpty(listDTO.getVideo_url())) {
                String imgUrl =  listDTO.getVideo_url();
                GlideUtils.setImage(twoHolder.ivImg.getContext(), twoHolder.ivImg, imgUrl);
                twoHolder.ivPlay.setVisibility(View.VISIBLE);
            } else {
                twoHolder.ivPlay.setVisibility(View.GONE);
            }
            twoHolder.tvContent.setText(listDTO.getTitle());
            // Price is stored in hundredths and divided as a double. For example, "1250" shows
            // "￥12.5" and "100" shows "￥1.0". An empty value, or one that parses to 0 or less,
            // clears the text.
            if (!TextUtils.isEmpty(listDTO.getPrice())&&StringUtils.getDouble(listDTO.getPrice())>0) {
                twoHolder.tvPrice.setText("￥" + StringUtils.getDouble(listDTO.getPrice()) / 100);
            }else{
                twoHolder.tvPrice.setText("");
            }
            // addtime is read as seconds and multiplied by 1000 to get milliseconds for
            // TimeUtlis.longToDate. For example, 1700000000 becomes 1700000000000.
            long ln = new Long(listDTO.getAddtime());
            long stamp = ln * 1000;
            twoHolder.tvTime.setText(TimeUtlis.longToDate(stamp));
            // Distance is shown with a "km" suffix. For example, "3.2" shows "3.2km". An empty
            // value hides the view.
            if (TextUtils.isEmpty(listDTO.getDistance())) {
                twoHolder.tvDistance.setVisibility(View.GONE);
            } else {
                twoHolder.tvDistance.setVisibility(View.VISIBLE);
                twoHolder.tvDistance.setText(listDTO.getDistance() + "km");
            }
            // This local list of label strings shadows the liststory field; only this row's tags
            // use it. A null label list leaves it empty, so the tag cloud shows nothing.
            List<LabelBean> labellist = result.get(position - 1).getLabellist();
            ArrayList<String> liststory = new ArrayList<>();

            if (labellist != null) {
                for (int i = 0; i < labellist.size(); i++) {
                    liststory.add(labellist.get(i).getLabel());
                }
            }

            FlowLayoutAdapter6 flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
            flowLayoutAdapter.setContext(context);

            // The anonymous listener captures this row's local list, so a tap on tag i searches
            // for that row's i-th label. Search opens with index 2 here, while the header cloud
            // and the multi-image rows pass 0.
            twoHolder.rvLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent(context, BQSearchActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("key", "" + liststory.get(position));
                    context.startActivity(intent);
                    return false;
                }
            });
            twoHolder.rvLabel.setAdapter(flowLayoutAdapter);

            // OnNoDoubleClickListener runs only onNoDoubleClick. Posts without a video URL open
            // HtDetailActivity with a Bundle of string and int extras. Posts with a video open the
            // video player with a single-entry list built from this post.
            twoHolder.clContent.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (TextUtils.isEmpty(listDTO.getVideo_url())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pv", "" + listDTO.getPv());
                        bundle.putString("linknum", "" + listDTO.getLinknum());
                        bundle.putString("is_link", "" + listDTO.getIs_link());
                        bundle.putString("commentscount", "" + listDTO.getCommentscount());
                        bundle.putString("id", "" + listDTO.getId());
                        bundle.putString("title", "" + listDTO.getTitle());
                        // getUserInfo() is dereferenced here without a check, so a text post needs
                        // user info for a tap to succeed.
                        bundle.putString("uid", "" + listDTO.getUserInfo().getId());
                        bundle.putString("time", DateUtils.getFormatDate(listDTO.getAddtime(), DateUtils.date_yMd_hms));
                        Gson gson = new Gson();
                        String jsonUser = gson.toJson(listDTO.getUserInfo());
                        bundle.putString("user", jsonUser);
                        bundle.putString("address", listDTO.getRegion());
                        bundle.putString("is_view", "" + listDTO.getIs_view());
                        // Image names are concatenated with a trailing comma after each one. For
                        // example, ["a.jpg","b.jpg"] gives "a.jpg,b.jpg,". A null list leaves the
                        // string empty.
                        String imgurl = "";
                        if (listDTO.getImgs() != null) {
                            for (int i = 0; i < listDTO.getImgs().size(); i++) {
                                imgurl = imgurl + listDTO.getImgs().get(i) + ",";
                            }
                        }
                        // Only when no image names were collected is the video URL used as picurl.
                        // In this branch the video URL is already known to be empty, so picurl
                        // stays "".
                        if (imgurl.equals("")) {
                            if (listDTO.getVideo_url() != null && !listDTO.getVideo_url().equals("")) {
                                imgurl = "" + listDTO.getVideo_url();
                            }
                        }
                        bundle.putInt("redbag_id", listDTO.getRedbag_id());
                        bundle.putString("location_name", "" + listDTO.getLocation_name());
                        bundle.putString("picurl", imgurl);
                        bundle.putInt("store_state", listDTO.getStore_state());
                        bundle.putString("class_id", "" + listDTO.getClass_id());
                        bundle.putInt("isredbao", listDTO.getIs_redbag());
                        bundle.putInt("is_receive", listDTO.getIs_receive());
                        bundle.putString("videourl", listDTO.getVideo_url());
                        // Red-packet extras are added only when a redbag object exists. Otherwise
                        // the detail screen receives no rbnumber, isshare or hbaddress keys.
                        if (listDTO.getRedbag() != null) {
                            bundle.putInt("rbnumber", listDTO.getRedbag().getRemain_number());
                            bundle.putInt("isshare", listDTO.getRedbag().getShare());
                            bundle.putString("hbaddress", "" + listDTO.getRedbag().getLocation_name());
                        }
                        startActivityNormal(HtDetailActivity.class, bundle);
                    } else {
                        // Builds a VideoListBean entry by copying fields one by one from the feed
                        // post, because the player takes its own bean type. The nested user info
                        // is copied the same way and must be non-null here.
                        ArrayList<VideoListBean.DataDTO.ListDTO> listarr = new ArrayList();
                        VideoListBean.DataDTO.ListDTO listVideo = new VideoListBean.DataDTO.ListDTO();
                        listVideo.setVideo_url(listDTO.getVideo_url());
            listVideo.setPicurl(listDTO.getImgs());
                        listVideo.setIs_receive(listDTO.getIs_receive());
                        listVideo.setRedbag_id(listDTO.getRedbag_id());
                        listVideo.setId(listDTO.getId());
                        listVideo.setLike(listDTO.getLinknum());
                        listVideo.setComment(listDTO.getCommentscount());
                        listVideo.setPrice(listDTO.getPrice());
                        listVideo.setDistance(listDTO.getDistance());
                        listVideo.setLabellist(listDTO.getLabellist());
                        listVideo.setContent(listDTO.getTitle());
                        listVideo.setRedbag(listDTO.getRedbag());
                        FriendErbean.DataDTO.ListDTO.UserInfoDTO infoDTO = listDTO.getUserInfo();
                        VideoListBean.DataDTO.ListDTO.UserInfoDTO infoDTOs = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
                        infoDTOs.setGroup(infoDTO.getGroup());
                        infoDTOs.setId(infoDTO.getId());
                        infoDTOs.setHead_img(infoDTO.getHead_img());
                        infoDTOs.setMobile(infoDTO.getMobile());
                        infoDTOs.setNickname(infoDTO.getNickname());
                        infoDTOs.setIm_uid(infoDTO.getIm_uid());
                        listVideo.setUserInfo(infoDTOs);
                        listVideo.setLocation_name(listDTO.getLocation_name());
                        listVideo.setLike_state(listDTO.getIs_link());
                        listVideo.setStore_state(listDTO.getStore_state());
                        listVideo.setStore(listDTO.getStore_state());
                        listVideo.setUid(listDTO.getUid());
                        listVideo.setRec(0);
                        listVideo.setMp4_url(listDTO.getVideo_url()); // 视频地址
                        // The rec and area_id fields are set to 0 for every entry built from the
                        // feed.
                        listVideo.setArea_id(0);
                        listVideo.setLocation_name(listDTO.getLocation_name());
                        listVideo.setClass_title(listDTO.getClass_title());
                        listarr.add(listVideo);
                        // A non-zero redbag_id passes is_receive, the redbag's share flag and the
                        // id, which calls getRedbag() without a check, so the redbag must be
                        // present whenever redbag_id is non-zero. Otherwise all three values are
                        // 0. The list index passed is always 0, its only entry.
                        if (listVideo.getRedbag_id() != 0) {
                            TikTokShopVideoActivity.start(v.getContext(), 0, listarr, listDTO.getUid() + "", listDTO.getIs_receive(), listDTO.getRedbag().getShare(), listDTO.getRedbag_id());
                        } else {
                            TikTokShopVideoActivity.start(v.getContext(), 0, listarr, listDTO.getUid() + "", 0, 0, 0);
                        }

                    }
                }
            });
        }
        // Binds a multi-image row: the same red-packet, user, price, time, distance and tag logic
        // as above, but with a three-column picture grid instead of one cover image, and every tap
        // opens the text-post detail screen.
        if (holder instanceof ImgListViewHolder) {
            FriendErbean.DataDTO.ListDTO listDTO = result.get(position- 1);
            ImgListViewHolder twoHolder = (ImgListViewHolder) holder;
            if(listDTO.getIs_redbag()==1){
                twoHolder.ivRedBag.setVisibility(View.VISIBLE);
                if(listDTO.getIs_receive()!=0){
                    twoHolder.ivRedBag.setImageResource(R.drawable.listhbimg);
                }else{
                    twoHolder.ivRedBag.setImageResource(R.drawable.listnohbimg);
                }
            }else{
                twoHolder.ivRedBag.setVisibility(View.GONE);
            }
            if (listDTO.getUserInfo() != null) {
                if (!TextUtils.isEmpty(listDTO.getUserInfo().getHead_img())) {
                    String url = "http://img.cdn.app.example/upload/" + listDTO.getUserInfo().getHead_img() + "?imageView2/2/w/120";

                    GlideUtils.setImage(twoHolder.ivHead.getContext(), twoHolder.ivHead, url);

                }
                twoHolder.tvName.setText(listDTO.getUserInfo().getNickname());
            }
            if (listDTO.getImgs() != null && listDTO.getImgs().size() > 0) {
                // A new three-column vertical grid manager is attached on every bind, since the
                // row may have been recycled from another post.
                GridLayoutManager mRecyclerLayoutManager = new GridLayoutManager(context, 3 , RecyclerView.VERTICAL, false);
                mRecyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
                twoHolder.rvImg.setLayoutManager(mRecyclerLayoutManager);
                List<String> imgListItem = new ArrayList();
                //图片九宫格

                List<String> image = listDTO.getImgs();
                // At most three thumbnails are shown. For example, with five images the grid gets
                // the first three, and setNum(5) tells PicAdapter the full count. With two images,
                // both are shown and setNum is not called.
                if (listDTO.getImgs().size() > 3) {
                    imgListItem.addAll(listDTO.getImgs().subList(0, 3));
                } else {
                    imgListItem.addAll(listDTO.getImgs());
                }
                int size = image.size();
                PicAdapter statePicAdapter = new PicAdapter(context, R.layout.item_pic, imgListItem);
                if (size > 3) {
                    statePicAdapter.setNum(size);
                }
                statePicAdapter.setShowNum(3);
                twoHolder.rvImg.setAdapter(statePicAdapter);
                statePicAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // The preview opens the full image list, not just the three thumbnails,
                        // starting at the tapped thumbnail's position.
                        PicUtils.showPics(context, listDTO.getImgs(), position);
                    }
                });

            }
            twoHolder.tvContent.setText(listDTO.getTitle());
            if (!TextUtils.isEmpty(listDTO.getPrice())&&StringUtils.getDouble(listDTO.getPrice())>0) {
                twoHolder.tvPrice.setText("￥" + StringUtils.getDouble(listDTO.getPrice()) / 100);
            }else{
                twoHolder.tvPrice.setText("");
            }
            long ln = new Long(listDTO.getAddtime());
            long stamp = ln * 1000;
            twoHolder.tvTime.setText(TimeUtlis.longToDate(stamp));
            if (TextUtils.isEmpty(listDTO.getDistance())) {
                twoHolder.tvDistance.setVisibility(View.GONE);
            } else {
                twoHolder.tvDistance.setVisibility(View.VISIBLE);
                twoHolder.tvDistance.setText(listDTO.getDistance() + "km");
            }
            List<LabelBean> labellist = result.get(position - 1).getLabellist();
            ArrayList<String> liststory = new ArrayList<>();


                // Unlike the single-image path, the label list is iterated without a null check,
                // so posts shown in this row type must carry a label list, possibly empty.
                for (int i = 0; i < labellist.size(); i++) {
                    liststory.add(labellist.get(i).getLabel());
                }


            FlowLayoutAdapter6 flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
            flowLayoutAdapter.setContext(context);

            twoHolder.rvLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent(context, BQSearchActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("key", "" + liststory.get(position));
                    context.startActivity(intent);

                    return false;
                }
            });
            twoHolder.rvLabel.setAdapter(flowLayoutAdapter);

            // No video branch here: the detail screen always opens. If the post has no images,
            // picurl falls back to the video URL when one is set.
            twoHolder.clContent.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("pv", "" + listDTO.getPv());
                        bundle.putString("linknum", "" + listDTO.getLinknum());
                        bundle.putString("is_link", "" + listDTO.getIs_link());
                        bundle.putString("commentscount", "" + listDTO.getCommentscount());
                        bundle.putString("id", "" + listDTO.getId());
                        bundle.putString("title", "" + listDTO.getTitle());
                        bundle.putString("uid", "" + listDTO.getUserInfo().getId());
                        bundle.putString("time", DateUtils.getFormatDate(listDTO.getAddtime(), DateUtils.date_yMd_hms));
                        Gson gson = new Gson();
                        String jsonUser = gson.toJson(listDTO.getUserInfo());
                        bundle.putString("user", jsonUser);
                        bundle.putString("address", listDTO.getRegion());
                        bundle.putString("is_view", "" + listDTO.getIs_view());
                        String imgurl = "";
                        if (listDTO.getImgs() != null) {
                            for (int i = 0; i < listDTO.getImgs().size(); i++) {
                                imgurl = imgurl + listDTO.getImgs().get(i) + ",";
                            }
                        }
                        if (imgurl.equals("")) {
                            if (listDTO.getVideo_url() != null && !listDTO.getVideo_url().equals("")) {
                                imgurl = "" + listDTO.getVideo_url();
                            }
                        }
                        bundle.putInt("redbag_id", listDTO.getRedbag_id());
                        bundle.putString("location_name", "" + listDTO.getLocation_name());
                        bundle.putString("picurl", imgurl);
                        bundle.putInt("store_state", listDTO.getStore_state());
                        bundle.putString("class_id", "" + listDTO.getClass_id());
                        bundle.putInt("isredbao", listDTO.getIs_redbag());
                        bundle.putInt("is_receive", listDTO.getIs_receive());
                        bundle.putString("videourl", listDTO.getVideo_url());
                        if (listDTO.getRedbag() != null) {
                            bundle.putInt("rbnumber", listDTO.getRedbag().getRemain_number());
                            bundle.putInt("isshare", listDTO.getRedbag().getShare());
                            bundle.putString("hbaddress", "" + listDTO.getRedbag().getLocation_name());
                        }
                        startActivityNormal(HtDetailActivity.class, bundle);

                }
            });
        }



            // Each header bind reattaches every click listener, recreates the nested adapters and
            // starts all header requests again, so rebinding row 0 refreshes the whole header.
            if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder mViewHolder = (HeaderViewHolder) holder;
            mViewHolder.rlRetailer.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // FindHigthActivity gets a category name through keyname and an empty search
                    // key. The product tile below opens the same screen with a different keyname.
                    Intent   intent = new Intent(context, FindHigthActivity.class);
                    intent.putExtra("keyname", "商家");
                    intent.putExtra("key", "");
                    context.startActivity(intent);
                }
            });
            mViewHolder.rlProduct.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent   intent = new Intent(context, FindHigthActivity.class);
                    intent.putExtra("keyname", "产品");
                    intent.putExtra("key", "");
                    context.startActivity(intent);
                }
            });
            mViewHolder.ltc.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // This tile uses the login variant that adds index 1 to the intent. The
                    // titleliner1 tile below opens the same activity with no index extra.
                    startActivityAfterLogin1(FindShopActivity.class);
                }
            });
            mViewHolder.titleliner1.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivityAfterLogin(FindShopActivity.class);
                }
            });
            mViewHolder.rlSquare.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivityAfterLogin(SquareListActivity.class);
                }
            });

            mViewHolder.titleliner5.setOnClickListener(new OnNoDoubleClickListener() {  // 全部分类
                @Override
                public void onNoDoubleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "home");
                    startActivityNormal(HomeTypeActivity.class, bundle);
                }
            });
            mViewHolder.linerstj.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivityNormal(SpecialActivity.class, null);
                }
            });


            mViewHolder.homereqz.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A sticky post keeps the last MAINSelectPage event in EventBus, so a
                    // subscriber that registers later still receives position 1.
                    MAINSelectPage pageevent = new MAINSelectPage();
                    pageevent.setPosition(1);
                    EventBus.getDefault().postSticky(pageevent);
                }
            });
            mViewHolder.titlelinerbq.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent   intent = new Intent(context, SearBQLsitActivity.class);
                    context.startActivity(intent);
                }
            });

             // The adapter is created before getBQData is called further down. The callback's
             // notifyDataChanged depends on this field already being set.
             flowLayoutAdapter = new FlowLayoutAdapter5(liststory);
            flowLayoutAdapter.setContext(context);

            mViewHolder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent   intent = new Intent(context, BQSearchActivity.class);
                    intent.putExtra("index", 0);
                    // Here liststory is the HomeBQBean field, so the label is read through
                    // getLabel() at the tapped position.
                    intent.putExtra("key", "" +liststory.get(position).getLabel());
                    context.startActivity(intent);

                    return false;
                }
            });
            mViewHolder.flowLayout.setAdapter(flowLayoutAdapter);


            // Two four-column grids: one for the fixed shortcut entries and one for the categories
            // returned by gethyType.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            mViewHolder.recleygs.setLayoutManager(gridLayoutManager);
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);
            mViewHolder.recleygs1.setLayoutManager(gridLayoutManager2);

            // Four fixed shortcut entries, each pairing a local drawable with a label. They are
            // rebuilt on every header bind.
            ArrayList<HomFindShopBean> list=new ArrayList<>();
            HomFindShopBean beana=new HomFindShopBean();
            beana.setImg(R.drawable.homgsimg);
            beana.setName("公司");
            list.add(beana);
            HomFindShopBean beanb=new HomFindShopBean();
            beanb.setImg(R.drawable.hometucaoimg);
            beanb.setName("吐槽");
            list.add(beanb);
            HomFindShopBean beanc=new HomFindShopBean();
            beanc.setImg(R.drawable.homedaipl);
            beanc.setName("评论");
            list.add(beanc);
            HomFindShopBean beand=new HomFindShopBean();
            beand.setImg(R.drawable.hometp);
            beand.setName("图片");
            list.add(beand);

            HomeFindshopAdapter mAdaptersA = new HomeFindshopAdapter(context,list);
            mViewHolder.recleygs.setAdapter(mAdaptersA);
            mAdaptersA.setOnItemClick(new HomeFindshopAdapter.OnItemClick() {
                @Override
                public void onClick(int index) {
                    // A missing token sends the user to login. Otherwise FindShopActivity receives
                    // whatever index HomeFindshopAdapter reports for the tapped entry.
                    if(TextUtils.isEmpty(AccountManager.getToken())){
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, FindShopActivity.class);
                        intent.putExtra("index", index);
                        context.startActivity(intent);
                    }
                }
            });

            mAdaptersa = new HomeFindTypeAdapter(context, stringsa);
            mViewHolder.recleygs1.setAdapter(mAdaptersa);
            mAdaptersa.setOnItemClick(new HomeFindTypeAdapter.OnItemClick() {
                @Override
                public void onClick(int index) {
                    // A category tap first reports the category id through gettjtype and then
                    // posts a non-sticky selection event typed "home". Only the first-level id and
                    // name are filled; the second-level fields are empty strings.
                    gettjtype(stringsa.get(index).getId());
                    MessageIndustryTypeSelectOk messagea = new MessageIndustryTypeSelectOk();
                    messagea.setStrId("" + stringsa.get(index).getId());
                    messagea.setStrName("" + stringsa.get(index).getName());
                    messagea.setStrId2("");
                    messagea.setStrName2("");
                    messagea.setType("home");
                    EventBus.getDefault().post(messagea);
                }
            });
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mViewHolder.recleygs2.setLayoutManager(linearLayoutManager);

            mAdaptersb = new HomeFindQzAdapter(context, stringsb);
            mViewHolder.recleygs2.setAdapter(mAdaptersb);
            mAdaptersb.setOnItemClick(new HomeFindQzAdapter.OnItemClick() {
                @Override
                public void onClick(int index) {

                    // The circle screen gets string extras for the tapped circle. The address is
                    // built as province + "." + city, so "A" and "B" give "A.B".
                    if(TextUtils.isEmpty(AccountManager.getToken())){
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, FrendErActivity1.class);
                        intent.putExtra("is_atte", "" +stringsb.get(index).getIs_atte());
                        intent.putExtra("img", "" + stringsb.get(index).getImg());
                        intent.putExtra("name", "" + stringsb.get(index).getTitle());
                        intent.putExtra("address", stringsb.get(index).getProvince()
                                + "." + stringsb.get(index).getCity() + "");
                        intent.putExtra("id", "" + stringsb.get(index).getId());
                        intent.putExtra("uid", "" + stringsb.get(index).getUid());
                        context.startActivity(intent);
                    }
                }
            });
            // mAdapter1 wraps the strings list, which only getTjproduct fills, in a horizontal
            // list. A tap opens product details by id.
            mAdapter1 = new HomeHotShopListAdapter(context, strings);
            LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(context);
            linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
            mViewHolder.recley.setLayoutManager(linearLayoutManager1);

            mViewHolder.recley.setAdapter(mAdapter1);
            mAdapter1.setOnItemClick(new HomeHotShopListAdapter.OnItemClick() {
                @Override
                public void onClick(int index) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",""+strings.get(index).getId());
                    startActivityNormal(NewGoodDetailActivity.class,bundle);
                }
            });
            // These requests are started only after mAdaptersa, mAdaptersb and flowLayoutAdapter
            // exist, because their callbacks notify those adapters directly.
            getBQData();
            gethyType();
            getQZData();
            mViewHolder.titleliner3.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The header is always row 0, so this reports 0 to the registered callback.
                    onItmClick.setData(position);
                }
            });
            // Banner position "8" feeds the main banner through useBanner, "6" feeds the two
            // images in getshangbanner, and "5" feeds the two images in the piclfet/picright pair.
            // Responses may arrive in any order because each request writes to different views.
            getbanner("8");
            getshangbanner();
            getbanner("5");
            httpGitBulletin();
                getSquare();
        }

    }



    /**
     * Loads categories and keeps only those with hot == 1. It always appends a final "更多" entry
     * with id 0 and the homeimg10 icon. For example, five categories with two hot ones give
     * listType three entries.
     */
    private void httpGetKind() {

        Map<String, String> map = new HashMap();
        map.put("pid", "");
        map.put("children", "2");
        map.put("hot", "");
        HttpFactory.getHttpApi().getCatNew(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
            .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    JsonData jsonData = new JsonData(result);
                    if (jsonData.isOk()) {
                        // Cleared only after a successful response, so a failed request leaves the
                        // previous entries in place.
                        listType.clear();
                        Gson gson = new Gson();
                        TypeListBean typelistbean = gson.fromJson(result, TypeListBean.class);
                        int size = typelistbean.getData().getList().size();
                        for (int i = 0; i < size; i++) {
                            if (typelistbean.getData().getList().get(i).getHot() == 1) {
                                TypeBean typebean = new TypeBean(typelistbean.getData().getList().get(i).getName());
                                typebean.setUrl(typelistbean.getData().getList().get(i).getIcon());
                                typebean.setId(typelistbean.getData().getList().get(i).getId());
                                listType.add(typebean);
                            }
                        }
                        TypeBean type = new TypeBean("更多");
                        type.setIconId(R.drawable.homeimg10);
                        type.setId(0);
                        listType.add(type);
                        if (typeAdapter != null) {
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    ToastUtil.showShort(errorMsg);
                }
            }));
    }

    /**
     * One extra row for the header. For example, three posts give four rows, and an empty result
     * still shows the header.
     */
    @Override
    public int getItemCount() {
        return result.size()+ 1;
    }


    /**
     * Shows or hides the rewsj view. It does nothing when the header has not been created yet.
     */
    public void setTYPE_HEADER1(boolean onnetwork) {
        if (headerViewHolder != null) {
            if (onnetwork) {
                headerViewHolder.rewsj.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.rewsj.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Returns null until RecyclerView has created the header holder.
     */
    public HeaderViewHolder getHeadView() {
        return headerViewHolder;
    }

    /**
     * Starts or stops the bulletin scroll. Before the header exists the call is ignored.
     */
    public void setPlay(boolean play) {
        if (headerViewHolder != null) {
            if (play) {
                headerViewHolder.v_text_view.startPlay();
            } else {
                headerViewHolder.v_text_view.stopPlay();
            }
        }
    }

    /**
     * View lookups for the header. Some fields are private and are reached only from the enclosing
     * adapter, which Java allows for inner classes.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvType;
        private VerticalScrollTextView v_text_view;
        RecyclerView recley;
        private LinearLayout linerstj;
        ImageView onelfet,oneright;
        private LinearLayout linerqzandyq;
        CardView rlProduct,rlRetailer,rlSquare;
        Banner banner;
        CardView titleliner5;
        private LinearLayout titleliner4;
        private LinearLayout titleliner3;
        private LinearLayout titleliner2;
        CardView  titleliner1;
        ImageView hbimgbackgruangd,titlebg;
        RelativeLayout reqz;
        LinearLayout ltc;
        RecyclerView recleygs,recleygs1,recleygs2;
        RelativeLayout  homereqz;
        TagFlowLayout flowLayout;
        ImageView piclfet,picright;
        private LinearLayout linerym;
        TextView huodtext;
        View rewsj;
        RelativeLayout titlelinerbq;
        Banner squareBanner;
        private LinearLayout ll_home_inform;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titlelinerbq=itemView.findViewById(R.id.titlelinerbq);
            flowLayout=itemView.findViewById(R.id.flow_layout);
            homereqz=itemView.findViewById(R.id.homereqz);
            recleygs2=itemView.findViewById(R.id.recleygs2);
            recleygs1=itemView.findViewById(R.id.recleygs1);
            recleygs=itemView.findViewById(R.id.recleygs);
            ltc=itemView.findViewById(R.id.ltc);
            titlebg=itemView.findViewById(R.id.titlebg);
            titleliner1=itemView.findViewById(R.id.titleliner1);
            titleliner2=itemView.findViewById(R.id.titleliner2);
            titleliner3=itemView.findViewById(R.id.titleliner3);
            titleliner4=itemView.findViewById(R.id.titleliner4);
            titleliner5=itemView.findViewById(R.id.titleliner5);
            banner=itemView.findViewById(R.id.banner);
            rlSquare=itemView.findViewById(R.id.rlSquare);
            rlRetailer=itemView.findViewById(R.id.rlRetailer);
            rlProduct =itemView.findViewById(R.id.rlProduct);
            linerqzandyq=itemView.findViewById(R.id.linerqzandyq);
            onelfet=itemView.findViewById(R.id.onelfet);
            oneright=itemView.findViewById(R.id.oneright);
            linerstj=itemView.findViewById(R.id.linerstj);
            recley=itemView.findViewById(R.id.recley);
            v_text_view=itemView.findViewById(R.id.v_text_view);
            rvType = itemView.findViewById(R.id.rv_type);
            rewsj=itemView.findViewById(R.id.rewsjs);
            huodtext=itemView.findViewById(R.id.huodtext);
            reqz=itemView.findViewById(R.id.reqz);
            hbimgbackgruangd=itemView.findViewById(R.id.hbimgbackgruangd);
            linerym=itemView.findViewById(R.id.linerym);
            ll_home_inform=itemView.findViewById(R.id.ll_home_inform);
            piclfet=itemView.findViewById(R.id.piclfet);
            picright=itemView.findViewById(R.id.picright);
            squareBanner = itemView.findViewById(R.id.squareBanner);
        }

    }

    /**
     * Loads hot bulletins, then shows the bulletin bar and the vertical scroll text or hides them,
     * and finally adjusts the top margin of linerstj to match.
     */
    private void httpGitBulletin( ){

        Map<String, String> map = new HashMap();
        map.put("hot", "1");
        map.put("page", "");
        map.put("limit", "");
        HttpFactory.getHttpApi().getBulletin(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            BulletinBean bulletinBean = gson.fromJson(result, BulletinBean.class);

                            // strList is reset before any early return, so an empty or malformed
                            // response does not leave stale titles in it.
                            if(strList!=null){
                                strList.clear();
                            }else{
                                strList=new ArrayList<>();
                            }
                            // A null bean or null data hides the bar and returns before the margin
                            // step, so linerstj keeps its current margins in those cases.
                            if(bulletinBean==null){
                                headerViewHolder.ll_home_inform.setVisibility(View.GONE);
                                return;
                            }
                            if(bulletinBean.getData()==null){
                                headerViewHolder.ll_home_inform.setVisibility(View.GONE);
                                return;
                            }
                            if(bulletinBean.getData().getList()!=null&&bulletinBean.getData().getList().size()>0){
                                if (bullList != null) {
                                    bullList.clear();
                                }else {
                                    bullList = new ArrayList<>();
                                }
                                bullList.addAll(bulletinBean.getData().getList());
                                headerViewHolder.ll_home_inform.setVisibility(View.VISIBLE);
                                // shownList keeps the bulletins whose titles made it into strList,
                                // in the same order, so the scroll view's index maps back to the
                                // right bulletin. For example, titles ["A", "", "B"] give strList
                                // ["A","B"], and tapping index 1 opens the third bulletin's
                                // content.
                                List<BulletinBean.DataDTO.ListDTO> shownList = new ArrayList<>();
                                for (int i = 0; i < bullList.size(); i++) {
                                    if (!TextUtils.isEmpty(bullList.get(i).getTitle())) {
                                        strList.add(bullList.get(i).getTitle());
                                        shownList.add(bullList.get(i));
                                    }
                                }
                                headerViewHolder.v_text_view.setDataSource(strList);
                                headerViewHolder.v_text_view.setOnCheckListener(new VerticalScrollTextView.OnCheckListener() {
                                    @Override
                                    public void onCheckListerner(int index) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("content", shownList.get(index).getContent());
                                        startActivityNormal(Home_Notice_DetailsActivity.class, bundle);
                                    }
                                });
                            }else{
                                headerViewHolder.ll_home_inform.setVisibility(View.GONE);
                            }

                            // Side margins are 12dp. The top margin is 0dp when the bulletin bar
                            // is hidden and 8dp when it is visible.
                            int   dp = ScreenUtil.dp2px(context, 12);;
                            if(headerViewHolder.ll_home_inform.getVisibility()==View.GONE){
                                LinearLayout.LayoutParams rllayoutParams = (LinearLayout.LayoutParams) headerViewHolder.linerstj.getLayoutParams();
                                rllayoutParams.setMargins(dp, ScreenUtil.dp2px(context, 0), dp, 0);
                                headerViewHolder.linerstj.setLayoutParams(rllayoutParams);
                            }else if(headerViewHolder.ll_home_inform.getVisibility()==View.VISIBLE){
                                LinearLayout.LayoutParams rllayoutParams = (LinearLayout.LayoutParams) headerViewHolder.linerstj.getLayoutParams();
                                rllayoutParams.setMargins(dp, ScreenUtil.dp2px(context, 8), dp, 0);
                                headerViewHolder.linerstj.setLayoutParams(rllayoutParams);
                            }



                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request hides the bulletin bar but leaves the margins as they
                        // were.
                        headerViewHolder.ll_home_inform.setVisibility(View.GONE);

                    }
                }));

    }

    /**
     * Wraps the optional Bundle in an intent from the stored Activity. A null bundle starts the
     * activity with no extras.
     */
    public void startActivityNormal(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    /**
     * One method serves two banner positions. "8" is parsed as BGBean and becomes the main
     * banner's image URLs. Any other value is parsed as BannerYMBean and fills the
     * piclfet/picright pair and their tap handlers.
     */
    private void getbanner(String pos) {
        Map<String, String> map = new HashMap();
        map.put("pos", pos);
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
               .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ArrayList<String> imgUrls = new ArrayList<>();
                            if (pos.equals("8")) {
                                Gson gson = new Gson();
                                BGBean bgbean = gson.fromJson(result, BGBean.class);
                                for (int i = 0; i < bgbean.getData().getList().size(); i++) {
                                    imgUrls.add("http://img.cdn.app.example/upload/" + bgbean.getData().getList().get(i).getImg());
                                }
                                useBanner(imgUrls);
                            } else {
                                Gson gson = new Gson();
                                List<BannerYMBean.DataDTO.ListDTO> data = gson.fromJson(result, BannerYMBean.class).getData().getList();
                                // This local list shadows the listBanner field. The picright tap
                                // handler captures this response's list, not the main banner's
                                // entries.
                                ArrayList<BannerYMBean.DataDTO.ListDTO> listBanner = new ArrayList<>();
                                listBanner.clear();
                                listBanner.addAll(data);
                                if (listBanner.size() > 0) {
                                    // The first entry loads the left image and a second entry, if
                                    // present, the right one. linerym is set to GONE in both
                                    // branches.
                                    String urlyq1 = "http://img.cdn.app.example/upload/" + listBanner.get(0).getImg()+"?imageView2/2/w/400";
                                    GlideUtils.setImage(context, headerViewHolder.piclfet, urlyq1);
                                    if (listBanner.size() > 1) {
                                        String urlyq2 = "http://img.cdn.app.example/upload/" + listBanner.get(1).getImg()+"?imageView2/2/w/400";
                                        GlideUtils.setImage(context, headerViewHolder.picright, urlyq2);
                                    }

                                    headerViewHolder.linerym.setVisibility(View.GONE);
                                } else {
                                    headerViewHolder.linerym.setVisibility(View.GONE);
                                }
                                // titleliner2 opens YMERActivity for a logged-in user and the
                                // login screen otherwise.
                                headerViewHolder.titleliner2.setOnClickListener(new OnNoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        if (TextUtils.isEmpty(AccountManager.getToken())) {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(context, YMERActivity.class);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                headerViewHolder.picright.setOnClickListener(new OnNoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        if (TextUtils.isEmpty(AccountManager.getToken())) {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            // With fewer than two entries the right image has no
                                            // target, so a logged-in tap does nothing.
                                            if (listBanner.size() < 2) {
                                                return;
                                            }
                                            Intent intent = new Intent(context, MyWebviewActivity.class);
                                            intent.putExtra("title", "");
                                            // For entry content "X" and token "T", weburl becomes
                                            // "X?token=T" and weburl1 becomes "X?num=1".
                                            intent.putExtra("weburl", listBanner.get(1).getContent() + "?token=" + AccountManager.getToken());
                                            intent.putExtra("weburl1", listBanner.get(1).getContent() + "?num=1");
                                            context.startActivity(intent);
                                        }

                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));

    }

    /**
     * Loads banner position "6" into the onelfet/oneright pair and wires titleliner4 to open the
     * second entry's content in a web view.
     */
    private void getshangbanner() {
        Map<String, String> map = new HashMap();
        map.put("pos", "6");
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                                Gson gson = new Gson();
                                BannerYMBean ymbean= gson.fromJson(result, BannerYMBean.class);
                            // The same JSON is parsed a second time. The image URLs come from
                            // ymbean, while the size checks and the tap handler use the copied
                            // list.
                            List<BannerYMBean.DataDTO.ListDTO> data = gson.fromJson(result, BannerYMBean.class).getData().getList();
                            ArrayList<BannerYMBean.DataDTO.ListDTO> listBanner = new ArrayList<>();
                            listBanner.clear();
                            listBanner.addAll(data);
                                if (listBanner.size() > 0) {
                                    String urlyq1 = "http://img.cdn.app.example/upload/" + ymbean.getData().getList().get(0).getImg()+"?imageView2/2/w/400";
                                    GlideUtils.setImage(context, headerViewHolder.onelfet, urlyq1);
                                    if (listBanner.size() > 1) {
                                        String urlyq2 = "http://img.cdn.app.example/upload/" + ymbean.getData().getList().get(1).getImg()+"?imageView2/2/w/400";
                                        GlideUtils.setImage(context, headerViewHolder.oneright, urlyq2);
                                    }


                                    headerViewHolder.linerqzandyq.setVisibility(View.GONE);
                                } else {
                                    headerViewHolder.linerqzandyq.setVisibility(View.GONE);
                                }
                                // titleliner4 has no login check: the token is appended as
                                // returned by AccountManager.getToken(), and with fewer than two
                                // entries the tap does nothing.
                                headerViewHolder.titleliner4.setOnClickListener(new OnNoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        if (listBanner.size() < 2) {
                                            return;
                                        }
                                        Intent intent = new Intent(context, MyWebviewActivity.class);
                                        intent.putExtra("title", "银企直联");
                                        intent.putExtra("weburl", listBanner.get(1).getContent() + "?token=" + AccountManager.getToken());
                                        context.startActivity(intent);

                                    }
                                });
                            }



                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));

    }


    /**
     * Fills the shared product list and notifies mAdapter1. mAdapter1 is created only during the
     * header bind, so it must exist before this callback runs.
     */
    private void getTjproduct() {
        Map<String, String> map = new HashMap();
        map.put("pos", "5");
        HttpFactory.getHttpApi().getRecSpecialProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            ProductBean listbean = gson.fromJson(result, ProductBean.class);
                            strings.clear();
                            strings.addAll(listbean.getData().getList());
                            mAdapter1.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));



    }

    /**
     * Replaces the contents of stringsa with the recommended categories and notifies mAdaptersa,
     * which the header bind creates before starting this request.
     */
    private void gethyType() {

        Map<String, String> map = new HashMap();
        map.put("pos", "");
        HttpFactory.getHttpApi().getreccatlist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson=new Gson();
                            HomeTypeBean listbeanhy = gson.fromJson(result, HomeTypeBean.class);
                            stringsa.clear();
                            stringsa.addAll(listbeanhy.getData().getList());
                            mAdaptersa.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));



    }
    /**
     * Refills the liststory field with hot labels and redraws the header tag cloud through
     * flowLayoutAdapter.
     */
    private void getBQData() {

        Map<String, String> map = new HashMap();
        map.put("pos", "");
        HttpFactory.getHttpApi().gethotlabel(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson=new Gson();
                            HomeBQBean homlabel= gson.fromJson(result, HomeBQBean.class);
                            liststory.clear();
                            liststory.addAll(homlabel.getData().getList());

                            flowLayoutAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));


    }

    /**
     * Refills stringsb with circle entries and notifies mAdaptersb, the horizontal circle list in
     * the header.
     */
    private void getQZData() {
        Map<String, String> map = new HashMap();
        map.put("pos", "");
        HttpFactory.getHttpApi().gettucircleclasslist(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson=new Gson();
                            QzBean listbeanqz= gson.fromJson(result, QzBean.class);
                            stringsb.clear();
                            stringsb.addAll(listbeanqz.getData().getList());
                            mAdaptersb.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));

    }
    /**
     * Refills squareBeans and rebuilds the square banner from it on every successful response.
     */
    private void getSquare() {
        Map<String, String> map = new HashMap();
        map.put("pos", "");
        HttpFactory.getHttpApi().getIndexSquare(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            IndexSquareBean listbeanqz = gson.fromJson(result, IndexSquareBean.class);
                            squareBeans.clear();
                            squareBeans.addAll(listbeanqz.getData().getList());
                            setSquareBanner(squareBeans);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }));

    }


    /**
     * 判断是否需要跳转登录页面,在已登陆的情况下直接跳转对应页面
     *
     * @param cls
     */
    public void startActivityAfterLogin(Class<?> cls) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }
    }
    /**
     * Same login check as startActivityAfterLogin, but a logged-in user also gets index 1 in the
     * intent.
     */
    public void startActivityAfterLogin1(Class<?> cls) {
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("index",1);
            context.startActivity(intent);
        }
    }



    /**
     * Callback supplied by the host screen. The only method this adapter calls is setData, with
     * the header position.
     */
    public interface OnItmClick {
        void setData(int position);
        void  setData1(String s);
        void setData2();
    }


    /**
     * Converts the URL strings to BannerBean entries in the listBanner field and attaches a fresh
     * ImageAdapter and circle indicator. The header must already exist, because headerViewHolder
     * is dereferenced directly.
     */
    public void useBanner(List<String> imgUrls) {
        listBanner.clear();
        for (int i = 0, len = imgUrls.size(); i < len; i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setUrl(imgUrls.get(i));
            listBanner.add(bannerBean);
        }

        headerViewHolder.banner.addBannerLifecycleObserver(contexts).setAdapter(new ImageAdapter(context, listBanner))
                .setIndicator(new CircleIndicator(context));
        headerViewHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Only the first two slides react to taps. Slide 1 branches on the account's group
                // string. For group "1", attest "2" starts an order request, attest "3" shows a
                // notice popup, and any other value opens RzActivity. Other groups open shop
                // management with the account's sid and uid. A logged-out user goes to login in
                // every case.
                if (position == 1) {
                    if (AccountManager.getGroup().equals("1")) {
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("2")) {
                                RzOrder();
                            } else if (AccountManager.getGroup().equals("1") && AccountManager.getAttest().equals("3")) {
                                PopDelete1 popDelete1 = new PopDelete1(context, 0);
                                popDelete1.settitle("温馨提示", "您提交的认证申请正在审核中无需重复申请。");
                                popDelete1.show(headerViewHolder.banner);
                                popDelete1.setOnItmClick(new PopDelete1.OnItmClick() {
                                    @Override
                                    public void setData() {

                                    }

                                    @Override
                                    public void setData1() {

                                    }
                                });
                            } else {
                                startActivityNormal(RzActivity.class, null);
                            }

                        }

                    } else {
                        if (AccountManager.isLoggedOut()) {
                            startActivityNormal(LoginActivity.class, null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "" + AccountManager.getSid());
                            bundle.putString("myid", AccountManager.getUid() + "");
                            bundle.putString("titlename", "商家管理");
                            startActivityNormal(MannegeShopsActivity.class, bundle);
                        }
                    }
                }
                // Slide 0 opens FindShopActivity after the login check. Taps on slides 2 and later
                // do nothing.
                if(position==0){
                    startActivityAfterLogin(FindShopActivity.class);

                }

            }
        });
    }

    /**
     * Guava's Lists.partition splits the list into consecutive pages of two, with the last page
     * shorter when the count is odd. For example, five posts give pages [0,1], [2,3] and [4]. A
     * new IndexSquareAdapter is built for each call.
     */
    public  void  setSquareBanner(List<IndexSquareBean.DataDTO.ListDTO> list){
        //首页banner
        List<List<IndexSquareBean.DataDTO.ListDTO>> lists = Lists.partition(list, 2);
        IndexSquareAdapter indexSquareAdapter = new IndexSquareAdapter(lists);
        indexSquareAdapter.setListener(new IndexSquareAdapter.BannerListener() {
            @Override
            public void click(IndexSquareBean.DataDTO.ListDTO itemBanner) {
                Bundle bundle = new Bundle();
                bundle.putString("pv", "" + itemBanner.getPv());
                bundle.putString("linknum", "" + itemBanner.getLinknum());
                bundle.putString("is_link", "" + itemBanner.getIs_link());
                bundle.putString("commentscount", "" + itemBanner.getCommentscount());
                bundle.putString("id", "" + itemBanner.getId());
                bundle.putString("title", "" + itemBanner.getTitle());
                bundle.putString("uid", "" + itemBanner.getUserInfo().getId());
                // Square posts carry addtime in a form that StringUtils.getLong converts before
                // formatting, whereas the feed rows pass addtime straight to DateUtils.
                bundle.putString("time", DateUtils.getFormatDate(StringUtils.getLong(itemBanner.getAddtime()), DateUtils.date_yMd_hms));
                Gson gson = new Gson();
                String jsonUser = gson.toJson(itemBanner.getUserInfo());
                bundle.putString("user", jsonUser);
                bundle.putString("address", itemBanner.getRegion());
                String imgurl = "";
                // getImgs() is iterated without a null check here, so every square post must carry
                // an image list, possibly empty. The joined names get a trailing comma, as in the
                // feed rows.
                for (int i = 0; i < itemBanner.getImgs().size(); i++) {
                    imgurl = imgurl + itemBanner.getImgs().get(i) + ",";
                }
                if (imgurl.equals("")) {
                    if (itemBanner.getVideo_url() != null && !itemBanner.getVideo_url().equals("")) {
                        imgurl = "" + itemBanner.getVideo_url();
                    }
                }
                bundle.putInt("redbag_id", itemBanner.getRedbag_id());
                bundle.putString("location_name", "" + itemBanner.getLocation_name());
                bundle.putString("picurl", imgurl);
                bundle.putInt("store_state", itemBanner.getStore_state());
                bundle.putString("class_id", "" + itemBanner.getClass_id());
                bundle.putInt("isredbao", itemBanner.getIs_redbag());
                bundle.putInt("is_receive", itemBanner.getIs_receive());
                bundle.putString("videourl", itemBanner.getVideo_url());
                if (itemBanner.getRedbag() != null) {
                    bundle.putInt("rbnumber", itemBanner.getRedbag().getRemain_number());
                    bundle.putInt("isshare", itemBanner.getRedbag().getShare());
                    bundle.putString("hbaddress", "" + itemBanner.getRedbag().getLocation_name());
                }
                startActivityNormal(HtDetailActivity.class, bundle);
            }
        });
        // The square banner scrolls vertically, and each slide shows one two-post page.
        headerViewHolder.squareBanner.addBannerLifecycleObserver(contexts).setOrientation(Banner.VERTICAL).setAdapter(indexSquareAdapter);

    }





        /**
         * Reports a category view by sending cat_id. Both the success and failure callbacks ignore
         * the result, so the tap that calls it behaves the same either way.
         */
        public void gettjtype(int index) {  //分类足迹统计
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("cat_id", "" + index);
                HttpFactory.getHttpApi().catuserbrowse(paramsMap)
                        .compose(HttpObserver.schedulersNoLoading())
                        .as(HttpObserver.life(contexts))
                        .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                   @Override
                                   public void onSuccess(String result) {
                                       JsonData jsonData = new JsonData(result);
                                       if (jsonData.isOk()) {


                                       }
                                   }
                                   @Override
                                   public void onFault(String errorMsg) {


                                   }
                               })
                        );
       }








    /**
     * Sends the current token to attestOrder. On success it opens ShopThreeActivity with the order
     * info as the "bean" extra. On failure it shows the error message as a short toast.
     */
    public void RzOrder() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", "" +AccountManager.getToken());
        HttpFactory.getHttpApi().attestOrder(paramsMap)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))
             .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            RzOrderBean rzOrderBean = gson.fromJson(result, RzOrderBean.class);
                            Intent mintent = new Intent(context, ShopThreeActivity.class);
                            mintent.putExtra("bean", rzOrderBean.getData().getOrderInfo());
                            context.startActivity(mintent);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }



}
