/*
 * Shows the details of one class entry that arrives as a ReportBean under the intent extra
 * "NoteBean". initView styles the title bar and reads that bean. It then puts the bean's payload
 * into the activity text and loads a first picture from the bean's "PicUrl" prop. initData then
 * requests ReportApi.getClassDetail with the bean's id_str and, on success, fills the inspect and
 * observe texts and swaps in the activity illustration. Both methods return early when no bean was
 * passed, so the screen then shows only its title bar. The back arrow finishes the activity.
 */
package com.lg.newbackend.ui.view.reports;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.learninggenie.publicmodel.base.BaseActivity;
import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.LogUtils;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.learninggenie.publicmodel.utils.StatusBarUtil;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.ClassDetailBean;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ReportApi;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;

import java.util.List;

public class ClassDetailActivity extends BaseActivity {
    @BindView(R.id.imv_act_top_back)
    ImageView imvActTopBack;
    @BindView(R.id.text_act_top)
    TextView textActTop;
    @BindView(R.id.imv_act_top_right)
    ImageView imvActTopRight;
    @BindView(R.id.tv_act_top_right)
    TextView tvActTopRight;
    @BindView(R.id.rlay_act_top)
    RelativeLayout rlayActTop;
    @BindView(R.id.imv_class)
    ImageView imvClass;
    @BindView(R.id.tv_observe_title)
    TextView tvObserveTitle;
    @BindView(R.id.tv_observe_content)
    TextView tvObserveContent;
    @BindView(R.id.tv_inspect_title)
    TextView tvInspectTitle;
    @BindView(R.id.tv_inspect_content)
    TextView tvInspectContent;
    @BindView(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @BindView(R.id.tv_activity_content)
    TextView tvActivityContent;

    /**
     * Report handed over by the launching screen; it stays null when the extra is missing, and
     * that makes both initView and initData stop before any content or network work.
     */
    ReportBean mNoteBean;
    /**
     * Set by getUrl from the "Title" and "PicUrl" props, and only for IMPROVE_SCHEME notes; for
     * any other type both stay null.
     */
    String title,PicUrl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initRootView() {
        setContentView(R.layout.activity_class_detail);
    }

    @Override
    public void initView() {

        imvActTopBack.setImageResource(R.drawable.plg_back);
        textActTop.setText("我的课程");
        textActTop.setTextColor(Color.WHITE);
        StatusBarUtil.setStatusBarColor(this, R.color.status_bar_color);
        rlayActTop.setBackgroundColor(getResources().getColor(R.color.activity_title_color));
        imvActTopRight.setVisibility(View.GONE);

        if (getIntent() != null){
            mNoteBean = getIntent().getParcelableExtra("NoteBean");
        }
        if (mNoteBean == null){
            return;
        }

        // getUrl has to run before the Glide call below, because it is what assigns PicUrl.
        tvActivityContent.setText(mNoteBean.getPayload());
        getUrl();
        // PicUrl+"" always hands Glide a String, even when getUrl assigned nothing.
        Glide.with(this).load(PicUrl+"").into(imvClass);
    }

    /**
     * When several props share a key, the last one wins. Example: props [Title=A, PicUrl=u1,
     * PicUrl=u2] leave title as "A" and PicUrl as "u2".
     */
    private void getUrl(){

        if (mNoteBean.getType().equals(NoteType.IMPROVE_SCHEME)) {

            List<PropBean> propBeans = mNoteBean.getProps();
            for (PropBean propBean : propBeans) {
                if (propBean.getMeta_key().equals("Title")){
                    title = propBean.getMeta_value()+"";
                }
                if (propBean.getMeta_key().equals("PicUrl")){
                    PicUrl = propBean.getMeta_value()+"";
                }
            }

        }
    }



    /**
     * Relies on mNoteBean being read in initView; with no bean it shows no dialog and sends no
     * request.
     */
    @Override
    public void initData() {
        if (mNoteBean == null){
            return;
        }

        // Each of the two callbacks below dismisses this dialog first, so it closes on success and
        // on error alike.
        showProcessDialog("", ClassDetailActivity.this.getResources().getString(R.string.progressdialog_loading), false);

        HttpFactory.getInstance().initHttp(ReportApi.class)
                .getClassDetail(mNoteBean.getId_str())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<ClassDetailBean>>() {
                    @Override
                    protected void onHandleSuccess(List<ClassDetailBean> classDetailBeans) {
                        dismissProcessDialog();

                        // Only the first element is used; a null or empty list leaves the views as
                        // initView set them.
                        if (classDetailBeans != null && classDetailBeans.size() > 0){
                            ClassDetailBean detailBean = classDetailBeans.get(0);
                            ClassDetailBean.ActivityBean activityBean = detailBean.getActivity();

                            tvInspectContent.setText(""+activityBean.getTitle());
                            // Example: domain name "Language" with abbreviation "LLD" shows as
                            // "Language( LLD )".
                            tvObserveContent.setText(detailBean.getDomainName()+"( "+detailBean.getDomainAbbr()+" )");

                            // This second load into imvClass replaces the PicUrl picture that
                            // initView started.
                            Glide.with(ClassDetailActivity.this).load(activityBean.getIllustration()).into(imvClass);
                        }
                    }

                    // On failure the dialog closes, the message is logged and shown as a toast,
                    // and the views keep what initView set.
                    @Override
                    protected void onHandleError(String msg) {
                        dismissProcessDialog();
                        LogUtils.print(msg);
                        ToastShowHelper.showToast(msg, true, false);
                    }
                });
    }

    @Override
    public void initListener() {

    }

    /**
     * Reached through the debounced listener set up in ClassDetailActivity_ViewBinding.
     */
    @OnClick(R.id.imv_act_top_back)
    public void onViewClicked() {
        finish();
    }

}
