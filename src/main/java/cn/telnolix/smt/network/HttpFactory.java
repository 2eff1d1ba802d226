/*
 * Lazily builds a single Retrofit HttpApi over an OkHttp client with RxJava2 call adapters and
 * hands the same instance to every caller.
 */
package cn.telnolix.smt.network;

import android.text.TextUtils;

import cn.telnolix.smt.MyApp;
import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.network.netapi.HttpApi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the one HttpApi of the app. Every request carries the signed-in user's token in the
 * "token" header; with no sign-in the header is left out.
 */
public class HttpFactory {

    private static HttpApi httpApi;

    /**
     * synchronized lets only one thread at a time run the null check and the build, so two first
     * calls cannot build two clients.
     */
    public static synchronized HttpApi getHttpApi() {
        if (httpApi == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The token is read on each request, not once when the client is built, so
                        // a later sign-in or sign-out applies to the requests made after it.
                        String token = AccountManager.getToken();
                        Request request = chain.request();
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            // The base URL comes from a string resource read once, at the first build; this
            // instance keeps it for as long as it lives.
            httpApi = new Retrofit.Builder()
                    .baseUrl(MyApp.getApp().getString(R.string.api_base_url))
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(HttpApi.class);
        }
        return httpApi;
    }
}
