/*
 * Binds a list of observation notes to the rows of a ListView for a notes fragment. Each row is
 * filled through a recycled view holder: header avatar and name, note text, creation date, the
 * latest action line, an optional analysis/strategy section, tag chips, an attachment summary and
 * status markers. getView drives each row and hands off to helper methods that all read the shared
 * itemContentList. Click handlers write back into that list and call notifyDataSetChanged to
 * redraw. Rows can open an attachment popup or a dropdown listing the note's actions.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.AbsNoteBean;
import com.lg.newbackend.bean.note.ActionsBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ClassIconSHowHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.report.AbsNoteAdapter;
import com.lg.newbackend.ui.view.notes.Fragment_Notes_Base;
import com.lg.newbackend.ui.view.notes.PopAttachment;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NotesListViewAdapter extends AbsNoteAdapter {

    private static final String TAG = "TAG";
    /**
     * Supplies the selected child, the presenter config, item-click routing and the Activity used
     * for inflation, resources and window dimming; getView and every helper dereference it.
     */
    private Fragment_Notes_Base fragment;
    private ListView listView;
    private LayoutInflater inflater;

    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes appear
     * after notifyDataSetChanged; the expand-toggle handler also writes into its elements.
     */
    private List<ObservationBean> itemContentList;
    /**
     * Passed to every NoteItemTagStatusAdapter built during getView, so tag-chip score events from
     * every row reach this one callback.
     */
    private NoteItemTagStatusAdapter.NoteScoreCallback callback;

    /**
     * Holds the most recently opened action dropdown; each click on a date/author area replaces it
     * with a new window.
     */
    private PopupWindow mPopupWindow;
    private NoteTimeAndRoleAdapter mNoteTimeAndRoleAdapter;

    private ThemeConfig config;

    /**
     * Sets none of the fragment, list, inflater or callback fields, so getView, getCount and the
     * click handlers cannot run on an adapter built this way.
     */
    public NotesListViewAdapter(Context context){
        super(context);
    }

    public NotesListViewAdapter(Fragment_Notes_Base fragment, ListView listView, List<ObservationBean> itemContent,
                                NoteItemTagStatusAdapter.NoteScoreCallback callback, Context context) {
        // The fragment must already be attached, because getActivity() is used right away for the
        // inflater and for the inherited clunmCount resource value; a detached fragment returns
        // null here.
        super(context);
        this.fragment = fragment;
        this.listView = listView;
        this.itemContentList = itemContent;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.callback = callback;
        this.clunmCount = fragment.getActivity().getResources().getInteger(R.integer.clumnum_reportpic);
        config = fragment.getPresenter().getConfig();
    }


    @Override
    public int getCount() {
        // A null list passed to the constructor would throw here, so callers must pass at least an
        // empty list.
        return itemContentList.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }


    /**
     * Narrows the return type from Object so callers and getView get an ObservationBean without a
     * cast.
     */
    public ObservationBean getItem(int position) {
        return itemContentList.get(position);
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Every visual property below is set in both directions (visible/gone, text/empty) because a
     * recycled convertView still carries the previous note's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // View lookups run once per inflated row; the holder is then stored as the view's tag and
        // reused on later binds.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.plg_item_notes_listview, parent, false);
            // The base adapter's initHolder gets the new view before the subclass fields are
            // looked up, so the holder's base fields are ready for buildPic.
            initHolder(convertView, holder);
            holder.contentView = convertView.findViewById(R.id.notelist_item_conntent);
            holder.headImage = (ImageView) convertView.findViewById(R.id.notes_item_headImage);
            holder.signImage = (ImageView) convertView.findViewById(R.id.unsend_sign);
            holder.draftTV = (TextView) convertView.findViewById(R.id.draft_icon);
            holder.childName = (TextView) convertView.findViewById(R.id.tv_child_name);
            holder.notesContent = (TextView) convertView.findViewById(R.id.notes_item_content);
            holder.notesDateAndTime = (TextView) convertView.findViewById(R.id.notes_item_dateAndTime);
            holder.oldObservationTv = (TextView) convertView.findViewById(R.id.old_observation);
            holder.tagWGV = (WrapViewGroup) convertView.findViewById(R.id.notes_item_tagWGV);
            holder.hascopyToActivityLayout = (ImageView) convertView.findViewById(R.id.hascopyToActivityLayout);
            holder.prvate_photo_textview = convertView.findViewById(R.id.prvate_photo_textview);
            holder.layEnclosure = (LinearLayout) convertView.findViewById(R.id.lay_enclosure);
            holder.annexCount = (TextView) convertView.findViewById(R.id.tv_attach_count);
            holder.annexName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.rl_DateAndAuthor = (RelativeLayout) convertView.findViewById(R.id.rl_DateAndAuthor);
            holder.iv_DownArrow = (ImageView) convertView.findViewById(R.id.iv_DownArrow);
            holder.tvBackDate = (TextView) convertView.findViewById(R.id.tvBackDate);
            holder.ll_analysis_strategy_view = (LinearLayout) convertView.findViewById(R.id.ll_analysis_strategy_view);
            holder.ll_analysis_strategy_title = (LinearLayout) convertView.findViewById(R.id.ll_analysis_strategy_title);
            holder.ll_content_view = (LinearLayout) convertView.findViewById(R.id.ll_content_view);
            holder.iv_icon_expend = (ImageView) convertView.findViewById(R.id.iv_icon_expend);
            holder.iv_title_teacher_analysis_status = (ImageView) convertView.findViewById(R.id.iv_title_teacher_analysis_status);
            holder.iv_title_teaching_strategy_status = (ImageView) convertView.findViewById(R.id.iv_title_teaching_strategy_status);
            holder.tv_content_teacher_analysis = (TextView) convertView.findViewById(R.id.tv_content_teacher_analysis);
            holder.tv_content_teaching_strategy = (TextView) convertView.findViewById(R.id.tv_content_teaching_strategy);
            holder.iv_content_teacher_analysis_status = (ImageView) convertView.findViewById(R.id.iv_content_teacher_analysis_status);
            holder.iv_content_teaching_strategy_status = (ImageView) convertView.findViewById(R.id.iv_content_teaching_strategy_status);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final ObservationBean note = getItem(position);
        // Pictures are bound by the base adapter using the same holder.
        buildPic(note, holder);

        // One selected child comes from the fragment and is used for every Normal row, so all such
        // rows show the same avatar and name.
        ChildInNote child = fragment.getNoteSelectChild();

        if (note.getType() == NoteType.Normal) {
            if (child != null) {
                String url = child.getAvatarSmall();
                String cName = child.getDisplayName();
                ImageLoaderUtil.getImageLoader().displayImage(url, holder.headImage,
                        ImageLoaderUtil.createAvatarDisplayImageOptions());
                holder.childName.setText(cName);
                // Toggled both ways so a recycled row never keeps the private-photo marker of an
                // earlier child.
                if (child.isPrivate_photo()) {
                    holder.prvate_photo_textview.setVisibility(View.VISIBLE);
                } else {
                    holder.prvate_photo_textview.setVisibility(View.GONE);
                }
            } else {
                holder.headImage.setImageResource(R.drawable.ic_avatar);
                holder.childName.setText("");
            }
        } else if (note.getType() == NoteType.Class_Portfolio) {
            // Both portfolio types read the account's current room and dereference it directly, so
            // a room must be selected while such notes are listed.
            RoomBean roombean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
            holder.childName.setText(roombean.getGroup_name());
            holder.prvate_photo_textview.setVisibility(View.GONE);
            ClassIconSHowHelper.show(holder.headImage, String.valueOf(roombean.getIcon()));
        } else if (note.getType() == NoteType.Program_Portfolio) {
            RoomBean roombean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
            holder.childName.setText(roombean.getCenter_name());
            holder.prvate_photo_textview.setVisibility(View.GONE);
            ImageLoaderUtil.getImageLoader().displayImage(roombean.getCenter_logo_url(), holder.headImage,
                    ImageLoaderUtil.createSchoolDisplayImageOptions());
        }
        // The unsent marker hides only when the note has a server id and is not pending an update;
        // with no id, or with EditReportType.update, it shows.
        holder.signImage.setVisibility((note.hasNoteId() && note.getEditReportType() != EditReportType.update) ? View.GONE : View.VISIBLE);
        //draft
        if (note.getIsDraft()) {
            holder.draftTV.setVisibility(View.VISIBLE);
            holder.signImage.setVisibility(View.GONE);
            holder.contentView.setBackgroundColor(fragment.getResources().getColor(R.color.draft_color));
            holder.ll_content_view.setBackgroundColor(fragment.getResources().getColor(R.color.draft_color));
        } else {
            holder.draftTV.setVisibility(View.GONE);
            holder.contentView.setBackgroundColor(fragment.getResources().getColor(android.R.color.transparent));
            holder.ll_content_view.setBackgroundColor(fragment.getResources().getColor(R.color.grey_f9f9f9));
        }
        String payload = note.getPayload();

        // A null payload is turned into empty text so the row does not keep the previous note's
        // text.
        holder.notesContent.setText(payload == null ? "" : payload);

        // The date goes into tvBackDate, the first action into notesDateAndTime, and the dropdown
        // listener is attached to rl_DateAndAuthor.
        setNoteCreateDate(holder, note);
        setNoteUpdateTimeInfo(holder, note);
        setNoteTimeAndRole(holder, position);

        setAnalysisStrategyContent(holder, note);

        String groupId = GlobalApplication.getInstance().getGroupId();
        String reportId = note.getId_str();
        // Tag lookup needs the selected child's id together with the note id and the global group
        // id.
        if (child != null) {
            try {
                List<HashMap<String, String>> tagStringList = note.getTagStringListIgnoreType(
                         reportId, child.getId_str(), groupId);

                // The adapter gets the row position plus the note's uneditable/unscoreable flags;
                // it is used only to produce views, never attached to a list.
                NoteItemTagStatusAdapter tagAdapter = new NoteItemTagStatusAdapter(
                        getContext(), tagStringList, position,null, note.getUneditable(), note.getUnscoreable());
                tagAdapter.setCallBack(callback);

                // Old chips are removed first so a recycled row does not pile up chips from
                // earlier notes.
                holder.tagWGV.removeAllViews();
                for (int i = 0; i < tagAdapter.getCount(); i++) {
                    View item = tagAdapter.getView(i, null, null);

                    holder.tagWGV.addView(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "错误信息为：" + e.getMessage());
            }
        }

        // The old-observation label shows when the note's domain is not this portfolio's, or when
        // the class is inactive.
        if (!note.getIsThisPortfolioDomain() || Utility.isInactiveClass()) {
            holder.oldObservationTv.setVisibility(View.VISIBLE);
        } else {
            holder.oldObservationTv.setVisibility(View.GONE);
        }
        // Notes copied to an activity get an icon; drafts use a different image from sent notes.
        if (note.getHasCopyToActivity()) {
            holder.hascopyToActivityLayout.setVisibility(View.VISIBLE);
            if (note.getIsDraft()) {
                holder.hascopyToActivityLayout.setImageResource(R.drawable.icon_show_report_nor);
            } else {
                holder.hascopyToActivityLayout.setImageResource(R.drawable.icon_share_report);
            }
        } else {
            holder.hascopyToActivityLayout.setVisibility(View.GONE);
        }

        // Rows in an inactive class get no new click listener.
        if(!Utility.isInactiveClass()){
            setContentViewClickListener(holder, position, note.getUneditable());
        }
        // Example: three attachments whose first is a "pdf" named "plan.pdf" show count "3", name
        // "plan.pdf..." and the pdf icon.
        if (note.getAnnexBeans() != null && note.getAnnexBeans().size() > 0) {
            holder.layEnclosure.setVisibility(View.VISIBLE);
            holder.annexCount.setText(note.getAnnexBeans().size() + "");
            if (note.getAnnexBeans().get(0) != null) {
                holder.annexName.setText(setAnnexName(note.getAnnexBeans().get(0).getFileName(), note.getAnnexBeans().size()));
                holder.annexName.setCompoundDrawables(setDrawableLeft(getResIcon(note.getAnnexBeans().get(0).getFileType())), null, null, null);// 左

            }

            // The click opens a centred PopAttachment over the row's root view and dims the window
            // to alpha 0.4; the dismiss listener restores alpha 1.
            holder.layEnclosure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPopWindows();

                }

                private void showPopWindows() {

                    PopAttachment mPop = new PopAttachment(fragment.getActivity(), note.getAnnexBeans(),
                            fragment.getActivity());
                    mPop.showAtLocation(holder.layEnclosure.getRootView(), Gravity.CENTER, 0, 0);
                    darkenBackground(0.4f);
                    mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            darkenBackground(1f);
                        }
                    });

                }
            });
        } else {
            holder.layEnclosure.setVisibility(View.GONE);
        }

        // Chooses the anchor for the back-date label. It sits left of the unsent marker if that
        // shows, else left of the draft label, else against the parent's right edge. Drafts hide
        // the marker, so at most one of the first two applies. A rule value of 0 clears that rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvBackDate.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        if (holder.signImage.getVisibility() == View.VISIBLE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.unsend_sign);
        } else if (holder.draftTV.getVisibility() == View.VISIBLE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.draft_icon);
        } else {
            // RelativeLayout treats any non-zero value for a parent-alignment rule as enabled, so
            // passing a view id here switches right alignment on.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.tvBackDate);
        }

        return convertView;
    }

    /**
     * Shows the section only when PropertyUtil.isCn() is true, the user switch is on and at least
     * one of the two texts is non-empty. Each text gets a check icon when present, or a hint
     * string and question-mark icon when empty.
     */
    private void setAnalysisStrategyContent(MyViewHolder holder, final ObservationBean note) {
        String teacherAnalysis = note.getTeacherAnalysis();
        String teacherStrategy = note.getTeacherStrategy();
        if (!PropertyUtil.isCn()
                || !UserDataSPHelper.getAnalysisStrategySwitch()
                || (TextUtils.isEmpty(teacherAnalysis)
                && TextUtils.isEmpty(teacherStrategy))) {
            holder.ll_analysis_strategy_view.setVisibility(View.GONE);
        } else {
            holder.ll_analysis_strategy_view.setVisibility(View.VISIBLE);
            Context context = GlobalApplication.getInstance().getApplicationContext();

            if (!TextUtils.isEmpty(teacherAnalysis)) {
                holder.tv_content_teacher_analysis.setText(teacherAnalysis);
                holder.iv_title_teacher_analysis_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_check_number));
                holder.iv_content_teacher_analysis_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_check_number));
            } else {
                holder.tv_content_teacher_analysis.setText(R.string.note_teacher_analysis_hint);
                holder.iv_title_teacher_analysis_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_question_mark));
                holder.iv_content_teacher_analysis_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_question_mark));
            }

            if (!TextUtils.isEmpty(teacherStrategy)) {
                holder.tv_content_teaching_strategy.setText(teacherStrategy);
                holder.iv_title_teaching_strategy_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_check_number));
                holder.iv_content_teaching_strategy_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_check_number));
            } else {
                holder.tv_content_teaching_strategy.setText(R.string.note_teaching_strategy_hint);
                holder.iv_title_teaching_strategy_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_question_mark));
                holder.iv_content_teaching_strategy_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_question_mark));
            }

            // The expanded state lives on the bean, not the view, so it survives recycling.
            // Expanded shows the content and a down arrow and hides the title icons; collapsed
            // does the reverse.
            if (note.isExpandTeacherStrategy()) {
                holder.ll_content_view.setVisibility(View.VISIBLE);
                holder.iv_icon_expend.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_arrow_down_gray_33));

                holder.iv_title_teacher_analysis_status.setVisibility(View.GONE);
                holder.iv_title_teaching_strategy_status.setVisibility(View.GONE);
            } else {
                holder.ll_content_view.setVisibility(View.GONE);
                holder.iv_icon_expend.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_arrow_right_gray_33));

                holder.iv_title_teacher_analysis_status.setVisibility(View.VISIBLE);
                holder.iv_title_teaching_strategy_status.setVisibility(View.VISIBLE);
            }

            holder.ll_analysis_strategy_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every element is compared with equals, so any element equal to this note
                    // flips its flag too; the full redraw then rebinds every row.
                    for (int i = 0; i < itemContentList.size(); i++) {
                        boolean isExpand = itemContentList.get(i).isExpandTeacherStrategy();
                        if (note.equals(itemContentList.get(i))) {
                            itemContentList.get(i).setExpandTeacherStrategy(!isExpand);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Chinese locales use DateAndTimeUtility.getDate. Other locales parse the first 10 characters
     * as yyyy-MM-dd and reformat them with the format_time_mmm pattern in English. create_at must
     * hold at least 10 characters, because the substrings are not guarded and a
     * StringIndexOutOfBoundsException is not caught.
     */
    private void setNoteCreateDate(MyViewHolder holder, ObservationBean item) {
        String date;
        String dateTime = item.getCreate_at();
        String yearStr = "yyyy-MM-dd";
        if (Utility.isChinese()) {
            date = DateAndTimeUtility.getDate(dateTime);
        } else {
            SimpleDateFormat smp = new SimpleDateFormat(yearStr);
            SimpleDateFormat sdf = new SimpleDateFormat(fragment.getString(R.string.format_time_mmm), Locale.ENGLISH);
            try {
                Date current_date = smp.parse(dateTime.substring(0, 10));
                date = sdf.format(current_date);
            } catch (ParseException e) {
                e.printStackTrace();
                // If parsing fails, the string is rebuilt from positions: characters 5–7 give the
                // month (turned into a month name), 8–10 the day and 0–4 the year, as "MMM dd,
                // yyyy".
                date = DateAndTimeUtility.parseMMToMMM(dateTime.substring(5, 7)) + " " + dateTime.substring(8, 10) + ", " + dateTime.substring(0, 4);
            }
        }

        holder.tvBackDate.setText(date);
    }

    /**
     * Only the first entry in getActions() is described; the full list is shown by the dropdown.
     * With no actions the text is set to null, which a TextView shows as empty.
     */
    private void setNoteUpdateTimeInfo(MyViewHolder holder, ObservationBean item) {
        String updateTimeInfo = null;
        if (item.getActions().size() > 0) {
            ActionsBean mActionsBean = item.getActions().get(0);
            String utcTime = mActionsBean.getUtcDate();
            String localTime = DateAndTimeUtility.utcToLocal(utcTime);
            String name = mActionsBean.getByUser();
            String role = mActionsBean.getRole();
            if (Utility.isChinese()) {
                String completeTime = "";
                // An action equal, ignoring case, to actionType[0] is labelled as creation; every
                // other action is labelled as a last update.
                if (mActionsBean.getAction().equalsIgnoreCase(ActionsBean.actionType[0])) {
                    completeTime = "创建";
                } else {
                    completeTime = "最后更新";
                }
                // Chinese form: name, role in full-width parentheses, then year, month and day
                // with their Chinese unit characters, the am/pm time and the action label.
                updateTimeInfo = name + "（" + role + "）在 " + DateAndTimeUtility.getYear(localTime) + "年" + DateAndTimeUtility.getMouth(localTime) + "月" +
                        DateAndTimeUtility.getDay(localTime) + "日 " + DateAndTimeUtility.getAmPmTime(localTime) + completeTime;
            } else {
                String actionCn = "";
                if (mActionsBean.getAction().equalsIgnoreCase(ActionsBean.actionType[0])) {
                    actionCn = "Created by";
                } else {
                    actionCn = "Last updated by";
                }

                // English form: "Created by" or "Last updated by", name(role), the month text from
                // getMouthUs, then the am/pm time in lower case.
                updateTimeInfo = actionCn + " " + name + "(" + role + ") on " + DateAndTimeUtility.getMouthUs(localTime) + " at " + DateAndTimeUtility.getAmPmTime(localTime).toLowerCase();
            }

        }

        holder.notesDateAndTime.setText(updateTimeInfo);
    }

    /**
     * 根据文件类型，获取对应图标
     *
     * @param fileType 文件类型
     * @return 文件类型对应的图标
     */

    public int getResIcon(String fileType) {
        int iconId;
        // Switching on a String throws NullPointerException when fileType is null; unknown
        // extensions fall back to the Word icon.
        switch (fileType) {
            case "doc":
            case "docx":
                iconId = R.drawable.ic_word;
                break;
            case "pdf":
                iconId = R.drawable.ic_pdf;
                break;
            case "xls":
            case "xlsx":
                iconId = R.drawable.ic_exce;
                break;
            case "ppt":
            case "pptx":
                iconId = R.drawable.ic_ppt;
                break;
            default:
                iconId = R.drawable.ic_word;
                break;
        }

        return iconId;
    }


    /**
     * 当附件大于1时，名字 + "..."
     */
    public String setAnnexName(String fileName, int annexCount) {
        // Example: ("a.pdf", 2) returns "a.pdf..."; with a count of 1 or less the name is returned
        // unchanged.
        if (annexCount > 1) {
            fileName = fileName + "...";
        }
        return fileName;
    }

    /**
     * 设置左边图片
     */
    public Drawable setDrawableLeft(int resId) {
        // Uses the fragment's Activity resources, so the fragment must be attached when the row
        // binds.
        Drawable drawable = fragment.getActivity().getResources().getDrawable(resId);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to its
        // minimum size; without them the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Sets the whole Activity window's alpha: 0.4 while the attachment popup is open, 1 after
     * dismissal. The dim-behind flag is added on every call.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
        lp.alpha = bgcolor;
        fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Extends the base holder so the base adapter's picture fields and these fields share one tag
     * object per row view.
     */
    private class MyViewHolder extends NoteBaseHolder {

        private View contentView;
        private ImageView headImage, signImage;
        private TextView draftTV;
        private TextView childName;
        private TextView notesContent, notesDateAndTime, oldObservationTv;
        private WrapViewGroup tagWGV;
        private ImageView hascopyToActivityLayout;
        private View prvate_photo_textview;


        private ImageView iv_DownArrow;

        private LinearLayout layEnclosure;
        private TextView annexCount;
        private TextView annexName;
        private TextView tvBackDate;
        private LinearLayout ll_analysis_strategy_view;
        private LinearLayout ll_analysis_strategy_title;
        private LinearLayout ll_content_view;
        private ImageView iv_icon_expend;
        private ImageView iv_title_teacher_analysis_status;
        private ImageView iv_title_teaching_strategy_status;
        private TextView tv_content_teacher_analysis;
        private TextView tv_content_teaching_strategy;
        private ImageView iv_content_teacher_analysis_status;
        private ImageView iv_content_teaching_strategy_status;

        private RelativeLayout rl_DateAndAuthor;
    }

    @Override
    protected Fragment getFragment() {
        return fragment;
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    /**
     * Gives the base adapter the same list this adapter binds, so both see the same elements.
     */
    @Override
    protected List<? extends AbsNoteBean> getData() {
        return itemContentList;
    }

    /**
     * Returns null when the fragment is detached; the tag adapter built in getView receives this
     * value.
     */
    private Context getContext() {
        return fragment.getActivity();
    }


    /**
     * Position and the uneditable flag are captured when the row binds. Uneditable notes ignore
     * taps; others pass the position to the fragment.
     */
    private void setContentViewClickListener(final MyViewHolder holder, final int position, final boolean uneditable) {
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!uneditable) {
                    fragment.onItemClick(position);
                }
            }
        });
    }

    private void setNoteTimeAndRole(final MyViewHolder holder, final int position) {
        // The date/author area shows with one or more actions; the arrow appears only with two or
        // more, so a note with one action shows the line but no arrow.
        if (itemContentList.get(position).getActions().size() > 0) {
            holder.rl_DateAndAuthor.setVisibility(View.VISIBLE);
        } else {
            holder.rl_DateAndAuthor.setVisibility(View.GONE);
        }
        if (itemContentList.get(position).getActions().size() > 1) {
            holder.iv_DownArrow.setVisibility(View.VISIBLE);
        } else {
            holder.iv_DownArrow.setVisibility(View.GONE);
        }
        holder.rl_DateAndAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again at click time by the captured position, so this uses
                // whatever element occupies that position now.
                if (itemContentList.get(position).getActions().size() <= 0) {
                    return;
                }
                View popRootView = inflater.inflate(R.layout.listview, null);
                ListView lv = (ListView) popRootView.findViewById(R.id.listView);
                lv.setDivider(new ColorDrawable(Color.GRAY));
                lv.setDividerHeight(1);
                GlobalApplication gApp = GlobalApplication.getInstance();
                Context context = gApp.getApplicationContext();
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.menu_dropdown_panel_holo_light);
                lv.setBackground(drawable);
                mNoteTimeAndRoleAdapter = new NoteTimeAndRoleAdapter(itemContentList.get(position).getActions());
                lv.setAdapter(mNoteTimeAndRoleAdapter);
                // Built with focusable set to true and a background drawable, so touches outside
                // the dropdown dismiss it. It lists every action of the note.
                mPopupWindow = new PopupWindow(popRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Utility computes an x/y placement from the date text view and the popup content;
                // with LEFT|TOP gravity these are offsets from the window's top-left.
                int[] xy = Utility.calculatePopWindowPos(holder.notesDateAndTime, popRootView, lv);
                mPopupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, xy[0], xy[1]);

                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        holder.iv_DownArrow.setImageResource(R.drawable.icon_up_arrow);
                    }
                });
                // Right after showAtLocation the window reports showing, so the arrow turns to the
                // down image; the dismiss listener sets the up image back.
                if (mPopupWindow.isShowing()) {
                    holder.iv_DownArrow.setImageResource(R.drawable.icon_down_arrow);

                } else {
                    holder.iv_DownArrow.setImageResource(R.drawable.icon_up_arrow);
                }
            }
        });
    }
}
