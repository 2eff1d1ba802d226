/*
 * Searches companies by keyword and returns the one the user taps to the screen that opened it.
 * initView binds the views. doBusiness wires the back button, the adapter, the item tap and three
 * search triggers: each text edit, the Enter key and the search button. Each trigger goes to
 * getDate, which sends the key and, on a good reply, replaces the shared list and switches between
 * the empty view and the list. searchSeq numbers the requests so that only the reply to the newest
 * one changes the screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.myadapter.MyGSListAdapter;
import cn.telnolix.smt.project.bean.QuryDataBean;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class GSJSLsitActivity extends BaseActivity {

    /**
     * Result rows shown by the adapter: getDate clears and refills this list in place, and the
     * item tap reads the chosen row from it by position.
     */
    ArrayList<QuryDataBean.DataDTO.ListDTO> list = new ArrayList<>();
    MyGSListAdapter reportAdapter;
    SmartRefreshLayout smart;
    RecyclerView recycle;
    private View basedata;
    RelativeLayout re_ed;
    TextView tv_search;
    EditText et_search;
    ImageView img_back_kefu;
    TextView titlename;
    /**
     * Bumped by every getDate call; a reply is applied only if the number it captured still equals
     * this. For example, typing "a" then "ab" sends requests 1 and 2; if reply 1 arrives after
     * reply 2, 1 != 2 and it is dropped.
     */
    private int searchSeq;

    @Override
    public void initView() {

        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        titlename = findViewById(R.id.titlename);
        re_ed = findViewById(R.id.re_ed);
        img_back_kefu = findViewById(R.id.img_back_kefu);
        basedata = findViewById(R.id.basedata);
        smart = findViewById(R.id.smart);
        recycle = findViewById(R.id.recycle);

        recycle.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    public int initLayout() {
        return R.layout.activity_jiansuolist;
    }

    @Override
    public void doBusiness(Bundle b) {

        /**返回*/
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh and load-more are both off, because rows come only from searches.
        smart.setEnableLoadMore(false);
        smart.setEnableRefresh(false);

        reportAdapter = new MyGSListAdapter(this, list);
        recycle.setAdapter(reportAdapter);
        reportAdapter.setOnItemclick(new MyGSListAdapter.OnItemclick() {
            @Override
            public void getposition(int position) {
                // Builds the result for the caller; concatenating with "" makes each extra a
                // String whatever type the bean getter returns.
                Intent intent = new Intent();
                intent.putExtra("name", "" + list.get(position).getCompany_name());
                intent.putExtra("edcode", "" + list.get(position).getCredit_code());
                intent.putExtra("frname", "" + list.get(position).getLegal_person());
                intent.putExtra("gsid", "" + list.get(position).getId());

                // The caller tells this result apart by code 1031; finish then returns to it at
                // once.
                setResult(1031, intent);
                finish();
            }

            @Override
            public void deleteposition(int postion) {

            }
        });

        /**搜索框输入*/
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires on every edit with the trimmed text, so each keystroke sends a request, and
            // clearing the box sends an empty key.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                getDate(str);

            }
        });
        /**直接回车*/
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action 0 is IME_ACTION_UNSPECIFIED, which Enter on a key event reports;
                // IME_ACTION_SEARCH covers the keyboard's search key.
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only actions that come with a KeyEvent search here; an action without an
                    // event falls through to return false. This text is sent untrimmed.
                    if (event != null) {
                        getDate(et_search.getText().toString());
                        KeyBoardUtils.closeKeybord(et_search, GSJSLsitActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });
        tv_search.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only an empty box is refused; text of only spaces passes this check and is sent
                // as typed.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                    return;
                }
                getDate(et_search.getText().toString());
                KeyBoardUtils.closeKeybord(et_search, GSJSLsitActivity.this);

            }
        });
    }


    /**
     * 搜索公司
     */
    public void getDate(String name) {
        HashMap<String, String> params = new HashMap<>();

        params.put("key", name);
        // Captures this request's number before sending, so the callback can compare it with the
        // latest one.
        final int seq = ++searchSeq;

        HttpFactory.getHttpApi().selectcompany(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Progress is hidden before the staleness check, so a stale reply still
                        // dismisses it.
                        hideProgress();
                        if (seq != searchSeq) {
                            return;
                        }
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {

                            QuryDataBean myflbean = new Gson().fromJson(result, QuryDataBean.class);
                            // Clear then addAll replaces the old results instead of appending to
                            // them.
                            list.clear();
                            list.addAll(myflbean.getData().getList());
                            // No matches shows the basedata empty view and hides the list; any
                            // match does the reverse.
                            if (list.size() == 0) {
                                basedata.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);

                            } else {
                                basedata.setVisibility(View.GONE);
                                recycle.setVisibility(View.VISIBLE);

                            }
                            reportAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // On failure only a toast appears; the list keeps the previous results.
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    @Override
    public void onBackRefresh() {

    }

}
