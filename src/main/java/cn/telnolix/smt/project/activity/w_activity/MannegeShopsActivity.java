/*
 * Acts as a menu screen whose title and visible sections depend on the titlename extra, with each
 * row opening a management screen through startActivityAfterLogin. doBusiness reads the extras
 * first and then sets the listeners. The shopId and id it stores are used later only by the
 * merchant-detail row. Two rows open MyQZActivity with different index values, and the shop row
 * passes inputType 1 to ChangeShopActivity.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.project.activity.AnliMangeActivity;
import cn.telnolix.smt.project.activity.MangeGoodActivity;
import cn.telnolix.smt.project.activity.MerchantDetailActivity;

public class MannegeShopsActivity extends cn.telnolix.smt.base.BaseActivity {
    LinearLayout  linersc;
    LinearLayout  liner_shop;
    /**
     * Clickable rows looked up in initView; each gets its listener in doBusiness, so initView has
     * to run first or the setOnClickListener calls would hit null.
     */
    RelativeLayout  re_spgl,reSquare,re_sjzy, re_dtgl, re_wzgl,re_cpgl, re_dpgl, re_wdhb, re_algl, re_htgl, re_qzgl;
    LinearLayout  linerer;
    /**
     * shopId comes from the id extra and id from the myid extra; both stay null when the bundle
     * lacks them.
     */
    String shopId,id;
    TextView  titlename;
    private ImageView imgBack;

    @Override
    public void initView() {
        linerer = findViewById(R.id.linerer);
        re_qzgl = findViewById(R.id.re_qzgl);
        re_htgl = findViewById(R.id.re_htgl);
        re_spgl = findViewById(R.id.re_spgl);
        re_dtgl = findViewById(R.id.re_dtgl);
        re_wzgl = findViewById(R.id.re_wzgl);
        linersc = findViewById(R.id.linersc);
        liner_shop = findViewById(R.id.liner_shop);
        re_wdhb = findViewById(R.id.re_wdhb);
        titlename = findViewById(R.id.titlename);
        re_algl = findViewById(R.id.re_algl);
        re_cpgl = findViewById(R.id.re_cpgl);
        re_dpgl = findViewById(R.id.re_dpgl);
        re_sjzy = findViewById(R.id.re_sjzy);
        imgBack = findViewById(R.id.img_back_report);
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        reSquare = findViewById(R.id.reSquare);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // With no bundle, the title stays empty and every section keeps the visibility the layout
        // gives it.
        Bundle bundle = getBundle();
        if (bundle != null) {
            String txt = bundle.getString("titlename");
            shopId = bundle.getString("id");
            id = bundle.getString("myid");
            titlename.setText(txt);
            // txt must be non-null here because equals is called on it, so any bundle sent to this
            // screen has to carry titlename. The three checks are independent, and a title that
            // matches none leaves the layout defaults. This first case hides the shop and content
            // sections but leaves linerer as laid out.
            if (txt.equals("活动与公告")) {
                liner_shop.setVisibility(View.GONE);
                linersc.setVisibility(View.GONE);
            }
            // Shows only the shop section and hides linerer and linersc.
            if (txt.equals("商家管理")) {
                linerer.setVisibility(View.GONE);
                liner_shop.setVisibility(View.VISIBLE);
                linersc.setVisibility(View.GONE);
            }
            // Only this title shows both linerer and linersc, with the shop section hidden.
            if (txt.equals("内容管理")) {
                linerer.setVisibility(View.VISIBLE);
                liner_shop.setVisibility(View.GONE);
                linersc.setVisibility(View.VISIBLE);
            }
        }

        re_spgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MVideoActivity.class);
            }
        });
        reSquare.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        re_wzgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyWZActivity.class);
            }
        });
        re_dtgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyDTActivity.class);
            }
        });
        re_qzgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This row and re_htgl open the same MyQZActivity and differ only in the index
                // extra: 0 here, 1 there.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                startActivityAfterLogin(MyQZActivity.class, bundle);
            }
        });
        re_htgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                startActivityAfterLogin(MyQZActivity.class, bundle);

            }
        });
        re_wdhb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MyHbActivity.class);
            }
        });
        re_dpgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // inputType travels as the string 1, not an int, so the receiver has to read it
                // with getString.
                bundle.putString("inputType", "1");
                startActivityAfterLogin(ChangeShopActivity.class, bundle);
            }
        });
        re_cpgl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(MangeGoodActivity.class);
            }
        });
        re_algl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(AnliMangeActivity.class);

            }
        });
        re_sjzy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", shopId);
                // id + "" turns a null myid into the text null instead of passing null, while
                // shopId is passed as it is.
                bundle.putString("myid", id + "");
                startActivityAfterLogin(MerchantDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.activity_mannge;
    }

    @Override
    public void onBackRefresh() {
    }

}
