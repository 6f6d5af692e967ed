/*
 * Records an incident note with two independent checkboxes, potty accident and injury, plus free
 * text, using the AbstractReportActivity add and update flow. When editing, initData fills the
 * text and checkboxes from responseBean on a first open only. getToBeUpdateData then copies them
 * back and leaves the note's dates unchanged. A new note gets the current local time as its
 * create, from and to dates. isCouldSubmit requires at least one child before it checks the text.
 */
package com.lg.newbackend.ui.view.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.widget.VoiceToTextImageView;

import java.util.ArrayList;
import java.util.List;

public class IncidentActivity extends AbstractReportActivity {

    /**
     * These are CheckBoxes despite the RB names, so both can be checked at the same time.
     */
    private CheckBox pottyAccidentRB,injuryRB;
    private EditText dialog_incident_edittext;
    private VoiceToTextImageView voiceBtn;

    @Override
    protected void buildLayout() {
        pottyAccidentRB = (CheckBox)findViewById(R.id.dialog_incident_rb_pottyAccident);
        injuryRB = (CheckBox)findViewById(R.id.dialog_incident_rb_injury);
        dialog_incident_edittext = (EditText)findViewById(R.id.dialog_incident_edittext);
        voiceBtn = (VoiceToTextImageView)findViewById(R.id.voice);
        voiceBtn.init(this, dialog_incident_edittext);

    }

    @Override
    protected int getlayoutResId() {
        return R.layout.activity_report_incident;
    }

    @Override
    protected void buildActionBar() {
        ActionBarUtil.configIncident(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Skipped after recreation, for a new note, and when no bean is present.
        if (savedInstanceState != null || responseBean == null || !getIsUpdate()){
            return;
        }
        String content = responseBean.getPayload();
        if (dialog_incident_edittext!=null&&content!=null)dialog_incident_edittext.setText(content);

        List<PropBean> incidentProps = responseBean.getProps();
        // Prop values other than the two labels leave both boxes unchecked.
        for(PropBean incidentProp : incidentProps){
            String state = incidentProp.getMeta_value();
            if(state != null){
                if (state.equals("Potty accident")) {
                    pottyAccidentRB.setChecked(true);
                } else if (state.equals("Injury")) {
                    injuryRB.setChecked(true);
                }
            }
        }
    }

    @Override
    protected boolean shouldShowExitWarn() {
        return false;
    }


    @Override
    protected void getToBeAddData() {
        // One timestamp serves as the create, from and to date, so the incident is a single
        // instant.
        String createTime = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
        responseBean = new ReportBean(NoteType.Incident,getPayLoad(),createTime,createTime,createTime,getPropsBean());
        commentAdd();
    }

    @Override
    protected void getToBeUpdateData() {
        responseBean.setPayload(getPayLoad());
        responseBean.setProps(getPropsBean());
        commentUpdate();
    }

    private String getPayLoad(){
        // Trimmed, so text made only of spaces becomes an empty payload.
        return dialog_incident_edittext.getText().toString().trim();
    }
    /**
     * Returns zero, one or two "detail" props, with "Potty accident" first; when neither box is
     * checked the list is empty.
     */
    private ArrayList<PropBean> getPropsBean(){
        ArrayList<PropBean> result = new ArrayList<PropBean>();
        if(pottyAccidentRB.isChecked()){
            PropBean propBean = new PropBean("detail","Potty accident");
            result.add(propBean);
        }
        if(injuryRB.isChecked()){
            result.add(new PropBean("detail","Injury"));
        }
        return result;
    }

    @Override
    protected boolean isCouldSubmit() {
        if (getChildrenList().size()==0){
            ToastShowHelper.showToast(R.string.toast_addKids, true, false);
            return false;
        }
        // The text check runs only when children are present, so a missing child is reported
        // first.
        return Utility.checkEdittextIsNotEmpty(this, dialog_incident_edittext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the voice button after the base class has seen it.
        voiceBtn.perforemActivityResult(requestCode, resultCode, data);
    }
}
