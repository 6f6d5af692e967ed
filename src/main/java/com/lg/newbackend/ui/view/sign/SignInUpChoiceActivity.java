package com.lg.newbackend.ui.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lg.newbackend.R;

/**
 * Start of the sign-in and sign-up flows outside the cn region: signing in opens SignInActivity
 * (which comes back here on back), signing up starts with the invitation or experience code of
 * VerifyCodeActivity.
 */
public class SignInUpChoiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_up_choice);
        findViewById(R.id.choice_sign_in).setOnClickListener(this);
        findViewById(R.id.choice_sign_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_sign_in:
                startActivity(new Intent(this, SignInActivity.class));
                finish();
                break;
            case R.id.choice_sign_up:
                startActivity(new Intent(this, VerifyCodeActivity.class));
                break;
            default:
                break;
        }
    }
}
