/*
 * Observer for the WeChat bind request: it reads the server reply, shows a toast with the outcome
 * and then closes the WXEntryActivity that started the bind.
 */
package com.valtelix.xxgame.wxapi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.lorlenix.wygamesdk.bean.result.ResultWxBind.ResultWxBindBody;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.AppContext;
import com.lorlenix.wygamesdk.utils.StreamUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;

import okhttp3.ResponseBody;

class WXBindCallback implements Observer {

    final WXEntryActivity activity;

    WXBindCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        // The Observer is raw, so the emitted item is cast; the bind request must emit a
        // ResponseBody.
        handleBindResponse((ResponseBody) o);
    }

    public void handleBindResponse(ResponseBody body) {

        try {
            String info = StreamUtils.readString(body);
            ResultWxBindBody result = JsonUtils.fromJson(info, ResultWxBindBody.class);

            String message;

            // A null parse result shows the network-error string resource, status "ok" shows
            // success, and any other status shows the server's error message.
            if (result != null) {
                if (result.getStatus().equals("ok")) {
                    message = "绑定成功";
                } else {
                    LogUtils.log(result.getErrmsg());
                    message = result.getErrmsg();
                }
            } else {
                message = AppContext.getString(AppContext.getResId("wy_net_work_error", "string"));
            }
            ToastUtils.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Outside the try, so the activity closes even when reading or parsing throws.
        activity.closeActivity();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show("微信绑定错误，请检查");
        LogUtils.log("微信绑定错误，请检查");
        // A failed request also closes the activity, so the floating ball state is reset here too.
        activity.closeActivity();
    }

    @Override
    public void onComplete() {

    }
}
