/*
 * Shows a category picker whose left pane (list1) lists top-level categories and whose right pane
 * (list2) shows the same categories as sections with their children, the two panes scrolled in
 * step. The selection comes from left-pane taps, from a child pick reported by adapter2, and from
 * MessageIndustryTypeSelect events. When no type was passed, confirming requires that such an
 * event has arrived first. Confirming either posts MessageIndustryTypeSelectOk and closes, or,
 * when a "changeshop" value came in the Bundle, sends the first-level id through newEditShop and
 * posts only after that succeeds.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.Type1Adapter;
import cn.telnolix.smt.project.adapter.Type2Adapter;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelect;
import cn.telnolix.smt.project.bean.MessageIndustryTypeSelectOk;
import cn.telnolix.smt.project.bean.TypeListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndustryTypeActivity3 extends BaseActivity {
    private TextView tvOk;
    private TextView tvNote;
    private ImageView imgBack;
    private RecyclerView rv1;
    private RecyclerView rv2;
    private Type1Adapter adapter1;
    private Type2Adapter adapter2;


    @Override
    public int initLayout() {
        return R.layout.activity_industry_type;
    }

    @Override
    public void initView() {
        tvOk = (TextView) findViewById(R.id.tv_ok_industry_type);
        imgBack = (ImageView) findViewById(R.id.img_back_industry_type);
        tvNote = (TextView) findViewById(R.id.tv_note);
        rv1 = (RecyclerView) findViewById(R.id.rv_type1);
        rv2 = (RecyclerView) findViewById(R.id.rv_type2);

        // Both lists receive the same items in the same order in httpGetKind, which is what lets
        // the scroll code below treat position i in either pane as the same category.
        adapter1 = new Type1Adapter(this, R.layout.item_industry_type0, list1);
        adapter2 = new Type2Adapter(this, R.layout.item_industry_type2, list2);
        adapter2.setShowTitle(true);

        // Each pane gets its own manager, kept in locals, so the listeners can scroll either pane
        // and read the right pane's first visible row.
        LinearLayoutManager manager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        LinearLayoutManager manager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        rv1.setLayoutManager(manager1);
        rv2.setLayoutManager(manager2);

        rv1.setAdapter(adapter1);
        rv2.setAdapter(adapter2);

        adapter2.setOnSelectListener(new Type2Adapter.OnSelectListener() {
            @Override
            public void onSelectListener(TypeListBean.DataBean.ListBean.ChildrenBean list) {
            }

            @Override
            public void onSelectListener1(String id, String name, TypeListBean.DataBean.ListBean.ChildrenBean list) {
                // With no type, a pick is accepted only after at least one
                // MessageIndustryTypeSelect event has set selectChild; otherwise a prompt toast is
                // shown and nothing else happens.
                if (TextUtils.isEmpty(type) && !selectChild) {
                    ToastUtil.showShort("请选择次级分类！");
                    return;
                }
                // Any non-null changeshop value, even an empty one, routes the choice to the
                // server first, using the id field rather than the parameter.
                if (changeshop != null) {
                    httpEditUserInfo(IndustryTypeActivity3.this.id);
                } else {

                    MessageIndustryTypeSelectOk messageIndustryTypeSelectOk = new MessageIndustryTypeSelectOk();
                    messageIndustryTypeSelectOk.setStrId(id);
                    messageIndustryTypeSelectOk.setStrName(name);
                    messageIndustryTypeSelectOk.setStrId2(list.getId() + "");
                    messageIndustryTypeSelectOk.setStrName2(list.getName() + "");
                    messageIndustryTypeSelectOk.setType(IndustryTypeActivity3.this.type);
                    EventBus.getDefault().post(messageIndustryTypeSelectOk);
                    finish();
                }

            }
        });
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Stopping a running fling first keeps it from carrying on and re-highlighting a
                // different left item through onScrolled.
                rv2.stopScroll();
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setSelect(false);
                }
                list1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                // Puts the tapped section at the top of the right pane; if onScrolled fires from
                // this jump, it finds that item already selected and returns early.
                manager2.scrollToPositionWithOffset(position, 0);
                // A tap sets only the first-level choice; id2 and name2 keep whatever the last
                // event supplied.
                name = list1.get(position).getName();
                id = list1.get(position).getId() + "";
            }
        });


        // Keep the left category list in sync with the section shown at the top of the right list
        rv2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible row on the right is used directly as an index into list1,
                // relying on both lists having the same length and order.
                int findFirstVisibleItemPosition = manager2.findFirstVisibleItemPosition();
                if (list1.size() == 0) {
                    return;
                }
                // This early return means the left pane is rewritten only when a new section
                // reaches the top, not on every scrolled pixel. For example, scrolling from
                // section 2 into section 3 updates the flags once.
                if (list1.get(findFirstVisibleItemPosition).isSelect()) {
                    return;
                }
                // Keeps the newly highlighted item visible in the left pane. Only the highlight
                // follows scrolling; name and id keep the last tapped or loaded category.
                manager1.scrollToPosition(findFirstVisibleItemPosition);

                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setSelect(false);
                }
                list1.get(findFirstVisibleItemPosition).setSelect(true);
                adapter1.notifyDataSetChanged();


            }
        });

        httpGetKind();

    }

    private String name;
    private String id;
    private String type;
    private String changeshop;

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        final Bundle bundle = getBundle();
        if (bundle != null) {
            changeshop = bundle.getString("changeshop");
            name = bundle.getString("name");
            id = bundle.getString("id");
            type = bundle.getString("type");

            // The note is shown only when type is exactly "1". Without a Bundle its visibility is
            // left as the layout sets it.
            tvNote.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("1")) {
                    tvNote.setVisibility(View.VISIBLE);
                }
            }
        }
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(type) && !selectChild) {
                    ToastUtil.showShort("请选择次级分类！");
                    return;
                }
                if (changeshop != null) {
                    httpEditUserInfo(IndustryTypeActivity3.this.id);
                } else {

                    MessageIndustryTypeSelectOk messageIndustryTypeSelectOk = new MessageIndustryTypeSelectOk();
                    // id2 and name2 come only from the last MessageIndustryTypeSelect event, so
                    // they are null if none arrived, which the check above allows only when a type
                    // was passed.
                    messageIndustryTypeSelectOk.setStrId(IndustryTypeActivity3.this.id);
                    messageIndustryTypeSelectOk.setStrName(name);
                    messageIndustryTypeSelectOk.setStrId2(id2);
                    messageIndustryTypeSelectOk.setStrName2(name2);
                    messageIndustryTypeSelectOk.setType(IndustryTypeActivity3.this.type);
                    EventBus.getDefault().post(messageIndustryTypeSelectOk);
                    finish();
                }
            }
        });


    }

    @Override
    public void onBackRefresh() {

    }


    /**
     * Both lists are filled with the same item objects, so a select flag set through one list is
     * visible through the other.
     */
    List<TypeListBean.DataBean.ListBean> list1 = new ArrayList<>();
    List<TypeListBean.DataBean.ListBean> list2 = new ArrayList<>();

    private String name2;
    private String id2;
    /**
     * Set to true by the first MessageIndustryTypeSelect event and never reset while this screen
     * lives.
     */
    private boolean selectChild = false;

    /**
     * selectChild is set even when type is "1", but in that case the event's values are ignored
     * and the fields keep their current values. Otherwise each section's children are compared by
     * id as a string: a child with id 57 is selected when id2 is "57", and all others are cleared.
     * Sections with null children are skipped, and only adapter2 is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageIndustryTypeSelect event) {
        selectChild = true;

        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            return;
        }

        name = event.getStrName();
        id = event.getStrId();
        name2 = event.getStrName2();
        id2 = event.getStrId2();
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getChildren() == null) {
                continue;
            }
            for (int j = 0; j < list2.get(i).getChildren().size(); j++) {
                if (("" + list2.get(i).getChildren().get(j).getId()).equals(id2)) {
                    list2.get(i).getChildren().get(j).setSelect(true);
                } else {
                    list2.get(i).getChildren().get(j).setSelect(false);
                }
            }
        }
        adapter2.notifyDataSetChanged();

    }


    private void httpGetKind() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("pid", "");
        // Unlike pid and hot, children is sent as "1".
        map.put("children", "1");
        map.put("hot", "");

        HttpFactory.getHttpApi().getCatNew(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson = new Gson();
                            TypeListBean kindBean = gson.fromJson(result, TypeListBean.class);
                            list1.addAll(kindBean.getData().getList());
                            list2.addAll(kindBean.getData().getList());

                            // The first category gets the default highlight. When the list is
                            // empty, the method returns below, so name and id keep their Bundle
                            // values.
                            if (!list1.isEmpty()) {
                                list1.get(0).setSelect(true);
                            }
                            adapter1.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                            if (list1.size() == 0)
                                return;
                            name = list1.get(0).getName();
                            id = list1.get(0).getId() + "";

                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));


    }

    /**
     * The parameter id shadows the field. Only this first-level id is sent, as cat_id, and on
     * success the same value is posted as strId while the other fields come from the activity.
     */
    private void httpEditUserInfo(String id) {
        showProgress();
        Map<String, String> map = new HashMap<>();

        map.put("cat_id", id);


        HttpFactory.getHttpApi().newEditShop(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // A response that is not OK hides the progress indicator but shows nothing
                        // and leaves the screen open.
                        if (jsonData.isOk()) {
                            MessageIndustryTypeSelectOk messageIndustryTypeSelectOk = new MessageIndustryTypeSelectOk();
                            messageIndustryTypeSelectOk.setStrId(id);
                            messageIndustryTypeSelectOk.setStrName(IndustryTypeActivity3.this.name);
                            messageIndustryTypeSelectOk.setStrId2(IndustryTypeActivity3.this.id2);
                            messageIndustryTypeSelectOk.setStrName2(IndustryTypeActivity3.this.name2);
                            messageIndustryTypeSelectOk.setType(IndustryTypeActivity3.this.type);
                            EventBus.getDefault().post(messageIndustryTypeSelectOk);
                            finish();
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));

    }


}
