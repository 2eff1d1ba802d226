/*
 * Shows two banner images from the server and opens each one's linked page in a web view when
 * tapped. initView finds the back button and the two image views, then calls getbanner. getbanner
 * requests the banners for position "5" and, on a successful reply, loads up to the first two
 * entries into the left and right images. Click listeners for both images are attached only after
 * a successful reply. Each listener sends a user with no token to the login screen and otherwise
 * opens the web view with that entry's content address. doBusiness only makes the back button
 * finish the activity.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.main.LoginActivity;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.BannerYMBean;
import cn.telnolix.smt.utils.GlideUtils;
import cn.telnolix.smt.utils.MyWebviewActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YMERActivity extends cn.telnolix.smt.base.BaseActivity {
    private ImageView imgBack;
    private ImageView picright, piclfet;

    @Override
    public int initLayout() {
        return R.layout.activity_ymer;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_spread_business);
        piclfet = (ImageView) findViewById(R.id.piclfet);
        picright = (ImageView) findViewById(R.id.picright);
        // getbanner is called only after both image views are found, because its success callback
        // writes to piclfet and picright.
        getbanner();
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackRefresh() {

    }
    private void getbanner() {
        Map<String, String> map = new HashMap<>();
        map.put("pos", "5");

        // The listener gets the raw response string. It is read twice: once as JsonData for the
        // status check, and once by Gson into BannerYMBean.
        HttpFactory.getHttpApi().getBanner(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            BannerYMBean homeBanenrBean = new Gson().fromJson(result, BannerYMBean.class);
                            List<BannerYMBean.DataDTO.ListDTO> listDTOS = homeBanenrBean.getData().getList();
                            // The entries are copied into a new local list. Both click listeners
                            // capture this list, so each tap uses the entries from the reply that
                            // attached it.
                            List<BannerYMBean.DataDTO.ListDTO> listDTOS1 = new ArrayList<>();
                            listDTOS1.clear();
                            listDTOS1.addAll(listDTOS);
                            // With one entry only the left image is loaded and picright keeps its
                            // layout image. With zero entries neither image is set, but both
                            // listeners are still attached below.
                            if (listDTOS1.size()>0) {
                                // The image address is a fixed upload prefix, then the entry's img
                                // key, then a resize query with width 400.
                                String tph1 = "http://img.cdn.example/upload/" + listDTOS1.get(0).getImg() + "?imageView2/2/w/400";
                                GlideUtils.setImage(YMERActivity.this, piclfet, tph1);
                                if (listDTOS1.size() > 1) {
                                    String tph2 = "http://img.cdn.example/upload/" + listDTOS1.get(1).getImg() + "?imageView2/2/w/400";
                                    GlideUtils.setImage(YMERActivity.this, picright, tph2);
                                }
                            }
                            piclfet.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    // The token is checked when the image is tapped, not when the
                                    // banners load, so a login after loading takes effect on the
                                    // next tap.
                                    if (TextUtils.isEmpty(AccountManager.getToken())) {
                                        Intent intent = new Intent(YMERActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    } else if (listDTOS1.size() > 0) {
                                        Intent intent = new Intent(YMERActivity.this, MyWebviewActivity.class);
                                        intent.putExtra("title", "");
                                        // Both extras start from the entry's content address. For
                                        // content "C" and token "T", weburl is "C?token=T" and
                                        // weburl1 is "C?num=1".
                                        intent.putExtra("weburl", listDTOS1.get(0).getContent() + "?token=" + AccountManager.getToken());
                                        intent.putExtra("weburl1", listDTOS1.get(0).getContent() + "?num=" + 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                            picright.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    if (TextUtils.isEmpty(AccountManager.getToken())) {
                                        Intent intent = new Intent(YMERActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    } else if (listDTOS1.size() > 1) {
                                        Intent intent = new Intent(YMERActivity.this, MyWebviewActivity.class);
                                        intent.putExtra("title", "");
                                        intent.putExtra("weburl", listDTOS1.get(1).getContent() + "?token=" + AccountManager.getToken());
                                        intent.putExtra("weburl1", listDTOS1.get(1).getContent() + "?num=" + 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }

                    // On failure nothing is shown. The images keep their layout content and no
                    // click listeners are set, so tapping them does nothing.
                    @Override
                    public void onFault(String errorMsg) {
                    }
                }));
    }
}
