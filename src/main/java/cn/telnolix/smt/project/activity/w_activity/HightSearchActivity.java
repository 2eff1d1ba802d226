/*
 * Lets the user type a search key and broadcasts it on the default EventBus as a MessageSearchKeys
 * event to two tabbed HightSearchFragment pages, one built with type 1 and one with type 2. The
 * starting key and the starting tab come from the launching Intent. A search can be fired from the
 * keyboard action or from the search button. Only the keyboard path shows a progress indicator,
 * which stays up until a MessageSearchKeys1 event arrives and onMessageEvent hides it.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.event.MessageSearchKeys;
import cn.telnolix.smt.project.event.MessageSearchKeys1;
import cn.telnolix.smt.project.fragment.myfragment.HightSearchFragment;
import cn.telnolix.smt.utils.KeyBoardUtils;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HightSearchActivity extends BaseActivity {
  
    EditText et_search;
    ImageView serch;
    ImageView img_back_kefu;
    private TextView titlename;
    private TextView tv_search;
    /**
     * Tab titles and pages are paired by position, so getPageTitle(i) names fragmentList.get(i)
     * and both lists must grow together.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab to open first, read from the "index" extra; it defaults to 0, the first page.
     */
    int index;
    /**
     * Last search key: seeded from the "key" extra, then replaced by the trimmed field text on
     * each search.
     */
    String key;
    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        titlename = (TextView) findViewById(R.id.titlename);
        serch = (ImageView) findViewById(R.id.serch);
        img_back_kefu = (ImageView) findViewById(R.id.img_back_kefu);
        mTap = (TabLayout) findViewById(R.id.tap);
        mVp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_hight_search;
    }

    @Override
    public void doBusiness(Bundle mContext) {
        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        key = intent.getStringExtra("key");
        // A missing "key" extra leaves the field as laid out instead of writing null into it.
        if (key != null) {
            et_search.setText(key);
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Callbacks that carry a KeyEvent, or a search action from a soft keyboard
                    // (which delivers a null event), post the search.
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Unlike the button path, there is no empty check here, so an empty field
                        // still shows progress and posts a key of "".
                        showProgress();
                        KeyBoardUtils.closeKeybord(et_search, HightSearchActivity.this);
                        key = et_search.getText().toString().trim();
                        MessageSearchKeys keys = new MessageSearchKeys();
                        keys.setKey(key);
                        EventBus.getDefault().post(keys);
                        // Returning true consumes the action; every other action id falls through
                        // to false so default handling still runs.
                        return true;
                    }
                }
                return false;
            }
        });

        tv_search.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The empty check runs on the untrimmed text, so a field holding only spaces
                // passes it and then posts a key of "" after trim.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    ToastUtil.showShort("请输入搜索内容！");
                } else {
                    key = et_search.getText().toString().trim();
                    MessageSearchKeys keys = new MessageSearchKeys();
                    keys.setKey(key);
                    EventBus.getDefault().post(keys);
                    KeyBoardUtils.closeKeybord(et_search, HightSearchActivity.this);
                }
            }
        });

        titleList.add("常规搜索");
        titleList.add("标签搜索");
        // The "type" argument is what tells the two otherwise identical fragments apart; 1 goes
        // with the first title and 2 with the second.
        HightSearchFragment treasureFragment1 = new HightSearchFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        treasureFragment1.setArguments(bundle1);
        HightSearchFragment treasureFragment2 = new HightSearchFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        treasureFragment2.setArguments(bundle2);
        fragmentList.add(treasureFragment1);
        fragmentList.add(treasureFragment2);
        // getItem returns the instances created above rather than new ones, so each page keeps the
        // arguments set on it.
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });

        mTap.setupWithViewPager(mVp);

        // With only two pages, a limit of 5 keeps both fragments alive when tabs switch, instead
        // of destroying the hidden one.
        mVp.setOffscreenPageLimit(5);
        // ViewPager clamps an out-of-range "index" into 0..1, so for example 7 opens the second
        // page.
        mVp.setCurrentItem(index);
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    private TabLayout mTap;

    private ViewPager mVp;


    /**
     * Runs on the main thread because it touches the progress UI; it only closes the indicator and
     * ignores the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSearchKeys1 messageEvent) {
        hideProgress();
    }
}
