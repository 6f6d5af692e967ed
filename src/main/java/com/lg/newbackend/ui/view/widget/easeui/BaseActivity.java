/*
 * Shared base activity. onCreate closes a launcher start that lands on top of an existing task,
 * enables the up arrow and registers the activity with AppManager. setContentView installs the
 * layout's toolbar as the action bar, onResume resets the chat notifier, and attachBaseContext
 * passes the base context through LanguageUtil.
 */
package com.lg.newbackend.ui.view.widget.easeui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lg.newbackend.R;
import com.lg.newbackend.global.AppManager;
import com.lg.newbackend.support.hyphnate.HyphnateHelper;
import com.lg.newbackend.support.utility.LanguageUtil;

public class BaseActivity extends AppCompatActivity {
	private Toolbar mActionBarToolbar;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A second launcher start on top of an existing task just closes itself
		if(!isTaskRoot()){
			Intent intent = getIntent();
			String action = intent.getAction();
			if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)){
				finish();
				// Returning here also skips the AppManager registration, so a finished duplicate
				// is never added.
				return;
			}
		}
		ActionBar ab = getSupportActionBar();
		if(ab != null){
			ab.setDisplayHomeAsUpEnabled(true);
		}
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// The lookup must follow inflation so that findViewById can see R.id.toolbar_actionbar.
		// The returned toolbar is not used here.
		getActionBarToolbar();
	}

	protected Toolbar getActionBarToolbar() {
		// A found toolbar is cached and installed only once. If the layout has none, the field
		// stays null and the lookup is repeated on each call.
		if (mActionBarToolbar == null) {
			mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
			if (mActionBarToolbar != null) {
				setSupportActionBar(mActionBarToolbar);

				mActionBarToolbar.setTitleTextColor(this.getResources().getColor(R.color.white));
			}
		}
		return mActionBarToolbar;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Every time any subclass comes to the foreground, the notifier's state is reset.
		HyphnateHelper.getInstance().getNotifier().reset();
	}


	@Override
	protected void attachBaseContext(Context newBase) {
		// The wrapped context is attached before onCreate, so every later resource lookup goes
		// through what LanguageUtil returns.
		super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
	}

}
