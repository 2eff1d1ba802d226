/*
 * Shows a merchant's registration details and a read-only grid of its pictures, all filled from a
 * MessageShopInfo event handled on the main thread. initView builds the four-column grid over
 * mData2 and wires a tap to open a full-screen preview styled by initWXStyle. onMessageEvent
 * writes the text fields, appends one LocalMedia per picture path to mData2 and hands the list to
 * analyticalSelectResults3, which fills in missing sizes and then swaps the adapter's contents on
 * the UI thread. Pull-to-refresh and load-more are accepted but end at once without reloading
 * anything.
 */
package cn.telnolix.smt.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;
import cn.telnolix.smt.base.pictureselector.FullyGridLayoutManager;
import cn.telnolix.smt.base.pictureselector.GlideEngine;
import cn.telnolix.smt.base.pictureselector.adapter.GridImageAdapter;
import cn.telnolix.smt.project.event.MessageShopInfo;
import cn.telnolix.smt.utils.DateUtils;

import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Merchant_Infomation extends BaseFragment {
    RecyclerView mRecyclerView2;
    GridImageAdapter mAdapter2;
    /**
     * Backing list given to the adapter at construction; onMessageEvent appends to it and
     * analyticalSelectResults3 copies it into the adapter's data.
     */
    private final ArrayList<LocalMedia> mData2 = new ArrayList<>();
    /**
     * Cap passed to the adapter's setSelectMax; analyticalSelectResults3 compares the result size
     * with it to decide how many rows to report as removed.
     */
    private int maxSelectNum2 = 20;
    private SmartRefreshLayout refreshLayout;
    private TextView tvTime,tvType,tvInfo,tvAddress;
    /**
     * Builds the fragment with the given tag stored under the "tag" argument key.
     */
    public static Fragment_Merchant_Infomation newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Merchant_Infomation sampleTabFragment = new Fragment_Merchant_Infomation();
        sampleTabFragment.setArguments(bundle);
        return sampleTabFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_information;
    }

    @Override
    public void initView(View view) {
        mRecyclerView2=(RecyclerView)view.findViewById(R.id.rv2_pic);
        refreshLayout = view.findViewById(R.id.refresh_merchant);
        tvTime = view.findViewById(R.id.tv_time);
        tvType = view.findViewById(R.id.tv_type);
        tvInfo = view.findViewById(R.id.tv_info);
        tvAddress = view.findViewById(R.id.tv_address);

        // Four columns, vertical, not reversed; the spacing decoration below uses the same span
        // count of 4 so its gaps line up with these columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView2.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView2.getItemAnimator();
        // Change animations are turned off so an item change redraws in place instead of
        // cross-fading; the null check covers a RecyclerView whose animator was removed.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The 8 dp gap is converted to pixels for the current screen density.
        mRecyclerView2.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(getActivity(), 8), false));
        mAdapter2 = new GridImageAdapter(getActivity(), mData2);
        mAdapter2.setSelectMax(maxSelectNum2);
        mRecyclerView2.setAdapter(mAdapter2);
        mAdapter2.setCanEdit(false);
        mAdapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void openPicture() {

            }

            @Override
            public void onItemClick(View v, int position) {
                // initWXStyle must run first because it sets the selectorStyle field that
                // setSelectorUIStyle reads just below; a new style is built on every tap.
                initWXStyle();
                PictureSelector.create(getActivity())
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(selectorStyle)
                        .setLanguage(-2)
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {
                                // Removing the item from the adapter and then notifying that
                                // single position keeps the grid in step with the item deleted
                                // inside the preview.
                                mAdapter2.remove(position);
                                mAdapter2.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }
                        })
                        .startActivityPreview(position, true, mAdapter2.getData());
            }
        });
    }

    /**
     * Delivered on the main thread, so the TextViews and the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageShopInfo event) {
        String time = event.getTime();
        String type = event.getType();
        // time must hold a whole number that Long.parseLong accepts; otherwise a
        // NumberFormatException ends the handler before any other field is set. The value is
        // formatted with the date_yMd pattern.
        tvTime.setText(DateUtils.getFormatDate(Long.parseLong(time),DateUtils.date_yMd));
        // Type codes "1", "2" and "3" each map to a fixed label; any other code leaves tvType
        // showing whatever it had before.
        if(type.equals("1")){
            tvType.setText("普通用户");
        }else if(type.equals("2")){
            tvType.setText("公司");
        }else if(type.equals("3")){
            tvType.setText("工作室");
        }
        tvInfo.setText(event.getInfo());
        tvAddress.setText(event.getAddress());
        // Each relative picture path is prefixed with a fixed base URL, and the resulting
        // LocalMedia carry only that path for analyticalSelectResults3 to work from.
        List<String> live_prcurl = event.getLive_prcurl();
        int size = live_prcurl.size();
        for (int i = 0; i < size; i++) {
            LocalMedia localMedia = new LocalMedia();
            String path = "http://img.media-cdn.example/upload/" + live_prcurl.get(i);
            localMedia.setPath(path);
            mData2.add(localMedia);
        }
        analyticalSelectResults3(mData2);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Both callbacks only close the refresh and load-more indicators; no data is reloaded,
        // since content arrives only through onMessageEvent.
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

    /**
     * Fills in width and height for items lacking either one. The size is read from the path for
     * images and, using the application context, for videos. Items whose mime type is neither are
     * left as they are. The adapter update is then posted to the UI thread.
     */
    private void analyticalSelectResults3(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a cap of 20, a 20-item result gives 1 and any other size gives 0.
                int newRecyclerViewSize = result.size()==mAdapter2.getSelectMax()?1:0;
                /* 原始数据的位置*/
                int nowDataStartIndex = mAdapter2.getData().size();
                // The removal count is the adapter's current size, plus one when the result fills
                // the cap. For example, 20 current items and a 20-item result report 21 removed
                // rows, while 5 current items and a 5-item result report 5.
                int nowAddDataStartIndex = newRecyclerViewSize != 0 ? 1 + nowDataStartIndex : nowDataStartIndex;
                // Old rows are reported removed before the data is replaced, then the new rows are
                // reported inserted from position 0.
                mAdapter2.notifyItemRangeRemoved(0, nowAddDataStartIndex);
                mAdapter2.getData().clear();
                mAdapter2.getData().addAll(result);
                mAdapter2.notifyItemRangeInserted(0, result.size());
            }
        });
    }

    private PictureSelectorStyle selectorStyle;

    /**
     * Builds the dark preview style into selectorStyle from three parts: the main list and select
     * button, a title bar with the cancel button hidden and the album title on the left, and a
     * bottom bar with preview text and colours. Sizes given in dp go through DensityUtil to
     * pixels.
     */
    private void initWXStyle() {
        selectorStyle = new PictureSelectorStyle();
        //相册主题
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(getActivity(), R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(getString(R.string.ps_send));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(getActivity(), 52));
        mainStyle.setPreviewSelectText(getString(R.string.ps_select));
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(getActivity(), R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(getActivity(), 6));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(getActivity(), R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ps_color_black));
        mainStyle.setCompleteSelectRelativeTop(true);
        mainStyle.setPreviewSelectRelativeBottom(true);
        mainStyle.setAdapterItemIncludeEdge(false);

        // 头部TitleBar 风格
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);
        // 底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(getActivity(), R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(getActivity(), R.color.ps_color_white));

        // The three parts take effect only once attached to selectorStyle, which the preview
        // builder in onItemClick reads.
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);
    }
}
