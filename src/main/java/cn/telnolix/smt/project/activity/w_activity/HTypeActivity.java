/*
 * Shows four tabbed lists of resources, merchants, products and cases for one type, each opened
 * from a search box at the top. doBusiness copies the Bundle's name and ids into static fields, so
 * other classes can read them without an instance, and hands every fragment search 3 and typeid
 * id. Pressing search, on screen or on the keyboard, posts the typed key as a MessageSearchKey on
 * the default EventBus for whichever subscribers are registered.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.AppConstant;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.event.MessageSearchKey;
import cn.telnolix.smt.project.fragment.Fragment_Find_Anli;
import cn.telnolix.smt.project.fragment.Fragment_Search_New_Shop;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Product;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragment2;
import cn.telnolix.smt.utils.KeyBoardUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HTypeActivity extends BaseActivity {

    private TabLayout mTap;
    private ViewPager mVp;
    private TextView titlename;
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    private String type = "";
    private int position = 0;
    /**
     * Static, so these hold the values of the last screen that set them for as long as the process
     * lives, and a screen opened without a Bundle keeps the old ones.
     */
    public static String cityName = "";
    public static String name = "";
    public static String id = "";
    public static String name2 = "";
    public static String id2 = "";
    String key = "";
    ImageView serch,img_back_kefu;;

    @Override
    public void initView() {

        titlename = findViewById(R.id.titlename);
        serch = findViewById(R.id.serch);
        img_back_kefu=findViewById(R.id.img_back_kefu);
        mTap = (TabLayout) findViewById(R.id.tap);
        mVp = (ViewPager) findViewById(R.id.vp);
        EditText etSearch = findViewById(R.id.etSearch);
        // The keyboard's search action clicks ivSearch, so both paths run the same handler and
        // post one event; any other action returns false and keeps the default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        /**搜索*/
                        findViewById(R.id.ivSearch).performClick();
                        KeyBoardUtils.closeKeybord(etSearch, HTypeActivity.this);

                        return true;
                    default:
                        return false;

                }
            }
        });
        findViewById(R.id.ivSearch).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The text is taken as typed, untrimmed, and an empty key is still posted.
                key = etSearch.getText().toString();
                MessageSearchKey messageSearchKey = new MessageSearchKey();
                messageSearchKey.setKey(key);
                EventBus.getDefault().post(messageSearchKey);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_type;
    }

    @Override
    public void doBusiness(Bundle b) {
        // When getBundle returns null, position stays 0 and the static fields keep their earlier
        // values.
        Bundle b1 = getBundle();
        if (b1 != null) {
            b1.getString("type");
            position = b1.getInt("position");
            name = b1.getString("name");
            titlename.setText(""+name);
            id = b1.getString("id");
            name2 = b1.getString("name2");
            id2 = b1.getString("id2");
            cityName = AppConstant.city;
        }
        titleList.add("资源");
        titleList.add("商家");
        titleList.add("产品");
        titleList.add("案例");
        // Only the first tab also gets type "0" and id "0"; all four get search 3 and the same
        // typeid.
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("id", "0");
        bundle.putInt("search", 3);
        bundle.putString("typeid", id);
        YZHTFragment2 yesZexuan = new YZHTFragment2();
        yesZexuan.setArguments(bundle);

        Fragment_Search_New_Shop shop = new Fragment_Search_New_Shop();
        Bundle bundle1 = new Bundle();
        // The merchant tab alone also gets the type's name as typename.
        bundle1.putString("typename",name);
        bundle1.putInt("search", 3);
        bundle1.putString("typeid", id);
        shop.setArguments(bundle1);

        Fragment_Product fragmentProduct = new Fragment_Product();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("search", 3);
        bundle3.putString("typeid", id);

        fragmentProduct.setArguments(bundle3);

        Fragment_Find_Anli fanli = new Fragment_Find_Anli();
        Bundle bundle5 = new Bundle();
        bundle5.putInt("search", 3);
        bundle5.putString("typeid", id);
        fanli.setArguments(bundle5);

        // Adding order must match titleList, since getPageTitle reads titles by the same index as
        // getItem reads fragments.
        fragmentList.add(yesZexuan);
        fragmentList.add(shop);
        fragmentList.add(fragmentProduct);
        fragmentList.add(fanli);


        // Returns the prebuilt instances, so each tab keeps the arguments set above.
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {


                return fragmentList.get(i);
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
        // With four pages, a limit of 3 keeps every other page within range, so all tabs stay
        // alive while the user switches.
        mVp.setOffscreenPageLimit(3);
        // Opens on the tab index from the Bundle, or the first tab when none was given.
        mVp.setCurrentItem(position);

img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
    @Override
    public void onNoDoubleClick(View v) {
        finish();
    }
});

    }

    @Override
    public void onBackRefresh() {

    }


}
