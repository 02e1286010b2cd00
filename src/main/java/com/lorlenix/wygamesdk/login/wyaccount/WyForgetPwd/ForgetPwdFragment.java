/*
 * Shows the forgot-password screen: the layout is inflated by resource name, and the contact text
 * gets a fixed prompt followed by AppConfig.contact from the init config.
 */
package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.view.*;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.AppContext;

public class ForgetPwdFragment extends BaseFragment {
    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getResId looks the layout up by name at run time, so the name must match a layout in the
        // host package.
        View root = inflater.inflate(AppContext.getResId("wy_fragment_forget_pwd", "layout"), container, false);
        TextView contactTv = find(root, "wy_contact_tv");
        contactTv.setText("请联系客服找回密码：" + AppConfig.contact);
        return root;
    }
}
