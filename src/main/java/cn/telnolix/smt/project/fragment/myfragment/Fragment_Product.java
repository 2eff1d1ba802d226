/*
 * Shows products from the GetProduct request in a two-column staggered grid, loaded one page at a
 * time. The filter fields key, cat_id, bqkey and cityId start from the fragment arguments and are
 * changed by EventBus messages, and each change starts a refresh. getMoments sends the request.
 * Its reply replaces or extends list, which the adapter reads directly, and then switches between
 * the grid and the empty view. page and listGen work together so that a failed request or a stale
 * reply leaves the page count and the list as they were.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.w_activity.NewGoodDetailActivity;
import cn.telnolix.smt.project.adapter.myadapter.ProductListAdapter;
import cn.telnolix.smt.project.bean.GoodListBean;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.MessageSearchFind;
import cn.telnolix.smt.project.event.MessageRefreshPage;
import cn.telnolix.smt.project.event.MessageSearchBQKey;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.project.event.MessageSpreadBusinessSuccess;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Product extends BaseFragment {

    private String tag = "fragment_home";
    private TextView tv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProductListAdapter mAdapter;

    /**
     * The adapter holds this same list object, so the list is changed in place and then
     * notifyDataSetChanged is called. The click handler also indexes into it by adapter position.
     */
    private ArrayList<GoodListBean.DataBean.ListBean> list=new ArrayList<>();

    private String key="";
    private int page=1;
    /**
     * Generation counter that goes up on every refresh. A reply whose captured value no longer
     * matches is ignored.
     */
    private int listGen = 0;
    private String cityName="";
    private String cityId="";

    /**
     * Mode taken from the arguments. 2 allows label (bqkey) updates and clears the label on a new
     * keyword, and 0 allows industry-type selections to replace key and cat_id.
     */
    int search;
    String cat_id="";
    String typeid;
    String bqkey;
    Bundle bundle;
    View nodata;

    /**
     * Set from setUserVisibleHint. It gates the MessageRefreshPage handler so that only the
     * visible page reloads.
     */
    boolean misVisibleToUser;

    @Override
//fragment要用的布局资源文件
    public int getLayoutRes() {

        // When present, typeid overrides cat_id, and keys replaces the empty default key only if
        // it is non-null. Without arguments every filter keeps its default.
        bundle= getArguments();
        if(bundle!=null){
            cat_id=bundle.getString("cat_id");
            search=bundle.getInt("search");
            bqkey=bundle.getString("bqkey");
            typeid=bundle.getString("typeid");
            if(typeid!=null){
                cat_id=typeid;
            }
            if(bundle.getString("keys")!=null){
                key=bundle.getString("keys");
            }
        }
        return R.layout.fragment_find_video;
    }

    @Override
//一系列操作，例如findview等
    public void initView(View v) {

        nodata=v.findViewById(R.id.nodata);

        refreshLayout = (SmartRefreshLayout)v.findViewById(R.id.refresh_find);
        recyclerView = (RecyclerView)v.findViewById(R.id.rv_find);

        mAdapter = new ProductListAdapter(getContext(),list);

        // Two vertical spans. The decoration below assumes this count when it picks the first row
        // and splits the gutters.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Span index comes from the layout params, so items of different heights still get
                // the side padding of their own column.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();

                // This returns NO_POSITION (-1) for a view that is not bound, and that falls
                // through to a top offset of 0.
                int position = parent.getChildAdapterPosition(view);
                int space = ScreenUtil.dp2px(getContext(), 5);
                // Worked example: if dp2px gives 15 px, the first row gets 30 px on top. The left
                // column gets 15 left and 7 right, and the right column gets 7 left and 15 right.
                // The centre gap is 14 px, because integer halving drops the odd pixel.
                outRect.bottom = space;
                if (position == 0 || position == 1) {   //这里要根据要求的列数来算，如，要求显示的列数是3，那么这里的条件就成了 if (position ==0 ||position ==1||position==2)
                    outRect.top = space * 2;
                } else {
                    outRect.top = 0;
                }
                if (spanIndex % 2 == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;  //这里/(要求显示的列数-1) 如果要求列数是3，那么这里就成了 outRect.right =space/2;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space;
                }
            }
        };

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClick(new ProductListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // A logged-out user is sent to the login screen instead of the detail page.
                // Nothing is passed to it.
                if (AccountManager.isLoggedOut()) {
                    startActivityNormal(LoginActivity.class,null);
                } else {
                    Bundle bundle = new Bundle();
                    // The id is sent as a string, and type 1 is passed to the detail screen
                    // alongside it.
                    bundle.putString("id",list.get(position).getId()+"");
                    bundle.putInt("type",1);
                    startActivityNormal(NewGoodDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
//业务处理
    public void doBusiness(Bundle bundle) {


        // Both gestures close their indicators as soon as the request is sent. The reply updates
        // the list later through getMoments.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMoments(false);
                refreshLayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMoments(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });

        // First load of page 1 with the filters read from the arguments.
        getMoments(true);
    }

    @Override
    public void persenter() {

    }

    @Override
//点击返回刷新
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKey message) {

        key= message.getKey();
        // In label mode a new keyword drops the current label, so the search is not narrowed by an
        // earlier tag.
        if(search==2){
            bqkey=null;
        }
        getMoments(true);

    }    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchFind message) {

        key= message.getKey();

        getMoments(true);
        // Scrolls right away, before the reply arrives, and the success path scrolls to the top
        // again after the refresh.
        recyclerView.scrollToPosition(0);

    }    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpreadBusinessSuccess message) {

        getMoments(true);
    }      @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSelectCity message) {

        // Only city selections tagged "find" apply here. cityId is what goes into the request as
        // city_id.
        if(message.getType().equals("find")) {
            cityName = message.getName();
            cityId = message.getId();
            getMoments(true);
        }

    }

    @Override
    public void onMessageEvent(MessageSystem message) {
        if(message.getType().equals("login")){
            getMoments(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        misVisibleToUser=isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRefreshPage message) {

        // Page 0 is this tab. The visibility check keeps hidden instances of the fragment from
        // reloading too.
        if(message.getPage()==0&&misVisibleToUser) {
            recyclerView.scrollToPosition(0);
            getMoments(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchBQKey message) {

        if(search==2){
            bqkey=message.getKey();
            getMoments(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelectOk message) {

        // In industry mode the selected name becomes the search key and its id becomes cat_id,
        // both replacing the earlier values.
        if(search==0) {
            key = message.getStrName();
            cat_id = message.getStrId();
            getMoments(true);
        }

    }

    /**
     * page is reset to 1 or advanced before the request is sent. A failed request moves it
     * back.
     */
    private void getMoments(boolean isRefresh) {

        // Saved so that a failed or non-OK reply can put the page number back. Without it, a
        // failed load-more would skip a page on the next attempt.
        final int prevPage = page;
        if(isRefresh){
            page=1;
        }else{
            page++;
        }
        // A reply to a request sent before the latest refresh is dropped.
        final int gen = isRefresh ? ++listGen : listGen;

        Map<String,String> map=new HashMap<>();
        map.put("key",key);
        map.put("sid","");
        // A null cat_id, possible when the arguments lack it, is sent as an empty string.
        if(cat_id!=null)
        map.put("cat_id",cat_id);
        else
            map.put("cat_id","");
        map.put("child_cat_id","");
        map.put("province_id","");
        map.put("city_id",cityId);
        map.put("area_id","");
        map.put("sort","rec");
        map.put("page",page+"");
        map.put("limit","15");
        // The label parameter is left out entirely when bqkey is null, for example after a keyword
        // search in mode 2.
        if(bqkey!=null)
            map.put("label",bqkey);
        HttpFactory.getHttpApi().GetProduct(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        Log.e("查看首页",result+"");

                        // The progress indicator is hidden before the generation check, so it
                        // clears even when a stale reply is discarded.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }

                        JsonData jsonData=new JsonData(result);
                        if(jsonData.isOk()){

                            GoodListBean bean=new Gson().fromJson(result,GoodListBean.class);

                            // A refresh clears the list only once its reply has arrived, so the
                            // old items stay on screen while the request runs.
                            if(isRefresh) {
                                list.clear();
                            }
                            list.addAll(bean.getData().getList());
                            bean.getData().getTotal();
                            mAdapter.notifyDataSetChanged();
                            if(isRefresh) {
                                recyclerView.scrollToPosition(0);
                            }
                            // This looks at the whole list, not just the new page, so a load-more
                            // that returns no items still leaves the grid shown.
                            if(list.size()>0){
                                nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else{
                                nodata.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }else{
                            // The server answered but reported failure, so the page number goes
                            // back to what it was before the call.
                            page=prevPage;
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {

                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        // Reached only for the current generation, so a stale failure neither
                        // restores the page nor shows a toast.
                        page=prevPage;

                        ToastUtil.showShort(errorMsg);



                    }
                }));

    }

}
