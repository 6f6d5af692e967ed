/*
 * Shows a full-screen popup in which a user types a parent's phone number for a given child. On
 * submit the number is checked first and then sent as a one-item SMS invitation request. The
 * response is turned into ParentCodeBean entries for the registered callback. The progress dialog
 * is shown as soon as submit is pressed and is dismissed on every path: a failed number check,
 * success or error. On success a toast is shown and the popup closes.
 */
package com.lg.newbackend.ui.view.students;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.ParInvitationsBean;
import com.lg.newbackend.bean.ParentInvitationsBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentCodeBean;
import com.lg.newbackend.bean.student.SendParentSMSBean;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.LoginSignUpUtils;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the child being invited for and an optional callback; setCallback must be called before a
 * submit succeeds for the result to reach anyone.
 */
public class InviteParentPopu extends PopupWindow implements View.OnClickListener{
    private View popView;

    private EditText mPhoneNumber;
    private TextView mCancel,mSubmit;
    private EditChildCallBack callBack;

    private Activity context;
    private ChildBean mChildBean;
    private CustomProgressDialog mDialog;

    /**
     * Views are inflated and listeners wired before the window is configured, because
     * setPopupWindow installs popView as the content.
     */
    public InviteParentPopu(Activity context, ChildBean mChildBean) {
        super(context);
        this.context=context;
        this.mChildBean=mChildBean;
        initView();
        setPopupWindow();
    }

    private void initView() {
        popView= LayoutInflater.from(context).inflate(R.layout.dialog_invite_parent,null);

        mPhoneNumber= (EditText) popView.findViewById(R.id.edit_telephone);
        mCancel= (TextView) popView.findViewById(R.id.tv_send_cancel);
        mSubmit= (TextView) popView.findViewById(R.id.tv_send_submit);

        mCancel.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // The progress dialog is created once here and reused for every submit.
        mDialog=new CustomProgressDialog(context);
    }
    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(popView);
        int i=context.getWindowManager().getDefaultDisplay().getWidth();
        int j=context.getWindowManager().getDefaultDisplay().getHeight();
        Log.i("Width","setPopupWindow: "+i);
        Log.i("Height","setPopupWindow: "+j);
        // 设置PopupWindow的宽高
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the phone EditText can take keyboard input; outside touches are turned off,
        // so closing relies on the cancel button or the touch listener below.
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x7F000000);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.center_pop_anim_style);
        // Every touch on the content is consumed by returning true. Only ACTION_UP is checked,
        // comparing the event's y coordinate with the root view's top before dismissing.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int backgroundTop = InviteParentPopu.this.popView.getRootView().getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP){
                    // 如果手指离开屏幕时，触摸点在弹出框之外，则销毁弹出框
                    if (y < backgroundTop) {
                        InviteParentPopu.this.dismiss();
                    }
                }
                return true;
            }
        });
    }
    /**
     * Validation is left entirely to LoginSignUpUtils.testPhone, applied to the raw, untrimmed
     * text.
     */
    private boolean checkPhoneNumber() {
        return LoginSignUpUtils.testPhone(mPhoneNumber.getText().toString());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_cancel:
                closePopuWindow();
                break;
            case R.id.tv_send_submit:
                // The dialog appears before validation, so the invalid-number branch below must
                // dismiss it as well.
                mDialog.show();
                boolean check=checkPhoneNumber();
                if (check){
                    // The request always carries exactly one invitation, built from the child's id
                    // and the typed number.
                    ParentInvitationsBean parentInvitationsBean=new ParentInvitationsBean();
                    parentInvitationsBean.setStudentId(mChildBean.getChildId());
                    parentInvitationsBean.setPhoneNumber(mPhoneNumber.getText().toString());

                    List<ParentInvitationsBean> parentInvitationsBeanList=new ArrayList<>();
                    parentInvitationsBeanList.add(parentInvitationsBean);

                    ParInvitationsBean invitationsBean=new ParInvitationsBean();
                    invitationsBean.setParentInvitations(parentInvitationsBeanList);

                    ChildApi childApi= HttpFactory.getInstance().initHttp(ChildApi.class);
                    // The observable is passed through RxSchedulers.compose before subscribing;
                    // success and error both arrive in BaseObserver's handlers.
                    childApi.sendParentsSMS(invitationsBean)
                            .compose(RxSchedulers.<SendParentSMSBean>compose())
                            .subscribe(new BaseObserver<SendParentSMSBean>() {

                                @Override
                                protected void onHandleSuccess(SendParentSMSBean sendParentSMSBean) {
                                    dismissProcessDialog();
                                    // The response is converted before the callback is called, and
                                    // the popup closes only after the toast.
                                    List<ParentCodeBean> parentCodeBeanList=change2ParentCodeBean(sendParentSMSBean);
                                    if (callBack != null){
                                        callBack.InviteParents(parentCodeBeanList,mChildBean);
                                    }
                                    ToastShowHelper.showToast(context.getResources().getString(R.string.dialog_content_cond_snedto), true,false);
                                    closePopuWindow();
                                }

                                @Override
                                protected void onHandleError(String msg) {
                                    dismissProcessDialog();
                                    // A message of one character or less is replaced by the
                                    // network-unavailable text.
                                    if(msg.length()>1){
                                        ToastShowHelper.showToast(msg, true,false);
                                    }else {
                                        ToastShowHelper.showToast(R.string.network_unavailable, true,false);
                                    }
                                }
                            });
                }else {
                    dismissProcessDialog();
                    ToastShowHelper.showToast(R.string.error_check_phone_number, true, true);
                }
                break;
        }
    }
    /**
     * Checks isShowing so it is harmless when the dialog was never shown or is already gone.
     */
    protected void dismissProcessDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    public void setCallback(EditChildCallBack callback) {
        callBack = callback;
    }
    /**
     * Only InviteParents is called from this popup, with the converted codes and the same child
     * that was passed to the constructor.
     */
    public interface EditChildCallBack{
        void InviteParents(List<ParentCodeBean> phone_num,ChildBean mChildBean);
        void removeParents(ParentCodeBean currentParentCodeBean,ChildBean childBean);
    }
    /**
     * Dismisses only while showing, so calling it twice does nothing extra.
     */
    public void closePopuWindow(){
        if(isShowing()){
            dismiss();
        }
    }
    /**
     * Conversion is done by ParentCodeBean.getParentCodeBeanList; this method only forwards its
     * result.
     */
    public List<ParentCodeBean> change2ParentCodeBean(SendParentSMSBean parentSMSBean){
        List<ParentCodeBean> parentCodeBeanList=ParentCodeBean.getParentCodeBeanList(parentSMSBean);
        return parentCodeBeanList;
    }
}
