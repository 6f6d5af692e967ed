/*
 * Records a diaper note: a time of day from the TimePicker, one of three states from radio
 * buttons, and free text, all passed through the AbstractReportActivity flow. For a new note,
 * getToBeAddData builds a Diaper ReportBean. For an edit, initData first fills the widgets from
 * responseBean and getToBeUpdateData later writes them back. oldTime keeps the note's original
 * from_date so that getTime reuses its date part, and onSaveInstanceState carries it across
 * recreation. isCouldSubmit blocks saving when no child is chosen or when the picked date and time
 * lie in the future.
 */
package com.lg.newbackend.ui.view.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import java.util.ArrayList;
import java.util.List;

public class DiaperActivity extends AbstractReportActivity{

    private TimePicker timePicker;
    private RadioButton diaperButton0,diaperButton1,diaperButton2;
    private EditText diaper_edittext;
    private VoiceToTextImageView voiceBtn;
    /**
     * from_date of the note being edited, or null for a new note; getTime uses only its first 10
     * characters, the date.
     */
    private String oldTime;

    @Override
    protected void buildLayout() {

        timePicker = (TimePicker)findViewById(R.id.diaper_dialog_timepicker);
        diaperButton0 = (RadioButton)findViewById(R.id.diaper_radio_button0);
        diaperButton1 = (RadioButton)findViewById(R.id.diaper_radio_button1);
        diaperButton2 = (RadioButton)findViewById(R.id.diaper_radio_button2);
        diaper_edittext = (EditText)findViewById(R.id.diaper_edittext);
        voiceBtn = (VoiceToTextImageView)findViewById(R.id.voice);
        voiceBtn.init(this,diaper_edittext);
        // The voice button is tied to the text field but kept hidden.
        voiceBtn.setVisibility(View.GONE);
    }

    @Override
    protected int getlayoutResId() {
        return R.layout.activity_report_diaper;
    }

    @Override
    protected void buildActionBar() {
        ActionBarUtil.configDiaper(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // oldTime is restored before the early return, so a recreated edit screen still keeps the
        // original date even though the widgets are not refilled.
        if(savedInstanceState!=null){
            oldTime = savedInstanceState.getString("oldTime");
        }
        // Widgets are filled only on the first open of an edit; a new note or a recreated screen
        // skips this step.
        if (savedInstanceState != null || responseBean == null || !getIsUpdate()){
            return;
        }

        String content = responseBean.getPayload();
        oldTime = responseBean.getFrom_date();
        if (diaper_edittext!=null&&content!=null)diaper_edittext.setText(content);

        List<PropBean> diaperProps = responseBean.getProps();

        // Each prop value checks the button that matches it; values other than "Wet", "BM" and
        // "Dry" are ignored.
        for(PropBean diaperProp : diaperProps){
            String state = diaperProp.getMeta_value();
            if (state != null){
                switch (state){
                    case "Wet" :diaperButton0.setChecked(true);break;
                    case "BM" : diaperButton1.setChecked(true);break;
                    case "Dry" : diaperButton2.setChecked(true);break;
                }
            }
        }
        // Only hour and minute are taken from from_date; getTime later puts the date of oldTime in
        // front of them.
        int[] hmTime = DateAndTimeUtility.getHourAndMin(responseBean.getFrom_date());
        if(hmTime!=null){
            timePicker.setCurrentHour(hmTime[0]);
            timePicker.setCurrentMinute(hmTime[1]);
        }
    }

    @Override
    protected boolean shouldShowExitWarn() {
        return false;
    }


    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putString("oldTime",oldTime);
    }


    @Override
    protected void getToBeAddData() {
        // The same string becomes both from_date and to_date, so the note marks a single moment.
        String time = getTime();
        responseBean = new ReportBean(NoteType.Diaper,getPayLoad() ,getCreateTime(),time,time,getPropBean());
        commentAdd();
    }

    @Override
    protected void getToBeUpdateData() {
        // On update, from_date and to_date are replaced by their original date plus the picked
        // time.
        commentUpdate();
        String time = getTime();
        responseBean.setPayload(getPayLoad());
        responseBean.setProps(getPropBean());
        responseBean.setFrom_date(time);
        responseBean.setTo_date(time);

    }

    /**
     * time格式：yyyy-MM-dd HH:mm:ss.SSS
     * **/
    private String getTime(){
        // Example: hour 9, minute 5 gives the date (the original one when editing, else today)
        // followed by "09:05:00.000". Seconds and milliseconds are always zero.
        int hour = timePicker.getCurrentHour();
        int min = timePicker.getCurrentMinute();
        String createTime = "";
        String date = (oldTime != null && oldTime.length() >= 10)
                ? oldTime.substring(0, 10) + " "
                : DateAndTimeUtility.getLocalDate("yyyy-MM-dd ");
        createTime = date
                            +DateAndTimeUtility.changeSingleToDouble(hour)
                            +":"+DateAndTimeUtility.changeSingleToDouble(min)+":00"
                            +".000";
        return createTime;
    }

    /**
     * Always returns exactly one "detail" prop. The first checked button in the order Wet, BM, Dry
     * sets its value, and with none checked the value is an empty string.
     */
    private ArrayList<PropBean> getPropBean(){
        String props = "";

        if (diaperButton0.isChecked()){
            props = "Wet";
        }else if (diaperButton1.isChecked()){
            props = "BM";
        }else if (diaperButton2.isChecked()){
            props = "Dry";
        }
        PropBean propBean = new PropBean("detail",props);
        ArrayList<PropBean> propBeans = new ArrayList<>();
        propBeans.add(propBean);
        return propBeans;
    }

    private String getPayLoad(){
        // Sent as typed, without trimming; an empty field gives an empty payload.
        return diaper_edittext.getText().toString();
    }


    @Override
    protected boolean isCouldSubmit() {
        // There is no text check here, so a note with only a state and a time can be saved.
        if (getChildrenList().size()==0){
            ToastShowHelper.showToast(R.string.toast_addKids, true, false);
            return false;
        }
        //校验日期
        String time = getTime();
        // Any picked date and time later than now is rejected.
        if (DateAndTimeUtility.getMillisecondFromFullDate(time)>System.currentTimeMillis()){
            ToastShowHelper.showToast(R.string.toast_select_time_late, true, true);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the voice button after the base class has seen it.
        voiceBtn.perforemActivityResult(requestCode, resultCode, data);
    }
}
