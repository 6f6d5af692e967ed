/*
 * Acts exactly as Fragment_Report_Base, except that it writes a log line each time it resumes;
 * every other override only calls the base version.
 */
package com.lg.newbackend.ui.view.reports;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Report_Infant extends Fragment_Report_Base {

    @Override
    public View onCreateView(LayoutInflater mInflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(mInflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs under the tag "ReportTag" on every resume.
        Log.i("ReportTag","这个界面执行了Fragment_Report_Infant");
    }

    @Override
    public void changeHeadBarStatus(int status) {
        super.changeHeadBarStatus(status);
    }

    @Override
    public void jumpToDiaperDialog(String date) {
        super.jumpToDiaperDialog(date);
    }


}
