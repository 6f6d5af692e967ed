package com.lg.newbackend.ui.view.sign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.lg.newbackend.R;
import com.lg.newbackend.service.DownLoadNewApkServer;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.libs.lib.app.SlidingFragmentActivity;
import com.lg.newbackend.support.utility.Utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the screens with the sliding left menu (the class list and the home screen). The main
 * content goes in R.id.menu_right_container of the content layout, the menu in R.id.menu_left
 * behind it; subclasses put their fragments there in initFragments. It also checks the server for
 * a newer app version.
 */
public abstract class SlidMenuAbleMoreFunctionActivity extends SlidingFragmentActivity {

    private static final String TAG = "SlidMenuAbleActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        setBehindContentView(R.layout.slid_menu_left);
        initFragments();
    }

    /**
     * The layout of the main content; it must hold whatever container initFragments fills.
     */
    protected int getContentViewResId() {
        return R.layout.activity_slid_menu_content;
    }

    /**
     * Puts the menu fragment in R.id.menu_left and the content fragments in the content layout.
     */
    protected abstract void initFragments();

    /**
     * True while the manager holds a fragment with this tag, shown or hidden.
     */
    public Boolean isFragmentExitsByTag(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null;
    }

    /**
     * Reads the latest version from the server's version file: its first line is the version code,
     * its second the name of the apk. A newer version is offered for download; otherwise a check
     * the user asked for (isAuto false) says the app is up to date. A failed check is only reported
     * when the user asked for it.
     */
    public void updateApp(final boolean isAuto) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int latestVersionCode = -1;
                String apkName = null;
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    connection = (HttpURLConnection) new URL(UrlUtil.getServerVersionUrl()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        String versionLine = reader.readLine();
                        apkName = reader.readLine();
                        if (versionLine != null) {
                            latestVersionCode = Integer.parseInt(versionLine.trim());
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "version check failed: " + e.getMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final int versionCode = latestVersionCode;
                final String name = apkName == null ? null : apkName.trim();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGetServerVersion(versionCode, name, isAuto);
                    }
                });
            }
        });
        executor.shutdown();
    }

    private void onGetServerVersion(final int versionCode, final String apkName, boolean isAuto) {
        if (isFinishing()) {
            return;
        }
        if (versionCode < 0) {
            if (!isAuto) {
                ToastShowHelper.showToast(R.string.update_check_failed, true, true);
            }
            return;
        }
        if (versionCode <= Utility.getCurrentAppVersionCode() || TextUtils.isEmpty(apkName)) {
            if (!isAuto) {
                ToastShowHelper.showToast(R.string.update_latest, true, true);
            }
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.update_found)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SlidMenuAbleMoreFunctionActivity.this, DownLoadNewApkServer.class);
                        intent.putExtra("appName", apkName);
                        intent.putExtra("apkUrl", UrlUtil.getNewVersiopnAppUrl(apkName));
                        intent.putExtra("LatestAppVersionCode", versionCode);
                        startService(intent);
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, null)
                .create().show();
    }
}
