/*
 * Builds the first login screen, which offers guest, account-register, phone and WeChat login
 * entries. Each entry is shown or hidden and styled from AppConfig, falling back to values in
 * SpHelper storage or to bundled drawables. Clicks go to a FirstLoginPresenter, which setPresenter
 * must supply before any click or resume, or are handled here for WeChat and forgot-password. The
 * FirstLoginView show* methods each build the next fragment with its own model and presenter and
 * show it in the content_fl container. WeChat auth is started here, and a code saved under
 * WXEntryActivity.userInfoCodeKey is consumed on the next onResume.
 */
package com.lorlenix.wygamesdk.login.first;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtelix.xxgame.wxapi.WXEntryActivity;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginFragment;
import com.lorlenix.wygamesdk.login.phone.PhoneModel;
import com.lorlenix.wygamesdk.login.phone.PhonePresenter;
import com.lorlenix.wygamesdk.login.visitor.VisitorModel;
import com.lorlenix.wygamesdk.login.visitor.VisitorPresenter;
import com.lorlenix.wygamesdk.login.visitor.VisitorRegisterFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountModel;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.SpHelper;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.AppContext;
import com.lorlenix.wygamesdk.utils.ViewUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.BitmapLoader;

import java.util.List;

public class FirstLoginFragment extends BaseFragment implements View.OnClickListener, FirstLoginView {
    private LinearLayout visitorLoginLayout;
    ImageView visitorLoginIcon;
    private TextView guestLoginText;
    private LinearLayout accountRegisterLayout;
    ImageView accountLoginIcon;
    private TextView accountRegisterText;
    private LinearLayout mobileLoginLayout;
    private ImageView mobileLoginIcon;
    private TextView mobileLoginText;
    /**
     * ======微信登录区======
     **/
    private LinearLayout wxLoginLayout;
    private ImageView wxLoginIcon;
    private TextView wxLoginText;
    /**
     * ======微信登录区end======
     **/

    private TextView haveAccountText;
    private ProgressBar progressBar;
    private LinearLayout contactCustomerLayout;
    ImageView gameLogoView;
    private TextView titleTv;
    private RelativeLayout rootLayout;
    /**
     * Stays null until setPresenter runs; onClick and onResume dereference it without a check.
     */
    private FirstLoginPresenter presenter;

    /**
     * Filled from the "isSwitchAccount" argument in onActivityCreated, and reset to false only
     * once the back view has actually been made visible.
     */
    private boolean switchAccount = false;

    private TextView forgetPwdContactText;

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * ======微信登录添加========
     **/
    public static IWXAPI wxApi = null;
    /**
     * ======微信登录添加========
     **/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(AppContext.getResId("wy_fragment_first_login", "layout"), container, false);

        // Passing this compiles only because the fragment is also a View.OnTouchListener through
        // BaseFragment, which handles touches on the whole root view.
        rootView.setOnTouchListener(this);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        // Every view is found by its resource name and type through AppContext.getResId, so
        // renaming an id in the layout means changing the string here and the matching string in
        // onClick.
        visitorLoginLayout = rootView.findViewById(AppContext.getResId("visitor_login_ll", "id"));
        visitorLoginIcon = rootView.findViewById(AppContext.getResId("visitor_login_iv", "id"));
        guestLoginText = rootView.findViewById(AppContext.getResId("wk_guest_login_Tv", "id"));

        accountRegisterLayout = rootView.findViewById(AppContext.getResId("wk_account_rigiest_ll", "id"));
        accountLoginIcon = rootView.findViewById(AppContext.getResId("wk_account_login_iv", "id"));
        accountRegisterText = rootView.findViewById(AppContext.getResId("wk_account_register_Tv", "id"));

        mobileLoginLayout = rootView.findViewById(AppContext.getResId("wy_mobile_login_ll", "id"));
        mobileLoginIcon = rootView.findViewById(AppContext.getResId("wy_mobile_login_iv", "id"));
        mobileLoginText = rootView.findViewById(AppContext.getResId("wy_mobile_login_Tv", "id"));

        /** 添加微信登录 **/
        wxLoginLayout = rootView.findViewById(AppContext.getResId("wy_wx_login_ll", "id"));
        wxLoginIcon = rootView.findViewById(AppContext.getResId("wy_wx_login_iv", "id"));
        wxLoginText = rootView.findViewById(AppContext.getResId("wy_wx_login_Tv", "id"));
        /** 添加微信登录 **/

        haveAccountText = rootView.findViewById(AppContext.getResId("have_account_login_tv", "id"));
        progressBar = rootView.findViewById(AppContext.getResId("pb", "id"));
        contactCustomerLayout = rootView.findViewById(AppContext.getResId("wy_contact_customer_ll", "id"));
        rootLayout = rootView.findViewById(AppContext.getResId("fragment_fist_login_ly", "id"));
        gameLogoView = rootView.findViewById(AppContext.getResId("wk_game_iv", "id"));
        titleTv = rootView.findViewById(AppContext.getResId("title_tv", "id"));

        forgetPwdContactText = rootView.findViewById(AppContext.getResId("wy_forget_pwd_contact_customer", "id"));

        // Only the icons, the have-account text and the contact text get the click listener, not
        // the surrounding layouts or label texts; onClick tells them apart by the same id names.
        visitorLoginIcon.setOnClickListener(this);
        accountLoginIcon.setOnClickListener(this);
        mobileLoginIcon.setOnClickListener(this);

        wxLoginIcon.setOnClickListener(this);

        haveAccountText.setOnClickListener(this);

        //点击忘记密码联系客服
        forgetPwdContactText.setOnClickListener(this);

        //设置游戏logo,为空展示文字
        String logoUrl = getConfigOrDefault("wyLogoImUrl", AppConfig.logoImageUrl);
        // With a logo URL the image is loaded and the title hidden; with none the title text is
        // shown and styled, so exactly one of the two is visible.
        if (!TextUtils.isEmpty(logoUrl)) {
            gameLogoView.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            BitmapLoader.load(logoUrl, gameLogoView);
        } else {
            gameLogoView.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            ViewUtils.applyStyle(titleTv);
        }

        //设置页面样式
        //设置账号注册是否展示，和底部样式
        if (AppConfig.showAccountRegister) {
            // The same four steps repeat for each login entry: show the layout, load the
            // configured image or use a bundled drawable, set the configured text or blank it, and
            // use the configured colour or the shared style.
            if (accountRegisterLayout.getVisibility() != View.VISIBLE) {
                accountRegisterLayout.setVisibility(View.VISIBLE);
            }
            String url = getConfigOrDefault("wyRegisterLoginImUrl", AppConfig.accountRegisterImageUrl);
            if (!TextUtils.isEmpty(url)) {
                // The URL comes from AppConfig first and, if that is empty, from the
                // "wyRegisterLoginImUrl" stored value.
                BitmapLoader.load(url, accountLoginIcon);
            } else {
                accountLoginIcon.setImageResource(AppContext.getResId("wy_iv_wk_account_regiest_large", "drawable"));
                ViewUtils.applyStyle(accountLoginIcon);
            }

            //文字样式
            if (!TextUtils.isEmpty(AppConfig.accountRegisterText)) {
                accountRegisterText.setText(AppConfig.accountRegisterText);
            } else {
                // The label is cleared explicitly, so an empty config value shows no text rather
                // than whatever the layout declared.
                accountRegisterText.setText("");
            }
            if (!TextUtils.isEmpty(AppConfig.accountRegisterTextColor)) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on any other string, which would surface from
                // onCreateView.
                accountRegisterText.setTextColor(Color.parseColor(AppConfig.accountRegisterTextColor));
            } else {
                ViewUtils.applyStyle(accountRegisterText);
            }
        } else {
            accountRegisterLayout.setVisibility(View.GONE);
        }

        //设置游客登录是否展示，和底部样式
        if (AppConfig.showGuestLogin) {
            if (visitorLoginLayout.getVisibility() != View.VISIBLE) {
                visitorLoginLayout.setVisibility(View.VISIBLE);
            }
            // The stored fallback key for the guest icon is "wyGuestLoginImUrl"; the bundled
            // drawable is used only when both config and storage are empty.
            String url = getConfigOrDefault("wyGuestLoginImUrl", AppConfig.guestLoginImageUrl);
            if (!TextUtils.isEmpty(url)) {
                BitmapLoader.load(url, visitorLoginIcon);
            } else {
                visitorLoginIcon.setImageResource(AppContext.getResId("wy_iv_visitor_login_large", "drawable"));
                ViewUtils.applyStyle(visitorLoginIcon);
            }
            //文字样式
            if (!TextUtils.isEmpty(AppConfig.guestLoginText)) {
                guestLoginText.setText(AppConfig.guestLoginText);
            } else {
                guestLoginText.setText("");
            }
            if (!TextUtils.isEmpty(AppConfig.guestLoginTextColor)) {
                guestLoginText.setTextColor(Color.parseColor(AppConfig.guestLoginTextColor));
            } else {
                ViewUtils.applyStyle(guestLoginText);
            }
        } else {
            visitorLoginLayout.setVisibility(View.GONE);
        }

        //设置手机号登录是否展示，和底部样式
        if (AppConfig.showMobileLogin) {
            if (mobileLoginLayout.getVisibility() != View.VISIBLE) {
                mobileLoginLayout.setVisibility(View.VISIBLE);
            }
            // The phone entry falls back to the stored "wyMobileLoginImUrl" value before the
            // bundled recommend drawable.
            String url = getConfigOrDefault("wyMobileLoginImUrl", AppConfig.mobileLoginImageUrl);
            if (!TextUtils.isEmpty(url)) {
                BitmapLoader.load(url, mobileLoginIcon);
            } else {
                mobileLoginIcon.setImageResource(AppContext.getResId("wy_iv_phone_login_recommend_large", "drawable"));
                ViewUtils.applyStyle(mobileLoginIcon);
            }
            //文字样式
            if (!TextUtils.isEmpty(AppConfig.mobileLoginText)) {
                mobileLoginText.setText(AppConfig.mobileLoginText);
            } else {
                mobileLoginText.setText("");
            }
            if (!TextUtils.isEmpty(AppConfig.mobileLoginTextColor)) {
                mobileLoginText.setTextColor(Color.parseColor(AppConfig.mobileLoginTextColor));
            } else {
                ViewUtils.applyStyle(mobileLoginText);
            }

        } else {
            mobileLoginLayout.setVisibility(View.GONE);
        }

        /**===添加微信登录判断是否展示=**/
        if (AppConfig.showWxLogin) {
            if (wxLoginLayout.getVisibility() != View.VISIBLE) {
                wxLoginLayout.setVisibility(View.VISIBLE);
            }
            //设置微信登录背景
            String url = getConfigOrDefault("wyWxLoginImUrl", AppConfig.wxLoginImageUrl);
            if (!TextUtils.isEmpty(url)) {
                BitmapLoader.load(url, wxLoginIcon);
            } else {
                wxLoginIcon.setImageResource(AppContext.getResId("wy_iv_wx_login_large", "drawable"));
                ViewUtils.applyStyle(wxLoginIcon);
            }
            //文字样式
            if (!TextUtils.isEmpty(AppConfig.wxLoginText)) {
                wxLoginText.setText(AppConfig.wxLoginText);
            } else {
                wxLoginText.setText("");
            }
            if (!TextUtils.isEmpty(AppConfig.wxLoginTextColor)) {
                wxLoginText.setTextColor(Color.parseColor(AppConfig.wxLoginTextColor));
            } else {
                ViewUtils.applyStyle(wxLoginText);
            }
        } else {
            wxLoginLayout.setVisibility(View.GONE);
        }
        /**===添加微信登录判断是否展示=**/

        //设置弹窗背景
        ViewUtils.applyBackground(rootLayout);

        //设置我已有账号文字
        ViewUtils.applyStyle(haveAccountText);

        //设置联系客服
        ViewUtils.applyStyle(forgetPwdContactText);
    }

    // 配置值为空时从本地存储读取
    private String getConfigOrDefault(String key, String configValue) {
        // A non-empty config value always wins. For example, null config plus a stored value "abc"
        // returns "abc", and null config with nothing stored returns "", never null.
        if (TextUtils.isEmpty(configValue)) {
            if (!TextUtils.isEmpty(SpHelper.getInstance().getString(key))) {
                configValue = SpHelper.getInstance().getString(key);
            } else {
                configValue = "";
            }
        }
        return configValue;
    }

    @Override
    public void setPresenter(FirstLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are optional; without them the fragment keeps switchAccount false and leaves
        // the back view as it is.
        Bundle bundle = getArguments();
        if (null != bundle) {
            switchAccount = bundle.getBoolean("isSwitchAccount");
            if (switchAccount) {
                // backView is owned by BaseFragment; if it is null the flag stays true and nothing
                // is shown.
                if (null != backView) {
                    backView.setVisibility(View.VISIBLE);
                    switchAccount = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Fragment没有onKeyDown，只能通过Fragment监听Dialog的返回键。
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));

        /****微信登录******/
        String wxCode = SpHelper.getInstance().getString(WXEntryActivity.userInfoCodeKey, "");
        if (!TextUtils.isEmpty(wxCode)) {
            presenter.loginWithWxCode(wxCode);
            // The code is cleared only after it is handed to the presenter, so a later onResume
            // does not submit the same code again.
            SpHelper.getInstance().putString(WXEntryActivity.userInfoCodeKey, "");
        }
    }

    @Override
    public void showWyAccountLogin(boolean fromRegisterOrLogin) {

        WyAccountRegisterOrLoginFragment registerOrLoginFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The flag travels under the key named by the key_is_login_view string resource, which the
        // target fragment must read with the same key.
        bundle.putBoolean(AppContext.getString(AppContext.getResId("key_is_login_view", "string")), fromRegisterOrLogin);
        registerOrLoginFragment.setArguments(bundle);
        WyAccountModel wyAccountModel = new WyAccountModel();
        // The presenter is not kept here; it receives the new fragment and model, and the fragment
        // is what gets shown.
        new WyAccountPresenter(registerOrLoginFragment, wyAccountModel);
        FragmentUtils.showFragment(getFragmentManager(), registerOrLoginFragment, AppContext.getResId("content_fl", "id"));
    }


    @Override
    public void showVisitorLogin() {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        // The loop keeps the last matching visitor entry. For example, a list of [phone, visitor
        // A, visitor B] yields B, and a list with no visitor entry leaves visitorData null.
        List<AccountInfo> localData = presenter.getLocalAccounts();
        AccountInfo visitorData = null;
        for (AccountInfo a : localData) {
            if (a.getLoginType().equals(AppContext.getString(AppContext.getResId("login_type_visitor", "string")))) {
                visitorData = a;
            }
        }
        if (visitorData != null && visitorData.getLoginType().equals(AppContext.getString(AppContext.getResId("login_type_visitor", "string")))) {
            // The visitor's token is copied into the global AppConfig.token before the visitor
            // fragment is shown, and the account itself goes into the arguments. Without a visitor
            // account the fragment gets no arguments at all.
            AppConfig.token = visitorData.getToken();
            Bundle bundle = new Bundle();
            bundle.putParcelable(AppContext.getString(AppContext.getResId("key_account_info", "string")), visitorData);
            visitorRegisterFragment.setArguments(bundle);
        }
        VisitorModel visitorModel = new VisitorModel();
        new VisitorPresenter(visitorRegisterFragment, visitorModel);
        FragmentUtils.showFragment(getFragmentManager(), visitorRegisterFragment, AppContext.getResId("content_fl", "id"));
    }


    @Override
    public void showVisitorLoginWithCode(String code) {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();


        Bundle bundle = new Bundle();
        // Only the WeChat code is passed under "wx_login_code", with no stored account info,
        // unlike showVisitorLogin.
        bundle.putString("wx_login_code", code);
        visitorRegisterFragment.setArguments(bundle);

        VisitorModel visitorModel = new VisitorModel();
        new VisitorPresenter(visitorRegisterFragment, visitorModel);
        FragmentUtils.showFragment(getFragmentManager(), visitorRegisterFragment, AppContext.getResId("content_fl", "id"));
    }

    @Override
    public void showPhoneLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        PhoneModel phoneModel = new PhoneModel();
        new PhonePresenter(phoneLoginFragment, phoneModel);
        // Unlike the other entries, the phone fragment gets no arguments, only a fresh model and
        // presenter.
        FragmentUtils.showFragment(getFragmentManager(), phoneLoginFragment, AppContext.getResId("content_fl", "id"));
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on every click and compared in order; a view whose id matches
        // none of the names is ignored.
        if (view.getId() == AppContext.getResId("visitor_login_iv", "id")) {
            presenter.startVisitorLogin();
        } else if (view.getId() == AppContext.getResId("wk_account_login_iv", "id")) {
            presenter.startWyAccountLogin();
        } else if (view.getId() == AppContext.getResId("wy_mobile_login_iv", "id")) {
            presenter.startPhoneLogin();
        } else if (view.getId() == AppContext.getResId("wy_wx_login_iv", "id")) {
            startWxLogin();
        } else if (view.getId() == AppContext.getResId("have_account_login_tv", "id")) {
            // 点击"我已有账号"不做处理
        } else if (view.getId() == AppContext.getResId("wy_forget_pwd_contact_customer", "id")) {
            showForgetPwd();
        }
    }

    /**
     * =====start微信登录=====
     **/

    //微信登录
    private void startWxLogin() {
        // The WeChat app id comes from AppConfig first and otherwise from the stored "wxAppId"
        // value; if both are empty the user only sees a toast.
        String wxAppId = getConfigOrDefault("wxAppId", AppConfig.wxAppId);
        if (!TextUtils.isEmpty(wxAppId)) {
            // A new API object is created and registered on every click, so the static wxApi
            // always reflects the latest app id.
            wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), wxAppId, false);
            wxApi.registerApp(wxAppId);
            WyGame.iwxapi = wxApi;
            if (wxApi.isWXAppInstalled()) {
                // send oauth request
                WXEntryActivity.bindingMode = true;
                final SendAuth.Req req = new SendAuth.Req();
                // "snsapi_userinfo" asks WeChat for an auth code that allows user-info access; the
                // state string is echoed back with the response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            } else {
                ToastUtils.show("您的设备未安装微信客户端");
            }
        } else {
            ToastUtils.show("微信参数异常");
        }
    }

    //展示忘记密码页面
    private void showForgetPwd() {
        ForgetPwdFragment forgetPwdFragment = ForgetPwdFragment.newInstance();
        // This fragment is set as the target with request code 1, so ForgetPwdFragment can send a
        // result back here.
        forgetPwdFragment.setTargetFragment(this, 1);
        FragmentUtils.showFragment(getFragmentManager(), forgetPwdFragment, AppContext.getResId("content_fl", "id"));
    }


    Bitmap logoBitmap = null;
    Bitmap backgroundBitmap = null;
    Bitmap iconBitmap = null;
    /**
     * The handler is created when the fragment is constructed and holds a reference to this
     * fragment.
     */
    private Handler handler = new FragmentHandler(this);

}
