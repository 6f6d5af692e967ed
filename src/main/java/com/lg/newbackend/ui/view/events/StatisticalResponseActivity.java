/*
 * Shows the activity_statistical_response layout and nothing more; it holds no state and handles
 * no input.
 */
package com.lg.newbackend.ui.view.events;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lg.newbackend.R;

public class StatisticalResponseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_response);
    }
}
