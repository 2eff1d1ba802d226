package cn.telnolix.smt.utils;

import android.text.TextUtils;

import cn.telnolix.smt.MyApp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat app payment. The result comes back through WXPayEntryActivity, which posts MessagePay
 * on success; nothing here marks an order paid.
 */
public class ZfUtil {

    private static ZfUtil instance;

    private ZfUtil() {
    }

    public static synchronized ZfUtil getInstance() {
        if (instance == null) {
            instance = new ZfUtil();
        }
        return instance;
    }

    /**
     * Sends the WeChat pay request made from the order info of the server's reply. Its fields
     * appid, partnerid, prepayid, noncestr, timestamp, package and sign are the WeChat unified
     * order values. Without WeChat installed, or without those values, a toast says so and
     * nothing is sent.
     */
    public void wxzfMethod(Object orderInfo) {
        JsonObject info = null;
        if (orderInfo != null) {
            JsonElement tree = new Gson().toJsonTree(orderInfo);
            if (tree.isJsonObject()) {
                info = tree.getAsJsonObject();
            }
        }
        String appId = field(info, "appid");
        String prepayId = field(info, "prepayid");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(prepayId)) {
            ToastUtil.showShort("支付信息有误");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(MyApp.getApp(), appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort("请先安装微信");
            return;
        }
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = field(info, "partnerid");
        request.prepayId = prepayId;
        request.nonceStr = field(info, "noncestr");
        request.timeStamp = field(info, "timestamp");
        request.packageValue = field(info, "package");
        request.sign = field(info, "sign");
        if (!api.sendReq(request)) {
            ToastUtil.showShort("调起微信支付失败");
        }
    }

    private static String field(JsonObject info, String name) {
        if (info == null || !info.has(name) || info.get(name).isJsonNull()) {
            return "";
        }
        return info.get(name).getAsString();
    }
}
