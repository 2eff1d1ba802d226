/*
 * Shows a merchant's main page: an info text, a picture list and an optional video, all set from a
 * MessageShopMainPage event handled on the main thread. initView makes the video player a square
 * as wide as the screen, and onPause releases every video player so playback stops when the
 * fragment leaves the foreground. Pull-to-refresh and load-more end at once without reloading.
 */
package cn.telnolix.smt.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.utils.ScreenUtil;
import cn.telnolix.smt.project.adapter.Pic2Adapter;
import cn.telnolix.smt.project.event.MessageShopMainPage;
import cn.telnolix.smt.utils.PicUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Merchant_MainPage extends BaseFragment {
    private TextView tv;
    private RecyclerView recyclerView;
    private String tag="fragment_home";
    public JzvdStd jzin_video;
    private WebView webView;
    private List<String> listPic = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    public static Fragment_Merchant_MainPage newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Merchant_MainPage sampleTabFragment = new Fragment_Merchant_MainPage();
        sampleTabFragment.setArguments(bundle);
        return sampleTabFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_main_page;
    }

    @Override
    public void initView(View view) {
        jzin_video= view.findViewById(R.id.jzin_video);
        refreshLayout = view.findViewById(R.id.refresh_merchant);
        tv = view.findViewById(R.id.tv_info);
        recyclerView = view.findViewById(R.id.rv_pic);

        // Width and height both take the screen width, so the player is square; a 1080-pixel-wide
        // screen gives a 1080 by 1080 player.
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        ViewGroup.LayoutParams params = jzin_video.getLayoutParams();
        params.width=screenWidth;
        params.height = screenWidth;
        jzin_video.setLayoutParams(params);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh().finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh().finishLoadMore();
            }
        });
    }

    @Override
    public void persenter() {

    }

    @Override
    public void onBackRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageShopMainPage event) {
        tv.setText(event.getInfo());
        // listPic is cleared and refilled rather than replaced, so the click listener below reads
        // by position from the same contents that were passed to the adapter.
        listPic.clear();
        listPic.addAll(event.getListPic());
        // A new adapter is built and set on every event, replacing the previous one.
        Pic2Adapter adapter = new Pic2Adapter(mContext, R.layout.item_pic2, listPic);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PicUtils.showPics(mContext,listPic,position);
            }
        });
        // The video is shown only for a non-null, non-empty URL. Glide loads that same URL into
        // the poster image, scaled to fit inside it, and setUp gives the player the URL with no
        // title.
        if (event.getVideourl()!=null&&!event.getVideourl().equals("")) {
            jzin_video.setVisibility(View.VISIBLE);
            jzin_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(getContext()).load(event.getVideourl()).into(jzin_video.posterImageView);
            jzin_video.setUp(event.getVideourl(),null);
        }else {
            jzin_video.setVisibility(View.GONE);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Releases all players through Jzvd, not only this fragment's, so any video playing
        // elsewhere through it also stops.
        Jzvd.releaseAllVideos();
    }
}
