/*
 * Phone login screen with a number field, a code field and two buttons, both handled by one click
 * listener that forwards to PhonePresenter. The presenter field is set by PhonePresenter's
 * constructor, which must run before any click.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.os.Bundle;
import android.view.*;
import android.widget.EditText;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.utils.*;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {
    PhonePresenter presenter;
    private EditText phoneEt, codeEt;
    private View getCodeBtn;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppContext.getResId("wy_fragment_phone", "layout"), container, false);
        phoneEt = find(root, "wy_phone_et");
        codeEt = find(root, "wy_code_et");
        getCodeBtn = find(root, "wy_get_code_btn");
        // Only the get-code button is kept in a field, so onClick can tell it apart. Any other
        // click is a login.
        getCodeBtn.setOnClickListener(this);
        find(root, "wy_login_btn").setOnClickListener(this);
        ViewUtils.applyBackground(root);
        return root;
    }

    @Override
    public void onClick(View v) {
        // The number and the code are both trimmed before they reach the presenter.
        String phone = phoneEt.getText().toString().trim();
        if (v == getCodeBtn) {
            presenter.sendCode(phone);
        } else {
            presenter.login(phone, codeEt.getText().toString().trim());
        }
    }
}
