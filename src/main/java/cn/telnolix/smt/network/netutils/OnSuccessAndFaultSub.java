package cn.telnolix.smt.network.netutils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.project.event.MessageTokenUnusable;
import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Hands the reply text (read by HttpObserver's transformers) to the listener's onSuccess; a
 * failure reaches onFault as a readable message. An HTTP 401 reply means the token is no longer
 * usable: it is dropped and MessageTokenUnusable is posted so that the user is sent back to sign-in.
 */
public class OnSuccessAndFaultSub extends DisposableObserver<String> {

    private final OnSuccessAndFaultListener listener;

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(String result) {
        try {
            listener.onSuccess(result);
        } catch (IOException e) {
            listener.onFault(faultMessage(e));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            AccountManager.logout();
            EventBus.getDefault().post(new MessageTokenUnusable());
        }
        listener.onFault(faultMessage(e));
    }

    @Override
    public void onComplete() {
    }

    private static String faultMessage(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return "网络请求超时";
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return code == 401 ? "登录已失效，请重新登录" : "服务器错误（" + code + "）";
        }
        return "请求失败：" + e.getMessage();
    }
}
