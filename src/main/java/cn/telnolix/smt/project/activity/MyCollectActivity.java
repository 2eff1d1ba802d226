/*
 * Shows the user's collected items as three swipeable pages under a tab strip, with a search box
 * and an edit toggle, and talks to the pages only by posting EventBus messages. initView must run
 * before doBusiness, which builds the pager, then the tab strip through initMagicIndicator, then
 * the listeners. Each change to the search text is posted as a search key. The edit toggle and
 * every page change post an edit message carrying curPosition and the edit flag, so those two
 * fields are the state shared by the tab strip, the pager callback and the toggle.
 */
package cn.telnolix.smt.project.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.ViewPageAdapter;
import cn.telnolix.smt.base.customview.magicindicator.ColorFlipPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.MagicIndicator;
import cn.telnolix.smt.base.customview.magicindicator.ViewPagerHelper;
import cn.telnolix.smt.base.customview.magicindicator.buildins.UIUtil;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.telnolix.smt.base.customview.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import cn.telnolix.smt.project.event.MessageEditeCollect;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.project.event.MessageSearchMyCollect;
import cn.telnolix.smt.project.fragment.Fragment_Collect_Anli;
import cn.telnolix.smt.project.fragment.Fragment_Collect_Business;
import cn.telnolix.smt.project.fragment.Fragment_Collect_Good;
import cn.telnolix.smt.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectActivity extends BaseActivity {

    private ImageView imgBack, imgSearchClear;
    private EditText etSearch;
    private TextView tvEdite;



    private ViewPageAdapter mAdapter;
    private ViewPager2 viewPager;
    private List<String> listTitle = new ArrayList<>();
    private MagicIndicator magicIndicator;//指示器组件

    //判断当前位置  当前是否编辑 以控制刷新数据
    private boolean isEdite = false;
    /**
     * Index of the page on screen, written by title taps and by onPageSelected; every edit message
     * carries it next to the edit flag.
     */
    private int curPosition = 0;


    @Override
    public int initLayout() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_search);
        etSearch = findViewById(R.id.et_search_my_collect);
        imgSearchClear = findViewById(R.id.img_close_my_collect);
        tvEdite = findViewById(R.id.tv_edite);
        magicIndicator = findViewById(R.id.magic_indicator_search);
        viewPager = findViewById(R.id.vp_search);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        //返回
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyCollectActivity.this.finish();
            }
        });

        imgSearchClear.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the text also runs afterTextChanged below, so an empty search key is
                // posted as well.
                etSearch.setText("");
            }
        });

        // The order of the three addFragment calls fixes page indexes 0 to 2. It must match the
        // order of the titles in listTitle below, because a title's index is passed straight to
        // setCurrentItem.
        mAdapter = new ViewPageAdapter(this);
        viewPager.setAdapter(mAdapter);
        //三个页面：资源、产品、案例
        mAdapter.addFragment(Fragment_Collect_Business.newInstance("1"));
        mAdapter.addFragment(Fragment_Collect_Good.newInstance("3"));
        mAdapter.addFragment(Fragment_Collect_Anli.newInstance("5"));
        // With only three pages, a limit of 4 keeps every other page on either side of the current
        // one.
        viewPager.setOffscreenPageLimit(4);

        //设置标题数据
        listTitle.add("资源");
        listTitle.add("产品");
        listTitle.add("案例");
        initMagicIndicator(listTitle, 0);


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including each typed character, so subscribers get a new
                // key per keystroke rather than only when the search key is pressed.
                MessageSearchMyCollect messageSearchMyCollect = new MessageSearchMyCollect();
                messageSearchMyCollect.setKey(s.toString());
                EventBus.getDefault().post(messageSearchMyCollect);
            }
        });

        //搜索输入框  点击软键盘搜索事件
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action only hides the keyboard, since the key was already
                // posted as the text changed. Returning true consumes the action; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.closeKeybord(etSearch, MyCollectActivity.this);
                    return true;
                }
                return false;
            }
        });


        //编辑 取消
        tvEdite.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag flips on each tap, and the label shows what the next tap does: 编辑 while
                // not editing, 取消 while editing.
                if(isEdite){
                    isEdite = false;
                    tvEdite.setText("编辑");
                }else{
                    isEdite = true;
                    tvEdite.setText("取消");
                }
                // Example: on page 1 with editing off, a tap sets isEdite to true and posts
                // position 1 with show true; a second tap posts position 1 with show false.
                MessageEditeCollect m = new MessageEditeCollect();
                m.setPosition(curPosition);
                m.setShow(isEdite);
                EventBus.getDefault().post(m);
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted whenever this screen is destroyed, whether or not anything was changed on it.
        MessageRefreshMe r = new MessageRefreshMe();
        EventBus.getDefault().post(r);
    }





    /**
     * Builds the tab strip from mDataList and binds it to viewPager. The parameter curPosition
     * shadows the field, which is why the callbacks below write the field through
     * MyCollectActivity.this.
     */
    private void initMagicIndicator(List<String> mDataList, int curPosition) {
        //创建 标题组件对象
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        //标题平分宽度
        commonNavigator.setAdjustMode(true);
        //设置是否平滑移动
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(true);
        //设置适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            //Item总数
            @Override
            public int getCount() {
                // A null list gives zero titles instead of failing, so getTitleView is never asked
                // for an index.
                return mDataList == null ? 0 : mDataList.size();
            }

            //每个Item的内容
            @Override   //定义 每一个选项的布局内容  处理点击事件
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setSelectedBold(false);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(context.getColor(R.color.color_text));
                simplePagerTitleView.setSelectedColor(context.getColor(R.color.color_main));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, records the index and ends editing
                        // through setState0, so the label returns to 编辑.
                        viewPager.setCurrentItem(index);
                        MyCollectActivity.this.curPosition = index;
                        setState0();
                    }
                });
                return simplePagerTitleView;
            }

            //设置title下方的标识
            @Override  //定义 选项被选中 的标志的布局内容
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                //加速动画
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                //设置线的颜色
                indicator.setColors(context.getColor(R.color.color_main));
                return indicator;
            }
        });


        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling, while the title taps above
        // move the pager, so the two stay in step both ways.
        ViewPagerHelper.bind(magicIndicator, viewPager);  //绑定ViewPager
        viewPager.setCurrentItem(curPosition);
        //viewPager滚动监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                MyCollectActivity.this.curPosition = position;
                MyCollectActivity.this.setState0();
            }
        });
    }

    //切换界面 停止编辑
    public void setState0(){
        // Posts the off state for curPosition even when editing was already off, so subscribers
        // get a message on every page change.
        isEdite = false;
        tvEdite.setText("编辑");
        MessageEditeCollect m = new MessageEditeCollect();
        m.setPosition(curPosition);
        m.setShow(isEdite);
        EventBus.getDefault().post(m);
    }
}
