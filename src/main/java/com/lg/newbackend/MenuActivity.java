/*
 * Activity that only inflates the activity_menu layout when created; it keeps no state and handles
 * no input.
 */
package com.lg.newbackend;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

}
