/*
 * Shows a dialog with a grid of every child known to the application, lets the user tick some of
 * them, and hands the choice back through a callback. showDialog sets the callback and fills the
 * shared list before showing. buildLayout then sorts that same list and gives it to the grid
 * adapter, so item clicks, the adapter and the button handler all read and change one set of bean
 * objects. Confirm returns only the ticked beans, the neutral select-all button returns the whole
 * list, and cancel returns nothing.
 */
package com.lg.newbackend.ui.view.dialog.periods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.adapter.global.SelectChildGridViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class PeriodSelectChildFragment extends DialogFragment {

    private GridView selectChildGridview;
    private SelectChildGridViewAdapter gridViewAdapter;
    /**
     * Holds the bean objects themselves, and their checked flags are the selection state, so there
     * is no separate collection of chosen items.
     */
    private List<ChildSimpleBean> list = new ArrayList<>();
    private Dialog dialog;
    private SelectCallBack callBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //创建一个AlertDialog对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_dialog_app);
        builder.setTitle(R.string.dialog_title_tips);

        //添加孩子选择列表的自定义View
        builder.setView(buildLayout());

        builder.setPositiveButton(R.string.dialog_button_ok, dialogListener);
        builder.setNegativeButton(R.string.dialog_button_cancel, dialogListener);
        builder.setNeutralButton(R.string.dialog_button_selectall, dialogListener);

        dialog = builder.create();
        return dialog;
    }


    protected View buildLayout() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_select_children, null);
        // 选中的孩子头像列表
        selectChildGridview = (GridView) view.findViewById(R.id.select_children_gridview);
        selectChildGridview.setOnItemClickListener(itemListener);
        // Sorting in place keeps the adapter's order equal to the order of list, which the click
        // listener relies on when it indexes by position.
        Collections.sort(list);
        gridViewAdapter = new SelectChildGridViewAdapter(getActivity(), list);
        selectChildGridview.setAdapter(gridViewAdapter);
        return view;
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the model changes here, and no callback fires until a dialog button is pressed.
            list.get(position).setIsChecked(!list.get(position).getIsChecked());
        }
    };

    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Without a callback, every button just closes the dialog.
            if (callBack == null) {
                return;
            }
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    callBack.getSelected(getSelectChild());
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    break;
                case Dialog.BUTTON_NEUTRAL:
                    // Select-all hands back every child regardless of the tick marks and leaves
                    // the flags unchanged.
                    callBack.getSelected(list);
                    break;
            }
        }
    };

    /**
     * Builds a new list in the current display order holding the checked beans; with nothing
     * checked it is empty and the callback is still called with it.
     */
    private List<ChildSimpleBean> getSelectChild() {
        List<ChildSimpleBean> selectList = new ArrayList<>();

        for (ChildSimpleBean simpleBean : list) {
            if (simpleBean.getIsChecked()) {
                selectList.add(simpleBean);
            }
        }
        return selectList;
    }


    /**
     * Appends all children from the application to list, then ticks each one that the caller's
     * list contains, by that list's contains check; an empty selectList leaves every child
     * unticked.
     */
    private void setSelectChild(List<ChildSimpleBean> selectList) {
        list.addAll(GlobalApplication.getInstance().getAllChildSimple());
        for (ChildSimpleBean simpleBean : list) {
            simpleBean.setIsChecked(selectList.contains(simpleBean));
        }
    }

    private void setSelectCallBack(SelectCallBack selectCallBack) {
        callBack = selectCallBack;
    }


    public interface SelectCallBack {
        void getSelected(List<ChildSimpleBean> selectList);
    }


    /**
     * setSelectChild runs before show so that list is already filled when buildLayout reads it.
     */
    public static void showDialog(Activity activity, List<ChildSimpleBean> selectList, SelectCallBack callBack) {
        PeriodSelectChildFragment dialogFragment = new PeriodSelectChildFragment();
        FragmentManager fragmentManager = activity.getFragmentManager();
        dialogFragment.setSelectCallBack(callBack);
        dialogFragment.setSelectChild(selectList);
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getSimpleName());
    }
}
