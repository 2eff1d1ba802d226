/*
 * Hosts a three-page ViewPager2 of lists with a search box and a time-range drop-down, and
 * broadcasts each search change as a MessageSearchFuhe event on the default EventBus. Taps on tv1
 * to tv3 and page swipes both go through select, which moves the pager and highlights the matching
 * tab and indicator image, while tv4 opens the drop-down built in initTiemPop. Every post reads
 * the key from etSearch and the range from sDay, so each event carries both. initView must run
 * before doBusiness, which attaches listeners to the views it finds, and initTiemPop must run
 * before tv4 is tapped.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.dropdown.DropDownPopupView;
import cn.telnolix.smt.project.bean.DropDownTextBean;
import cn.telnolix.smt.project.event.MessageSearchFuhe;
import cn.telnolix.smt.project.fragment.Fragment_Fuhe_All;
import cn.telnolix.smt.project.fragment.Fragment_Fuhe_No;
import cn.telnolix.smt.project.fragment.Fragment_Fuhe_Yes;
import cn.telnolix.smt.utils.ToastUtil;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FuHeActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvSearch;
    private EditText etSearch;
    private ViewPageAdapter mAdapter;
    private ViewPager2 viewPager;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    /**
     * Created in initTiemPop at the end of doBusiness and null until then, so tv4's click handler
     * depends on that call having run.
     */
    private DropDownPopupView timePopupView;


    /**
     * Options for the drop-down, filled by initTiemPop; the picked entry's id becomes sDay.
     */
    private List<DropDownTextBean> listTime=new ArrayList<>();
    /**
     * Sent as the day with every search event; stays empty until an option is picked, then holds
     * that option's id.
     */
    private String sDay="";//1当月，2近7天，3当天


    @Override
    public int initLayout() {
        return R.layout.activity_fuhe;
    }

    @Override
    public void initView() {

        imgBack=(ImageView) findViewById(R.id.img_back_fuhe);
        tvSearch = (TextView) findViewById(R.id.tv_search_fuhe);
        etSearch = (EditText) findViewById(R.id.et_search_fuhe);
         viewPager = (ViewPager2) findViewById(R.id.vp_fuhe);
         tv1 = (TextView) findViewById(R.id.tv1);
         tv2 = (TextView) findViewById(R.id.tv2);
         tv3 = (TextView) findViewById(R.id.tv3);
         tv4 = (TextView) findViewById(R.id.tv4);
        img1= (ImageView) findViewById(R.id.img1);

        img2 = (ImageView) findViewById(R.id.img2);

        img3= (ImageView) findViewById(R.id.img3);

        // Highlights the first tab and indicator at startup; the pager's adapter is only attached
        // later in doBusiness.
        select(0);
        tv1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                select(0);
            }
        });
        tv2.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                select(1);

            }
        });
        tv3.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                select(2);

            }
        });
        // tv4 is not a page tab: it opens the time-range drop-down instead of calling select.
        tv4.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                timePopupView.show();
            }
        });

    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Posts after every edit, including one that empties the field, so unlike the search
        // button this path can send an empty key.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                MessageSearchFuhe messageUserJob=new MessageSearchFuhe();
                messageUserJob.setDay(sDay);
                messageUserJob.setKey(etSearch.getText().toString());
                EventBus.getDefault().post(messageUserJob);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, and
                // other actions return false to keep their default handling. There is no empty
                // check here, so an empty key is posted too.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    /*隐藏软键盘*/
                    hideKeyBord();

                    MessageSearchFuhe messageUserJob=new MessageSearchFuhe();
                    messageUserJob.setDay(sDay);
                    messageUserJob.setKey(etSearch.getText().toString());
                    EventBus.getDefault().post(messageUserJob);

                    return true;
                }
                return false;
            }
        });

        tvSearch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //隐藏软键盘
                hideKeyBord();
                // Only the button refuses an empty key: it shows a toast asking for search text
                // and posts nothing.
                if(TextUtils.isEmpty(etSearch.getText().toString())){
                    ToastUtil.showShort("请输入搜索内容！");
                    return;
                }

                MessageSearchFuhe messageUserJob=new MessageSearchFuhe();
                messageUserJob.setDay(sDay);
                messageUserJob.setKey(etSearch.getText().toString());
                EventBus.getDefault().post(messageUserJob);
            }
        });



        // The order of addFragment fixes the tab mapping that select assumes: position 0 is
        // Fragment_Fuhe_No under tv1, 1 is Fragment_Fuhe_Yes under tv2, 2 is Fragment_Fuhe_All
        // under tv3.
        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        mAdapter.addFragment(Fragment_Fuhe_No.newInstance("1"));
        mAdapter.addFragment(Fragment_Fuhe_Yes.newInstance("2"));
        mAdapter.addFragment(Fragment_Fuhe_All.newInstance("3"));
        // With exactly three pages, a limit of 3 keeps every page created beside the visible one
        // instead of recreating it when swiped back.
        viewPager.setOffscreenPageLimit(3);

        // Keeps the tab highlight in step with swipes; select then calls setCurrentItem with the
        // position already shown.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                select(position);
            }
        });

        initTiemPop();
    }


    /**
     * Appends three options to listTime and builds the popup, so it must run only once; a second
     * call would list each range twice and replace timePopupView.
     */
    public void initTiemPop(){

        DropDownTextBean bean = new DropDownTextBean();
        bean.setId("1");
        bean.setName("当月");

        listTime.add(bean);

        bean = new DropDownTextBean();
        bean.setId("2");
        bean.setName("近7天");
        listTime.add(bean);

        bean = new DropDownTextBean();
        bean.setId("3");
        bean.setName("当天");
        listTime.add(bean);

        // Anchors the popup to tv4 so it opens from the time tab; the show and dismiss callbacks
        // do nothing.
        XPopup.Builder xPopup = new XPopup.Builder(FuHeActivity.this)
                .atView(tv4)

                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView view) {


                    }


                })
        ;

         // The cast holds because the view handed to asCustom is a DropDownPopupView.
         timePopupView = (DropDownPopupView) xPopup.asCustom(new DropDownPopupView(FuHeActivity.this, listTime));
         timePopupView.setOnClickListener(new DropDownPopupView.OnClickListener() {
            @Override
            public void onClickListener(DropDownTextBean bean) {

                // A pick shows the option's name on tv4, stores its id in sDay, marks tv4 selected
                // and re-posts the search with the current text at once; choosing the second
                // option, for example, sets sDay to "2".
                tv4.setText(bean.getName());
                sDay=bean.getId();
                tv4.setSelected(true);
                MessageSearchFuhe messageUserJob=new MessageSearchFuhe();
                messageUserJob.setDay(sDay);
                messageUserJob.setKey(etSearch.getText().toString());
                EventBus.getDefault().post(messageUserJob);
            }
        });


    }

    @Override
    public void onBackRefresh() {

    }
    /**
     * Moves the pager to position i and highlights tab i with its indicator image while hiding the
     * other two; INVISIBLE keeps their space so the tab row does not shift. A value outside 0 to 2
     * only requests the page and leaves the highlights unchanged.
     */
    public void select(int i){
        viewPager.setCurrentItem(i);

        if(i==0){
            tv1.setSelected(true);
            tv2.setSelected(false);
            tv3.setSelected(false);

            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.INVISIBLE);
            img3.setVisibility(View.INVISIBLE);
        }
        if(i==1){
            tv1.setSelected(false);
            tv2.setSelected(true);
            tv3.setSelected(false);

            img1.setVisibility(View.INVISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.INVISIBLE);
        }
        if(i==2){
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(true);


            img1.setVisibility(View.INVISIBLE);
            img2.setVisibility(View.INVISIBLE);
            img3.setVisibility(View.VISIBLE);







        }
    }
}
