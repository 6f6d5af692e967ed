package com.lg.newbackend.ui.view.notes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lg.newbackend.bean.note.DomainInNoteBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.note.TagBean;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits an observation note, or a draft, opened from the notes list ("noteDetail"). An edited
 * note goes to the upload queue as an update (a note not uploaded yet stays an add); a submitted
 * draft becomes a new note. The list gets "shouldRefreshNote" and the note as "data" back with
 * request code 133.
 */
public class EditNoteActivity extends AddNoteActivity {
    public static final String KEY_NOTE = "noteDetail";
    public static final String KEY_PORTFOLIO_BEAN = "portfolioBean";
    public static final String KEY_RESULT_NOTE = "data";

    private ObservationBean noteBean;

    @Override
    protected void buildActionBar() {
        ActionBarUtil.configEditObservation(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        noteBean = intent.getParcelableExtra(KEY_NOTE);
        portfolioBean = intent.getParcelableExtra(KEY_PORTFOLIO_BEAN);
        if (portfolioBean == null) {
            portfolioBean = GlobalData.getInstance().getPortfolioBean();
        }
        if (noteBean == null) {
            super.initData(savedInstanceState);
            return;
        }
        noteDate = noteBean.getCreate_at();
        if (TextUtils.isEmpty(noteDate)) {
            noteDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS");
        }
        for (ChildSimpleBean child : noteBean.getChildrenSimpleList()) {
            child.setIsChecked(true);
            childrenList.add(child);
        }
        contentEditText.setText(noteBean.getPayload());
        picList.addAll(noteBean.getMedia());
        if (portfolioBean != null) {
            List<String> domainIds = new ArrayList<>();
            for (Object domain : noteBean.getDomain()) {
                domainIds.add(((DomainInNoteBean) domain).getId());
            }
            selectDomains(portfolioBean, domainIds);
        }
        for (TagBean tag : noteBean.getTags()) {
            TagBean copy = tag.clone();
            copy.setIsSelected(true);
            workSampleList.add(copy);
        }
        copyToCb.setChecked(noteBean.getHasCopyToActivity());
    }

    /**
     * The opened note, changed by what the screen holds now.
     */
    private ObservationBean buildEditedNote(boolean isDraft) {
        ObservationBean bean = noteBean.clone();
        bean.setIsDraft(isDraft);
        fillNote(bean);
        if (!Utility.isDemoClass()) {
            bean.setEditReportType(bean.hasNoteId() ? EditReportType.update : EditReportType.add);
        }
        return bean;
    }

    @Override
    protected void onSubmitClick() {
        if (noteBean == null) {
            super.onSubmitClick();
            return;
        }
        if (!isCouldSubmit()) {
            return;
        }
        ObservationBean bean;
        if (noteBean.getIsDraft()) {
            // A draft leaves the draft table and is added like a new note.
            DraftNoteDBDao.deleteDraftNoteByIdentfy(noteBean.getIdentifty());
            bean = buildNote(false);
            saveNote(bean);
        } else {
            bean = buildEditedNote(false);
            if (Utility.isDemoClass()) {
                NoteDBDao.updateNote(bean);
            } else {
                // The queue keeps one row per note, so an earlier pending change is replaced.
                ToBeUploadObservationDBDao.deleteToBeUploadObservation(bean);
                ToBeUploadObservationDBDao.insertOneToBeUploadObservation(bean.getGroupId(), bean);
            }
        }
        finishWithNote(bean);
    }

    @Override
    protected void saveDraft(ObservationBean bean) {
        if (noteBean != null && noteBean.getIsDraft()) {
            bean.setIdentifty(noteBean.getIdentifty());
            DraftNoteDBDao.updateDraftNote(bean, noteBean.getIdentifty());
        } else {
            super.saveDraft(bean);
        }
    }

    @Override
    protected void finishWithNote(ObservationBean bean) {
        Intent data = new Intent();
        data.putExtra(KEY_SHOULD_REFRESH, true);
        data.putExtra(KEY_RESULT_NOTE, bean);
        if (!childrenList.isEmpty()) {
            data.putExtra(KEY_RESULT_CHILD_ID, childrenList.get(0).getChildId());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
