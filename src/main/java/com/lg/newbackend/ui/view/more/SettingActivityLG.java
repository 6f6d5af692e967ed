/*
 * Alternate settings screen that only inflates activity_setting_lg, with no listeners or data
 * binding.
 */
package com.lg.newbackend.ui.view.more;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lg.newbackend.R;

public class SettingActivityLG extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lg);
    }
}
