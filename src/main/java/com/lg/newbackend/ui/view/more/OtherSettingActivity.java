/*
 * Settings screen where a user toggles the learning media search bar, changes the app language,
 * turns automatic message translation on or off, and opens the editor for the scheduled report
 * email time. onCreate registers a local broadcast receiver, finds the views, attaches listeners
 * and loads data, in that order, because the listener and data steps use the views found in
 * initView. The center bean fetched from the server is kept in the centerBasicBean field and
 * handed to the report time dialog. When a report time edit is broadcast, the receiver updates the
 * label and the stored account. Failed requests undo the local change: the learning media request
 * flips its switch back, and the auto translate request resets the account flag.
 */
package com.lg.newbackend.ui.view.more;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.base.NoBodyEntity;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.AccountEditableBean;
import com.lg.newbackend.bean.V2_5.CenterBasicBean;
import com.lg.newbackend.bean.translate.AutoTranslateBody;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.apis.OwnerApi;
import com.lg.newbackend.support.apisImp.CenterSettingApiHelper;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.BroadCastUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.SetSendReportTimeFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.LeftSlidMenuMoreFunctionAbleFragment;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shared click handler for the back button and the three schedule views. onClick has no case for
 * the layout rows, so clicks on them do nothing here, and initListener replaces the languageLayout
 * listener set in initView.
 */
public class OtherSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imv_back; //返回键
    private Switch learningMediaSearchSwitch;
    private LinearLayout languageLayout;
    private LinearLayout learningMediaSearchLayout;
    private LinearLayout autoTranslateLayout;
    private Switch autoTranslateSwitch;
    private LinearLayout scheduleLayout;
    /**
     * Starts empty and is filled in initData. Its order must match the index cases in
     * changeLanguage and the label lookup in initData.
     */
    private String[] languages = new String[0];
    TextView scheduleTime;
    TextView scheduleEmail;
    TextView scheduleEmailDetail;

    TextView language;
    /**
     * Key used both for the bean extra in the edit broadcast and for the saved instance state.
     */
    public static final String CENTERBASICBEAN = "centerBasicBean";
    /**
     * Null until getAndSetScheduleTime gets a response and parses it. It is passed unchanged to
     * SetSendReportTimeFragment, so a tap before that gives the dialog null.
     */
    protected CenterBasicBean centerBasicBean;
    public static final String ACTION_EDITREPORTTIME = "com.lg.newbackend.ui.view.sign.editSuccess";
    CustomProgressDialog progressDialog;
    /**
     * Set in initData from getUserId_2 and sent with every auto translate request.
     */
    String userId;

    /**
     * Puts the sendReportTime extra on the label. Then it copies only send_report_time from the
     * broadcast bean into the current room's center bean, writes the whole account bean as JSON to
     * shared preferences and reloads the account. The local centerBasicBean shadows the field, so
     * this activity's own field keeps its old value.
     */
    private BroadcastReceiver editSuccessReportTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("TAG", "=================》我的editSuccessReportTimeReceiver：" + GsonParseUtil.getGson().toJson((Object) intent.getParcelableExtra(OtherSettingActivity.CENTERBASICBEAN)));
            if (intent == null) {
                return;
            }
            scheduleTime.setText(intent.getStringExtra("sendReportTime"));
            CenterBasicBean bean = intent.getParcelableExtra(OtherSettingActivity.CENTERBASICBEAN);
            // Without a bean in the broadcast, only the label changes.
            if (bean == null) {
                return;
            }
            CenterBasicBean centerBasicBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenterBasicBean();
            // If the current room has no center bean, nothing is written to preferences.
            if (centerBasicBean != null) {
                centerBasicBean.setSend_report_time(bean.getSend_report_time());
                // The whole account bean is serialized, so the stored copy carries the in-memory
                // time change.
                SharePrefernceUtil.putString("learninggenie_2.5plus", "oauth_respose",
                        GsonParseUtil.getGson().toJson(GlobalApplication.getInstance().getAccountBean()));
                GlobalApplication.getInstance().reloadAccountBean();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);
        // Registered before any view work and removed in onDestroy, so an edit broadcast is
        // received for the whole life of the screen.
        BroadCastUtil.registeLocalBroadCast(this, editSuccessReportTimeReceiver, ACTION_EDITREPORTTIME);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    private void initView() {
        learningMediaSearchLayout = (LinearLayout) findViewById(R.id.learning_media_layout);
        autoTranslateLayout = (LinearLayout) findViewById(R.id.auto_translate_layout);
        languageLayout = (LinearLayout) this.findViewById(R.id.language_layout);
        scheduleLayout = (LinearLayout) findViewById(R.id.schedule_email_layout);
        imv_back = (ImageView) findViewById(R.id.imv_back);
        learningMediaSearchSwitch = (Switch) findViewById(R.id.learing_media_switch);
        autoTranslateSwitch = (Switch) findViewById(R.id.auto_translate_switch);
        language = (TextView) findViewById(R.id.language);
        scheduleTime = (TextView)findViewById(R.id.schedule_time);
        scheduleEmail = (TextView)findViewById(R.id.tv_Schedule_email);
        scheduleEmailDetail = (TextView)findViewById(R.id.tv_Schedule_email_detail);
        // In isCn builds, the learning media and schedule rows are always hidden.
        if (PropertyUtil.isCn()) {
            learningMediaSearchLayout.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.GONE);
        }


        learningMediaSearchLayout.setOnClickListener(this);
        autoTranslateLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);
        imv_back.setOnClickListener(this);
        scheduleTime.setOnClickListener(this);
        scheduleEmail.setOnClickListener(this);
        scheduleEmailDetail.setOnClickListener(this);


        Utility.isUnsignUpUser();

        // The row is visible only when isShowSendReportLayout is true and the build is not isCn.
        // For example, a teacher account hides it.
        if (!isShowSendReportLayout()||PropertyUtil.isCn()) {
            scheduleLayout.setVisibility(View.GONE);
        } else {
            scheduleLayout.setVisibility(View.VISIBLE);
        }

        // This runs before initListener attaches the checked-change listener, so setting the
        // starting state does not open the confirm dialog or send a request.
        autoTranslateSwitch.setChecked(GlobalApplication.getInstance().getAccountBean().isImTranslationOpen());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.schedule_time:
            case R.id.tv_Schedule_email:
            case R.id.tv_Schedule_email_detail:
                onSendReportClick();
                break;

        }
    }

    private void initListener() {
        // Uses a click listener rather than a checked-change listener, so the setChecked calls in
        // the failure and offline paths do not send another request.
        learningMediaSearchSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLearningMediaIsOpen((Switch)v);
            }
        });

        // Shows the languages array as a list. The tapped index goes to changeLanguage, so list
        // order and switch cases must agree.
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OtherSettingActivity.this);
                final AlertDialog dialog = builder.setItems(languages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeLanguage(which);
                    }
                }).create();
                dialog.show();
            }
        });

        // Checked-change also fires on programmatic setChecked. Unchecking the switch from the No
        // or cancel path of showAutoTranslate therefore also sends setAutoTranslate(false).
        autoTranslateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.auto_translate_switch:
                        // Turning on needs confirmation first. Turning off sends the request at
                        // once.
                        if (isChecked) {
                            showAutoTranslate();
                        } else {
                            setAutoTranslate(false, userId);
                        }
                        break;
                }
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        if (PropertyUtil.isCn()) {
            languages = new String[]{"English", "简体中文"};
        } else {
            languages = new String[]{"English", "Español", "Português do Brasil", "简体中文"};
        }
        // The switch starts from the locally saved value, not from the server.
        learningMediaSearchSwitch.setChecked(UserDataSPHelper.getLearningMediaSearchIsOpen());
        progressDialog = new CustomProgressDialog(this);
        ProgressDialogUtil.bindRequests(holder, progressDialog);
        // Matches by substring of the lower-cased language code, checking "en" first. For example,
        // "pt-BR" becomes "pt-br", which contains "pt" and picks index 2 in non-Cn builds. An
        // empty or unmatched code leaves the layout's default text.
        String currentLanguage = Utility.getCurrentAppLanguage();
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (PropertyUtil.isCn()) {
                if (currentLanguage.toLowerCase().contains("en")) {
                    language.setText(languages[0]);
                } else if (currentLanguage.toLowerCase().contains("zh")) {
                    language.setText(languages[1]);
                }
            } else {
                if (currentLanguage.toLowerCase().contains("en")) {
                    language.setText(languages[0]);
                } else if (currentLanguage.toLowerCase().contains("es")) {
                    language.setText(languages[1]);
                } else if (currentLanguage.toLowerCase().contains("pt")) {
                    language.setText(languages[2]);
                } else if (currentLanguage.toLowerCase().contains("zh")) {
                    language.setText(languages[3]);
                }
            }
        }
        // userId must be set here, before the user can reach either toggle path that sends it.
        userId = GlobalApplication.getInstance().getUserId_2();
        getAndSetScheduleTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        BroadCastUtil.unRegisteLocalBroadCast(this, editSuccessReportTimeReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CENTERBASICBEAN, centerBasicBean);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including home, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the state the click has already set. Offline, it flips the switch back without a
     * request. On success the new value is saved. On failure the old value is saved, the switch is
     * reverted and the error is toasted. For example, tapping off to on and failing saves false
     * and unchecks the switch.
     */
    public void setLearningMediaIsOpen(Switch switchIndex) {
        final boolean isOpen = switchIndex.isChecked();
        if (NetConnectUtil.isNetworkConnected(this)) {
            ProgressDialogUtil.showLoading(progressDialog);
            CenterSettingApiHelper.getInstance().setLearningMediaSearchBar(isOpen, new NetRequestListener() {
                @Override
                public void onRequestSuc(int requestCode, Response result) {
                    ProgressDialogUtil.dismissDialog(progressDialog);
                    UserDataSPHelper.saveLearningMediaSearchIsOpen(isOpen);
                }

                @Override
                public void onRequestFail(int requestCode, String errorMsg) {
                    ProgressDialogUtil.dismissDialog(progressDialog);
                    UserDataSPHelper.saveLearningMediaSearchIsOpen(!isOpen);
                    learningMediaSearchSwitch.setChecked(!isOpen);
                    ToastShowHelper.showSourceErrorToast(errorMsg, true, true);
                }

                @Override
                public void unconnectedNetwork() {

                }
            });
        } else {
            switchIndex.setChecked(!isOpen);
        }

    }

    /**
     * Saves the language in use as the last system language before posting the new code. The index
     * maps to the languages array. In non-Cn builds, which=2 sends "pt-BR". In Cn builds only 0
     * and 1 exist.
     */
    private void changeLanguage(int which) {
        final String currentLanguage = Utility.getCurrentAppLanguage1();
        if (PropertyUtil.isCn()) {
            switch (which) {
                case 0: {
                    UserDataSPHelper.saveLastSystemLanguage(currentLanguage);
                    postLanguageToNet("en-US");
                }
                break;
                case 1:
                    UserDataSPHelper.saveLastSystemLanguage(currentLanguage);
                    postLanguageToNet("zh-CN");
                    break;
            }
        } else {
            switch (which) {
                case 0: {
                    UserDataSPHelper.saveLastSystemLanguage(currentLanguage);
                    postLanguageToNet("en-US");
                }
                break;
                case 1:
                    UserDataSPHelper.saveLastSystemLanguage(currentLanguage);
                    postLanguageToNet("es");
                    break;
                case 2:
                    UserDataSPHelper.saveLastSystemLanguage(currentLanguage);
                    postLanguageToNet("pt-BR");
                    break;
                case 3:
                    UserDataSPHelper.saveLastSystemLanguage(currentLanguage);
                    postLanguageToNet("zh-CN");
                    break;
            }
        }
    }

    /**
     * Saves the code locally and hands it to Utility.onPostLanguageToNetSuccess. It then deletes
     * the cached score templates and starts this screen again, so its views are built anew.
     */
    protected void postLanguageToNet(String language) {
        UserDataSPHelper.saveUserLanguage(language);
        Utility.onPostLanguageToNetSuccess(this, language);
        //切换语言后清空数据库中缓存的成绩参考模板
        ScoreTemplateDao.deleteAll();
        reStartActivity();
    }

    /**
     * Starts the new instance before finishing this one, so the user stays on the settings screen.
     */
    private void reStartActivity() {
        startActivity(new Intent(this, OtherSettingActivity.class));
        finish();
    }


    /**
     * The message text depends on isCn. Yes sends setAutoTranslate(true). No and cancel both
     * uncheck the switch and clear the account flag. Through the checked-change listener,
     * unchecking also sends a request to turn translation off.
     */
    private void showAutoTranslate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = PropertyUtil.isCn() ? getString(R.string.plg_auto_translate_hint) : getString(R.string.auto_translate_hint);
        builder
                .setTitle(getString(R.string.auto_translate))
                .setMessage(msg)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setAutoTranslate(true, userId);
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        autoTranslateSwitch.setChecked(false);
                        GlobalApplication.getInstance().getAccountBean().setImTranslationOpen(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        autoTranslateSwitch.setChecked(false);
                        GlobalApplication.getInstance().getAccountBean().setImTranslationOpen(false);
                    }
                })
                .create()
                .show();
    }

    /**
     * Posts the new state through OwnerApi with the Rx schedulers. Success stores open on the
     * account. An error shows the message and stores the opposite value, but leaves the switch as
     * it is.
     */
    private void setAutoTranslate(final boolean open, String userId) {
        AutoTranslateBody body = new AutoTranslateBody(open, userId);
        HttpFactory.getInstance()
                .initHttp(OwnerApi.class)
                .setAutoTranslate(body)
                .compose(RxSchedulers.<NoBodyEntity>compose())
                .subscribe(new BaseObserver<NoBodyEntity>() {
                    @Override
                    protected void onHandleSuccess(NoBodyEntity s) {
                        GlobalApplication.getInstance().getAccountBean().setImTranslationOpen(open);
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        ToastShowHelper.showToast(msg, true, false);
                        GlobalApplication.getInstance().getAccountBean().setImTranslationOpen(!open);
                    }
                });
    }

    /**
     * Passes whatever centerBasicBean holds at tap time. The fragment is tagged with its class
     * name.
     */
    protected void onSendReportClick() {
        SetSendReportTimeFragment
                .newInstance(centerBasicBean)
                .show(getSupportFragmentManager(), SetSendReportTimeFragment.class.getName());
    }

    /**
     * Handles only the edit profile result. The side menu names are refreshed only when the edited
     * user is the current user, and a null intent or bean is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (requestCode) {
            case RequestOrResultCodeConstant.REQUSETCODE_EDITPROFILE:
                AccountEditableBean accountEditableBean = data.getParcelableExtra("accountEditableBean");
                if (accountEditableBean != null) {
                    if (accountEditableBean.getUserId().equals(GlobalApplication.getInstance().getUserId_2())) {
                        LeftSlidMenuMoreFunctionAbleFragment.initTeacherNameAfterEdit(accountEditableBean);
                        LeftSlidMenuMoreFunctionAbleFragment.initAccountname(accountEditableBean);
                    }
                }
                break;

        }
    }


    /**
     * Loads the school for the center id saved in preferences. The label shows "Need Set." on
     * failure and is left alone when there is no network.
     */
    private void getAndSetScheduleTime() {
        String centerId = UserDataSPHelper.getCurrentCenterId();
        Call<String> call = RetrofitBase.retrofit().create(CenterApi.class).getSchoolById(UrlUtil.getSchoolById(centerId));
        RetrofitBase.AddToEnqueue(getBaseContext(), call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, Response result) {
                setScheduleTime(result.body().toString());
            }

            @Override
            public void onRequestFail(int requestCode, String errorMsg) {
                scheduleTime.setText("Need Set.");
            }

            @Override
            public void unconnectedNetwork() {

            }
        });
    }

    /**
     * Resets the field first, so a parse failure leaves null rather than an older bean. Parse
     * exceptions are only printed, and in that case the label keeps its text.
     */
    private void setScheduleTime(String result) {
        Log.d("BaseActivity", "根据学校Id获取的学校信息返回结果为：" + result);
        centerBasicBean = null;
        try {
            centerBasicBean = GsonParseUtil.parseBeanFromJson(result, CenterBasicBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (centerBasicBean == null) {
            return;
        }
        Log.d("BaseActivity", "从服务器获取到的发送时间为：" + centerBasicBean.getSend_report_time());
        scheduleTime.setText(centerBasicBean.getSend_report_time());
    }

    /**
     * True only for accounts that are not teachers, not unsigned-up users and not demo class
     * users. For example, a signed-up director outside a demo class gets true.
     */
    protected boolean isShowSendReportLayout() {
        return !isTeacher() && !Utility.isUnsignUpUser() && !Utility.isDemoClass();
    }

    protected boolean isTeacher() {
        return GlobalApplication.getInstance().getAccountBean().isTeacher();
    }
}
