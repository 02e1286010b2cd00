package com.lorlenix.wygamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.lorlenix.wygamesdk.bean.result.ResultWxBind.ResultWxBindBody;
import com.lorlenix.wygamesdk.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The SDK server's calls: form posts, answered on the main thread with a JSON body. */
public class RetrofitUtils {
    interface Api {
        @FormUrlEncoded
        @POST("{path}")
        Observable<ResponseBody> post(@Path("path") String path, @FieldMap Map<String, String> fields);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Api api;

    private RetrofitUtils() {
        api = new Retrofit.Builder().baseUrl(AppConfig.serverUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(Api.class);
    }

    public static RetrofitUtils getInstance() {
        return new RetrofitUtils();
    }

    /** Fields are name, value pairs; the game id and the token go with each call. */
    private void post(String path, Observer<? super ResponseBody> observer, Map<String, String> fields, String... pairs) {
        fields.put("gameId", AppConfig.gameId);
        fields.put("token", AppConfig.token == null ? "" : AppConfig.token);
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        api.post(path, fields).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(MAIN::post)).subscribe(observer);
    }

    private void post(String path, Observer<? super ResponseBody> observer, String... pairs) {
        post(path, observer, new HashMap<>(), pairs);
    }

    /** A bean's fields as form fields. */
    private static Map<String, String> fields(Object bean) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonUtils.GSON.toJsonTree(bean).getAsJsonObject().entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
        return map;
    }

    public void init(String gameSecret, String oaid, Observer<ResponseBody> observer) {
        post("init", observer, "gameSecret", gameSecret, "oaid", oaid);
    }

    /** The stored visitor's token, or empty for a new visitor. */
    public void visitorLogin(String token, Observer<ResponseBody> observer) {
        post("visitor", observer, "token", token);
    }

    public void register(String account, String password, Observer<ResponseBody> observer) {
        post("register", observer, "account", account, "password", password);
    }

    public void login(String account, String password, Observer<ResponseBody> observer) {
        post("login", observer, "account", account, "password", password);
    }

    public void sendSmsCode(String phone, Observer<ResponseBody> observer) {
        post("sms", observer, "phone", phone);
    }

    public void phoneLogin(String phone, String code, Observer<ResponseBody> observer) {
        post("phone", observer, "phone", phone, "code", code);
    }

    /** The code is encrypted with CryptoHelper. */
    public void wxLogin(String code, Observer<ResponseBody> observer) {
        post("wxlogin", observer, "code", code);
    }

    public void wxBind(String code, Observer observer) {
        post("wxbind", observer, "code", code);
    }

    public void pay(Object paymentInfo, Observer<ResponseBody> observer) {
        post("pay", observer, fields(paymentInfo));
    }

    public void commitRoleInfo(Object roleInfo, Observer<ResponseBody> observer) {
        post("role", observer, fields(roleInfo));
    }

    public void adView(Observer<ResponseBody> observer, String... pairs) {
        post("adview", observer, pairs);
    }

    public void session(String resumeTime, String stopTime, Observer<ResponseBody> observer) {
        post("session", observer, "resumeTime", resumeTime, "stopTime", stopTime);
    }

    /** An answer that is only logged. */
    public static Answer logged(final String what) {
        return new Answer() {
            @Override
            protected void ok(String body) {
                LogUtils.log(what + ": " + body);
            }

            @Override
            protected void fail(String message) {
                LogUtils.log(what + ": " + message);
            }
        };
    }

    /**
     * Reads the answer: status "ok" goes to ok(body), anything else (an error, a body that does
     * not parse, no connection) to fail(message), which shows the message by default.
     */
    public abstract static class Answer implements Observer<ResponseBody> {
        public Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            String body = StreamUtils.readString(responseBody);
            ResultWxBindBody result = JsonUtils.fromJson(body, ResultWxBindBody.class);
            if (result == null) {
                fail(AppContext.getString(AppContext.getResId("wy_net_work_error", "string")));
            } else if ("ok".equals(result.getStatus())) {
                ok(body);
            } else {
                fail(result.getErrmsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.log("server: " + e);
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
