/*
 * Bottom tag-picker popup: it searches server labels as the user types, lists them, and lets the
 * user build up to three tags that go back to the caller on confirm. setData must be called first,
 * because getData1 binds the caller's tag list to the flow layout and wires the add, remove and
 * confirm buttons. Later keystrokes go through getData, which only replaces the search results.
 * The caller's list is edited in place, and listDTOS is the shared store behind the results
 * adapter on both request paths.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.FlowLayoutAdapter7;
import cn.telnolix.smt.project.adapter.myadapter.MyBQAdapter;
import cn.telnolix.smt.project.bean.PopSearchBean;

import com.google.gson.Gson;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 标签选择弹窗
 */
public class PopDelete31 extends CommonPopView {

    RecyclerView recycle;
    RelativeLayout nosearch;
    TextView txtbiaoqian;
    EditText edtbq;
    TextView addbq;
    TextView queding;
    /**
     * Shows the tags chosen so far; its adapter is built in getData1 over the caller's list.
     */
    TagFlowLayout flowLayout = null;
    OnItmClick onItmClick;
    /**
     * Latest label search results. It is created on the first successful reply, then cleared and
     * refilled on each later one, so it holds one reply at a time.
     */
    ArrayList<PopSearchBean.DataDTO.ListDTO> listDTOS = null;
    Context mContext;
    LifecycleOwner contexts;

    /**
     * contexts binds every label request to that owner's lifecycle.
     */
    public PopDelete31(Context context,LifecycleOwner contexts) {
        super(context);
        mContext = context;
        this.contexts = contexts;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Views come from dialog_bottom_sheet9. The add and confirm buttons get their handlers
        // only after the first successful getData1 reply, so tapping them earlier does nothing
        // here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet9, null);
        txtbiaoqian = inflate.findViewById(R.id.txtbiaoqian);
        edtbq = inflate.findViewById(R.id.edtbq);
        recycle = inflate.findViewById(R.id.recycle);
        nosearch = inflate.findViewById(R.id.nosearch);
        TextView cancel = inflate.findViewById(R.id.cancel);
        addbq = inflate.findViewById(R.id.addbq);
        queding = inflate.findViewById(R.id.queding);
        flowLayout = inflate.findViewById(R.id.flow_layout1);
        recycle.setLayoutManager(new LinearLayoutManager(context));
        cancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });
        setContentView(inflate);
        setTouchOutsideDismiss(true);


        edtbq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Each edit copies the raw text into txtbiaoqian and starts a new search, including an
            // empty-key search when the field is cleared.
            @Override
            public void afterTextChanged(Editable editable) {
                // 输入内容变化后，同步显示并重新搜索标签
                    txtbiaoqian.setText(editable.toString());
                    getData(editable.toString());


            }
        });
    }

    /**
     * 展示弹窗
     *
     * @param view
     */
    public void show(View view) {
        showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }


    /**
     * Entry point: loads labels with an empty key and binds liststory as the tag list that the
     * popup edits and later returns.
     */
    public void setData(ArrayList<String> liststory) {
        getData1("",liststory);

    }
    public void getData1(String tag, ArrayList<String> liststory) {
        Map map = new HashMap();
        map.put("key", tag);
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getlabellist(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                JsonData jsonData = new JsonData(result);
                // A reply that fails isOk, or a network fault handled by the empty onFault, leaves
                // the list and buttons as they were.
                if (jsonData.isOk()) {
                    PopSearchBean popSearchBean = new Gson().fromJson(result, PopSearchBean.class);
                    if (listDTOS == null) {
                        listDTOS = new ArrayList<>();
                    }
                    listDTOS.clear();
                    listDTOS.addAll(popSearchBean.getData().getList());
                    // An empty result hides the list and shows the nosearch view instead.
                    if (listDTOS.size() > 0) {
                        nosearch.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    } else {
                        nosearch.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }
                    MyBQAdapter myAdapter1 = new MyBQAdapter(mContext, listDTOS);
                    recycle.setAdapter(myAdapter1);
                    // The flow adapter wraps liststory itself, so the additions and removals below
                    // change the caller's list directly.
                    FlowLayoutAdapter7 flowLayoutAdapter = new FlowLayoutAdapter7(liststory);
                    flowLayoutAdapter.setContext(mContext);
                    flowLayout.setAdapter(flowLayoutAdapter);
                    flowLayoutAdapter.setOnItemclick(new FlowLayoutAdapter7.OnItemclick() {
                        @Override
                        public void getposition(int position) {
                            // Tapping a tag removes it by its position and redraws the flow
                            // layout.
                            liststory.remove(position);
                            flowLayoutAdapter.notifyDataChanged();
                        }
                    });
                    addbq.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Blank input only shows a toast. Otherwise a tag is added while fewer
                            // than three exist: with two tags a third is accepted, and with three
                            // the toast refuses it.
                            if (TextUtils.isEmpty(edtbq.getText().toString())){
                                ToastUtil.showShort("请输入标签");
                                return;
                            }
                            if (liststory.size()<3){
                                liststory.add(edtbq.getText().toString());
                                // Clearing the field fires afterTextChanged, which resets the
                                // results with an empty-key search.
                                edtbq.setText(null);
                                txtbiaoqian.setText(null);
                                flowLayoutAdapter.notifyDataChanged();
                            }else{
                                ToastUtil.showShort("最多添加三个标签");
                            }
                        }
                    });

                    myAdapter1.setOnItemclick(new MyBQAdapter.OnItemclick() {
                        @Override
                        public void getposition(int position) {
                        }
                    });

                    // Confirm hands the edited liststory to the listener and closes the popup. The
                    // listener must already be set, because it is not null-checked.
                    queding.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            onItmClick.setData1(liststory);
                            dismiss();
                        }
                    });

                    myAdapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     * Implementers supply both methods; only setData1 is called from this popup.
     */
    public interface OnItmClick {
        public void setData1(ArrayList<String> stringArrayList);
        public void setDatazan(int position);
    }

    public void setOnItmClick(OnItmClick onItmClick) {
        this.onItmClick = onItmClick;
    }

    /**
     * Counts search starts so that getData can tell whether a reply belongs to the newest one.
     */
    private int searchSeq = 0;

    /**
     * Refreshes only the search results. The tag flow layout and button handlers keep the list
     * bound in getData1. A reply that arrives after a later search was started is ignored.
     */
    public void getData(String tag) {
        // Example: typing a, then ab, starts requests 1 and 2. If the reply for request 1 arrives
        // after request 2 was started, searchSeq is 2, so that reply is dropped and cannot
        // overwrite the newer results.
        final int seq = ++searchSeq;
        Map map = new HashMap();
        map.put("key", tag);
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().getlabellist(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(contexts))).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                JsonData jsonData = new JsonData(result);
                if (jsonData.isOk()) {
                    // The check comes after isOk, so a stale reply that fails isOk is dropped
                    // anyway. Requests from getData1 take no part in this counting.
                    if (seq != searchSeq) {
                        return;
                    }
                    PopSearchBean popSearchBean = new Gson().fromJson(result, PopSearchBean.class);
                    if (listDTOS == null) {
                        listDTOS = new ArrayList<>();
                    }
                    listDTOS.clear();
                    listDTOS.addAll(popSearchBean.getData().getList());
                    if (listDTOS.size() > 0) {
                        nosearch.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                    } else {
                        nosearch.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }
                    // A fresh results adapter over the refilled listDTOS replaces the previous one
                    // each time.
                    MyBQAdapter myAdapter1 = new MyBQAdapter(mContext, listDTOS);
                    recycle.setAdapter(myAdapter1);

                    myAdapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }


}
