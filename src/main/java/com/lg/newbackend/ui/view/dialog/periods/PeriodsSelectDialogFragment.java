/*
 * Lets the user pick one period from a list and hands the pick to a listener. showDialog stores
 * the list in the fragment arguments under PERIODSDATA, shows the fragment and then sets the
 * listener. onCreateDialog reads the list back, from the arguments on first creation or from saved
 * state after recreation, and fills a ListView through PeriodsAdapter. onSaveInstanceState writes
 * the same list out again so it survives recreation.
 */
package com.lg.newbackend.ui.view.dialog.periods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.interfaces.OnPeriodsDateListener;
import com.lg.newbackend.ui.adapter.sign.PeriodsAdapter;

import java.util.ArrayList;

/**
 * 从所有的周期中选择相应的周期,不带date信息
 */
public class PeriodsSelectDialogFragment extends DialogFragment {
    /**
     * One bundle key is used both for the arguments and for saved state.
     */
    public static final String PERIODSDATA = "periodsData";

    private Dialog dialog;
    private ListView periodsListView;
    protected PeriodsAdapter periodsAdapter;
    private ArrayList<PeriodsBean> periodsArray;

    /**
     * Held only in memory, so a recreated fragment has no listener until setListener is called
     * again.
     */
    private OnPeriodsDateListener listener;

    public void setListener(OnPeriodsDateListener listener) {
        this.listener = listener;
    }

    private void InitData(Bundle savedInstanceState) {
        // With no saved state this is a first creation, so the list comes from the arguments set
        // in showDialog.
        if (savedInstanceState == null) {
            periodsArray = getArguments().getParcelableArrayList(PERIODSDATA);
        } else {
            periodsArray = savedInstanceState.getParcelableArrayList(PERIODSDATA);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(PERIODSDATA, periodsArray);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        InitData(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_dialog_app);
        builder.setTitle(getString(R.string.dialog_title_selectPeriod));
        builder.setView(getLayoutView());
        // A null click listener means Cancel just closes the dialog without calling the listener.
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        dialog = builder.create();
        return dialog;
    }

    private View getLayoutView() {
        // Inflated with no parent because AlertDialog.Builder.setView attaches the view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null);
        periodsListView = (ListView) view.findViewById(R.id.listView);
        periodsAdapter = new PeriodsAdapter(getActivity(), periodsArray);
        periodsListView.setAdapter(periodsAdapter);
        periodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes periodsArray directly, the same list the adapter shows, so
                // the row and the entry match.
                PeriodsBean periodsBean = periodsArray.get(position);
                // A null entry in the list shows an error toast and closes the dialog without
                // calling the listener.
                if (periodsBean == null) {
                    ToastShowHelper.showToast("select periods error!", true, true);
                    dialog.dismiss();
                } else {
                    // The listener, when set, receives the chosen period with false, false and
                    // null. It is not set after recreation.
                    if (listener != null) {
                        listener.periodsDateListener(periodsBean, false, false , null);
                    }
                    dialog.dismiss();
                }
            }
        });
        return view;
    }

    public static void showDialog(Activity activity, ArrayList<PeriodsBean> periodsData, OnPeriodsDateListener listener) {
        PeriodsSelectDialogFragment df = new PeriodsSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PERIODSDATA, periodsData);
        df.setArguments(bundle);
        // The listener is set after show. That is in time because the dialog is created later,
        // once the transaction commits, and no tap can happen before then.
        df.show(activity.getFragmentManager(), PeriodsSelectDialogFragment.class.getSimpleName());
        df.setListener(listener);
    }
}
