package cn.telnolix.smt.network.netutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Threads and lifetime of the HttpApi calls: the request runs and its body is read to text on the
 * io scheduler, the text is delivered on the main thread, and life(owner) disposes the call when
 * the owner is destroyed. The transformers' type parameter is unused; it is there for the callers
 * that write HttpObserver.<String>schedulersNoLoading().
 */
public class HttpObserver {

    public static <T> ObservableTransformer<ResponseBody, String> schedulersNoLoading() {
        return upstream -> upstream.map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As schedulersNoLoading, with a progress dialog on context while the request runs. Cancelling
     * the dialog disposes the request.
     */
    public static <T> ObservableTransformer<ResponseBody, String> schedulersWithLoading(final Context context) {
        return upstream -> {
            final ProgressDialog[] dialog = new ProgressDialog[1];
            return upstream.map(ResponseBody::string)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            final ProgressCancelListener cancelListener = disposable::dispose;
                            dialog[0] = new ProgressDialog(context);
                            dialog[0].setMessage("加载中...");
                            dialog[0].setOnCancelListener(d -> cancelListener.onCancelProgress());
                            dialog[0].show();
                        }
                    })
                    .doFinally(() -> {
                        if (dialog[0] != null && dialog[0].isShowing()) {
                            dialog[0].dismiss();
                        }
                    });
        };
    }

    public static <T> AutoDisposeConverter<T> life(LifecycleOwner owner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner));
    }
}
