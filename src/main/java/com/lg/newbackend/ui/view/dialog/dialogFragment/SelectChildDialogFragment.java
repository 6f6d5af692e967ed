/*
 * Shows an AlertDialog holding a grid of every student kept in the global application state, and
 * lets the user pick children. ButterKnife fills gridView from the inflated view, the adapter is
 * built over the student list, and then it is attached to the grid. Save hands the adapter's
 * current selection to the registered listener. Cancel only closes. If no listener is set, Save
 * just closes the dialog.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.MyDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.adapter.global.SelectChildrenAdapter;

import java.util.List;

public class SelectChildDialogFragment extends MyDialogFragment{
    /**
     * Receives the children marked in the grid when Save is pressed.
     */
    public interface OnSelectChildrenListener {
        void onSelectChildren(List<ChildBean> childs);
    }

    @BindView(R.id.gridview)
    GridView gridView;
    SelectChildrenAdapter adatper;
    OnSelectChildrenListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.select_child_layout, null);
AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(R.string.select_child)
            .setIcon(R.drawable.avata_defaults)
            .setView(view)
            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(listener != null) {
                        listener.onSelectChildren(adatper.getSelectChildren());
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .create();
        // Binding must come before setAdapter, because it is what assigns gridView from the
        // inflated layout.
        ButterKnife.bind(this, view);
        initData();
        gridView.setAdapter(adatper);
        return dialog;
    }

    /**
     * The adapter covers the full student list from GlobalApplication, not a filtered set.
     */
    private void initData() {
        List<ChildBean> allStudentsInfo = GlobalApplication.getInstance().getAllStudentsInfo();
        adatper = new SelectChildrenAdapter(getContext(), allStudentsInfo);
    }

    public void setOnSelectChildrenListener(OnSelectChildrenListener listener) {
        this.listener = listener;
    }
}
