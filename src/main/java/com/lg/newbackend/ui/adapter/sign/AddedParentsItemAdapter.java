/*
 * Lists the parents linked to one child as tappable names, and lets the user unlink a parent from
 * that child. A tap opens a yes/no dialog. On yes, a delete request carrying the child id and the
 * parent id is sent through the hosting BaseActivity. On success the entry is removed from the
 * list passed in (changed in place), the outer AddChildrenAdapter is refreshed, and the listener,
 * if any, is told.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentInChildBean;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.ui.adapter.students.AddChildrenAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddedParentsItemAdapter extends BaseAdapter {
    /**
     * Must be a BaseActivity at runtime, because the delete call casts it to enqueue the request.
     */
    private Activity activity;
    /**
     * Outer adapter that holds this child's row; it is notified after each successful removal so
     * the nested list is redrawn.
     */
    private AddChildrenAdapter addChildrenAdapter;
    /**
     * The caller's own list; removing a parent here also changes the caller's data.
     */
    private List<ParentInChildBean> list;
    private CustomProgressDialog progressDialog;
    private RequestHolder requestHolder;
    private LayoutInflater inflater;
    /**
     * Supplies the child id that every delete request is built from.
     */
    private ChildBean childBean;

    /**
     * Set through the constructor or setListener; it may be null, so the success handler checks
     * it.
     */
    private AddChildrenAdapter.OnRemoveFromCurrentGroup listener;

    public AddedParentsItemAdapter(Activity activity, AddChildrenAdapter addChildrenAdapter, List<ParentInChildBean> list, ChildBean childBean, CustomProgressDialog progressDialog, RequestHolder requestHolder, AddChildrenAdapter.OnRemoveFromCurrentGroup listener) {
        this.activity = activity;
        this.addChildrenAdapter = addChildrenAdapter;
        this.list = list;
        this.progressDialog = progressDialog;
        this.requestHolder = requestHolder;
        this.childBean = childBean;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ParentInChildBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        // A new row inflates item_addgroup and keeps its TextView in a Holder tag; recycled rows
        // reuse it.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_addgroup, parent, false);
            holder.groupTv = (TextView) convertView.findViewById(R.id.addedgroup);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final ParentInChildBean bean = getItem(position);
        // Shows getDisplay_name, while deletion uses the parent's id.
        holder.groupTv.setText(bean.getDisplay_name());

        // The listener is rebound on each bind, so a recycled row acts on the parent and position
        // it now shows.
        setListener(holder.groupTv, bean, position);

        return convertView;
    }

    private void setListener(View view, final ParentInChildBean bean, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Delete parent from groups
                deleteParent(bean, position);
            }
        });
    }

    /**
     * Asks for confirmation first; "no" has a null listener and only closes the dialog.
     */
    private void deleteParent(final ParentInChildBean parentBean, final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle(R.string.dialog_button_delete);
        dialog.setMessage(R.string.msg_delete_parent);
        dialog.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every parent goes to the same request; there is no signed/unsigned split here as
                // there is for teachers.
                deleteSignedparent(childBean, parentBean, position);
            }
        }).setNegativeButton(R.string.dialog_button_no, null).create().show();
    }

    private void deleteSignedparent(final ChildBean childBean, final ParentInChildBean parentBean, final int position) {
        ChildApi childApi = RetrofitBase.retrofit().create(ChildApi.class);

        // The URL carries both ids and the response has no body (Call<Void>), so success depends
        // only on the callback firing.
        Call<Void> call = childApi.deleteParent(UrlUtil.getDeleteParentUrl(childBean.getChildId(), parentBean.getId()));
        ((BaseActivity) activity).addToUiCallEnqueue(activity, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response response) {
                onDeleteParentSuccess(parentBean, position);
            }

            @Override
            public void onRequestFail(int code, String msg) {
                ToastShowHelper.showSourceErrorToast(activity, code, msg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }


    private void onHttpAsyncThreadFinish() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    /**
     * Uses the position captured at bind time to remove the entry, then notifies the outer
     * adapter, because this adapter's rows are drawn inside that adapter's row.
     */
    private void onDeleteParentSuccess(ParentInChildBean bean, int position) {
        list.remove(position);
        addChildrenAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onRemoved();
        }
    }

    private class Holder {
        TextView groupTv;
    }

    /**
     * Replaces the listener given to the constructor; pass null to stop removal callbacks.
     */
    public void setListener(AddChildrenAdapter.OnRemoveFromCurrentGroup listener) {
        this.listener = listener;
    }
}
