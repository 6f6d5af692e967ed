package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.request.SignUpBean;
import com.lg.newbackend.support.apis.OwnerApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.PatterUtil;
import com.lg.newbackend.support.utility.PropertyUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Sign-up of a teacher invited to a class: the invitation pin checked by VerifyCodeActivity (the
 * "pinCode" extra) joins the new account to that class. After the account is created it signs in
 * as SignUpBaseActivity does.
 */
public class SignUpWithPinActivity extends SignUpBaseActivity {

    protected String pinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initProgress();
        buildLayout();
        pinCode = getIntent().getStringExtra("pinCode");
        // Only an owner names a school; an invited teacher joins the inviting one.
        signupCenterLayout.setVisibility(View.GONE);
        signupCenterLayoutLine.setVisibility(View.GONE);
    }

    protected void buildLayout() {
        signUpSpi_icon = (ImageView) findViewById(R.id.signup_icon);
        genderSp = (Spinner) findViewById(R.id.signup_gender);
        emailET = (EditText) findViewById(R.id.signup_email);
        usernameET = (EditText) findViewById(R.id.signup_username);
        et_last_name = (EditText) findViewById(R.id.signup_last_name);
        passwordEt = (EditText) findViewById(R.id.signup_password);
        confirmPasswordEt = (EditText) findViewById(R.id.signup_confirm_password);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        signupCenterLayout = (LinearLayout) findViewById(R.id.signup_center_layout);
        signupCenterLayoutLine = findViewById(R.id.signup_center_line);
        termOfServiceTV = (TextView) findViewById(R.id.signup_term);
        back = findViewById(R.id.signup_back);
        nextTV = (TextView) findViewById(R.id.signup_next);
        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(this, R.array.gender,
                android.R.layout.simple_spinner_item);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSp.setAdapter(genderAdapter);
        if (PropertyUtil.isCn()) {
            genderSp.setVisibility(View.GONE);
            et_last_name.setVisibility(View.GONE);
            usernameET.setHint(R.string.layout_hint_name);
        }
        back.setOnClickListener(this);
        nextTV.setOnClickListener(this);
        termOfServiceTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signup_back:
                finish();
                break;
            case R.id.signup_next:
                if (checkIsRight()) {
                    signUp();
                }
                break;
            case R.id.signup_term:
                Intent intent = new Intent(this, WebViewActivity1.class);
                intent.putExtra(WebViewActivity1.URL, getString(PropertyUtil.isCn() ? R.string.plg_termOfUseHTTP : R.string.termOfUseHTTP));
                intent.putExtra(WebViewActivity1.NAME, termOfServiceTV.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getEmail() {
        return emailET.getText().toString().trim();
    }

    protected boolean checkIsRight() {
        boolean isRight = true;
        if (TextUtils.isEmpty(getEmail())) {
            emailET.setError(getString(R.string.toast_Error_required));
            isRight = false;
        } else if (!PatterUtil.iSEmailFormat(getEmail())) {
            emailET.setError(getString(R.string.toast_Error_email_format));
            isRight = false;
        }
        if (TextUtils.isEmpty(getUserName())) {
            usernameET.setError(getString(R.string.toast_Error_required));
            isRight = false;
        }
        if (TextUtils.isEmpty(getPassword())) {
            passwordEt.setError(getString(R.string.toast_Error_required));
            isRight = false;
        } else if (!getPassword().equals(getConfirmPassword())) {
            confirmPasswordEt.setError(getString(R.string.password_not_same));
            isRight = false;
        }
        return isRight;
    }

    protected String getLastName() {
        return et_last_name.getText().toString().trim();
    }

    /**
     * The name and the last name after it, as the profile screen joins them ("Mr. Amy Stone").
     */
    protected String getFullName() {
        return (getName() + " " + getLastName()).trim();
    }

    protected SignUpBean createSignUpBean() {
        SignUpBean bean = new SignUpBean(getFullName(), getPassword(), getEmail());
        bean.setInvitation_token(pinCode);
        return bean;
    }

    protected JSONObject createRequestJson(SignUpBean bean) {
        return putNames(bean.createCollaboratorsPostJson());
    }

    /**
     * Adds the first and last names, which the bean's JSON leaves out.
     */
    protected JSONObject putNames(JSONObject json) {
        try {
            json.put("first_name", getUserName());
            json.put("last_name", getLastName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    protected String getSignUpUrl() {
        return UrlUtil.getPostCollaboratorsUrl();
    }

    /**
     * Creates the account, then signs in with it.
     */
    protected void signUp() {
        final SignUpBean bean = createSignUpBean();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                createRequestJson(bean).toString());
        addToUiCallEnqueue(this, RetrofitBase.retrofit().create(OwnerApi.class).creatNewCenter(getSignUpUrl(), body), new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                signIn(bean);
            }

            @Override
            public void onRequestFail(int requestCode, String msg) {
                ToastShowHelper.showSourceErrorToast(msg, true, true);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }
}
