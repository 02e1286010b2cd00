/*
 * post builds the form fields and creates a Retrofit client for AppConfig.serverUrl on each call.
 * It runs the request on the io scheduler and delivers the answer to the observer on the main
 * looper through MAIN. Answer is the observer most callers use: it reads the body, parses only its
 * status and errmsg, and branches to ok or fail. logged gives an Answer that only logs.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.*;

import com.google.gson.JsonElement;
import com.lorlenix.wygamesdk.bean.result.ResultWxBind.ResultWxBindBody;
import com.lorlenix.wygamesdk.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.*;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.*;

/** The SDK server's calls: form posts with the game id and token, a JSON answer on the main thread. */
public class RetrofitUtils {
    interface Api {
        @FormUrlEncoded
        @POST("{call}")
        Observable<ResponseBody> post(@Path("call") String call, @FieldMap Map<String, String> fields);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static RetrofitUtils getInstance() {
        return new RetrofitUtils();
    }

    /** The call's fields as name, value pairs, after the bean's fields if a bean is given. */
    public void post(String call, Object bean, Observer<? super ResponseBody> observer, String... pairs) {
        // Later puts win: bean fields go in first, then gameId and token replace any bean field of
        // those names, then the pairs replace everything; pairs "token","x" would override
        // AppConfig.token.
        Map<String, String> fields = new HashMap<>();
        if (bean != null) {
            for (Map.Entry<String, JsonElement> e : JsonUtils.GSON.toJsonTree(bean).getAsJsonObject().entrySet()) {
                fields.put(e.getKey(), e.getValue().getAsString());
            }
        }
        fields.put("gameId", AppConfig.gameId);
        fields.put("token", AppConfig.token == null ? "" : AppConfig.token);
        // Pairs alternate name and value, so their count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name. Null values are sent as empty strings.
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        // Retrofit requires the base URL to end with "/", and the call name is appended as a path.
        // Results are handed to MAIN::post, so the observer's methods run on the main thread.
        new Retrofit.Builder().baseUrl(AppConfig.serverUrl).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class).post(call, fields)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.from(MAIN::post)).subscribe(observer);
    }

    public void wxBind(String code, Observer observer) {
        post("wxbind", null, observer, "code", code);
    }

    /**
     * Overriding fail replaces the default toast, so neither outcome of the call is shown to the
     * player.
     */
    public static Answer logged(final String call) {
        return new Answer() {
            @Override
            protected void ok(String body) {
                LogUtils.log(call + ": " + body);
            }

            @Override
            protected void fail(String message) {
                LogUtils.log(call + ": " + message);
            }
        };
    }

    /**
     * Status "ok" goes to ok(body); anything else (an error, a body that does not parse, no
     * connection) to fail(message), which shows the message by default.
     */
    public abstract static class Answer implements Observer<ResponseBody> {
        /**
         * Public so a caller can dispose the pending request.
         */
        public Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            // A body that cannot be read gives null, which fromJson also turns into null, so a
            // read failure ends in onError just like an unparsable body.
            String body = StreamUtils.readString(responseBody);
            // Only status and errmsg are read, so ResultWxBindBody serves as the envelope for any
            // call an Answer observes.
            ResultWxBindBody result = JsonUtils.fromJson(body, ResultWxBindBody.class);
            if (result == null) {
                onError(null);
            } else if ("ok".equals(result.getStatus())) {
                ok(body);
            } else {
                fail(result.getErrmsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            // Transport errors and the null from onNext both end here, with the network-error
            // string resource as the message.
            fail(AppContext.getString(AppContext.getResId("wy_net_work_error", "string")));
        }

        @Override
        public void onComplete() {
        }

        protected abstract void ok(String body);

        protected void fail(String message) {
            ToastUtils.show(message);
        }
    }
}
