/*
 * Lists the server's cities in 26 groups, A to Z, under a sticky header, with a side letter bar
 * that jumps to a group and a search box that filters by name. Picking the current city or any
 * entry in the list posts MessageSelectCity with the city id, its name and the launching bundle's
 * "type" string, then finishes. listAll keeps the full fetched list, and list holds the groups the
 * adapter draws. httpGetCity and searchCity both build list from a set of cities, grouping each
 * city by the uppercase first letter of its name's pinyin.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.customview.LetterView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.adapter.ChildEntity;
import cn.telnolix.smt.project.adapter.GroupEntity;
import cn.telnolix.smt.project.adapter.GroupedListAdapter;
import cn.telnolix.smt.project.bean.CityBean;
import cn.telnolix.smt.project.event.MessageSelectCity;
import cn.telnolix.smt.utils.ToastUtil;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityActivity extends BaseActivity {
    private ImageView imgBack;
    private RecyclerView rvList;
    private LetterView mLetterView;
    private TextView mLetterTv;
    private EditText etSearch;
    private TextView tvCity;
    /**
     * Read from the launching bundle in doBusiness; it stays null without one and is copied into
     * every posted event.
     */
    private  String type;
    /**
     * The same object the adapter was given, so it is refilled in place rather than replaced, and
     * group index equals the letter's index in mLetters.
     */
    private ArrayList<GroupEntity> list = new ArrayList<>();
    /**
     * The unfiltered cities from the last fetch; search reads from it and never changes it.
     */
    private List<CityBean.DataBean.ListBean> listAll = new ArrayList<>();
    private GroupedListAdapter adapter;
    /**
     * Sets the group order; the letter bar's position is used as an index into list, so it assumes
     * the same 26-letter order.
     */
    private String[] mLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};//index
    private StickyHeaderLayout stickyLayout;

    private String strRoomNumber = "";

    @Override
    public int initLayout() {
        return R.layout.activity_city;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_city);
        rvList = findViewById(R.id.rv_list);
        mLetterView = findViewById(R.id.letter_view);
        mLetterTv = findViewById(R.id.letter_tv);
        etSearch = findViewById(R.id.et_search_city);
        tvCity = findViewById(R.id.tv_cur_city);
        // The shortcut posts the id and name from AppConstant instead of an entry in the list.
        tvCity.setText(AppConstant.city);
        tvCity.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                MessageSelectCity messageSelectCity = new MessageSelectCity();
                messageSelectCity.setId(AppConstant.cityId);
                messageSelectCity.setName(AppConstant.city);
                messageSelectCity.setType(type);
                EventBus.getDefault().post(messageSelectCity);
                finish();
            }
        });

        adapter = new GroupedListAdapter(this, list);
        rvList.setAdapter(adapter);

        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Both positions index the current list directly, so after a search they refer to
                // the filtered groups.
                ChildEntity childEntity = list.get(groupPosition).getChildren().get(childPosition);

                MessageSelectCity messageSelectCity = new MessageSelectCity();
                messageSelectCity.setId(childEntity.getId());
                messageSelectCity.setName(childEntity.getChild());
                messageSelectCity.setType(type);

                EventBus.getDefault().post(messageSelectCity);
                finish();
            }
        });

        mLetterView.setTouchListener(new LetterView.SlideTouchListener() {
            @Override
            public void onTouch(String letter, boolean b, int position) {
                // Before the groups are loaded, list is empty and every position is out of range,
                // so the bubble is hidden and nothing scrolls.
                if (position > list.size() - 1) {
                    mLetterTv.setVisibility(View.GONE);
                    return;
                }

                if (b) {
                    mLetterTv.setVisibility(View.VISIBLE);
                    mLetterTv.setText(letter);

                    int index = 0;
                    int total = 0;
                    // Example: if A has 2 cities and B has none, touching C (position 2) gives
                    // (2+1)+(0+1)=4, the flat index of C's header.
                    for (int i = 0; i < position; i++) {
                        // each group occupies its children plus one header row
                        total += list.get(i).getChildren().size() + 1;
                    }
                    index = total;
                    rvList.scrollToPosition(index);
                    LinearLayoutManager manager = (LinearLayoutManager) rvList.getLayoutManager();
                    // An offset of 0 places the header at the top; scrollToPosition alone only
                    // brings it into view somewhere.
                    manager.scrollToPositionWithOffset(index, 0);
                } else {
                    mLetterTv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        Bundle bundle =getBundle();
        if (bundle!=null){
            type = bundle.getString("type");
        }

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text filters by name and cleared text restores the full list. Both skip
                // until listAll has been loaded, because searchCity would otherwise clear list and
                // return without a refresh.
                if (!TextUtils.isEmpty(s.toString())){
                    if (listAll.size()==0) return;
                    searchCity(s.toString());
                }
                if (TextUtils.isEmpty(s)){
                    if (listAll.size()==0) return;
                    searchCity( "");
                }
            }
        });



        // Fetched once per launch; the search box does nothing until this answer arrives.
        httpGetCity();
    }

    private void httpGetCity() {
        showProgress();
        HttpFactory.getHttpApi()
                .getCity()
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(CityActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            CityBean cityBean = new Gson().fromJson(result, CityBean.class);

                            // listAll is appended to and list gets 26 new groups per ok answer,
                            // with nothing cleared first.
                            listAll.addAll(cityBean.getData().getList());

                            for (int m = 0; m < mLetters.length; m++) {//字母row
                                ArrayList<ChildEntity> listChild = new ArrayList<>();
                                for (int k = 0; k < cityBean.getData().getList().size(); k++) {
                                    //获取中文字符首字母
                                    String letter = String.valueOf(Pinyin.toPinyin(listAll.get(k).getName().charAt(0)).toUpperCase().charAt(0));
                                    //判断是否相等，相等 加入集合

                                    if (letter.equals(mLetters[m])) {
                                        ChildEntity childEntity = new ChildEntity();
                                        childEntity.setId(listAll.get(k).getId() + "");
                                        childEntity.setChild(listAll.get(k).getName());
                                        listChild.add(childEntity);
                                    }
                                }

                                int len = listChild.size();
                                // Empty groups are added too, so all 26 letters keep their index.
                                GroupEntity groupEntity = new GroupEntity(mLetters[m], mLetters[m] + "组尾部", listChild);
                                list.add(groupEntity);
                            }
                            adapter.notifyDataChanged();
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
     * Clears the groups and rebuilds them from listAll: an empty k keeps every city, and any other
     * k keeps names that contain it as a case-sensitive substring. It then regroups the same way
     * as httpGetCity, so list again has 26 groups in letter order.
     */
    private void searchCity(String k) {

        list.clear();

        int len = listAll.size();

        // With nothing loaded, list is left empty and the adapter is not told of the change.
        if (len == 0) {
            return;
        }

        List<CityBean.DataBean.ListBean> listAll2 = new ArrayList<>();

        for (int n = 0; n < len; n++) {

            if (TextUtils.isEmpty(k)){
                listAll2.add(listAll.get(n));
            }else {
                if (listAll.get(n).getName().contains(k)) {
                    listAll2.add(listAll.get(n));
                }
            }
        }

        for (int m = 0; m < mLetters.length; m++) {//字母row
            ArrayList<ChildEntity> listChild = new ArrayList<>();
            for (int i = 0; i < listAll2.size(); i++) {
                //获取中文字符首字母
                String letter = String.valueOf(Pinyin.toPinyin(listAll2.get(i).getName().charAt(0)).toUpperCase().charAt(0));
                if (letter.equals(mLetters[m])) {
                    ChildEntity childEntity = new ChildEntity();
                    childEntity.setId(listAll2.get(i).getId() + "");
                    childEntity.setChild(listAll2.get(i).getName());
                    listChild.add(childEntity);
                }
            }

            int len2 = listChild.size();
            GroupEntity groupEntity = new GroupEntity(mLetters[m], mLetters[m] + "组尾部", listChild);
            list.add(groupEntity);
        }
        adapter.notifyDataChanged();
    }

}
