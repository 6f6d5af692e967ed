/*
 * Customizes the sign-up screen with a pin by overriding its validation, bean, request JSON and
 * URL steps. A required center name field is shown and checked. The bean carries that name and the
 * experience code taken from the intent. The JSON is built as an owner post and sent to the owner
 * URL.
 */
package com.lg.newbackend.ui.view.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.request.SignUpBean;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;

import org.json.JSONObject;

/**
 * Sign-up of a school owner with the experience code checked by VerifyCodeActivity (the
 * "experiencecode" extra): the new account comes with a new school of the name given here.
 */
public class SignUpWithoutPinActivity extends SignUpWithPinActivity {

    private EditText centerNameET;
    private String experienceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the intent lacks the extra, and createSignUpBean then passes null on
        // as is.
        experienceCode = getIntent().getStringExtra("experiencecode");
        centerNameET = (EditText) findViewById(R.id.signup_center_name);
        // The center name row and its divider come from the inherited layout and are made visible
        // here.
        signupCenterLayout.setVisibility(View.VISIBLE);
        signupCenterLayoutLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean checkIsRight() {
        // The parent's checks run first and their errors stay. The center name is checked even
        // when those checks failed, so every empty field is marked at once.
        boolean isRight = super.checkIsRight();
        if (TextUtils.isEmpty(centerNameET.getText().toString().trim())) {
            centerNameET.setError(getString(R.string.toast_Error_required));
            isRight = false;
        }
        return isRight;
    }

    @Override
    protected SignUpBean createSignUpBean() {
        // The full name fills both the first and the last constructor argument.
        SignUpBean bean = new SignUpBean(getFullName(), getPassword(), getEmail(),
                centerNameET.getText().toString().trim(), getFullName());
        bean.setExperience_code(experienceCode);
        return bean;
    }

    @Override
    protected JSONObject createRequestJson(SignUpBean bean) {
        return putNames(bean.createOwnerPostJson());
    }

    @Override
    protected String getSignUpUrl() {
        return UrlUtil.getPostOwner();
    }
}
