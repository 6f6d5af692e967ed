/*
 * Collects a teacher signature to approve the in-kind entries of one group and reports the outcome
 * to the caller through a result code. On start it builds the pad and a success popup, sizes the
 * pad, and asks the presenter for a stored signature. If fillData gets a saved signature id,
 * submit sends that id; otherwise, or after the title Clear, submit sends the bitmap drawn on
 * PaletteView. signSuccess fills the popup, shows it and marks success. Every exit path ends in
 * finishAct, which returns SING_SUBMIT_INKIND_SUCCESS after a success and NORMAL_BACK otherwise.
 */
package com.lg.newbackend.ui.view.inkind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.inkind.ApprovalRequest;
import com.lg.newbackend.bean.inkind.ApprovalResponse;
import com.lg.newbackend.bean.inkind.GetSignatireResponse;
import com.lg.newbackend.contract.inkind.IKSignContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.utils.PaletteView;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.inkind.IKSignPresenter;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;

public class IKSignAct extends MultistateActivity<IKSignPresenter> implements IKSignContract.View, View.OnClickListener {
    /**
     * startIKSignAct and getClassId use the same key value as a literal, so all three must stay in
     * step.
     */
    private static final String CLASS_ID_KEY = "classIdKey";
    /**
     * The three codes belong together: START_SINGN_ACT_CODE is the request code used by
     * startIKSignAct, and finishAct returns one of the other two as the result.
     */
    public static final int NORMAL_BACK = 3002;
    public static final int SING_SUBMIT_INKIND_SUCCESS = 3000;
    public static final int START_SINGN_ACT_CODE = 3001;
    private Button btnSubmit;
    private CheckBox cbAgreen;
    private ImageView ivPhoto;
    private ImageView ivSign;
    private LinearLayout llValue;
    private LinearLayout ll_total_time;
    private PaletteView paletteView;
    PopupWindow popRejectConflict;
    private RelativeLayout rlRoot;
    private RelativeLayout rlSign;
    private View signSuccessPop;
    private TextView tvActivities;
    private TextView tvActivitiesCount;
    private TextView tvChildrenCount;
    private TextView tvChildrenName;
    private TextView tvMsg;
    private TextView tvPleaseSign;
    private TextView tvThank;
    private TextView tvTotalValueName;
    private TextView tvValue;
    private TextView tv_time;
    private TextView tv_total_time_title;
    private TextView tv_week_task_tip;
    /**
     * Holds the stored signature id from fillData; it is only sent while submitFlag is true.
     */
    String signatureId = "";
    String signatureUrl = "";
    /**
     * True while a saved signature should be submitted by id; the title Clear sets it back to
     * false so that the drawn bitmap is sent instead.
     */
    boolean submitFlag = false;
    /**
     * Set by signSuccess; finishAct reads it to choose the result code.
     */
    boolean submitSuccess = false;

    /**
     * initView must run before initSignViewSize, which resizes rlSign, and the popup must be built
     * before any path can reach finishAct, which checks it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSuccessView();
        initView();
        initSignSuccessPop();
        initSignViewSize();
        loadData();
    }

    private void initSignSuccessPop() {
        this.signSuccessPop = getLayoutInflater().inflate(R.layout.pop_ik_sign_success_layout, null);
        this.ivPhoto = (ImageView) this.signSuccessPop.findViewById(R.id.iv_photo);
        this.tvThank = (TextView) this.signSuccessPop.findViewById(R.id.tv_thank);
        this.llValue = (LinearLayout) this.signSuccessPop.findViewById(R.id.ll_value);
        this.ll_total_time = (LinearLayout) this.signSuccessPop.findViewById(R.id.ll_total_time);
        this.tv_time = (TextView) this.signSuccessPop.findViewById(R.id.tv_time);
        this.tv_total_time_title = (TextView) this.signSuccessPop.findViewById(R.id.tv_total_time_title);
        this.tvMsg = (TextView) this.signSuccessPop.findViewById(R.id.tv_msg);
        this.tvChildrenName = (TextView) this.signSuccessPop.findViewById(R.id.tv_children_name);
        this.tvChildrenCount = (TextView) this.signSuccessPop.findViewById(R.id.tv_children_count);
        this.tvActivities = (TextView) this.signSuccessPop.findViewById(R.id.tv_activities_name);
        this.tvActivitiesCount = (TextView) this.signSuccessPop.findViewById(R.id.tv_activities_count);
        this.tvTotalValueName = (TextView) this.signSuccessPop.findViewById(R.id.tv_total_value_name);
        this.tvValue = (TextView) this.signSuccessPop.findViewById(R.id.tv_value);
        this.tv_week_task_tip = (TextView) this.signSuccessPop.findViewById(R.id.tv_week_task_tip);
        // Width is the screen width minus 100 px; height -2 is WRAP_CONTENT.
        this.popRejectConflict = new PopupWindow(this.signSuccessPop, DensityUtil.getScreenWhite(this.context) - 100, -2);
        // Not focusable but touchable outside, so a tap outside dismisses the popup and the
        // dismiss listener then closes the screen.
        this.popRejectConflict.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0);
        this.popRejectConflict.setBackgroundDrawable(dw);
        this.popRejectConflict.setOutsideTouchable(true);
        this.popRejectConflict.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Restores full window opacity before finishing. finishAct's isShowing check keeps
                // it from dismissing again.
                IKSignAct.this.backgroundAlpha(1.0f);
                IKSignAct.this.finishAct();
            }
        });
        this.popRejectConflict.getContentView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 4 is KEYCODE_BACK; back is consumed and closes the screen, while all
                // other keys pass through.
                if (keyCode != 4) {
                    return false;
                }
                IKSignAct.this.finishAct();
                return true;
            }
        });
    }

    private void showSignSuccessPop() {
        backgroundAlpha(0.7f);
        // Gravity 17 is CENTER, so the popup is centred over the root layout after the window is
        // dimmed to 0.7.
        this.popRejectConflict.showAtLocation(this.rlRoot, 17, 0, 0);
    }

    /**
     * alpha dims the whole window.
     */
    public void backgroundAlpha(float alpha) {
        // Changes the alpha of this activity's window attributes; FLAG_DIM_BEHIND is added on
        // every call, including when alpha is restored to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initView() {
        this.rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        this.rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        this.btnSubmit = (Button) findViewById(R.id.btn_submit);
        this.paletteView = (PaletteView) findViewById(R.id.paletteview);
        this.cbAgreen = (CheckBox) findViewById(R.id.cb_agree);
        this.ivSign = (ImageView) findViewById(R.id.iv_sign);
        this.tvPleaseSign = (TextView) findViewById(R.id.tv_please_sign);
        this.ivSign.setOnClickListener(this);
        this.btnSubmit.setOnClickListener(this);
        // The first stroke hides the prompt and enables submit; clearing the pad disables submit
        // again.
        this.paletteView.setCallback(new PaletteView.Callback() {
            public void onDraw() {
                IKSignAct.this.tvPleaseSign.setVisibility(View.GONE);
                IKSignAct.this.btnSubmit.setEnabled(true);
            }

            public void onUndoRedoStatusChanged() {
            }

            public void clean() {
                IKSignAct.this.btnSubmit.setEnabled(false);
            }
        });
    }

    /**
     * Width is the display width minus 20 dp and height is 60% of the display height; for example,
     * a 1080×1920 display at density 3 gives 1080−60=1020 by 1152 px.
     */
    public void initSignViewSize() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.rlSign.getLayoutParams();
        lp.width = com.lg.newbackend.support.utility.DensityUtil.getDisplayWidth(this.context) - com.lg.newbackend.support.utility.DensityUtil.dip2px(this.context, 20.0f);
        lp.height = (int) (((double) com.lg.newbackend.support.utility.DensityUtil.getDisplayHeight(this.context)) * 0.6d);
        this.rlSign.setLayoutParams(lp);
    }

    /**
     * Asks for any stored signature; the response arrives in fillData.
     */
    public void loadData() {
        this.mPresenter.getSignature();
    }

    protected void initTitle(CommonTitleBar mTitleBar) {
        mTitleBar.getRlTitle().setBackgroundResource(R.color.gray_ededed);
        mTitleBar.getIvLeft().setImageResource(R.drawable.icon_back_black);
        mTitleBar.setTitle(getResources().getString(R.string.ik_signature_of_teacher));
        mTitleBar.setRightText(getResources().getString(R.string.ik_clear));
        getCommonTitleBar().getTvTitleName().setTextColor(Color.parseColor("#000000"));
        getCommonTitleBar().getTvTitleName().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        getCommonTitleBar().getTvRight().setTextColor(Color.parseColor("#000000"));
        getCommonTitleBar().getTvRight().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            // Clears the pad and the saved-signature image and sets submitFlag to false, so the
            // next submit uses a new drawing. signatureId is kept but no longer sent.
            public void rightTextClick() {
                super.rightTextClick();
                IKSignAct.this.paletteView.clear();
                IKSignAct.this.ivSign.setVisibility(View.GONE);
                IKSignAct.this.submitFlag = false;
                IKSignAct.this.tvPleaseSign.setVisibility(View.VISIBLE);
                IKSignAct.this.btnSubmit.setEnabled(false);
            }

            public void leftClick() {
                super.leftClick();
                IKSignAct.this.finishAct();
            }
        });
    }

    protected IKSignPresenter initPresenter() {
        return new IKSignPresenter(this.context);
    }

    public static void startIKSignAct(Activity context, String groupId) {
        Intent intents = new Intent(context, IKSignAct.class);
        intents.putExtra("classIdKey", groupId);
        // Starts this screen for a result, so the caller receives the code set in finishAct.
        context.startActivityForResult(intents, START_SINGN_ACT_CODE);
    }

    public String getClassId() {
        return getIntent().getStringExtra("classIdKey");
    }

    /**
     * Id and URL are handled separately: a non-empty id alone enables submit in saved-signature
     * mode, and a non-empty URL alone shows the stored image in place of the prompt.
     */
    public void fillData(GetSignatireResponse getSignatireResponse) {
        if (!TextUtils.isEmpty(getSignatireResponse.getSignatureId())) {
            this.signatureId = getSignatireResponse.getSignatureId();
            this.btnSubmit.setEnabled(true);
            this.submitFlag = true;
        }
        if (!TextUtils.isEmpty(getSignatireResponse.getSignatureUrl())) {
            this.tvPleaseSign.setVisibility(View.GONE);
            this.signatureUrl = getSignatireResponse.getSignatureUrl();
            this.ivSign.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getImageLoader().displayImage(this.signatureUrl, this.ivSign, ImageLoaderUtil.createAvatarDisplayImageOptions());
        }
    }

    /**
     * Dismisses the popup if it is up, then finishes with SING_SUBMIT_INKIND_SUCCESS only if
     * signSuccess has run.
     */
    public void finishAct() {
        if (this.popRejectConflict.isShowing()) {
            this.popRejectConflict.dismiss();
        }
        if (this.submitSuccess) {
            setResult(SING_SUBMIT_INKIND_SUCCESS);
        } else {
            setResult(NORMAL_BACK);
        }
        finish();
    }

    /**
     * Data entries are read by position: 0 children, 1 activities, 2 total time and 3 total value.
     * Index 3 is shown only when there are at least four entries, and indices 0–2 only when there
     * are at least three. With three entries, llValue keeps the visibility set in its layout.
     */
    public void signSuccess(ApprovalResponse approvalResponse) {
        Glide.with(this.context).load(approvalResponse.getAvatarUrl()).into(this.ivPhoto);
        this.tvThank.setText(approvalResponse.getMessageTitle());
        this.tvMsg.setText(approvalResponse.getMessage());
        if (!TextUtils.isEmpty(approvalResponse.getRemind())) {
            this.tv_week_task_tip.setText(approvalResponse.getRemind());
            this.tv_week_task_tip.setVisibility(View.VISIBLE);
        } else {
            this.tv_week_task_tip.setVisibility(View.GONE);
        }
        if (approvalResponse.getData().size() > 3) {
            this.llValue.setVisibility(View.VISIBLE);
            this.tvTotalValueName.setText(approvalResponse.getData().get(3).getKey());
            this.tvValue.setText(approvalResponse.getData().get(3).getValue());
        }
        if (approvalResponse.getData().size() > 2) {
            this.tvChildrenName.setText(approvalResponse.getData().get(0).getKey());
            this.tvChildrenCount.setText(approvalResponse.getData().get(0).getValue() + "");
            this.tvActivities.setText(approvalResponse.getData().get(1).getKey());
            this.tvActivitiesCount.setText(approvalResponse.getData().get(1).getValue());
            this.tv_total_time_title.setText(approvalResponse.getData().get(2).getKey());
            this.tv_time.setText(approvalResponse.getData().get(2).getValue());
        }
        // submitSuccess is set after the popup is shown, so any later close, from back, the title
        // arrow or a dismiss, reports success.
        showSignSuccessPop();
        this.submitSuccess = true;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                return;
            default:
                return;
        }
    }

    /**
     * Group id and the remember checkbox go on every request. In saved mode only the stored id is
     * added; otherwise the pad's bitmap goes to submitWithPicture.
     */
    public void submit() {
        ApprovalRequest approvalRequest = new ApprovalRequest();
        approvalRequest.setGroupId(getClassId());
        approvalRequest.setRememberSignature(this.cbAgreen.isChecked());
        if (this.submitFlag) {
            approvalRequest.setApproveSignatureId(this.signatureId);
            this.mPresenter.submit(approvalRequest);
            return;
        }
        this.mPresenter.submitWithPicture(approvalRequest, this.paletteView.buildBitmap());
    }

    /**
     * Routes the system back button through finishAct so that a result code is always set.
     */
    public void onBackPressed() {
        finishAct();
    }

    public int getSuccessView() {
        return R.layout.activity_iksign_layout;
    }
}
