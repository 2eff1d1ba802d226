/*
 * Shows a keyword search result page as one list of up to six section rows, each holding a
 * category's hit count, its item list and a footer label. A MessageSearchKeys event stores the key
 * and sends it to one of two endpoints, chosen by the integer "type" argument: type 1 uses
 * commonsearch, and any other value uses labelsearch. On an OK reply the shared list is cleared
 * and refilled in a fixed section order. The adapter then gets the key and is notified, and the
 * empty view replaces the list when every count is zero. Rows reach the screen only because the
 * list given to HightSearchOneAdapter in doBusiness is the same instance that later replies
 * rebuild.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.HightSearchOneAdapter;
import cn.telnolix.smt.project.bean.HightListBean;
import cn.telnolix.smt.project.bean.OneBeans;
import cn.telnolix.smt.project.event.MessageSearchKeys;
import cn.telnolix.smt.project.event.MessageSearchKeys1;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HightSearchFragment extends BaseFragment {
    RecyclerView recycle;
    View nodata;
    HightSearchOneAdapter reportAdapter;
    /**
     * Rows shared with reportAdapter by reference; both request methods clear and refill this same
     * instance rather than replacing it, which is what lets notifyDataSetChanged show the new
     * rows.
     */
    ArrayList<OneBeans> list = new ArrayList<>();

    Bundle bundle;
    /**
     * Picks the endpoint in onMessageEvent (1 for commonsearch, anything else for labelsearch) and
     * is also handed to the adapter; stays 0 without an arguments bundle, which selects
     * labelsearch.
     */
    int type;
    /**
     * Current search key; each MessageSearchKeys event replaces it before a request is sent, and
     * it is passed to the adapter after each successful rebuild.
     */
    String key = "";

    @Override
    public int getLayoutRes() {
        // type must be set before doBusiness passes it to the adapter; Bundle.getInt returns 0
        // when the "type" key is absent.
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        return R.layout.hightcg_fragment;
    }

    @Override
    public void persenter() {

    }

    @Override
    public void initView(View view) {
        nodata = view.findViewById(R.id.nodata);
        recycle = view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void doBusiness(Bundle mContext) {
        // The adapter receives the same list object that later search replies clear and refill,
        // together with the type read from the arguments.
        reportAdapter = new HightSearchOneAdapter(getActivity(), list, type);
        recycle.setAdapter(reportAdapter);
        // Row clicks reach this callback but trigger nothing here.
        reportAdapter.setOnItemclick(new HightSearchOneAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {

            }
        });

    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Runs the combined search for the current key through commonsearch, without a loading dialog
     * and bound to this fragment's lifecycle via HttpObserver.life. A reply, OK or not, and a
     * failure each first post a MessageSearchKeys1 event. Only an OK reply rebuilds the list;
     * otherwise the rows on screen stay as they were.
     */
    public void getDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        HttpFactory.getHttpApi()
                .commonsearch(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Posted before the reply is checked, so subscribers hear that the search
                        // finished even when isOk is false and nothing else changes.
                        MessageSearchKeys1 messageSearchKeys1 = new MessageSearchKeys1();
                        EventBus.getDefault().post(messageSearchKeys1);
                        if (new JsonData(result).isOk()) {
                            // Cleared only after isOk passes, so a rejected reply keeps the
                            // previous results visible.
                            list.clear();
                            HightListBean bean = new Gson().fromJson(result, HightListBean.class);
                            // 话题
                            HightListBean.DataDTO.TopicDTO topicDTO = bean.getData().getTopic();
                            // Server count, used for the badge and the empty check; it can differ
                            // from the size of the returned list, and only that size picks the
                            // footer label.
                            int topoicnum = topicDTO.getCount();
                            OneBeans bean1 = new OneBeans();
                            // Section type codes here are 4 topic, 2 shop, 3 product, 6 class, 8
                            // case and 1 company; getDate1 sets the same code on each section.
                            bean1.setType(4);
                            bean1.setTitle("资源");
                            // Badge caps at 99: a count of 150 gives "(99+)", 99 gives "(99)" and
                            // 0 gives "(0)".
                            if (topoicnum > 99) {
                                bean1.setNumber("(99+)");
                            } else {
                                bean1.setNumber("(" + topoicnum + ")");
                            }
                            bean1.setObject(topicDTO.getList());
                            // Footer follows the returned list, not the count: an empty list gets
                            // the not-found label, and any other list gets the view-more label.
                            if (topicDTO.getList().size() == 0) {
                                bean1.setMore("未搜索到内容");
                            } else {
                                bean1.setMore("查看更多");
                            }
                            // Sections are appended in the order topic, shop, product, class,
                            // case, company, so this getDate list always holds six rows in that
                            // order.
                            list.add(bean1);
                            // 商家
                            HightListBean.DataDTO.ShopDTO shopDTO = bean.getData().getShop();
                            int shopnum = shopDTO.getCount();
                            OneBeans bean2 = new OneBeans();
                            bean2.setType(2);
                            bean2.setTitle("商家");
                            if (shopnum > 99) {
                                bean2.setNumber("(99+)");
                            } else {
                                bean2.setNumber("(" + shopnum + ")");
                            }
                            bean2.setObject(shopDTO.getList());
                            if (shopDTO.getList().size() == 0) {
                                bean2.setMore("未搜索到内容");
                            } else {
                                bean2.setMore("查看更多");
                            }
                            list.add(bean2);
                            // 产品
                            HightListBean.DataDTO.ProductDTO productDTO = bean.getData().getProduct();
                            int goodsnum = productDTO.getCount();
                            OneBeans bean3 = new OneBeans();
                            bean3.setType(3);
                            bean3.setTitle("产品");
                            if (goodsnum > 99) {
                                bean3.setNumber("(99+)");
                            } else {
                                bean3.setNumber("(" + goodsnum + ")");
                            }
                            bean3.setObject(productDTO.getList());
                            if (productDTO.getList().size() == 0) {
                                bean3.setMore("未搜索到内容");
                            } else {
                                bean3.setMore("查看更多");
                            }
                            list.add(bean3);
                            // 圈子
                            HightListBean.DataDTO.ClassDTO classDTO = bean.getData().getClassX();
                            int classnum = classDTO.getCount();
                            OneBeans bean4 = new OneBeans();
                            bean4.setType(6);
                            bean4.setTitle("圈子");
                            if (classnum > 99) {
                                bean4.setNumber("(99+)");
                            } else {
                                bean4.setNumber("(" + classnum + ")");
                            }
                            bean4.setObject(classDTO.getList());
                            if (classDTO.getList().size() == 0) {
                                bean4.setMore("未搜索到内容");
                            } else {
                                bean4.setMore("查看更多");
                            }
                            list.add(bean4);
                            //案例
                            HightListBean.DataDTO.CaseDTO caseDTO = bean.getData().getCaseX();
                            int casenum = caseDTO.getCount();
                            OneBeans bean5 = new OneBeans();
                            bean5.setType(8);
                            bean5.setTitle("案例");
                            if (casenum > 99) {
                                bean5.setNumber("(99+)");
                            } else {
                                bean5.setNumber("(" + casenum + ")");
                            }
                            bean5.setObject(caseDTO.getList());
                            if (caseDTO.getList().size() == 0) {
                                bean5.setMore("未搜索到内容");
                            } else {
                                bean5.setMore("查看更多");
                            }
                            list.add(bean5);
                            // 公司
                            HightListBean.DataDTO.CompanyDTO companyDTO = bean.getData().getCompany();
                            int companynum = companyDTO.getCount();
                            OneBeans bean6 = new OneBeans();
                            bean6.setType(1);
                            bean6.setTitle("公司");
                            if (companynum > 99) {
                                bean6.setNumber("(99+)");
                            } else {
                                bean6.setNumber("(" + companynum + ")");
                            }
                            bean6.setObject(companyDTO.getList());
                            if (companyDTO.getList().size() == 0) {
                                bean6.setMore("未搜索到内容");
                            } else {
                                bean6.setMore("查看更多");
                            }
                            list.add(bean6);

                            // Empty view only when all six counts are zero; if a count is above
                            // zero but its list is empty, the rows still show, each with a
                            // not-found footer.
                            if (companynum == 0 && shopnum == 0 && goodsnum == 0 && topoicnum == 0 && classnum == 0 && casenum == 0) {
                                nodata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                nodata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            // Key is handed over before the notify so rows rebound by it already
                            // see the current key.
                            reportAdapter.setkey(key);
                            reportAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        MessageSearchKeys1 messageSearchKeys1 = new MessageSearchKeys1();
                        EventBus.getDefault().post(messageSearchKeys1);
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    /**
     * Label search for the current key through labelsearch, building the same kind of rows as
     * getDate with some differences. Company comes second, and the company and class sections are
     * added only when the reply contains them. On success this method neither posts
     * MessageSearchKeys1 nor calls hideProgress.
     */
    public void getDate1() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        HttpFactory.getHttpApi()
                .labelsearch(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.<String>life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        if (new JsonData(result).isOk()) {
                            // As in getDate, the list is cleared only after isOk passes, so a
                            // rejected reply leaves the old rows.
                            list.clear();
                            HightListBean bean = new Gson().fromJson(result, HightListBean.class);
                            // 话题
                            HightListBean.DataDTO.TopicDTO topicDTO = bean.getData().getTopic();
                            int topoicnum = topicDTO.getCount();
                            OneBeans bean1 = new OneBeans();
                            bean1.setType(4);
                            bean1.setTitle("资源");
                            if (topoicnum > 99) {
                                bean1.setNumber("(99+)");
                            } else {
                                bean1.setNumber("(" + topoicnum + ")");
                            }
                            bean1.setObject(topicDTO.getList());
                            if (topicDTO.getList().size() == 0) {
                                bean1.setMore("未搜索到内容");
                            } else {
                                bean1.setMore("查看更多");
                            }
                            list.add(bean1);

                            // 公司
                            HightListBean.DataDTO.CompanyDTO companyDTO = bean.getData().getCompany();
                            // A missing company section is skipped rather than shown as an empty
                            // row, so this list holds four to six rows.
                            if (companyDTO != null) {
                                int companynum = companyDTO.getCount();
                                OneBeans bean6 = new OneBeans();
                                bean6.setType(1);
                                bean6.setTitle("公司");
                                if (companynum > 99) {
                                    bean6.setNumber("(99+)");
                                } else {
                                    bean6.setNumber("(" + companynum + ")");
                                }
                                bean6.setObject(companyDTO.getList());
                                if (companyDTO.getList().size() == 0) {
                                    bean6.setMore("未搜索到内容");
                                } else {
                                    bean6.setMore("查看更多");
                                }
                                list.add(bean6);
                            }
                            // 商家
                            HightListBean.DataDTO.ShopDTO shopDTO = bean.getData().getShop();
                            int shopnum = shopDTO.getCount();
                            OneBeans bean2 = new OneBeans();
                            bean2.setType(2);
                            bean2.setTitle("商家");
                            if (shopnum > 99) {
                                bean2.setNumber("(99+)");
                            } else {
                                bean2.setNumber("(" + shopnum + ")");
                            }
                            bean2.setObject(shopDTO.getList());
                            if (shopDTO.getList().size() == 0) {
                                bean2.setMore("未搜索到内容");
                            } else {
                                bean2.setMore("查看更多");
                            }
                            list.add(bean2);
                            // 产品
                            HightListBean.DataDTO.ProductDTO productDTO = bean.getData().getProduct();
                            int goodsnum = productDTO.getCount();
                            OneBeans bean3 = new OneBeans();
                            bean3.setType(3);
                            bean3.setTitle("产品");
                            if (goodsnum > 99) {
                                bean3.setNumber("(99+)");
                            } else {
                                bean3.setNumber("(" + goodsnum + ")");
                            }
                            bean3.setObject(productDTO.getList());
                            if (productDTO.getList().size() == 0) {
                                bean3.setMore("未搜索到内容");
                            } else {
                                bean3.setMore("查看更多");
                            }
                            list.add(bean3);
                            // 圈子
                            HightListBean.DataDTO.ClassDTO classDTO = bean.getData().getClassX();
                            // A missing class section is skipped, just like a missing company
                            // section.
                            if (classDTO != null) {
                                int classnum = classDTO.getCount();
                                OneBeans bean4 = new OneBeans();
                                bean4.setType(6);
                                bean4.setTitle("圈子");
                                if (classnum > 99) {
                                    bean4.setNumber("(99+)");
                                } else {
                                    bean4.setNumber("(" + classnum + ")");
                                }
                                bean4.setObject(classDTO.getList());
                                if (classDTO.getList().size() == 0) {
                                    bean4.setMore("未搜索到内容");
                                } else {
                                    bean4.setMore("查看更多");
                                }
                                list.add(bean4);
                            }
                            //案例
                            HightListBean.DataDTO.CaseDTO caseDTO = bean.getData().getCaseX();
                            int casenum = caseDTO.getCount();
                            OneBeans bean5 = new OneBeans();
                            bean5.setType(8);
                            bean5.setTitle("案例");
                            if (casenum > 99) {
                                bean5.setNumber("(99+)");
                            } else {
                                bean5.setNumber("(" + casenum + ")");
                            }
                            bean5.setObject(caseDTO.getList());
                            if (caseDTO.getList().size() == 0) {
                                bean5.setMore("未搜索到内容");
                            } else {
                                bean5.setMore("查看更多");
                            }
                            list.add(bean5);
                            // A missing company or class section counts as zero. For example,
                            // topic, shop, product and case all at 0 with neither company nor
                            // class present shows the empty view.
                            if (shopnum == 0 && goodsnum == 0 && topoicnum == 0 && casenum == 0
                                    && (companyDTO == null || companyDTO.getCount() == 0)
                                    && (classDTO == null || classDTO.getCount() == 0)) {
                                nodata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                nodata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);
                            }
                            reportAdapter.setkey(key);
                            reportAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Unlike getDate's failure path, no MessageSearchKeys1 event is posted;
                        // the error text is shown as a short toast and the list is left unchanged.
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }

    boolean misVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        misVisibleToUser = isVisibleToUser;
    }

    /**
     * Runs on the main thread. The key is stored before the call because both request methods read
     * the field when building their parameter map; type 1 runs getDate, and every other value runs
     * getDate1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKeys messageSearchKeys) {
        key = messageSearchKeys.getKey();
        if (type == 1) {
            getDate();
        } else {
            getDate1();
        }
    }
}
