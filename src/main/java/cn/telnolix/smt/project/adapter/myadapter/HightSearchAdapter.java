/*
 * Fills the rows of a RecyclerView with search hits of one category, all drawn with the same
 * newgs_item_search layout. For each position, onBindViewHolder casts the list element to the
 * HightListBean DTO that type selects. It then shows a cover image or the placeholder text view,
 * sets the title and wires a tap that opens that item's detail screen, some of them behind a login
 * check. When ntype is 2, the categories that support it also lay out the item's labels as tags,
 * and each tag opens BQSearchActivity for that label. Every row ends with a header built from name
 * and the key last given to setKey.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.main.square.SquareBean;
import cn.telnolix.smt.main.square.detail.SquareDetailActivity;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.AllCommentActivity;
import cn.telnolix.smt.project.activity.w_activity.BQSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.FindShopDtaileActivity1;
import cn.telnolix.smt.project.activity.w_activity.FrendErActivity1;
import cn.telnolix.smt.project.activity.w_activity.HtDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokActivity;
import cn.telnolix.smt.project.bean.HightListBean;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.GlideUtils;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one category. type and ntype are set only in the constructor within this
 * class, so every row goes through the same branch of onBindViewHolder, and a recycled holder
 * always comes back from that branch.
 */
public class HightSearchAdapter extends RecyclerView.Adapter<HightSearchAdapter.Viewhodel> {
    /**
     * Used both to inflate rows and to start every screen. It should be an Activity context, since
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from other contexts and none of
     * the Intents here set it.
     */
    Context context;
    /**
     * Holds the caller's list by reference, not a copy. Each element must be the ListDTO class
     * that type selects, or the cast in onBindViewHolder throws ClassCastException. Changes the
     * caller makes appear once the RecyclerView is notified.
     */
    List<Object> list;
    /**
     * Category selector, 1 to 12. Each value maps to one DTO class and one target screen; for
     * example, 3 means ProductDTO.ListDTO rows that open NewGoodDetailActivity. Any other value
     * sets only the two header texts.
     */
    int type;
    /**
     * Search text shown at the end of each row. It starts empty, so rows bound before setKey show
     * a blank.
     */
    String key = "";
    /**
     * Prefix of the header line. A null name prints as the word null because of the string
     * concatenation at the end of onBindViewHolder.
     */
    String name;
    /**
     * Replaced on every bind that builds tags, so it only refers to the adapter of the most
     * recently bound row. Each TagFlowLayout keeps its own adapter through setAdapter.
     */
    FlowLayoutAdapter6 flowLayoutAdapter;
    /**
     * Display mode. A value of 2 turns on the tag layout for types 2, 3, 4, 5, 7 and 8, and for
     * types 4, 7 and 8 it also hides lner1. Other values hide the tags for those types. Type 12
     * shows tags whatever ntype is.
     */
    int ntype;
    public HightSearchAdapter(Context context, List<Object> list,int type,String name,int ntype) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.name = name;
        this.ntype=ntype;

    }
    /**
     * getItemViewType is not overridden, so viewType is the default for every row and all twelve
     * categories share one holder layout.
     */
    @NonNull
    @Override
    public Viewhodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent keeps the layout_ attributes on the row's root element.
        return new Viewhodel(LayoutInflater.from(context).inflate(R.layout.newgs_item_search,parent,false));
    }
    /**
     * Holders are reused, so each branch sets the visibility of img and img_head on every bind. A
     * holder that showed a cover for one item must have it hidden again for an item without one.
     * The header texts are set after the branch for every type, including values that match no
     * branch.
     */
    @Override
    public void onBindViewHolder(@NonNull Viewhodel viewhodel, int position) {
        // Type 1 rows show the logo and company_name without tags. A tap opens
        // FindShopDtaileActivity1 with the id, as a string, under "ids".
        if(type==1) {//企业
            final HightListBean.DataDTO.CompanyDTO.ListDTO listDTO = (HightListBean.DataDTO.CompanyDTO.ListDTO) list.get(position);
            // Covers of types 1 to 4 are stored as relative names and get the upload host
            // prefixed. Types 5 to 12 treat the stored value as a complete address. Both forms
            // append the same fixed query suffix. A null or empty value falls back to the img text
            // view instead of an image.
            if (listDTO.getLogo() != null && !listDTO.getLogo().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = "http://img.cdn.example/upload/" + listDTO.getLogo() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            // Type 1 never touches flowLayout, so it stays as the layout declares it; the same
            // holds for types 6, 9, 10 and 11.
            viewhodel.lner1.setVisibility(View.GONE);
            // The "" + value form turns a null name into the text null rather than throwing.
            viewhodel.tv_name.setText("" + listDTO.getCompany_name());
            // listDTO is final so the listener can capture it. Rebinding replaces the listener, so
            // a tap always acts on the item the row currently shows.
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, FindShopDtaileActivity1.class);
                intent.putExtra("ids",""+listDTO.getId());
                context.startActivity(intent);
            } });
        }else if(type==2){//商铺
            // Type 2 rows show a shop logo and title. A tap opens MerchantDetailActivity with the
            // same uid under both "uid" and "myid", with no login check.
            final HightListBean.DataDTO.ShopDTO.ListDTO  listDTO = (HightListBean.DataDTO.ShopDTO.ListDTO) list.get(position);
            if (listDTO.getLogo() != null && !listDTO.getLogo().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = "http://img.cdn.example/upload/" + listDTO.getLogo() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.lner1.setVisibility(View.GONE);
            viewhodel.tv_name.setText(""+listDTO.getTitle());
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid",""+listDTO.getUid());
                bundle.putString("myid",""+listDTO.getUid());
                startActivityNormal(MerchantDetailActivity.class,bundle);
            } });
            // In label mode each LabellistDTO contributes its label text, in order. For example,
            // labels A and B give tags A and B, and tapping B opens BQSearchActivity with key "B"
            // and index 0. The index differs per category: 0 for shops and square posts, 1
            // products, 2 topics, 3 videos, 4 articles, 5 cases.
            if(ntype==2) {
                List<HightListBean.DataDTO.ShopDTO.ListDTO.LabellistDTO> labellist = listDTO.getLabellist();
                final ArrayList<String> liststory = new ArrayList<>();
                for (int i = 0; i < labellist.size(); i++) {
                    liststory.add(labellist.get(i).getLabel());
                }
                // An empty label list hides the layout, but an adapter is still attached below. A
                // later bind of this holder sets both the visibility and the adapter afresh.
                if (liststory.size()>0){
                    viewhodel.flowLayout.setVisibility(View.VISIBLE);
                }else {
                    viewhodel.flowLayout.setVisibility(View.GONE);
                }
                // A new adapter per bind keeps each row's tags separate, while the field keeps
                // only this latest one.
                flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
                flowLayoutAdapter.setContext(context);
                // liststory is a fresh final list for each bind, so the listener reads this row's
                // labels. Here position is the tag's index within liststory, not the row's adapter
                // position.
                viewhodel.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        Intent intent = new Intent(context, BQSearchActivity.class);
                        intent.putExtra("index",0);
                        intent.putExtra("key",""+liststory.get(position));
                        context.startActivity(intent);
                        return false;
                    }
                });
                viewhodel.flowLayout.setAdapter(flowLayoutAdapter);
            }else {
                viewhodel.flowLayout.setVisibility(View.GONE);
            }
        }else if(type==3){//商品
            // Type 3 rows show the product cover and title. Unlike shops, a tap needs a logged-in
            // account.
            final HightListBean.DataDTO.ProductDTO.ListDTO listDTO = (HightListBean.DataDTO.ProductDTO.ListDTO) list.get(position);
            if (listDTO.getCover() != null && !listDTO.getCover().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = "http://img.cdn.example/upload/" + listDTO.getCover() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.lner1.setVisibility(View.GONE);
            viewhodel.tv_name.setText(""+listDTO.getTitle());
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                // A logged-out user gets LoginActivity with no extras instead of the product. A
                // logged-in tap passes the id as a string and the int 1 under "type".
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",""+listDTO.getId());
                    bundle.putInt("type",1);
                    startActivityNormal(NewGoodDetailActivity.class, bundle);
                }
            } });
            if(ntype==2) {
                List<HightListBean.DataDTO.ProductDTO.ListDTO.LabellistDTO> labellist = listDTO.getLabellist();
                final ArrayList<String> liststory = new ArrayList<>();
                for (int i = 0; i < labellist.size(); i++) {
                    liststory.add(labellist.get(i).getLabel());
                }
                if (liststory.size()>0){
                    viewhodel.flowLayout.setVisibility(View.VISIBLE);
                }else {
                    viewhodel.flowLayout.setVisibility(View.GONE);
                }
                flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
                flowLayoutAdapter.setContext(context);
                viewhodel.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        Intent intent = new Intent(context, BQSearchActivity.class);
                        intent.putExtra("index",1);
                        intent.putExtra("key",""+liststory.get(position));
                        context.startActivity(intent);
                        return false;
                    }
                });
                viewhodel.flowLayout.setAdapter(flowLayoutAdapter);
            }else {
                viewhodel.flowLayout.setVisibility(View.GONE);
            }
        }else if(type==4){
            // Type 4 rows never show the placeholder text view. They load the cover through
            // img_head's own context instead of the adapter's context.
            final HightListBean.DataDTO.TopicDTO.ListDTO listDTO = (HightListBean.DataDTO.TopicDTO.ListDTO) list.get(position);
            viewhodel.img.setVisibility(View.GONE);
            viewhodel.img_head.setVisibility(View.VISIBLE);
            if(listDTO.getImgs()!=null&&listDTO.getImgs().size()>0){
                // The first entry of imgs serves as the cover. A topic with no images still shows
                // img_head, with the default image.
                String url = "http://img.cdn.example/upload/" + listDTO.getImgs().get(0) + "?imageView2/2/w/120";
                GlideUtils.setImage(viewhodel.img_head.getContext(), viewhodel.img_head, url);
            } else {
                GlideUtils.setImage(viewhodel.img_head.getContext(), viewhodel.img_head, null);
            }
            viewhodel.tv_name.setText(""+listDTO.getTitle());
            // For topics, label mode hides lner1 and the other mode shows it while hiding the
            // tags, so lner1 and the tag row are never visible together.
            if(ntype==2) {//指定按标签查询
                viewhodel.lner1.setVisibility(View.GONE);
                List<HightListBean.DataDTO.TopicDTO.ListDTO.LabellistDTO> labellist = listDTO.getLabellist();
                final ArrayList<String> liststory = new ArrayList<>();
                for (int i = 0; i < labellist.size(); i++) {
                    liststory.add(labellist.get(i).getLabel());
                }
                if (liststory.size() > 0) {
                    viewhodel.flowLayout.setVisibility(View.VISIBLE);
                } else {
                    viewhodel.flowLayout.setVisibility(View.GONE);
                }
                flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
                flowLayoutAdapter.setContext(context);
                viewhodel.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        Intent intent = new Intent(context, BQSearchActivity.class);
                        intent.putExtra("index", 2);
                        intent.putExtra("key", "" + liststory.get(position));
                        context.startActivity(intent);
                        return false;
                    }
                });
                viewhodel.flowLayout.setAdapter(flowLayoutAdapter);
            }else {
                viewhodel.lner1.setVisibility(View.VISIBLE);
                viewhodel.flowLayout.setVisibility(View.GONE);
            }
            // A logged-out user is sent to LoginActivity. Otherwise the tap copies the topic's
            // counters, ids, author, time, place, images, store_state, class_id and redbag fields
            // into one bundle for HtDetailActivity.
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("pv",""+listDTO.getPv());
                    bundle.putString("linknum",""+listDTO.getLinknum());
                    bundle.putString("is_link",""+listDTO.getIs_link());
                    bundle.putString("commentscount",""+listDTO.getCommentscount());
                    bundle.putString("id",""+listDTO.getId());
                    bundle.putString("title",""+listDTO.getTitle());
                    // The uid comes from the nested user info rather than a top-level field. The
                    // whole user info object also travels, serialized by Gson as JSON, under
                    // "user".
                    bundle.putString("uid",""+listDTO.getUserInfo().getId());
                    // addtime is formatted with the DateUtils.date_yMd_hms pattern first, so the
                    // receiving screen gets a formatted string, not the raw value.
                    bundle.putString("time",DateUtils.getFormatDate(listDTO.getAddtime(),DateUtils.date_yMd_hms));
                    bundle.putString("user",new Gson().toJson(listDTO.getUserInfo()));
                    bundle.putString("address",listDTO.getRegion());
                    bundle.putString("is_view",""+listDTO.getIs_view());
                    // Image names are joined with a trailing comma: ["a.jpg","b.jpg"] becomes
                    // "a.jpg,b.jpg,", and an empty list gives "". The names go out without the
                    // upload prefix that the cover uses.
                    String urls="";
                    for (int i = 0; i < listDTO.getImgs().size(); i++) {
                        urls+=listDTO.getImgs().get(i)+",";
                    }
                    bundle.putInt("redbag_id",listDTO.getRedbag_id());
                    bundle.putString("location_name",""+listDTO.getLocation_name());
                    bundle.putString("picurl",urls);
                    bundle.putInt("store_state",listDTO.getStore_state());
                    bundle.putString("class_id",""+listDTO.getClass_id());
                    bundle.putInt("isredbao",listDTO.getIs_redbag());
                    bundle.putInt("is_receive",listDTO.getIs_receive());
                    // rbnumber, isshare and hbaddress are put only when a redbag object exists.
                    // Otherwise those keys are absent from the bundle, while redbag_id, isredbao
                    // and is_receive are always present.
                    if(listDTO.getRedbag()!=null){
                        bundle.putInt("rbnumber",listDTO.getRedbag().getRemain_number());
                        bundle.putInt("isshare",listDTO.getRedbag().getShare());
                        bundle.putString("hbaddress",""+listDTO.getRedbag().getLocation_name());
                    }
                    startActivityNormal(HtDetailActivity.class, bundle);
                }
            } });
        }else if(type==5){//短视频
            // Type 5 rows: picurl is a list and only its first entry becomes the cover. The
            // content text stands in for the title, and lner1 is always hidden.
            final HightListBean.DataDTO.VideoDTO.ListDTO listDTO = (HightListBean.DataDTO.VideoDTO.ListDTO) list.get(position);
            if (listDTO.getPicurl() != null && !listDTO.getPicurl().isEmpty()) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                // The first picurl entry is taken as a full address with only the suffix appended,
                // unlike the prefixed names of types 1 to 4.
                String url = listDTO.getPicurl().get(0) + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.tv_name.setText(""+listDTO.getContent());
            viewhodel.lner1.setVisibility(View.GONE);
            // Types 5, 7, 8 and 12 check labellist for null before reading it. A null list hides
            // the tags the same way an empty one does.
            if(ntype==2) {
                List<HightListBean.DataDTO.VideoDTO.ListDTO.LabellistDTO> labellist = listDTO.getLabellist();
                final ArrayList<String> liststory = new ArrayList<>();
                if(labellist!=null){
                    for (int i = 0; i < labellist.size(); i++) {
                        liststory.add(labellist.get(i).getLabel());
                    }
                    if (liststory.size()>0){
                        viewhodel.flowLayout.setVisibility(View.VISIBLE);
                    }else {
                        viewhodel.flowLayout.setVisibility(View.GONE);
                    }
                    flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
                    flowLayoutAdapter.setContext(context);
                    viewhodel.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            Intent intent = new Intent(context, BQSearchActivity.class);
                            intent.putExtra("index",3);
                            intent.putExtra("key",""+liststory.get(position));
                            context.startActivity(intent);
                            return false;
                        }
                    });
                    viewhodel.flowLayout.setAdapter(flowLayoutAdapter);
                }else {
                    viewhodel.flowLayout.setVisibility(View.GONE);
                }
            }else {
                viewhodel.flowLayout.setVisibility(View.GONE);
            }
            // Tapping a video needs no login; it opens the player directly.
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // TikTokActivity takes VideoListBean items, so the search DTO is copied field
                    // by field into a new one. Only the fields set here reach the player; the rest
                    // keep their defaults.
                    ArrayList<VideoListBean.DataDTO.ListDTO> lists = new ArrayList<VideoListBean.DataDTO.ListDTO>();
                    VideoListBean.DataDTO.ListDTO listslie = new VideoListBean.DataDTO.ListDTO();
                    listslie.setVideo_url(listDTO.getVideo_url());
                    listslie.setPicurl(listDTO.getPicurl());
                    listslie.setId(listDTO.getId());
                    listslie.setLike(listDTO.getLike());
                    listslie.setComment(listDTO.getComment());
                    listslie.setStore(listDTO.getStore());
                    listslie.setLabel(listDTO.getLabel());
                    listslie.setContent(listDTO.getContent());

                    // The user info is converted the same way. group, id, head_img, mobile and
                    // nickname are the only fields carried over.
                    HightListBean.DataDTO.VideoDTO.ListDTO.UserInfoDTO userInfo = listDTO.getUserInfo();
                    VideoListBean.DataDTO.ListDTO.UserInfoDTO userInfo2 = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
                    userInfo2.setGroup(userInfo.getGroup());
                    userInfo2.setId(userInfo.getId());
                    userInfo2.setHead_img(userInfo.getHead_img());
                    userInfo2.setMobile(userInfo.getMobile());
                    userInfo2.setNickname(userInfo.getNickname());
                    listslie.setUserInfo(userInfo2);
                    listslie.setLike_state(listDTO.getLike_state());
                    listslie.setStore_state(listDTO.getStore_state());
                    listslie.setUid(listDTO.getUid());
                    // rec and area_id are fixed at 0, and mp4_url gets the same address as
                    // video_url.
                    listslie.setRec(0);
                    listslie.setMp4_url(listDTO.getVideo_url());
                    listslie.setArea_id(0);
                    lists.add(listslie);
                    // Passes a one-element list with start index 0, so the player opens on this
                    // video. The last argument is null.
                    TikTokActivity.start(context,0,lists,null);
                }
            });
        }else if(type==6){
            // Type 6 rows show the ClassDTO image and title with lner1 hidden and no tags.
            final HightListBean.DataDTO.ClassDTO.ListDTO listDTO = (HightListBean.DataDTO.ClassDTO.ListDTO) list.get(position);
            if (listDTO.getImg() != null && !listDTO.getImg().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = listDTO.getImg() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.lner1.setVisibility(View.GONE);
            viewhodel.tv_name.setText(""+listDTO.getTitle());
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                // The login check here tests for an empty token, where types 3 and 4 call
                // isLoggedOut. TextUtils.isEmpty treats a null token as empty.
                if (TextUtils.isEmpty(AccountManager.getToken())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, FrendErActivity1.class);
                    intent.putExtra("is_atte",""+listDTO.getIs_atte());
                    intent.putExtra("img",""+listDTO.getImg());
                    intent.putExtra("name",""+listDTO.getTitle());
                    // Joins province and city with a dot: "X" and "Y" give "X.Y", and null parts
                    // print as null.
                    intent.putExtra("address",""+listDTO.getProvince()+"."+listDTO.getCity());
                    intent.putExtra("id",""+listDTO.getId());
                    intent.putExtra("uid",""+listDTO.getUid());
                    context.startActivity(intent);
                }
            } });
        }else if(type==7){//文章
            // Type 7 rows: a tap opens ArticleDetailActivity with the string "4" under "type" and
            // the id, with no login check.
            final HightListBean.DataDTO.ArticleDTO.ListDTO listDTO = (HightListBean.DataDTO.ArticleDTO.ListDTO) list.get(position);
            if (listDTO.getImg() != null && !listDTO.getImg().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = listDTO.getImg() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.tv_name.setText(""+listDTO.getTitle());
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type","4");
                bundle.putString("id",""+listDTO.getId());
                startActivityNormal(ArticleDetailActivity.class,bundle);
            } });
            // As with topics, lner1 shows only outside label mode, so it never appears together
            // with the tags.
            if(ntype==2){
                viewhodel.lner1.setVisibility(View.GONE);
                List<HightListBean.DataDTO.ArticleDTO.ListDTO.LabellistDTO> labellist = listDTO.getLabellist();
                final ArrayList<String> liststory = new ArrayList<>();
                if(labellist!=null){
                    for (int i = 0; i < labellist.size(); i++) {
                        liststory.add(labellist.get(i).getLabel());
                    }
                    if (liststory.size()>0){
                        viewhodel.flowLayout.setVisibility(View.VISIBLE);
                    }else {
                        viewhodel.flowLayout.setVisibility(View.GONE);
                    }
                    flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
                    flowLayoutAdapter.setContext(context);
                    viewhodel.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            Intent intent = new Intent(context, BQSearchActivity.class);
                            intent.putExtra("index",4);
                            intent.putExtra("key",""+liststory.get(position));
                            context.startActivity(intent);
                            return false;
                        }
                    });
                    viewhodel.flowLayout.setAdapter(flowLayoutAdapter);
                }else {
                    viewhodel.flowLayout.setVisibility(View.GONE);
                }
            }else {
                viewhodel.lner1.setVisibility(View.VISIBLE);
                viewhodel.flowLayout.setVisibility(View.GONE);
            }
        }else if(type==8){//案例
            // Type 8 rows: a tap opens AnliDetailActivity with only the id, as a string, and no
            // login check.
            final HightListBean.DataDTO.CaseDTO.ListDTO listDTO = (HightListBean.DataDTO.CaseDTO.ListDTO) list.get(position);
            if (listDTO.getImg() != null && !listDTO.getImg().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = listDTO.getImg() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.tv_name.setText(""+listDTO.getTitle());
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",""+listDTO.getId());
                startActivityNormal(AnliDetailActivity.class, bundle);
            } });
            if(ntype==2){
                viewhodel.lner1.setVisibility(View.GONE);
                List<HightListBean.DataDTO.CaseDTO.ListDTO.LabellistDTO> labellist = listDTO.getLabellist();
                // Here liststory is created inside the null check rather than before it; the
                // visible result is the same as for types 5 and 7.
                if(labellist!=null){
                    final ArrayList<String> liststory = new ArrayList<>();
                    for (int i = 0; i < labellist.size(); i++) {
                        liststory.add(labellist.get(i).getLabel());
                    }
                    if (liststory.size()>0){
                        viewhodel.flowLayout.setVisibility(View.VISIBLE);
                    }else {
                        viewhodel.flowLayout.setVisibility(View.GONE);
                    }
                    flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
                    flowLayoutAdapter.setContext(context);
                    viewhodel.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            Intent intent = new Intent(context, BQSearchActivity.class);
                            intent.putExtra("index",5);
                            intent.putExtra("key",""+liststory.get(position));
                            context.startActivity(intent);
                            return false;
                        }
                    });
                    viewhodel.flowLayout.setAdapter(flowLayoutAdapter);
                }else {
                    viewhodel.flowLayout.setVisibility(View.GONE);
                }

            }else {
                viewhodel.lner1.setVisibility(View.VISIBLE);
                viewhodel.flowLayout.setVisibility(View.GONE);
            }
        }else if(type==9){
            // Types 9 and 10 both open AllCommentActivity with the cid as a string. They differ in
            // the cast target and in the int under "type": 1 for type 9, 2 for type 10. Both use
            // content as the title and always show lner1.
            final HightListBean.DataDTO.CompanytcDTO.ListDTO listDTO = (HightListBean.DataDTO.CompanytcDTO.ListDTO) list.get(position);
            if (listDTO.getImg() != null && !listDTO.getImg().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = listDTO.getImg() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, AllCommentActivity.class);
                intent.putExtra("cid",""+listDTO.getCid());
                intent.putExtra("type",1);
                context.startActivity(intent);
            } });
            viewhodel.tv_name.setText(""+listDTO.getContent());
            // Type 9 shows lner1 even though it has no label mode.
            viewhodel.lner1.setVisibility(View.VISIBLE);
        }else if(type==10){
            final HightListBean.DataDTO.CompanyplDTO.ListDTO listDTO = (HightListBean.DataDTO.CompanyplDTO.ListDTO) list.get(position);
            if (listDTO.getImg() != null && !listDTO.getImg().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = listDTO.getImg() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.lner1.setVisibility(View.VISIBLE);
            viewhodel.tv_name.setText(""+listDTO.getContent());
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, AllCommentActivity.class);
                intent.putExtra("cid",""+listDTO.getCid());
                intent.putExtra("type",2);
                context.startActivity(intent);
            } });
        }else if(type==11){
            // Type 11 rows tap through like shop rows, to MerchantDetailActivity with the uid
            // under "uid" and "myid", but they never show tags.
            final HightListBean.DataDTO.ShopzyDTO.ListDTO listDTO = (HightListBean.DataDTO.ShopzyDTO.ListDTO) list.get(position);
            if (listDTO.getImg() != null && !listDTO.getImg().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = listDTO.getImg() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.tv_name.setText(""+listDTO.getTitle());
            viewhodel.lner1.setVisibility(View.GONE);
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid",""+listDTO.getUid());
                bundle.putString("myid",""+listDTO.getUid());
                startActivityNormal(MerchantDetailActivity.class,bundle);
            } });
        }else if(type==12){
            // Type 12 rows show tags in every mode, not only when ntype is 2, and they hide lner1.
            final HightListBean.DataDTO.SquareDTO.ListDTO listDTO = (HightListBean.DataDTO.SquareDTO.ListDTO) list.get(position);
            if (listDTO.getImg() != null && !listDTO.getImg().equals("")) {
                viewhodel.img.setVisibility(View.GONE);
                viewhodel.img_head.setVisibility(View.VISIBLE);
                String url = listDTO.getImg() + "?imageView2/2/w/120";
                GlideUtils.setImage(context, viewhodel.img_head, url);
            } else {
                viewhodel.img.setVisibility(View.VISIBLE);
                viewhodel.img_head.setVisibility(View.GONE);
            }
            viewhodel.tv_name.setText(""+listDTO.getContent());
            viewhodel.lner1.setVisibility(View.GONE);
            viewhodel.itemView.setOnClickListener(new OnNoDoubleClickListener() { @Override public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives a new SquareBean DTO that holds just the id, as a
                // string, and the content, sent as a Serializable under "data". All other fields
                // stay at their defaults.
                SquareBean.DataDTO.ListDTO listDTO1 = new SquareBean.DataDTO.ListDTO();
                listDTO1.setId(""+listDTO.getId());
                listDTO1.setContent(listDTO.getContent());
                bundle.putSerializable("data",listDTO1);
                startActivityNormal(SquareDetailActivity.class, bundle);
            } });
            // A null labellist is treated as empty, so an untagged post hides the flow layout but
            // still gets an empty adapter.
            List<HightListBean.DataDTO.SquareDTO.ListDTO.LabellistDTO> labellist = listDTO.getLabellist();

            final ArrayList<String> liststory = new ArrayList<>();
            if (labellist!=null){
                for (int i = 0; i < labellist.size(); i++) {
                    liststory.add(labellist.get(i).getLabel());
                }
            }
            if (liststory.size()>0){
                viewhodel.flowLayout.setVisibility(View.VISIBLE);
            }else {
                viewhodel.flowLayout.setVisibility(View.GONE);
            }
            flowLayoutAdapter = new FlowLayoutAdapter6(liststory);
            flowLayoutAdapter.setContext(context);
            viewhodel.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent(context, BQSearchActivity.class);
                    // Square labels send index 0, the same index that shop labels send.
                    intent.putExtra("index",0);
                    intent.putExtra("key",""+liststory.get(position));
                    context.startActivity(intent);
                    return false;
                }
            });
            viewhodel.flowLayout.setAdapter(flowLayoutAdapter);
        }
        // Set last and for every type, so rows whose type matches no branch still get the header.
        // With name "Shop", the header reads "Shop内容包含:".
        viewhodel.txta.setText(""+name+"内容包含:");
        // key is read at bind time, so a setKey call reaches only rows bound after it.
        viewhodel.key.setText(""+key);
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list directly, with no header or footer rows added.
        return list.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row rather than on every bind.
     */
    class Viewhodel extends RecyclerView.ViewHolder {
        TagFlowLayout flowLayout;
        private TextView txta;
        private TextView key;

        LinearLayout lner1;
        private  TextView img;//没头像
        RoundedImageView img_head;
        private  TextView tv_name;//标题......

        public Viewhodel(@NonNull View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            txta= itemView.findViewById(R.id.txta);
            key= itemView.findViewById(R.id.key);

            lner1 = itemView.findViewById(R.id.lner1);
            img =  itemView.findViewById(R.id.img);
            img_head = itemView.findViewById(R.id.img_head);
            // The title field is bound to R.id.tv_content, so the field name and the view id
            // differ.
            tv_name =  itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holds the listener given to setOnItemclick. Row taps above go to their own listeners, set
     * during binding.
     */
    OnItemclick onItemclick;
    public void setOnItemclick(OnItemclick onItemclick){
        this.onItemclick=onItemclick;
    }
    public interface OnItemclick{
         void getposition(int position);
    }

    /**
     * Does not notify the RecyclerView. Rows already on screen keep the old key until they are
     * rebound, for example after notifyDataSetChanged.
     */
    public void setKey(String key) {
        this.key= key;

    }
    /**
     * Starts activityClass from context and attaches the bundle's extras when there is a bundle. A
     * null bundle, as the login redirects pass, starts the screen with no extras.
     */
    public void startActivityNormal(Class activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
