/*
 * Renders the home feed as a vertical list of titled sections, where each row holds a nested
 * RecyclerView whose content is chosen by comparing the section name with six fixed titles.
 * onBindViewHolder restores the nested list's default look, then, for the matching title, picks a
 * layout manager, caps the items, builds the matching child adapter and wires child clicks to
 * detail screens. The row's "more" header opens NewSearchActivity with extras chosen by the same
 * title. Each section's getObject() must hold a list of the element type its title expects. All
 * navigation goes through startActivityNormal using the Activity passed to the constructor.
 */
package cn.telnolix.smt.project.adapter.myadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.project.activity.AnliDetailActivity;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.FindBusinessActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.w_activity.NewSearchActivity;
import cn.telnolix.smt.project.activity.w_activity.video.TikTokActivity;
import cn.telnolix.smt.project.bean.HomBenOne;
import cn.telnolix.smt.project.bean.HomeBen;
import cn.telnolix.smt.project.bean.VideoListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeDataAdapter extends RecyclerView.Adapter<HomeDataAdapter.ViewHolder> {

    OnItmClick onItmClick;
    Activity context;
    ArrayList<HomBenOne> list;
    ViewHolder holder;

    public HomeDataAdapter(ArrayList<HomBenOne> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the root of home_itm are not
        // applied, and RecyclerView gives the row its own default layout params.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.home_itm, null);
        // The field only keeps the most recently created holder; binding always uses the holder
        // passed to onBindViewHolder.
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Concatenating with "" turns a null name into the text "null" instead of throwing here.
        holder.name.setText(list.get(position).getName() + "");
        // The "more" header routes by section title. Every match opens NewSearchActivity with type
        // "search" and a fixed "position" extra for that title; the moments and article titles
        // also pass "newtype". A title that matches none of the six does nothing on click.
        // position is the value captured at this bind.
        holder.remore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //产品
                if (list.get(position).getName().equals("产品推荐")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "search");
                    bundle.putInt("position", 0);
                    startActivityNormal(NewSearchActivity.class, bundle);
                } else //商家
                    if (list.get(position).getName().equals("商家推荐")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "search");
                        bundle.putInt("position", 1);
                        startActivityNormal(NewSearchActivity.class, bundle);
                    } else //动态
                        if (list.get(position).getName().equals("动态推荐")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "search");
                            bundle.putInt("position", 3);
                            bundle.putString("newtype", "1");
                            startActivityNormal(NewSearchActivity.class, bundle);
                        } else //文章
                            if (list.get(position).getName().equals("文章推荐")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "search");
                                bundle.putInt("position", 7);
                                bundle.putString("newtype", "2");
                                startActivityNormal(NewSearchActivity.class, bundle);
                            } else //视频
                                if (list.get(position).getName().equals("视频推荐")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "search");
                                    bundle.putInt("position", 4);
                                    startActivityNormal(NewSearchActivity.class, bundle);
                                } else //案例
                                    if (list.get(position).getName().equals("案例推荐")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", "search");
                                        bundle.putInt("position", 5);
                                        startActivityNormal(NewSearchActivity.class, bundle);
                                    }


            }
        });

        // These titles must match the six used by the "more" handler exactly. A holder whose name
        // matches none of them keeps the layout manager and adapter left by its previous bind.
        holder.recycel.setBackground(holder.recycelBackground);
        // Restores the margins saved when the holder was built, undoing the 20px side margins set
        // by the video branch on a recycled holder.
        ViewGroup.LayoutParams params = holder.recycel.getLayoutParams();
        // Restoring is skipped when the parent's params are not MarginLayoutParams, because the
        // ViewHolder then never captured a copy.
        if (params instanceof ViewGroup.MarginLayoutParams && holder.recycelMargins != null) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(holder.recycelMargins.leftMargin, holder.recycelMargins.topMargin,
                    holder.recycelMargins.rightMargin, holder.recycelMargins.bottomMargin);
            holder.recycel.setLayoutParams(params);
        }
        // Each branch replaces both the layout manager and the adapter of the nested list, so
        // whatever a recycled holder showed before is fully swapped out.
        if (list.get(position).getName().equals("产品推荐")) {//产品

            //垂直方向的LinearLayoutManager
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recycel.setLayoutManager(layoutManager);
            // The raw list is cast without checking its element type; a list of the wrong type
            // only fails later, when the child adapter reads its elements.
            List object1 = (List) list.get(position).getObject();
            List subList;
            // Shows at most five entries: 8 products give subList(0, 5), a view backed by the
            // original list; 3 products are passed through unchanged.
            if (object1.size() > 5) {
                subList = object1.subList(0, 5);
            } else {
                subList = object1;
            }
            RecommendGoodAdapter1 recommendGoodAdapter = new RecommendGoodAdapter1(context, R.layout.item_recommend_good, subList);
            holder.recycel.setAdapter(recommendGoodAdapter);
            recommendGoodAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    switch (view.getId()) {

                    }
                }
            });
        } else if (list.get(position).getName().equals("商家推荐")) {//商家
            //垂直方向的LinearLayoutManager
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recycel.setLayoutManager(layoutManager);
            // The merchant list is capped at five in the same way as products, and is also left
            // without generics, so its element type is checked only inside RecommendShopAdapter1.
            List object1 = (List) list.get(position).getObject();
            List subList;
            if (object1.size() > 5) {
                subList = object1.subList(0, 5);
            } else {
                subList = object1;
            }
            RecommendShopAdapter1 recommendGoodAdapter = new RecommendShopAdapter1(context, R.layout.item_search_shop, subList);
            holder.recycel.setAdapter(recommendGoodAdapter);
            recommendGoodAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    switch (view.getId()) {

                    }
                }
            });
        } else if (list.get(position).getName().equals("动态推荐")) {//动态
            //垂直方向的LinearLayoutManager
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recycel.setLayoutManager(layoutManager);
            // This unchecked cast requires the moments section's object to be a list of
            // MomentsDTO; otherwise a ClassCastException is thrown where elements are read.
            List<HomeBen.DataDTO.MomentsDTO> object1 = (List<HomeBen.DataDTO.MomentsDTO>) list.get(position).getObject();
            List<HomeBen.DataDTO.MomentsDTO> subList;
            if (object1.size() > 5) {
                subList = object1.subList(0, 5);
            } else {
                subList = object1;
            }
            SearchDynamicAdapter1 searchDynamicAdapter = new SearchDynamicAdapter1(context, R.layout.item_search_dynamic, subList);
            holder.recycel.setAdapter(searchDynamicAdapter);
            // Only views whose ids are registered here fire onItemChildClick; the switch below
            // acts on the avatar and the whole-row ids.
            searchDynamicAdapter.addChildClickViewIds(R.id.img_head_item_content_list,
                    R.id.ll_item_dynamic,
                    R.id.tv_select_item_content_list,
                    R.id.tv_zan_item_content_list);
            searchDynamicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    switch (view.getId()) {
                        //头像
                        case R.id.img_head_item_content_list:
                            Bundle bundle = new Bundle();
                            // Both "uid" and "myid" carry the moment author's uid, taken from the
                            // child adapter's data at the clicked position.
                            bundle.putString("uid", "" + ((HomeBen.DataDTO.MomentsDTO) adapter.getData().get(position)).getUid());
                            bundle.putString("myid", "" + ((HomeBen.DataDTO.MomentsDTO) adapter.getData().get(position)).getUid());
                            startActivityNormal(MerchantDetailActivity.class, bundle);
                            break;
                        //条目
                        case R.id.ll_item_dynamic:
                            Bundle bundle2 = new Bundle();
                            // The moment's own type and id are passed as strings so
                            // FindBusinessActivity can load that entry.
                            bundle2.putString("type", "" + ((HomeBen.DataDTO.MomentsDTO) adapter.getData().get(position)).getType());
                            bundle2.putString("id", "" + ((HomeBen.DataDTO.MomentsDTO) adapter.getData().get(position)).getId());
                            startActivityNormal(FindBusinessActivity.class, bundle2);
                            break;
                    }
                }
            });
        } else if (list.get(position).getName().equals("文章推荐")) {//文章
            //垂直方向的LinearLayoutManager
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recycel.setLayoutManager(layoutManager);
            List<HomeBen.DataDTO.ArticleDTO> object1 = (List<HomeBen.DataDTO.ArticleDTO>) list.get(position).getObject();
            List<HomeBen.DataDTO.ArticleDTO> subList;
            if (object1.size() > 5) {
                subList = object1.subList(0, 5);
            } else {
                subList = object1;
            }
            ArticleAdapter1 searchDynamicAdapter = new ArticleAdapter1(context, R.layout.item_article, subList);
            holder.recycel.setAdapter(searchDynamicAdapter);
            // Only the article row container is registered, so a click anywhere else in the row is
            // not reported.
            searchDynamicAdapter.addChildClickViewIds(R.id.ll_item_article_list);
            searchDynamicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    switch (view.getId()) {
                        //条目点击
                        case R.id.ll_item_article_list:
                            Bundle bundle = new Bundle();
                            // The article type is always sent as "4", whatever the article; only
                            // the id comes from the clicked item.
                            bundle.putString("type", "4");
                            // This reads from searchDynamicAdapter, the same adapter as the
                            // callback's adapter argument, so the index matches the visible row.
                            bundle.putString("id", ((HomeBen.DataDTO.ArticleDTO) searchDynamicAdapter.getData().get(position)).getId() + "");
                            startActivityNormal(ArticleDetailActivity.class, bundle);
                            break;
                    }
                }
            });
        } else if (list.get(position).getName().equals("视频推荐")) {//视频
            // The cast requires the nested list's parent to be a LinearLayout; setMargins takes
            // raw pixels, not dp.
            LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) holder.recycel.getLayoutParams();
            margin.setMargins(20, 0, 20, 0);
            holder.recycel.setLayoutParams(margin);
            List<HomeBen.DataDTO.VideoDTO> object = (List<HomeBen.DataDTO.VideoDTO>) list.get(position).getObject();
            // This local list shadows the adapter's field of the same name for the rest of the
            // branch, so list here means the visible videos.
            List<HomeBen.DataDTO.VideoDTO> list;
            // At most three videos are shown, which with the three-column grid below fills exactly
            // one row: 7 videos give subList(0, 3).
            if (object.size() > 3) {
                list = object.subList(0, 3);
            } else {
                list = object;
            }
            HomeVideoListAdapter mAdapter = new HomeVideoListAdapter(context, list);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);

            holder.recycel.setLayoutManager(layoutManager);
            holder.recycel.setAdapter(mAdapter);


            // The player receives every video in the section, not just the three visible tiles.
            // Because the visible list starts at index 0, a grid position also indexes the full
            // list: with 7 videos, tapping the third tile gives position 2, so the player opens
            // all 7 at index 2, with the uid of object.get(2).
            mAdapter.setOnItemClick(new HomeVideoListAdapter.OnItemClick() {
                @Override
                public void onClick(int position) {
                    //原始item数据集合
                    ArrayList<VideoListBean.DataDTO.ListDTO> list = new ArrayList<>();
                    // Copies each HomeBen video into the VideoListBean type that TikTokActivity
                    // takes, field by field.
                    for (int i = 0; i < object.size(); i++) {
                        VideoListBean.DataDTO.ListDTO item = new VideoListBean.DataDTO.ListDTO();
                        HomeBen.DataDTO.VideoDTO it = object.get(i);

                        item.setVideo_url(it.getVideo_url());
                        item.setPicurl(it.getPicurl());
                        item.setId(it.getId());
                        item.setLike(it.getLike());
                        item.setComment(it.getComment());
                        item.setStore(it.getStore());
                        item.setLabel(it.getLabel());
                        item.setContent(it.getContent());
                        // The user info of every video must be non-null, since its fields are read
                        // without a check.
                        HomeBen.DataDTO.VideoDTO.UserInfoDTO us = it.getUserInfo();
                        VideoListBean.DataDTO.ListDTO.UserInfoDTO userInfo = new VideoListBean.DataDTO.ListDTO.UserInfoDTO();
                        userInfo.setGroup(us.getGroup());
                        userInfo.setId(us.getId());
                        userInfo.setHead_img(us.getHead_img());
                        userInfo.setMobile(us.getMobile());
                        userInfo.setNickname(us.getNickname());
                        item.setUserInfo(userInfo);

                        item.setLike_state(it.getLike_state());
                        item.setStore_state(it.getStore_state());
                        item.setUid(it.getUid());
                        item.setRec(it.getRec());
                        // The mp4 URL is filled from the same video_url as above, so both fields
                        // carry one value.
                        item.setMp4_url(it.getVideo_url());
                        item.setArea_id(it.getArea_id());
                        list.add(item);
                    }

                    // This position is the tapped grid index from HomeVideoListAdapter, not the
                    // section row index from onBindViewHolder.
                    TikTokActivity.start(context,
                            position,
                            list, object.get(position).getUid() + "");

                }
            });

        } else if (list.get(position).getName().equals("案例推荐")) {//案例
            //垂直方向的LinearLayoutManager
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recycel.setLayoutManager(layoutManager);
            List<HomeBen.DataDTO.CaseDTO> object = (List<HomeBen.DataDTO.CaseDTO>) list.get(position).getObject();
            // As in the video branch, list now shadows the field and holds at most five cases.
            List<HomeBen.DataDTO.CaseDTO> list;
            if (object.size() > 5) {
                list = object.subList(0, 5);
            } else {
                list = object;
            }
            // This colour overrides the original background, which is why every bind first resets
            // the saved background before the branches run.
            holder.recycel.setBackgroundColor(context.getResources().getColor(R.color.color_background));
            AnliListAdapter1 recommendGoodAdapter = new AnliListAdapter1(context, R.layout.item_anli_list, list, false);
            recommendGoodAdapter.setShowGood(true);
            holder.recycel.setAdapter(recommendGoodAdapter);
            recommendGoodAdapter.addChildClickViewIds(R.id.ll_item_anli);
            recommendGoodAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    switch (view.getId()) {
                        case R.id.ll_item_anli:
                            Bundle bundle = new Bundle();
                            // The id is read from the full case list; since the visible list
                            // starts at index 0, the clicked position selects the same case in
                            // both.
                            bundle.putString("id", "" + object.get(position).getId());
                            startActivityNormal(AnliDetailActivity.class, bundle);
                            break;
                    }
                }
            });
        }

    }

    /**
     * One row per section, so an empty section list shows nothing.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Saves the nested list's original background and a copy of its margins at construction, so
     * each bind can undo changes made by earlier binds of another section.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycel;
        RelativeLayout remore;
        private TextView name;
        Drawable recycelBackground;
        ViewGroup.MarginLayoutParams recycelMargins;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            remore = itemView.findViewById(R.id.remore);
            recycel = itemView.findViewById(R.id.recycel);
            name = itemView.findViewById(R.id.name);
            recycelBackground = recycel.getBackground();
            if (recycel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // The copy constructor snapshots the values, so later setMargins calls on the live
                // params do not change the saved margins.
                recycelMargins = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) recycel.getLayoutParams());
            }
        }
    }

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    public interface OnItmClick {
        void setData(int position);
    }

    /**
     * A null bundle starts the activity with no extras. Starting from an Activity context needs no
     * new-task flag.
     */
    public void startActivityNormal(Class activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
