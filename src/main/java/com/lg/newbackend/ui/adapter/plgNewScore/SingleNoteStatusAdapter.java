/*
 * Binds ObservationBean notes to list rows for a single student. For each row, convert fills the
 * student's name and the note's dates and text, then builds the media grid and audio player, the
 * teacher analysis and strategy panel, and the score button. The score label is looked up in the
 * score periods and level list that the host passes through setScorePeriods. Rows that have no
 * score yet get a default prompt. Tapping the analysis header flips a flag on the matching note in
 * the shared list and rebinds every row, so the expand state lives in the beans and not in the
 * views.
 */
package com.lg.newbackend.ui.adapter.plgNewScore;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.AbsNoteBean;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.global.NoteMediaAdapter;
import com.lg.newbackend.ui.view.plgNewScore.SingleNoteStatusActivity;

import java.util.ArrayList;
import java.util.List;

public class SingleNoteStatusAdapter extends BaseQuickAdapter<ObservationBean,
        BaseViewHolder> {

    /**
     * The media adapter and its list are replaced on every bind, so after a pass they hold the
     * media of the row bound last.
     */
    private NoteMediaAdapter mNoteMediaAdapter;
    private List<NotePicBean> list;
    private String studentId;
    private FragmentActivity mContext;
    /**
     * Same reference as the list given to super. The expand toggle changes flags on these beans
     * before it calls notifyDataSetChanged.
     */
    private List<ObservationBean> noteList;
    private List<NoteScoreBean> scorePeriods;
    private DomainInAntiBean domainBean;
    private ArrayList<ScoreLevelBean> scoreLevelArrayList;

    /**
     * The two lists are used together. The level list is only read while scorePeriods is
     * non-empty. Nothing is refreshed here, so new scores show on the next bind.
     */
    public void setScorePeriods(List<NoteScoreBean> scorePeriods, ArrayList<ScoreLevelBean> scoreLevelArrayList) {
        this.scorePeriods = scorePeriods;
        this.scoreLevelArrayList = scoreLevelArrayList;
    }

    public SingleNoteStatusAdapter(int layoutResId, @Nullable List<ObservationBean> data, FragmentActivity
            mContext, String studentId, DomainInAntiBean domainBean) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.studentId = studentId;
        this.noteList = data;
        this.domainBean = domainBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, ObservationBean note) {
        // May be null when the note does not include this student. In that case
        // setNoteUpdateTimeInfo skips the name.
        ChildInNote children = note.getChildren(studentId);
        TextView tv_update_date = helper.getView(R.id.tv_update_date);
        TextView tv_score_button = helper.getView(R.id.tv_score_button);
        // The score button is shown only when the host is SingleNoteStatusActivity. The child
        // click listener below is registered either way.
        if (mContext instanceof SingleNoteStatusActivity) {
            tv_score_button.setVisibility(View.VISIBLE);
        } else {
            tv_score_button.setVisibility(View.GONE);
        }
        buildPic(note, helper);
        setNoteUpdateTimeInfo(helper, note, children, tv_update_date);
        setAnalysisStrategyContent(helper, note);
        String showText;
        // With no score periods, every row gets the default rating prompt in white text on the
        // blue background.
        if (scorePeriods != null && !scorePeriods.isEmpty()) {
            String noteId = note.getId_str();
            showText = getScoreNameByNoteId(noteId, tv_score_button);
        } else {
            showText = FormatUtil.getString(R.string.observateRating);
            tv_score_button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_score_button.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_blue_10b4b6_radius2));
        }
        tv_score_button.setText(showText);
        // Routes taps on the score button to the BaseQuickAdapter child-click listener, which the
        // host sets.
        helper.addOnClickListener(R.id.tv_score_button);
    }

    private void setNoteUpdateTimeInfo(BaseViewHolder helper, ObservationBean
            note, ChildInNote children, TextView tv_update_date) {
        if (children != null) {
            String nick_name = children.getDisplayName();
            helper.setText(R.id.tv_child_name, nick_name);
        }
        String create_at = note.getCreate_at();
        // Chinese locales show the create date from DateAndTimeUtility.getDate. Other locales use
        // getMouthUs.
        helper.setText(R.id.tv_create_date, Utility.isChinese() ? DateAndTimeUtility.getDate(create_at) :
                DateAndTimeUtility.getMouthUs(create_at));
        String text = note.getPayload();
        // A null payload becomes an empty string, so the content view is cleared instead of
        // keeping text from a recycled row.
        if (text == null) {
            text = "";
        }
        helper.setText(R.id.tv_content, text);
        // The update line appears only for a non-empty update_at. The Chinese form joins year,
        // month and day with 年/月/日 plus the AM/PM time and 最后更新. The English form reads "Last
        // updated on <date> at <time>" with the time lowercased.
        if (!TextUtils.isEmpty(note.getUpdate_at())) {
            String update_at = note.getUpdate_at();
            tv_update_date.setVisibility(View.VISIBLE);
            tv_update_date.setText(Utility.isChinese() ? DateAndTimeUtility.getYear(update_at) + "年" +
                    DateAndTimeUtility.getMouth
                            (update_at) + "月" + DateAndTimeUtility.getDay(update_at) + "日 " +
                    DateAndTimeUtility.getAmPmTime(update_at) + "最后更新" : "Last updated on " + DateAndTimeUtility.getMouthUs(update_at) + " at " +
                    DateAndTimeUtility.getAmPmTime(update_at).toLowerCase());
        } else {
            tv_update_date.setVisibility(View.GONE);
        }
    }

    /**
     * 获取评分名字
     */
    private String getScoreNameByNoteId(String noteId, TextView tv_score_button) {
        // Every period is scanned. The note id is compared without regard to case, the level id
        // with case. A later match overwrites an earlier one. For example, with periods [{noteId
        // "A1", levelId "L2"}], levels [{L1,"Emerging"},{L2,"Developing"}] and noteId "a1", the
        // result is "Developing".
        String showText = "";
        for (int i = 0; i < scorePeriods.size(); i++) {
            NoteScoreBean noteScoreBean = scorePeriods.get(i);
            String noteIdSource = noteScoreBean.getNoteId();
            String levelsId = noteScoreBean.getLevelId();
            if (noteId.equalsIgnoreCase(noteIdSource)) {
                for (ScoreLevelBean scoreLevelBean : scoreLevelArrayList) {
                    if (levelsId.equals(scoreLevelBean.getLevelsId())) {
                        showText = scoreLevelBean.getLevelsName();
                    }
                }
            }
        }
        // No matched level name gives the default prompt on blue. A found name gets blue text on a
        // grey-bordered background, so scored and unscored rows look different.
        if (TextUtils.isEmpty(showText)) {
            tv_score_button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_score_button.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_blue_10b4b6_radius2));
            showText = FormatUtil.getString(R.string.observateRating);
        } else {
            tv_score_button.setTextColor(ContextCompat.getColor(mContext, R.color.blue_10b4b6));
            tv_score_button.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bd_grey_dee5e7_radius2));
        }
        return showText;
    }

    /**
     * The grid is reset to two columns and hidden on every bind, because recycled rows may carry
     * another note's state. buildMultiPic shows it again when the note has pictures or videos.
     */
    protected void buildPic(AbsNoteBean note, BaseViewHolder helper) {
        int mediaCount = note.getMediaCount();
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.note_item_pic_multi);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setVisibility(View.GONE);
        // With no media, the audio row is also hidden and nothing else is built. A negative count
        // matches neither branch, so the grid stays hidden and the audio row keeps its previous
        // visibility.
        if (mediaCount == 0) { // 隐藏图片框
            helper.getView(R.id.rl_audio).setVisibility(View.GONE);
            return;
        } else if (mediaCount >= 1) {
            buildMultiPic(note, recyclerView, helper);
        }
    }

    protected void buildMultiPic(AbsNoteBean note, RecyclerView recyclerView, BaseViewHolder
            helper) {
        //多图展示布局
        RelativeLayout rl_audio = helper.getView(R.id.rl_audio);
        TextView tv_audio_duration = helper.getView(R.id.tv_audio_duration);
        ImageView iv_audio = helper.getView(R.id.audio);
        int audioCount = 0;
        int videoCount = 0;
        int pictureCount = 0;
        // An empty, null or unrecognised type counts as a picture. Only "audio" and "video" (any
        // case) are counted apart.
        for (int i = 0; i < note.getMedia().size(); i++) {
            String type = note.getMedia().get(i).getType();
            if (!TextUtils.isEmpty(type) && "audio".equalsIgnoreCase(type)) {
                audioCount++;
            } else if (!TextUtils.isEmpty(type) && "video".equalsIgnoreCase(type)) {
                videoCount++;
            } else {
                pictureCount++;
            }
        }

        // 如果存在图片或视频,显示多图展示布局
        if ((pictureCount + videoCount) >= 1) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // 如果存在声音,显示音频布局
        NotePicBean audio = null;
        // Only the first audio item is played. Its duration comes from the note's voice time. If
        // that is empty, it comes from the item's draft duration, and only when the item has no
        // id_str. For example, voice time "12" shows "12s".
        if (audioCount > 0) {
            rl_audio.setVisibility(View.VISIBLE);
            for (int i = 0; i < note.getMedia().size(); i++) {
                if ("audio".equalsIgnoreCase(note.getMedia().get(i).getType())) {
                    audio = note.getMedia().get(i);
                    break;
                }
            }
            if (!TextUtils.isEmpty(note.getVoiceTime())) {
                tv_audio_duration.setText(note.getVoiceTime() + "s");
            } else {
                if (TextUtils.isEmpty(audio.getId_str())) {
                    if (!TextUtils.isEmpty(audio.getAudioDraftDuration())) {
                        tv_audio_duration.setText(audio.getAudioDraftDuration() + "s");
                    }
                }
            }
            // The audio icon's drawable is cast to AnimationDrawable, stopped and reset to frame
            // 0, so a recycled row does not appear to be playing.
            AnimationDrawable frameAnimation = (AnimationDrawable) iv_audio.getDrawable();
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
            NotePicBean finalAudio = audio;
            iv_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps toggle playback. While the animation runs, MediaUtil is stopped.
                    // Otherwise Utility.scanAudio plays the chosen item and drives the animation.
                    if (frameAnimation != null && frameAnimation.isRunning()) {
                        MediaUtil.getInstance().stop();
                    } else {
                        Utility.scanAudio(mContext, finalAudio, frameAnimation);
                    }
                }
            });
        } else {
            rl_audio.setVisibility(View.GONE);
        }

        note.getMediaCount();
        // The media is copied into a new list, so the removal and reordering below do not change
        // the note's own list.
        ArrayList<NotePicBean> noteMedia = new ArrayList<NotePicBean>();
        noteMedia.addAll(note.getMedia());
        // 剔除音频文件
        for (int j = 0; j < noteMedia.size(); j++) {
            // Only the first audio item is removed, because break ends the loop after one removal.
            if (audioCount > 0 && "audio".equalsIgnoreCase(noteMedia.get(j).getType())) {
                noteMedia.remove(j);
                break;
            }
        }
        // 视频文件放在第一个位置
        for (int j = 0; j < noteMedia.size(); j++) {
            // The first video is moved to index 0. For example, [picture, video, picture] becomes
            // [video, picture, picture].
            if (videoCount > 0 && "video".equalsIgnoreCase(noteMedia.get(j).getType())) {
                NotePicBean notePicBean = noteMedia.remove(j);
                noteMedia.add(0, notePicBean);
                break;
            }
        }

        list = noteMedia;
        // A new NoteMediaAdapter is created for each bind, and the shared fields are pointed at
        // it.
        mNoteMediaAdapter = new NoteMediaAdapter(mContext, list);
        recyclerView.setAdapter(mNoteMediaAdapter);
        mNoteMediaAdapter.notifyDataSetChanged();
    }

    /**
     * 布局中分析策略设置
     */
    private void setAnalysisStrategyContent(BaseViewHolder holder, ObservationBean
            note) {
        LinearLayout ll_analysis_strategy_view = (LinearLayout) holder.getView(R.id.ll_analysis_strategy_view);
        LinearLayout ll_analysis_strategy_title = (LinearLayout) holder.getView(R.id.ll_analysis_strategy_title);
        LinearLayout ll_content_view = (LinearLayout) holder.getView(R.id.ll_content_view);
        ImageView iv_icon_expend = (ImageView) holder.getView(R.id.iv_icon_expend);
        ImageView iv_title_teacher_analysis_status = (ImageView) holder.getView(R.id.iv_title_teacher_analysis_status);
        ImageView iv_title_teaching_strategy_status = (ImageView) holder.getView(R.id.iv_title_teaching_strategy_status);
        TextView tv_content_teacher_analysis = (TextView) holder.getView(R.id.tv_content_teacher_analysis);
        TextView tv_content_teaching_strategy = (TextView) holder.getView(R.id.tv_content_teaching_strategy);
        ImageView iv_content_teacher_analysis_status = (ImageView) holder.getView(R.id.iv_content_teacher_analysis_status);
        ImageView iv_content_teaching_strategy_status = (ImageView) holder.getView(R.id.iv_content_teaching_strategy_status);
        String teacherAnalysis = note.getTeacherAnalysis();
        String teacherStrategy = note.getTeacherStrategy();

        // The whole analysis and strategy block is set to GONE on each bind. The steps below still
        // fill its children.
        ll_analysis_strategy_view.setVisibility(View.GONE);

        // Drawables are loaded with the application context, not the host activity.
        Context context = GlobalApplication.getInstance().getApplicationContext();
        // Filled analysis text is shown with check icons in both the title and the content area.
        // Empty text shows the hint string with question-mark icons. The strategy block below
        // follows the same rule.
        if (!TextUtils.isEmpty(teacherAnalysis)) {
            tv_content_teacher_analysis.setText(teacherAnalysis);
            iv_title_teacher_analysis_status.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_check_number));
            iv_content_teacher_analysis_status.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_check_number));
        } else {
            tv_content_teacher_analysis.setText(R.string.note_teacher_analysis_hint);
            iv_title_teacher_analysis_status.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_question_mark));
            iv_content_teacher_analysis_status.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_question_mark));
        }
        if (!TextUtils.isEmpty(teacherStrategy)) {
            tv_content_teaching_strategy.setText(teacherStrategy);
            iv_title_teaching_strategy_status.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_check_number));
            iv_content_teaching_strategy_status.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_check_number));
        } else {
            tv_content_teaching_strategy.setText(R.string.note_teaching_strategy_hint);
            iv_title_teaching_strategy_status.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_question_mark));
            iv_content_teaching_strategy_status.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_question_mark));
        }

        // Expanded shows the content with a down arrow and hides the title icons, since the
        // content area has its own icons. Collapsed shows a right arrow and the title icons.
        if (note.isExpandTeacherStrategy()) {
            ll_content_view.setVisibility(View.VISIBLE);
            iv_icon_expend.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.icon_arrow_down_gray_33));
            iv_title_teacher_analysis_status.setVisibility(View.GONE);
            iv_title_teaching_strategy_status.setVisibility(View.GONE);
        } else {
            ll_content_view.setVisibility(View.GONE);
            iv_icon_expend.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.icon_arrow_right_gray_33));
            iv_title_teacher_analysis_status.setVisibility(View.VISIBLE);
            iv_title_teaching_strategy_status.setVisibility(View.VISIBLE);
        }

        ll_analysis_strategy_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry equal to this row's note has its expand flag flipped.
                // notifyDataSetChanged then rebinds all rows, which also rebuilds each row's media
                // adapter.
                for (int i = 0; i < noteList.size(); i++) {
                    boolean expandTeacherStrategy = noteList.get(i).isExpandTeacherStrategy();
                    if (note.equals(noteList.get(i))) {
                        noteList.get(i).setExpandTeacherStrategy(!expandTeacherStrategy);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
