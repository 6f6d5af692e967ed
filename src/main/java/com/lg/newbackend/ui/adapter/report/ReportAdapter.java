/*
 * Binds a list of ReportBean entries to ListView rows, caching each row's child views in a
 * ViewHodler stored as the row's tag so recycled rows skip the lookups. getView fills a row in a
 * fixed order: localized date, pictures, type icon, upload and draft markers, reminder time,
 * payload text, approval state, type-specific parts (activity menu, book cover, song thumbnail,
 * props, domain tags), then the attachment strip and layout rule. Row clicks go to the fragment,
 * while the activity menu's edit, save and delete actions go to the listener given to
 * setContentDetailListener. A rejected report can be resubmitted; on success the bean is marked
 * pending, written through DailyReportDBDao and broadcast as an update. popuIsShow and the window
 * alpha are shared between the menu popup and its dismiss callback.
 */
package com.lg.newbackend.ui.adapter.report;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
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

import androidx.fragment.app.Fragment;

import com.google.api.services.books.model.Volume;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.learninggenie.publicmodel.widget.commontitlebar.utils.ScreenUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainInNoteBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.bean.note.PropBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.service.UploadOfflineNotesBroadcastManager;
import com.lg.newbackend.support.apisImp.ReportApiHelper;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.enums.ApproveType;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.reportHelper.DisplayContentParser;
import com.lg.newbackend.support.helper.reportHelper.ReportTypeHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ErrorFragment;
import com.lg.newbackend.ui.view.notes.PopAttachment;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;
import com.lg.newbackend.ui.view.reports.book.ReadingActivity;
import com.lg.newbackend.ui.view.reports.song.NewSongActivity;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class ReportAdapter extends AbsNoteAdapter {
    /**
     * Host fragment; it supplies the activity, resources and progress dialog, and receives row
     * clicks through onReportListItemClick.
     */
    Fragment_Report_Base fragment;
    private ListView listView;
    /**
     * The caller's list is assigned here, not copied, so getCount and getItem read whatever the
     * caller has put in it by the time notifyDataSetChanged runs.
     */
    List<ReportBean> activitylList;
    private Fragment_Report_Base.OnContentDetailListener contentDetailListener;
    LayoutInflater inflater;
    DisplayImageOptions options;
    /**
     * Replaced by a new window on every showPopupWindow call; the three menu handlers dismiss
     * whichever window is current.
     */
    private PopupWindow mPopupWindow;
    /**
     * Set true when the menu popup opens and false in its dismiss listener; the menu icon ignores
     * clicks while it is true, so only one menu opens at a time.
     */
    private boolean popuIsShow = false;

    /**
     * The fragment must already be attached, because its activity is used right away for the
     * inflater and the resources.
     */
    public ReportAdapter(Fragment_Report_Base fragment, ListView lv, List<ReportBean> attendanceBeans, Context context) {
        super(context);
        this.fragment = fragment;
        listView = lv;
        activitylList = attendanceBeans;
        inflater = LayoutInflater.from(fragment.getActivity());
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
        // The picture column count used by the base class is read from an integer resource rather
        // than fixed in code.
        clunmCount = fragment.getActivity().getResources().getInteger(R.integer.clumnum_reportpic);
    }

    public void setContentDetailListener(Fragment_Report_Base.OnContentDetailListener contentDetailListener) {
        this.contentDetailListener = contentDetailListener;
    }

    @Override
    public int getCount() {
        return activitylList.size();
    }

    @Override
    public ReportBean getItem(int position) {
        return activitylList.get(position);
    }

    /**
     * These overrides hand the fragment, the data list and the list view to AbsNoteAdapter, which
     * works on them without knowing this subclass.
     */
    @Override
    protected Fragment getFragment() {
        return fragment;
    }

    @Override
    protected List<ReportBean> getData() {
        return activitylList;
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("AdapterTrace", "这个adapter执行了:" + "  ReportAdapter");
        final ViewHodler holder;
        // A new row inflates the layout and keeps every child view in the holder; a recycled row
        // reuses the holder from its tag, so each visibility, text and listener below has to be
        // set again for every bean.
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_report_listview, parent, false);
            initHolder(convertView, holder);
            holder.contentView = convertView.findViewById(R.id.reportlist_item_conntent);
            holder.headImage = (TextView) convertView.findViewById(R.id.report_item_headimage);
            holder.signImage = (ImageView) convertView.findViewById(R.id.unsend_sign);
            holder.bookImage = (ImageView) convertView.findViewById(R.id.book_thm);
            holder.songImage = (ImageView) convertView.findViewById(R.id.video_thm);
            holder.content = (TextView) convertView.findViewById(R.id.report_item_content);
            holder.reminderTime = (TextView) convertView.findViewById(R.id.reminderTime);
            holder.draftTV = (TextView) convertView.findViewById(R.id.draft_icon);
            holder.date_layout2 = (TextView) convertView.findViewById(R.id.date_layout2);
            holder.approve = (ImageView) convertView.findViewById(R.id.approve);
            holder.re_submit = (TextView) convertView.findViewById(R.id.re_submit);
            holder.layEnclosure= (LinearLayout) convertView.findViewById(R.id.lay_enclosure);
            holder.annexCount = (TextView) convertView.findViewById(R.id.tv_attach_count);
            holder.annexName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.addnotes_tagWGV = (WrapViewGroup) convertView.findViewById(R.id.addnotes_tagWGV);
            holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
            holder.llItemDetil = (LinearLayout) convertView.findViewById(R.id.llItemDetil);
            holder.ivMenu = (ImageView) convertView.findViewById(R.id.iv_menu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }


        final ReportBean bean = getItem(position);

        // create_at is expected to start with a yyyy-MM-dd date. Chinese locales use
        // DateAndTimeUtility.getDate; other locales reparse the first ten characters and reformat
        // them with the format_time_mmm pattern in the app's locale.
        String date = bean.getCreate_at();
        if (Utility.isChinese()) {
            date = DateAndTimeUtility.getDate(date);
        } else {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdfMonth = new SimpleDateFormat(fragment.getString(R.string.format_time_mmm), Utility.getLocale());

                date = sdfMonth.format(sdf.parse(date.substring(0, 10)));
            } catch (ParseException e) {
                e.printStackTrace();
                // If parsing fails, the text is assembled by hand: characters 5 to 7 give the
                // month, turned into a month name by parseMMToMMM, then characters 8 to 10 give
                // the day and characters 0 to 4 the year.
                date = DateAndTimeUtility.parseMMToMMM(date.substring(5, 7)) + " " + date.substring(8, 10) + ", " + date.substring(0, 4);
            }
        }
        holder.date_layout2.setText(date);
        buildPic(bean, holder);

        ReportTypeHelper.disPlsyTypeIcon(fragment.getActivity(), holder.headImage, bean.getType());
        // The upload marker is hidden only when the bean already has a note id and is not waiting
        // to be updated; otherwise it stays visible. The draft and demo-class checks below run
        // later and hide it again.
        holder.signImage.setVisibility(bean.hasNoteId() && bean.getEditReportType() != EditReportType.update ? View.GONE : View.VISIBLE);
        if(holder.signImage.getVisibility() == View.VISIBLE){
            Log.d("TAG", "report 返回的小孩个数为 上传中时：" + bean.getChildrenIdList().size());
        }else {
            Log.d("TAG", "report 返回的小孩个数为 上传完成时：" + bean.getChildrenIdList().size());
        }

        // Drafts get the draft label and background and never show the upload marker. Sent reports
        // get a white background, which also clears the draft color a recycled row may still
        // carry.
        if (!bean.getIsDraft()) {
            holder.draftTV.setVisibility(View.GONE);
            holder.contentView.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
        } else {
            holder.draftTV.setVisibility(View.VISIBLE);
            holder.signImage.setVisibility(View.GONE);
            holder.contentView.setBackgroundColor(fragment.getResources().getColor(R.color.draft_color));
        }
        if (bean.isDemoClass())
            holder.signImage.setVisibility(View.GONE);


        if (null != bean.getType()) {
            // The reminder time row is shown only for Reminder notes and is filled from the bean's
            // to-date.
            if (bean.getType().equals(NoteType.Reminder)) {
                holder.reminderTime.setVisibility(View.VISIBLE);
                Log.d("TAG", "reminderTime=" + bean.getTo_date());
                holder.reminderTime.setText(DateAndTimeUtility.getReminderTime(bean.getTo_date()));
            } else {
                holder.reminderTime.setVisibility(View.GONE);
            }
        }

        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(DisplayContentParser.getPayLoad(bean));
        // A Nap whose trimmed from-date equals its to-date gets the not_available background;
        // every other row is reset to transparent.
        if (bean.getType() != null && bean.getType().equals(NoteType.Nap) && bean.getFrom_date().trim()
                .equals(bean.getTo_date())) {
            convertView.setBackgroundResource(R.color.not_available);
        } else {
            convertView.setBackgroundResource(android.R.color.transparent);
        }

        // The resubmit button is hidden first so that only initApprove can show it, and only for a
        // rejected report.
        holder.re_submit.setVisibility(View.GONE);

        // Approval icons are drawn only when Utility.shouldShowApproved allows it; otherwise the
        // icon is cleared to transparent.
        if (Utility.shouldShowApproved()) {
            initApprove(bean, holder);
        } else {
            holder.approve.setImageResource(android.R.color.transparent);
        }

        // The tag group is emptied before setProps and setDomain run. setProps adds a DomainName
        // tag only while the group is empty, and setDomain then replaces any tags with the bean's
        // domains.
        holder.addnotes_tagWGV.setVisibility(View.GONE);
        holder.addnotes_tagWGV.removeAllViews();
        setActivity(position, bean, holder);
        setBook(bean, holder);
        setSong(bean, holder);
        setProps(bean, holder);
        setDomain(bean, holder);

        // Rows of an inactive class get no click listener here.
        if (!Utility.isInactiveClass()) {
            setConvertViewListener(holder.contentView, position, bean.getUneditable());
        }
        //处理附件功能
        if (bean.getAnnexBeans() != null && bean.getAnnexBeans().size() > 0) {
            // The strip shows the attachment count and the first file's name with a type icon;
            // tapping it opens a PopAttachment centered on the root view and dims the window to
            // 0.4 until the popup is dismissed.
            holder.layEnclosure.setVisibility(View.VISIBLE);
            holder.annexCount.setText(bean.getAnnexBeans().size() + "");
            if (bean.getAnnexBeans().get(0) != null) {
                holder.annexName.setText(setAnnexName(bean.getAnnexBeans().get(0).getFileName(), bean.getAnnexBeans().size()));
                holder.annexName.setCompoundDrawables(setDrawableLeft(getResIcon(bean
                        .getAnnexBeans().get(0).getFileType())), null, null, null);
            }
            holder.layEnclosure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindows();
                }

                private void showPopWindows() {
                    PopAttachment attachment = new PopAttachment(fragment.getActivity(),
                            bean.getAnnexBeans(), fragment.getActivity());
                    attachment.showAtLocation(holder.layEnclosure.getRootView(), Gravity.CENTER, 0, 0);
                    darkenBackground(0.4f);
                    attachment.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
        // The book and song thumbnails have been set by this point, so the details block is placed
        // left of the approve icon when both are gone, and left of book_song otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.llItemDetil.getLayoutParams();
        if (holder.bookImage.getVisibility() == View.GONE && holder.songImage.getVisibility() == View.GONE) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.approve);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.book_song);
        }
        return convertView;
    }


    /**
     * Maps a file extension to an attachment icon. Matching is exact and case sensitive, so "PDF"
     * or any type not listed falls back to the Word icon.
     */
    public int getResIcon(String fileType){
        int iconRes = R.drawable.ic_word;
        switch (fileType) {
            case "doc":
            case "docx":
                iconRes = R.drawable.ic_word;
                break;
            case "ppt":
            case "pptx":
                iconRes = R.drawable.ic_ppt;
                break;
            case "pdf":
                iconRes = R.drawable.ic_pdf;
                break;
            case "xls":
            case "xlsx":
                iconRes = R.drawable.ic_exce;
                break;
        }
        return iconRes;
    }

    /**
     * Adds "..." when there is more than one attachment; for example "plan.docx" with a count of 3
     * becomes "plan.docx...".
     */
    public String setAnnexName(String annexName, int annexCount) {
        if (annexCount > 1) {
            annexName += "...";
        }
        return annexName;
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set here
     * to the drawable's minimum size before it is returned.
     */
    public Drawable setDrawableLeft(int resIcon) {
        Drawable navPic = fragment.getActivity().getResources()
                .getDrawable(resIcon);
        navPic.setBounds(0, 0, navPic.getMinimumWidth(), navPic.getMinimumHeight());
        return navPic;
    }
    /**
     * The popup shows with 0.4 and the dismiss listener restores 1; the dim-behind flag is added
     * together with the new alpha.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
        lp.alpha = bgcolor;
        fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.getActivity().getWindow().setAttributes(lp);
    }

    /**
     * The status string is compared with the ApproveType names. Any status that matches none of
     * them, null included, leaves a transparent icon.
     */
    private void initApprove(final ReportBean bean, final ViewHodler holder) {
        final String approveStatus = bean.getApprove_status();
        if (ApproveType.APPROVED.toString().equals(approveStatus)) {
            holder.approve.setImageResource(R.drawable.approved);
        } else if (ApproveType.REJECTED.toString().equals(approveStatus)) {
            holder.approve.setImageResource(R.drawable.rejectde);
            holder.re_submit.setVisibility(View.VISIBLE);
            // Resubmitting asks for confirmation first; only the positive button sends the
            // request.
            holder.re_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ErrorFragment.showErrorFragment(getFragment().getActivity(), getString(R.string.dialog_titile_warning), getString(R.string.resubmit_approvel_queue_message), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                resubmitApproveQuee(bean);
                            }
                        }
                    }, true, android.R.string.cancel, android.R.string.ok);

                }
            });
        } else if (ApproveType.PENDING.toString().equals(approveStatus)) {
            holder.approve.setImageResource(R.drawable.pending);
        } else {
            holder.approve.setImageResource(android.R.color.transparent);
        }
        // The listener keeps the status read at bind time. Approved and pending show a toast,
        // rejected shows the stored rejection description, and any other status does nothing.
        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = fragment.getActivity();
                if (ApproveType.APPROVED.toString().equals(approveStatus)) {
                    ToastShowHelper.showToast(activity.getResources().getString(R.string.approve_sent_to), true, false);
                } else if (ApproveType.REJECTED.toString().equals(approveStatus)) {
                    ErrorFragment.showErrorFragment(getFragment().getActivity(),
                            GlobalApplication.getInstance().getString(R.string.approve_reject_title), bean
                                    .getApprove_description());
                } else if (ApproveType.PENDING.toString().equals(approveStatus)) {
                    ToastShowHelper.showToast(activity.getResources().getString(R.string.approve_pending), true, false);
                }
            }
        });
    }

    /**
     * Sends a resubmit request for this one report id in the current group, with an empty string
     * as the third argument to createResubmitJsonObject.
     */
    private void resubmitApproveQuee(ReportBean bean) {
        if (bean == null) {
            return;
        }

        String[] ids = new String[]{bean.getId_str()};
        JSONObject obj = ReportApiHelper.getInstance().createResubmitJsonObject(ids, GlobalApplication.getInstance()
                .getGroupId(), "");

        ReportApiHelper.getInstance().resbmitApproveQuee(obj, new HttpRequestListener() {
            @Override
            public void onStartRequest() {
                // The progress dialog is shown at the start of the request and dismissed at the
                // end, each only while the fragment reference is set.
                if(fragment != null){
                    ProgressDialogUtil.showLoading(fragment.getProgressDialog());
                }
            }

            @Override
            public void onFinishRequest() {
                if(fragment != null){
                    ProgressDialogUtil.dismissDialog(fragment.getProgressDialog());
                }
            }

            @Override
            public void onRequestSuc(int statusCode, Response response) {
                // On success the bean becomes pending, is saved locally, and is broadcast as an
                // update so that listeners of that broadcast can refresh.
                bean.setApprove_status(ApproveType.PENDING.toString());
                DailyReportDBDao.updateReport(bean);
                UploadOfflineNotesBroadcastManager.getInstance().sendLocalReportBroadCast(bean, EditReportType.update);
            }

            @Override
            public void onRequestFail(int code, String message) {
                ToastShowHelper.showToast(message, true, true);
            }
        });
    }

    /**
     * Only Activity reports show the menu icon; its click opens the edit, save and delete popup
     * unless one is already open.
     */
    private void setActivity(final int pos, final ReportBean bean, final ViewHodler holder) {
        if (NoteType.Activity.equals(bean.getType())) {
            holder.ivMenu.setVisibility(View.VISIBLE);
            holder.ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!popuIsShow) {
                        //展示tip的popupWindow
                        showPopupWindow(pos, v, holder);
                    }

                }
            });
        } else {
            holder.ivMenu.setVisibility(View.GONE);
        }
    }


    private void setBook(ReportBean bean, ViewHodler holder) {
        if (NoteType.Reading.equals(bean.getType())) {
            List<Volume> volumeList = bean.getBooks();
            if (volumeList != null && volumeList.size() > 0) {
                holder.bookImage.setVisibility(View.VISIBLE);
                final Volume volume = volumeList.get(0);

                // volumeInfo is turned into a string and parsed with Gson so the imageLinks key
                // can be checked before getImageLinks is dereferenced.
                String json = String.valueOf(volume.getVolumeInfo());
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);

                if (jsonObject.has("imageLinks")) {
                    if (!TextUtils.isEmpty(volume.getVolumeInfo().getImageLinks().getThumbnail())) {
                        ImageLoaderUtil.getImageLoader().displayImage(volume.getVolumeInfo().getImageLinks().getThumbnail(), holder.bookImage, options);
                    } else {
                        // With no thumbnail, a placeholder cover is set as the view's background
                        // instead of loading an image.
                        holder.bookImage.setBackgroundResource(R.drawable.no_book_cover);
                    }
                } else {
                    holder.bookImage.setBackgroundResource(R.drawable.no_book_cover);
                }
                // Only the first volume is shown, and tapping it opens it in
                // ReadingActivity.preview.
                holder.bookImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingActivity.preview(fragment.getActivity(), volume, false);
                    }
                });
            } else {
                holder.bookImage.setVisibility(View.GONE);
            }
        } else {
            holder.bookImage.setVisibility(View.GONE);
        }

    }

    private void setSong(ReportBean bean, ViewHodler holder) {
        if (bean == null) {
            holder.songImage.setVisibility(View.GONE);
        }
        if (bean.getType() == null) {
            holder.songImage.setVisibility(View.GONE);
        }

        // Song and BOOK_VIDEO reports show the first VideoBean; its url is loaded as the
        // thumbnail, and tapping it opens NewSongActivity.preview.
        if (bean != null && bean.getType() != null && (bean.getType().equals(NoteType.Song) || bean
                .getType().equals(NoteType.BOOK_VIDEO))) {
            final List<VideoBean> songs = bean.getSongs();
            if (songs != null && songs.size() > 0) {
                holder.songImage.setVisibility(View.VISIBLE);

                final VideoBean result = songs.get(0);

                // Any exception from starting the image load is printed and swallowed, so the rest
                // of the row still binds.
                try {
                    if (!TextUtils.isEmpty(result.getUrl())) {
                        ImageLoaderUtil.getImageLoader().displayImage(result.getUrl(), holder.songImage, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.songImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewSongActivity.preview(fragment.getActivity(), result, false);
                    }
                });
            } else {
                holder.songImage.setVisibility(View.GONE);
            }
        } else {
            holder.songImage.setVisibility(View.GONE);
        }
    }

    private void setProps(ReportBean bean, ViewHodler holder) {
        List<PropBean> props = bean.getProps();
        // The alias and tag group are reset first, because a recycled row may still show the
        // previous bean's values.
        holder.tv_alias.setVisibility(View.GONE);
        holder.tv_alias.setText("");
        holder.addnotes_tagWGV.setVisibility(View.GONE);
        for (PropBean propBean : props) {
            if (propBean == null)
                continue;
            if (NoteType.CHILD_REPORT.equals(bean.getType())) {
                //子日报
                holder.tv_alias.setVisibility(View.VISIBLE);
                // Any prop makes the alias visible, but only the "Alias" key sets its text.
                // Without it, the alias text stays empty.
                if (propBean.getMeta_key().equals("Alias")) {
                    holder.tv_alias.setText("" + propBean.getMeta_value());
                }
            } else if (NoteType.IMPROVE_SCHEME.equals(bean.getType())) {
                //学习改进方案
                holder.tv_alias.setVisibility(View.VISIBLE);
                // For improvement schemes, Title fills the alias line, PicUrl replaces the bean's
                // media with a single picture and redraws the pictures, and DomainName adds a tag.
                if (propBean.getMeta_key().equals("Title")) {
                    holder.tv_alias.setText("" + propBean.getMeta_value());
                }
                if (propBean.getMeta_key().equals("PicUrl")) {
                    NotePicBean notePicBean = new NotePicBean();
                    notePicBean.setPublic_url("" + propBean.getMeta_value());
                    ArrayList<NotePicBean> picBeen = new ArrayList<>();
                    picBeen.add(notePicBean);
                    // This changes the bean itself, so the single picture stays in its media after
                    // this bind.
                    bean.setMedia(picBeen);
                    buildPic(bean, holder);
                }
                if (propBean.getMeta_key().equals("DomainName")) {
                    holder.addnotes_tagWGV.setVisibility(View.VISIBLE);
                    // The empty-group check means that only the first DomainName prop becomes a
                    // tag.
                    if (holder.addnotes_tagWGV.getChildCount() == 0){
                        addTextViewToAddedViewGroup(holder.addnotes_tagWGV, "" + propBean.getMeta_value());
                    }
                }
            }
        }

    }

    /**
     * When the bean has domains, any tag setProps added is removed, and each domain is added as
     * "abbreviation : name".
     */
    private void setDomain(ReportBean bean, ViewHodler holder) {
        if (null != bean.getDomains() && bean.getDomains().size() > 0) {
            holder.addnotes_tagWGV.setVisibility(View.VISIBLE);
            if (holder.addnotes_tagWGV.getChildCount() != 0) {
                holder.addnotes_tagWGV.removeAllViews();
            }

            for (DomainInNoteBean domainInNoteBean : bean.getDomains()) {
                addTextViewToAddedViewGroup(holder.addnotes_tagWGV, domainInNoteBean.getAbbreviation() + " : " + domainInNoteBean
                        .getName());
            }
        } else {
            // With no domains, the group stays visible only if setProps already put a tag in it.
            if (holder.addnotes_tagWGV.getChildCount() == 0) {
                holder.addnotes_tagWGV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The click forwards the row position to the fragment unless the bean is marked uneditable.
     */
    private void setConvertViewListener(View contentView, final int position, final boolean isUnEditable) {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUnEditable) {
                    fragment.onReportListItemClick(position);
                }
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // Items have no stable id of their own, so the row position is used.
        return position;
    }

    /**
     * Holds the row's child views on top of the fields of NoteBaseHolder; it is created once per
     * inflated row and read back from the view's tag.
     */
    private class ViewHodler extends NoteBaseHolder {
        private TextView headImage;
        private ImageView signImage;
        private ImageView bookImage;
        private ImageView songImage;
        private TextView content;
        private TextView reminderTime;
        private WrapViewGroup addnotes_tagWGV;
        private LinearLayout llItemDetil;
        private TextView date_layout2;
        protected ImageView approve;
        private TextView re_submit;
        private LinearLayout layEnclosure;
        private TextView annexCount;
        // 小孩子时显示的别名
        private TextView tv_alias;
        private TextView annexName;
        private View contentView;
        private TextView draftTV;
        private ImageView ivMenu;


    }


    /**
     * Resolves strings through the application instance rather than the fragment.
     */
    private String getString(int id) {
        return GlobalApplication.getInstance().getString(id);
    }

    /**
     * Each tag is one line of at most 16 ems, cut with an ellipsis at the end, with 3dp of padding
     * converted to pixels.
     */
    public void addTextViewToAddedViewGroup(WrapViewGroup g, String text) {
        TextView textView = new TextView(fragment.getContext());
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(pLayoutParams);
        textView.setMaxEms(16);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        textView.setBackgroundResource(R.drawable.portfolio_tag_unrated);
        int padding = Utility.dip2px(3);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(fragment.getResources().getColor(R.color.actionbar_bg));
        g.addView(textView);
    }

    private void showPopupWindow(final int position, View view, ViewHodler holder) {
        // A new popup is built on each call. Each menu item dismisses it first and then passes the
        // bound position to the listener, if one is set.
        View contentView = inflater.inflate(R.layout.report_menu_popu_view, null);
        RelativeLayout rl_edit = (RelativeLayout) contentView.findViewById(R.id.rl_edit_report);
        RelativeLayout rl_save = (RelativeLayout) contentView.findViewById(R.id.rl_save_to_note);
        RelativeLayout rl_delete = (RelativeLayout) contentView.findViewById(R.id.rl_delete_report);
        rl_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (contentDetailListener != null) {
                    contentDetailListener.onUpdate(position);
                }
            }
        });
        rl_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (contentDetailListener != null) {
                    contentDetailListener.saveToNote(position);
                }
            }
        });
        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (contentDetailListener != null) {
                    contentDetailListener.onDelete(position);
                }
            }
        });
        //创建 PopupWindow 对象，其中前三个参数分别是：
        // contentView：  弹窗内容布局
        // width:  弹窗的宽
        // height：  弹窗的高
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        //使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // 设置外部不可触摸
        mPopupWindow.setOutsideTouchable(false);
        // 设置此参数获得焦点，否则无法点击
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示PopupWindow，其中：
        // 第一个参数是父视图，第二个参数是 Gravity，第三和第四个参数分别是 x、y 偏移
        int[] location = calculatePopWindowPos(view,holder.ivMenu );
        // Only the computed y value is used; x is fixed at -10 from the right edge because of the
        // TOP|RIGHT gravity.
        mPopupWindow.showAtLocation(holder.ivMenu, Gravity.TOP | Gravity.RIGHT, -10,location[1]);
        // The window is faded to 0.7 while the menu is open; the dismiss listener clears
        // popuIsShow and restores full opacity.
        backgroundAlpha(0.7f);
        popuIsShow = true;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupwindow消失的时候回调这个方法
                popuIsShow = false;
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * 计算 编辑 保存 删除 菜单所在的位置
     *
     * @param convertView
     * @param ivMenu
     */

    public int[] calculatePopWindowPos(View convertView, ImageView ivMenu) {
        int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 锚的位置和尺寸
        convertView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = convertView.getMeasuredHeight();
        final int anchorWidth = convertView.getMeasuredWidth();
        final int screenWidth = ScreenUtils.getScreenWidth(fragment.getActivity());
        int height = ScreenUtils.getScreenHeight(fragment.getActivity());
        windowPos[0] = screenWidth - anchorLoc[0] - ivMenu.getMeasuredWidth()/4;
        windowPos[1] = anchorLoc[1] + ivMenu.getMeasuredHeight() -10;
        return windowPos;
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        fragment.getActivity().getWindow().setAttributes(lp);

    }
}
