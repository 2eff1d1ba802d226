/*
 * Sets up a video feed screen with a RecyclerView inside a SmartRefreshLayout and keeps a paged
 * list of video entries in memory. getMoments requests one page from getVideoList, merges it into
 * the list, and turns the layout's load-more on or off depending on whether the server total has
 * been reached.
 */
package cn.telnolix.smt.project.activity.w_activity;

import okhttp3.ResponseBody;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.VideoListBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class PlayVideoActivity extends BaseActivity<VideoView> {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Left at 0 unless set elsewhere. initView scrolls the list to this position.
     */
    private int mIndex;
    /**
     * 1-based page counter shared by refresh and load-more.
     */
    private int page = 1;
    private ArrayList<VideoListBean.DataDTO.ListDTO> list = new ArrayList<>();
    private ImageView imgBack;


    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh_find);
        recyclerView = findViewById(R.id.rv_find);
        recyclerView.scrollToPosition(mIndex);
        imgBack = findViewById(R.id.img_back_tag);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_playvideo;
    }

    @Override
    public void onBackRefresh() {

    }


    /**
     * isLoad true restarts at page 1, and the list is cleared once the reply is ok. false moves to
     * the next page and appends. Example: a refresh asks for page 1, and two load-mores then ask
     * for pages 2 and 3.
     */
    private void getMoments(boolean isLoad) {
        if (isLoad) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        Observable<ResponseBody> observable = HttpFactory.getHttpApi().getVideoList(map);
        observable.compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsondata = new JsonData(result);
                        if (jsondata.isOk()) {
                            // Clearing waits for a successful reply, so a failed refresh leaves
                            // the old entries in place.
                            if (isLoad) {
                                list.clear();
                            }
                            VideoListBean of = new Gson().fromJson(result, VideoListBean.class);
                            list.addAll(of.getData().getList());
                            // Load-more stays on until the accumulated count equals the server
                            // total. For example, with a total of 25 and pages of 10, it turns off
                            // after the third page brings the size to 25.
                            if (of.getData().getTotal() == list.size()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }

                        }
                    }

                    @Override
                    public void onFault(String error_msg) {
                        hideProgress();
                        ToastUtil.showShort(error_msg);
                    }
                }));

    }
}
