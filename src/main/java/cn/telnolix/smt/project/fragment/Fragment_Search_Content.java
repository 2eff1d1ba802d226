/*
 * Shows a paged list of content search results, filtered by a type chosen with three tabs and by a
 * keyword that arrives through EventBus. The tabs, pull-to-refresh, load-more and the search
 * events all funnel into httpGetContentList. That method advances or resets page and stamps each
 * request with the listGen generation. Replies then fill the shared list that the adapter draws.
 * An item tap opens a merchant, person or article detail screen, depending on what was tapped and
 * on the author's group.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.activity.ArticleDetailActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;
import cn.telnolix.smt.project.activity.PersonDetailActivity;
import cn.telnolix.smt.project.adapter.SearchDynamicAdapter;
import cn.telnolix.smt.project.bean.ContentListBean;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.event.MessageSearchPosition;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc:内容搜索
 */

public class Fragment_Search_Content extends BaseFragment {



    private String tag = "fragment_home";

    /**
     * 创建带 tag 参数的实例
     */
    public static Fragment_Search_Content newInstance(String tag) {
        // The tag is put in the arguments Bundle, so Android can hand it back when it recreates
        // the fragment.
        Bundle args = new Bundle();
        args.putString("tag", tag);
        Fragment_Search_Content fragment = new Fragment_Search_Content();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Three tab views. The click handlers keep exactly one selected, and that one matches the
     * value of type.
     */
    private TextView tv1, tv2, tv3;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchDynamicAdapter adapter;
    /**
     * The same list instance given to the adapter in initView. Replies clear or extend it and then
     * call notifyDataSetChanged.
     */
    private List<ContentListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * A 1-based page number sent to the server. It is bumped before a load-more and put back to
     * its previous value if that request fails.
     */
    private int page = 1;
    /**
     * A generation counter raised by every refresh. A reply whose captured generation differs from
     * it is ignored.
     */
    private int listGen = 0;
    private String cityName = "";
    private String cityId = "";
    /**
     * The search keyword, replaced by each MessageSearchKey event.
     */
    private String key = "";
    /**
     * Is "" for the first tab, "1" for the second and "2" for the third. It is also sent as the
     * type request parameter and handed to the adapter.
     */
    private String type = "";
    private String catId = "";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_content;
    }

    @Override
    public void initView(View root) {

        tv1 = root.findViewById(R.id.tv1_tab);
        tv2 = root.findViewById(R.id.tv2_tab);
        tv3 = root.findViewById(R.id.tv3_tab);
        // Selecting the first tab at start matches the default empty type.
        tv1.setSelected(true);

        refreshLayout = root.findViewById(R.id.refresh);
        recyclerView = root.findViewById(R.id.rv_list);
        adapter = new SearchDynamicAdapter(getContext(), R.layout.item_search_dynamic, list);
        recyclerView.setAdapter(adapter);
        // The switch below acts only on the head image and the item body. Taps on the other two
        // registered ids do nothing here.
        adapter.addChildClickViewIds(R.id.img_head_item_content_list, R.id.ll_item_dynamic, R.id.tv_select_item_content_list, R.id.tv_zan_item_content_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {


                    case R.id.img_head_item_content_list:

                        // Group "2" or "3" opens the merchant page and "1" opens the person page.
                        // Any other value leaves the tap without navigation.
                        String group = list.get(position).getUserInfo().getGroup();

                        if (group.equals("2") || group.equals("3")) {//商家相关页面

                            Bundle bundle = new Bundle();
                            // The uid is concatenated with "" to make it a String, and the same
                            // value goes under both uid and myid.
                            bundle.putString("uid", list.get(position).getUid() + "");
                            bundle.putString("myid", list.get(position).getUid()  + "");
                            startActivityNormal(MerchantDetailActivity.class, bundle);


                        }


                        if (group.equals("1")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("name", list.get(position).getUserInfo().getNickname());
                            bundle.putString("head", list.get(position).getUserInfo().getHead_img());
                            bundle.putString("uid", list.get(position).getUid() + "");
                            bundle.putString("id", list.get(position).getId());
                            startActivityNormal(PersonDetailActivity.class, bundle);
                        }




                        break;
                    case R.id.ll_item_dynamic:

                        // Tapping the item body opens the article detail with the item's type and
                        // id.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", list.get(position).getType()+"");
                        bundle.putString("id", list.get(position).getId()+"");
                        startActivityNormal(ArticleDetailActivity.class, bundle);

                        break;
                }
            }
        });





    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // Each tab sets its selection and type, then reloads from page 1. Because that refresh
        // raises listGen, replies still pending for the old type are dropped.
        tv1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                tv1.setSelected(true);
                tv2.setSelected(false);
                tv3.setSelected(false);
                type = "";
                httpGetContentList(true);
            }
        });
        tv2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                tv1.setSelected(false);
                tv2.setSelected(true);
                tv3.setSelected(false);
                type = "1";
                httpGetContentList(true);
            }
        });
        tv3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(true);
                type = "2";
                httpGetContentList(true);
            }
        });

//列表
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // The request is asynchronous, so the refresh and load-more indicators are finished as
            // soon as it is sent, not when the reply arrives.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                httpGetContentList(false);
                refreshLayout.finishRefresh().finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGetContentList(true);
                refreshLayout.finishRefresh().finishLoadMore();
            }
        });


        // First load, run once the listeners are in place.
        httpGetContentList(true);

    }

    /**
     * The key is stored even when position isn't 3, so the next refresh from any source will
     * search with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)        //注册EventBus 收发全局消息事件
    public void onMessageEvent(MessageSearchKey event) {

        key = event.getKey();

        if (event.getPosition() == 3) {

            httpGetContentList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)        //注册EventBus 收发全局消息事件
    public void onMessageEvent(MessageSearchPosition event) {

        // Reloads page 1 with the key already stored.
        if (event.getPosition() == 3) {

            httpGetContentList(true);
        }

    }


    @Override
    public void onBackRefresh() {

    }

    @Override
    public void persenter() {

    }


    /**
     * A refresh sets page to 1 and raises listGen, while a load-more bumps page and keeps listGen.
     * For example, with page 2 and listGen 4, a load-more asks for page 3 under generation 4. If a
     * refresh then sets page 1 and listGen 5, the page-3 reply is dropped when it arrives.
     */
    private void httpGetContentList(boolean isRefresh) {

        final int prevPage = page;
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A reply to a request sent before the latest refresh or search is dropped.
        final int gen = isRefresh ? ++listGen : listGen;

        // Province, area, status and limit are sent as empty strings, so the page size is whatever
        // the server uses.
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("type", type);
        map.put("province_id", "");
        map.put("city_id", cityId);
        map.put("area_id", "");
        map.put("status", "");
        map.put("page", page + "");
        map.put("limit", "");

        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getMoments(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        // The progress indicator is hidden before the generation check, so stale
                        // replies hide it too.
                        hideProgress();
                        if (gen != listGen) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);

                        // When isOk is false, the page number is restored and the list is left
                        // untouched.
                        if (jsonData.isOk()){

                            ContentListBean bean = new Gson().fromJson(result, ContentListBean.class);

                            // A refresh replaces the list, while a load-more appends to it.
                            if (isRefresh){
                                list.clear();
                            }

                            list.addAll(bean.getData().getList());
                            // The type is read at reply time. A type change always comes with a
                            // refresh that drops older replies, so this is the type the request
                            // was made with.
                            adapter.setType(type);
                            adapter.notifyDataSetChanged();

                            // Load-more turns off once the list holds the server's total. For
                            // example, with a total of 25 and pages of 10, it stays on after 10
                            // and 20 items and turns off at 25.
                            if (bean.getData().getTotal() == list.size()){
                                refreshLayout.setEnableLoadMore(false);
                            }else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            page = prevPage;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {

                        // On failure the list is left as it was, page is put back and the message
                        // is shown.
                        hideProgress();
                        // A failure for an outdated request is ignored, so it neither moves page
                        // back nor shows a message.
                        if (gen != listGen) {
                            return;
                        }
                        page = prevPage;
                        ToastUtil.showShort(errorMsg);

                    }
                }));
    }


}
