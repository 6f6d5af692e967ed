/*
 * Acts exactly as Fragment_Report_Base, since both of its overrides only call the base versions.
 */
package com.lg.newbackend.ui.view.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Report_Prek extends Fragment_Report_Base {

    @Override
    public View onCreateView(LayoutInflater mInflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(mInflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
