/*
 * Lists a child's parent codes by email and lets the user resend an invitation or unbind a parent
 * from each row. getView binds one row per ParentCodeBean in mChildBean and hides rows without an
 * email. Each row's click listener opens a dialog whose buttons call resetSend or parentUnBind for
 * that row's position. Both requests show the activity's progress dialog first and dismiss it in
 * every callback. A successful unbind is reported through mChildCallBack, and the adapter removes
 * nothing itself.
 */
package com.lg.newbackend.ui.adapter.students;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentCodeBean;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apis.ResendParentReq;
import com.lg.newbackend.support.apis.ResendParentRes;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.ui.view.students.EditChildActivity;
import com.lg.newbackend.ui.view.students.InviteParentPopu;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentCodeAdapter extends BaseAdapter {

    /**
     * Kept as EditChildActivity rather than a plain Context because showDialog and
     * dismissProcessDialog are called on it, and it hosts the dialog.
     */
    private EditChildActivity mContext;

    /**
     * Source of the rows: getCount and getItem read its parent code list on every call, and its
     * child id goes into resend requests.
     */
    private ChildBean mChildBean;

    /**
     * Caches the row's text view and clickable container so a recycled row skips the findViewById
     * lookups.
     */
    public class HolderView {
        public TextView parentCode;//编号
        public LinearLayout llParentCode;


    }

    private LayoutInflater inflater = null;
    /**
     * Receives the code and the child after an unbind gets a 200 response.
     */
    private InviteParentPopu.EditChildCallBack mChildCallBack;

    public ParentCodeAdapter(EditChildActivity context,ChildBean childBean, InviteParentPopu.EditChildCallBack childCallBack) {
        mContext =  context;
        inflater = LayoutInflater.from(context);
        mChildBean = childBean;
        mChildCallBack = childCallBack;
    }

    @Override
    public int getCount() {
        // Counts every code, including those with an empty email, which getView still produces as
        // rows but hides.
        return mChildBean.getParentCodes().size();
    }

    @Override
    public ParentCodeBean getItem(int position) {
        return mChildBean.getParentCodes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_textview, null);
            holder = new HolderView();
            holder.parentCode = (TextView) convertView.findViewById(R.id.textView);
            holder.llParentCode = (LinearLayout) convertView.findViewById(R.id.ll_parent_code);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
       final String email = getItem(position).getEmail();
        // A row without an email hides its container, so it shows nothing and offers no dialog; a
        // recycled row keeps its old text, but that text stays hidden.
        if(TextUtils.isEmpty(email)) {
            holder.llParentCode.setVisibility(View.GONE);
        }else {
            holder.llParentCode.setVisibility(View.VISIBLE);
            holder.parentCode.setText(email);
        }
        // Set again on each bind because a recycled row must resend or unbind the code at its
        // current position, not the one it was first built for.
        holder.llParentCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getResources().getString(R.string.title_activity_inviteparent))

                        .setMessage(R.string.dialog_repeat_send_sms)
                        .setPositiveButton(R.string.text_repeat_send, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                resetSend(position);
                            }
                        })
                        .setNeutralButton(R.string.dialog_delete_pincode, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The bean is looked up when the button is pressed, using the
                                // position captured at bind time.
                                parentUnBind(getItem(position));
                            }
                        })
                        .setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                builder.show();


            }
        });

        return convertView;
    }

    private void resetSend(int position) {
        // Shown before the request; both the success and the error callback dismiss it.
        mContext.showDialog();
        ResendParentReq.ParentInvitationsBean parentInvitationsBean = new ResendParentReq.ParentInvitationsBean();
        parentInvitationsBean.setStudentId(mChildBean.getChildId());
        // The email text is what is sent as the phone number, and the request always carries
        // exactly one invitation.
        parentInvitationsBean.setPhoneNumber(mChildBean.getParentCodes().get(position).getEmail());
        ArrayList<ResendParentReq.ParentInvitationsBean> parentInvitationsBeans = new ArrayList<>();
        parentInvitationsBeans.add(parentInvitationsBean);
        ResendParentReq req = new ResendParentReq();
        req.setParentInvitations(parentInvitationsBeans);
        HttpFactory.getInstance().initHttp(ChildApi.class).resendParentsSMS(
               req
        )
                .compose(RxSchedulers.<ResendParentRes>compose())
                .subscribe(new BaseObserver<ResendParentRes>() {
                    @Override
                    protected void onHandleSuccess(ResendParentRes res) {
                        mContext.dismissProcessDialog();
                        ToastShowHelper.showToast("邀请码已经发送至家长手机", true, false);
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        mContext.dismissProcessDialog();
                        // Messages of one character or less, including an empty one, fall back to
                        // the generic network-unavailable text.
                        if (msg.length() > 1 ) {
                            ToastShowHelper.showToast(msg, true, false);
                        } else {
                            ToastShowHelper.showToast(R.string.network_unavailable, true, false);
                        }
                    }
                });
    }

    /**
     * 取消关联请求
     */
    private void parentUnBind(final ParentCodeBean code) {
        mContext.showDialog();
        // Enqueued asynchronously with the code and the email, so the progress dialog stays up
        // until one of the callback methods dismisses it.
        RetrofitBase.retrofit().create(ChildApi.class).parentUnbind(code.getCode(),code.getEmail())
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only status 200 counts as success; any other code, even another 2xx,
                        // goes to the error toast below.
                        if(response.code() == 200){
                            mContext.dismissProcessDialog();
                            mChildCallBack.removeParents(code,mChildBean);
                            ToastShowHelper.showToast(mContext.getString(R.string.dialog_content_unbind_cond), true, false);
                            return;
                        }

                        mContext.dismissProcessDialog();
                        try {
                            // A missing error body yields an empty string; if reading the body
                            // throws, the stack trace is printed and no toast appears, though the
                            // dialog is already dismissed.
                            String s = response.errorBody() != null ? response.errorBody().string() : "";
                            ToastShowHelper.showSourceErrorToast(mContext, response.code(), s);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        mContext.dismissProcessDialog();
                        // Same fallback as resetSend: a null or one-character failure message
                        // shows the generic network-unavailable text.
                        if(t.getMessage() != null && t.getMessage().length() > 1){
                            ToastShowHelper.showToast(t.getMessage(), true, false);
                        }else {
                            ToastShowHelper.showToast(R.string.network_unavailable, true, false);
                        }
                    }
                });
    }

}
