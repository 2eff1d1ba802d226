/*
 * Shows a tabbed pager for one search category chosen by the launching Intent. The "keyname" extra
 * decides which single fragment is built and also becomes the screen title, and the "key" extra is
 * handed to that fragment under "keys". initView fills the title and fragment lists, wraps them in
 * an anonymous MyFragmentPagerAdapter and links the TabLayout to the ViewPager. doBusiness then
 * wires the back button and relies on initView having already looked up img_back_kefu. The adapter
 * reads both lists by the same index, so they must always grow together.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.fragment.Fragment_Find_Anli;
import cn.telnolix.smt.project.fragment.Fragment_Find_Article;
import cn.telnolix.smt.project.fragment.Fragment_Search_New_Shop;
import cn.telnolix.smt.project.fragment.myfragment.FindShopFragment;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Find_Video;
import cn.telnolix.smt.project.fragment.myfragment.Fragment_Product;
import cn.telnolix.smt.project.fragment.myfragment.FriendsCircleChiledFragment;
import cn.telnolix.smt.project.fragment.myfragment.MyFragmentPagerAdapter;
import cn.telnolix.smt.project.fragment.myfragment.TuCaoFragment;
import cn.telnolix.smt.project.fragment.myfragment.YZHTFragment2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FindHigthActivity extends BaseActivity {
    ImageView img_back_kefu;
    ImageView serch;
    TextView titlename;
    private TabLayout mTap;
    private ViewPager mVp;
    /**
     * Tab titles, kept index-aligned with fragmentList: getPageTitle(i) returns the title for the
     * fragment that getItem(i) returns.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        titlename = (TextView) findViewById(R.id.titlename);
        serch = (ImageView) findViewById(R.id.serch);
        img_back_kefu = (ImageView) findViewById(R.id.img_back_kefu);
        mTap = (TabLayout) findViewById(R.id.tap);
        mVp = (ViewPager) findViewById(R.id.vp);
        // Both extras are read once here. If the caller omitted "key", keytag is null and is
        // passed on to the fragment as a null "keys" argument.
        String keytag = getIntent().getStringExtra("key");
        String keyname = getIntent().getStringExtra("keyname");
        titlename.setText(keyname);

        // Each branch compares keyname with a different literal, so at most one branch runs and
        // the pager ends up with zero or one page. A keyname that matches nothing leaves both
        // lists empty, and getCount then returns 0.
        if (keyname.equals("公司")){
            titleList.add("综合");
            Bundle bundle2 = new Bundle();
            bundle2.putString("id", "0");
            bundle2.putString("keys",keytag);
            FindShopFragment findShopFragment = new FindShopFragment();
            findShopFragment.setArguments(bundle2);
            fragmentList.add(findShopFragment);
        }
        // The two comment-style branches both use TuCaoFragment; they differ only in the "id"
        // argument (1 versus 2) and in the tab title.
        if (keyname.equals("公司吐槽")){
            titleList.add("最新吐槽");
            Bundle bundle2 = new Bundle();
            bundle2.putString("id", "1");
            bundle2.putString("keys",keytag);
            TuCaoFragment tuCaoFragment = new TuCaoFragment();
            tuCaoFragment.setArguments(bundle2);
            fragmentList.add(tuCaoFragment);
        }
        if (keyname.equals("公司评论")){
            titleList.add("最多评论");
            Bundle bundle2 = new Bundle();
            bundle2.putString("id", "2");
            bundle2.putString("keys",keytag);
            TuCaoFragment findShopFragment2 = new TuCaoFragment();
            findShopFragment2.setArguments(bundle2);
            fragmentList.add(findShopFragment2);
        }

        // Two different keyname values lead to the same merchant search fragment. Unlike the
        // company branches, this one passes no "id".
        if (keyname.equals("商家") || keyname.equals("主营业务")){
            titleList.add("商家");
            Fragment_Search_New_Shop fragment_search_new_shop = new Fragment_Search_New_Shop();
            Bundle bundle2 = new Bundle();
            bundle2.putString("keys",keytag);
            fragment_search_new_shop.setArguments(bundle2);
            fragmentList.add(fragment_search_new_shop);
        }
        if (keyname.equals("产品")){
            titleList.add("产品");
            Fragment_Product fragment_product = new Fragment_Product();
            Bundle bundle2 = new Bundle();
            bundle2.putString("keys",keytag);
            fragment_product.setArguments(bundle2);
            fragmentList.add(fragment_product);
        }

        // Beside "keys", this branch passes "type" and "id" as strings; numbers become strings
        // through +"" because only putString is used.
        if (keyname.equals("资源")){
            titleList.add("资源");
            Bundle bundle3 = new Bundle();
            bundle3.putString("type", 0+"");
            bundle3.putString("id", "0");
            bundle3.putString("keys",keytag);
            YZHTFragment2 yzhtFragment2 = new YZHTFragment2();
            yzhtFragment2.setArguments(bundle3);
            fragmentList.add(yzhtFragment2);
        }
        if (keyname.equals("视频")){
            titleList.add("视频");
            Fragment_Find_Video fragment_shop_video = new Fragment_Find_Video();
            Bundle bundle2 = new Bundle();
            bundle2.putString("keys",keytag);
            fragment_shop_video.setArguments(bundle2);
            fragmentList.add(fragment_shop_video);
        }
        // The circle page gets "type" 1 and a "no" argument in place of an "id".
        if (keyname.equals("圈子")){
            titleList.add("圈子");
            Bundle bundle = new Bundle();
            bundle.putString("type", 1+"");
            bundle.putString("no", "no");
            bundle.putString("keys",keytag);
            FriendsCircleChiledFragment friendsCircleFragment = new FriendsCircleChiledFragment();
            friendsCircleFragment.setArguments(bundle);
            fragmentList.add(friendsCircleFragment);
        }


        if (keyname.equals("文章")){
            titleList.add("文章");
            Fragment_Find_Article find_shop_article = new Fragment_Find_Article();
            Bundle bundle2 = new Bundle();
            bundle2.putString("keys",keytag);
            find_shop_article.setArguments(bundle2);
            fragmentList.add(find_shop_article);
        }
        if (keyname.equals("案例")){
            titleList.add("案例");
            Fragment_Find_Anli fragment_shop_anli = new Fragment_Find_Anli();
            Bundle bundle2 = new Bundle();
            bundle2.putString("keys",keytag);
            fragment_shop_anli.setArguments(bundle2);
            fragmentList.add(fragment_shop_anli);
        }



        // The adapter reads the lists afresh on every call, so both must be filled before
        // setAdapter runs and must stay the same length.
        mVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()) {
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
        // setupWithViewPager takes the tab labels from getPageTitle, so the TabLayout needs no
        // separate title setup.
        mTap.setupWithViewPager(mVp);


        // The optional "index" extra picks the starting page and defaults to 0. Because at most
        // one page exists here, only 0 refers to a real page.
        int index = getIntent().getIntExtra("index", 0);
        mVp.setCurrentItem(index);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // Back only closes this screen; nothing is returned to the caller.
        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_findhight;
    }
}
