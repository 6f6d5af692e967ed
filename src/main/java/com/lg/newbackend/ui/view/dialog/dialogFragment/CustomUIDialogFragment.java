/*
 * Base class for fragment dialogs built on AlertDialog, where subclasses supply the title, the
 * content layout and the Done handling. onCreateDialog builds the title (a centred custom view by
 * default), the content view and up to three buttons. Each button is routed to an overridable
 * listener. Content is wired in onActivityCreated through buildLayout and then loadAndInit, so
 * subclasses find their views there instead of in onCreateDialog. Cancel and Back both call
 * dismissDialog, which closes the dialog even after a subclass blocked closing with
 * notCloseDialog.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.PropertyUtil;

/**
 * custom the ui of  {@link AlertDialog}
 */
public abstract class CustomUIDialogFragment extends ClosureControlableDialogFragment {
    /**
     * Set by onCreateDialog and used later by setCustomTitleAfterCreated.
     */
    protected AlertDialog alertDialog;
    protected View contentView;
    protected TextView titleTV;
    protected ImageView ivClose;
    protected View titleRootView;

    /**
     * @return 返回title
     */
    protected abstract String getTitle();

    /**
     * 控制 dialog的构建
     */
    protected abstract void buildLayout(View contentView);


    /**
     * 取消listener
     */
    protected void cancelListener(DialogInterface dialog){
        // The default Cancel both restores the flag and dismisses, so it closes the dialog
        // whatever earlier handlers did.
        dismissDialog(dialog);
    };

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a tap outside closes the dialog even after a subclass kept it open with
        // notCloseDialog.
        dismissDialog(dialog);
        super.onCancel(dialog);
    }


    protected void neutralListener(DialogInterface dialog){
        //默认空实现
    };

    /**
     * 初始化中立按键
     */
    protected void initNeutraBtn(){}


    /**
     *
     * @return 是否使用自定义的标题
     */
    protected boolean isUseCustomTitle(){
        return true;
    }


    /**
     * Runs on Done. AlertDialog dismisses after the click, so a subclass that wants the dialog to
     * stay open (for example, when validation fails) calls notCloseDialog here.
     */
    protected abstract void doneListener(DialogInterface dialog);


    /**
     * @return 返回布局
     */
    protected abstract int getContentViewResId();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //add icon_app image for en
        if(!PropertyUtil.isCn()) {
            builder.setIcon(R.drawable.ic_dialog_app);
        }

        // With the platform title, titleTV is only set if getSimpleCenterTitleView ran before, so
        // the drawable reset is skipped when it is null.
        if (!isUseCustomTitle()){
            if (!TextUtils.isEmpty(getTitle())){
                builder.setTitle(getTitle());
            }

            if (PropertyUtil.isCn() && titleTV != null){
                titleTV.setCompoundDrawables(null,null,null,null);
            }
        }else{
            // This can be null when getTitle() is empty, and then the dialog has no title at all.
            View customTitleView = getCustomTitleView();
            if (customTitleView != null){
                builder.setCustomTitle(customTitleView);
            }
        }

        // Kept in a field so onActivityCreated can pass the same view to buildLayout.
        contentView = getContentView();
        builder.setView(contentView);

        if (isPositiveEnable()){
            //default is Positive
            builder.setPositiveButton(getPositiveResId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doneListener(dialog);
                }
            });
        }

        if (isNegativeEnable()){
            //default is Negative
            builder.setNegativeButton(getNegativeResId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelListener(dialog);
                }
            });
        }
        if (isNeutraEnable()){
            builder.setNeutralButton(getNeutraResId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    neutralListener(dialog);
                }
            });
        }

        // Created but not shown here; DialogFragment shows it.
        alertDialog = builder.create();

        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If onCreateDialog did not run, contentView is null and neither hook is called.
        if (null == contentView){
            return;
        }
        buildLayout(contentView);

        loadAndInit();
    }


    protected void loadAndInit(){

    }

    protected View getContentView(){
        return LayoutInflater.from(getActivity()).inflate(getContentViewResId(),null);
    }

    protected View getCustomTitleView(){
        return getSimpleCenterTitleView();
    }

    /**
     * titleRootView is only replaced when the title is not empty. With an empty title this returns
     * whatever view was built before, which is null on the first call.
     */
    protected View getSimpleCenterTitleView(){
        String title = getTitle();

        if (!TextUtils.isEmpty(title)){
            titleRootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_title,null);
            titleTV = (TextView) titleRootView.findViewById(R.id.title);
            titleTV.setText(title);
            ivClose = (ImageView) titleRootView.findViewById(R.id.iv_close);

            if (PropertyUtil.isCn()){
                titleTV.setCompoundDrawables(null,null,null,null);
            }
        }

        return titleRootView;
    }

    /**
     * If the title view is already attached, only its text is updated. Otherwise a new title view
     * is built and set. Example: an empty title at creation leaves no view, and a later call with
     * a title inflates one and sets it on the dialog.
     */
    protected void setCustomTitleAfterCreated (){
        if (null != alertDialog){
            if (titleTV != null && titleRootView != null && titleRootView.getParent() != null){
                titleTV.setText(getTitle());
                return;
            }
            alertDialog.setCustomTitle(getCustomTitleView());
        }
    }

    /**
     * By default there are Done and Cancel buttons and no neutral button. Subclasses override
     * these to change that.
     */
    protected  boolean isPositiveEnable(){
        return true;
    }

    protected  boolean isNegativeEnable(){
        return true;
    }

    protected boolean isNeutraEnable(){
        return false;
    }


    /**
     *
     * @return 默认的确定关键字，可被重写 在doneListener内处理事件
     */
    protected int getPositiveResId(){
        return R.string.dialog_button_done;
    }

    /**
     *
     * @return 默认的取消关键字，可被重写 在cancelListener内处理事件
     */
    protected int getNegativeResId(){
        return R.string.dialog_button_cancel;
    }


    /**
     *
     * @return 默认的中立关键字，可被重写 在neutralListener内处理事件
     */
    protected int getNeutraResId(){
        return R.string.dialog_button_addMore;
    }
}
