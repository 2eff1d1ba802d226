package cn.telnolix.smt.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Process;

import androidx.fragment.app.FragmentActivity;

import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.MyIMBean;

import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppUtil {

    /**
     * Looks up the IM account of the app user uid and opens a one-to-one chat with it. The
     * conversation id is the returned im_uid, not the app uid.
     */
    public static void getbdim(String uid, final FragmentActivity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        HttpFactory.getHttpApi().getotherImUid(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(activity))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            MyIMBean data = new Gson().fromJson(result, MyIMBean.class);
                            ConversationInfo conversationInfo = new ConversationInfo();
                            conversationInfo.setGroup(false);
                            conversationInfo.setId("" + data.getData().getIm_uid());
                            conversationInfo.setTitle("" + data.getData().getNickname());
                            conversationInfo.setIconPath(data.getData().getHead_img());
                            ChatUtils.toChat(activity, conversationInfo);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Mode of an app op for this app: 0 allowed, 1 ignored, 2 errored, 3 default, -1 when it
     * cannot be read. opString names the op; op is its numeric code, used when the name is not
     * known to the system.
     */
    public static int checkOp(Context context, int op, String opString) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return -1;
        }
        try {
            return manager.checkOpNoThrow(opString, Process.myUid(), context.getPackageName());
        } catch (Exception e) {
            // Unknown op name: fall back to the numeric op through the hidden int method.
        }
        try {
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            return (Integer) method.invoke(manager, op, Process.myUid(), context.getPackageName());
        } catch (Exception e) {
            return -1;
        }
    }
}
