/*
 * Screen where the user types an experience code, has the server check it and, on success, moves
 * on to PLGSignUpActivity carrying that code. The next button runs a non-empty check and then
 * valueCode. valueCode keeps the RxJava subscription in validateDisposable so that onDestroy can
 * drop it. The reply either starts the next screen or puts an error on the input layout. The back
 * arrow just finishes the activity.
 */
package com.lg.newbackend.ui.view.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.learninggenie.publicmodel.base.BaseActivity;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.lg.newbackend.R;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.PLGApi;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 体验码注册
 */
public class PLGPinCodeActivity extends BaseActivity {

    @BindView(R.id.imv_act_top_back)
    ImageView imvActTopBack;
    @BindView(R.id.text_act_top)
    TextView textActTop;
    @BindView(R.id.imv_act_top_right)
    ImageView imvActTopRight;
    @BindView(R.id.tv_act_top_right)
    TextView tvActTopRight;
    @BindView(R.id.rlay_act_top)
    RelativeLayout rlayActTop;
    @BindView(R.id.imv_logo)
    ImageView imvLogo;
    @BindView(R.id.pincode_input)
    EditText pincodeInput;
    @BindView(R.id.tvin_pin_code)
    TextInputLayout tvinPinCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Holds the subscription of the latest validation request. It is set in onSubscribe and
     * disposed in onDestroy, so a reply that arrives after the screen is gone is not delivered to
     * it.
     */
    private Disposable validateDisposable;


    @Override
    public void initRootView() {
        setContentView(R.layout.activity_plg_pin_code);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        if (validateDisposable != null) {
            validateDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        imvActTopRight.setVisibility(View.GONE);
        textActTop.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 获取输入体验码进行下一步
     * @param view
     */
    @OnClick({R.id.imv_act_top_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_act_top_back:
                finish();
                break;
            case R.id.btn_next:
                // When checkEdittextIsNotEmpty returns false, no request is sent and no dialog is
                // shown.
                if (Utility.checkEdittextIsNotEmpty(this, pincodeInput)){
                    valueCode();
                }
                break;
        }
    }

    /**
     * 校验体验码，成功进入注册，失败提示请求不到。
     */
    public void valueCode() {
        // Captured as final so the observer below forwards the exact code that was checked, even
        // if the field is edited while the request runs.
        final String pinCode = pincodeInput.getText().toString();
        showProcessDialog("", "校验中", false);
        // After RxSchedulers.compose(), the chain subscribes on a computation thread and observes
        // on the main thread, so the callbacks below can touch views directly.
        HttpFactory.getInstance().initHttpNoV1(PLGApi.class).validateCode(pinCode).compose(RxSchedulers.compose())
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        validateDisposable = d;

                    }

                    @Override
                    public void onNext(String bean) {
                        Log.i("hApp",bean);
                        dismissProcessDialog();
                        Intent intent = new Intent(PLGPinCodeActivity.this, PLGSignUpActivity.class);
                        // The key "experinece" equals PLGSignUpActivity.EXPERINECE_CODE, which
                        // that screen reads in initData; changing one string without the other
                        // loses the code.
                        intent.putExtra("experinece", pinCode);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, from the network or the server, ends in the same
                        // not-found message on the input layout, after the progress dialog is
                        // closed.
                        dismissProcessDialog();
                        tvinPinCode.setErrorEnabled(true);
                        tvinPinCode.setError("未找到邀请码");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the context must be passed through
        // LanguageUtil here for all later resource lookups to use it.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }
}
