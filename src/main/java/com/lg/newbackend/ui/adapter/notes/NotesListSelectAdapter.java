/*
 * Lists one student's observations, each row showing the child's avatar and name, the note text,
 * the created date, the tags of the selected domain and, in cn builds, a last-updated line. It
 * extends StatusNoteAdater, which reads context, list view and data through the three overridden
 * getters and fills the shared holder fields through initHolder and buildPic. For tags, getView
 * builds a throwaway NoteItemTagStatusAdapter per row and copies into the row's WrapViewGroup only
 * the chips whose "id" matches the selected domain's id. isNewScoreRating lets the note text
 * expand and keeps the tag group and divider hidden.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.enums.EditReportType;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.report.StatusNoteAdater;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;

import java.util.HashMap;
import java.util.List;

public class NotesListSelectAdapter extends StatusNoteAdater {

    private LayoutInflater inflater;
    private FragmentActivity context;
    private List<ObservationBean> data;
    private String studentId;
    private ListView listView;
    private DomainInAntiBean domainBean;
    private boolean isNewScoreRating = false;

    public NotesListSelectAdapter(FragmentActivity context, ListView listView, String studentId, List<ObservationBean> observations, DomainInAntiBean domainBean, boolean isNewScoreRating) {
        super(context);
        this.data = observations;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listView = listView;
        this.studentId = studentId;
        this.domainBean = domainBean;
        // clunmCount is held by the parent class and is read from an integer resource, so it can
        // differ by device configuration.
        clunmCount = this.context.getResources().getInteger(R.integer.clumnum_reportpic);
        this.isNewScoreRating = isNewScoreRating;
    }

    /**
     * The parent class reaches this adapter's context, list view and data only through these
     * getters.
     */
    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected List<ObservationBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ObservationBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("dev_log", "这个adapter执行了:  NotesListSelectAdapter");
        MyViewHolder holder = null;
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.item_notes_listview, parent, false);
            // initHolder lets the parent class set up its NoteBaseHolder fields on the same holder
            // that buildPic later receives.
            initHolder(convertView, holder);
            holder.contentView = convertView.findViewById(R.id.notelist_item_conntent);
            holder.headImage = (ImageView) convertView.findViewById(R.id.notes_item_headImage);
            holder.signImage = (ImageView) convertView
                    .findViewById(R.id.unsend_sign);
            holder.childName = (TextView) convertView
                    .findViewById(R.id.notes_item_name);
            holder.notesContent = (TextView) convertView
                    .findViewById(R.id.notes_item_content);

            if (isNewScoreRating) {
                // The limit of 1000 lines lets the whole note text show when the new score rating
                // is on; it is applied only when a row is first inflated.
                holder.notesContent.setMaxLines(1000);
            }

            holder.notesDateAndTime = (TextView) convertView
                    .findViewById(R.id.notes_item_dateAndTime);
            holder.tagWGV = (WrapViewGroup) convertView
                    .findViewById(R.id.notes_item_tagWGV);
            holder.hascopyToActivityLayout = convertView
                    .findViewById(R.id.hascopyToActivityLayout);
            holder.prvate_photo_textview = convertView.findViewById(R.id.prvate_photo_textview);
            //最后更新日期
            holder.tv_update_time = (TextView) convertView.findViewById(R.id.tv_update_time);
            //是否显示划线
            holder.divider = convertView.findViewById(R.id.divider);
            // 头像-bottom
            holder.notes_item_headImage_layout = (LinearLayout) convertView.findViewById(R.id.notes_item_headImage_layout);

            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final ObservationBean bean = getItem(position);
        buildPic(bean, holder);
        // 儿童名
        ChildInNote child = bean.getChildren(studentId);
        // When the note has no child matching studentId, the avatar is reset to the default and
        // the name is cleared, so a recycled row does not show the previous child.
        if (child != null) {
            final String img_url = child.getAvatarSmall();
            String childName = child.getDisplayName();
            ImageLoaderUtil.getImageLoader().displayImage(img_url, holder.headImage, ImageLoaderUtil.createAvatarDisplayImageOptions());
            holder.childName.setText(childName);
            holder.prvate_photo_textview.setVisibility(child.isPrivate_photo() ? View.VISIBLE : View.GONE);
        } else {
            holder.headImage.setImageResource(R.drawable.ic_avatar);
            holder.childName.setText("");
            holder.prvate_photo_textview.setVisibility(View.GONE);
        }
        // 是否已经提交到服务器
        holder.signImage.setVisibility(bean.hasNoteId() && bean.getEditReportType() != EditReportType.update ? View.GONE : View.VISIBLE);
        // 内容
        String tempContent = bean.getPayload();
        if (tempContent == null) {
            tempContent = "";
        }
        holder.notesContent.setText(tempContent);
        String createdDate = bean.getCreate_at();
        // The English date is cut from fixed positions, so create_at must start with YYYY-MM-DD:
        // MM goes to parseMMToMMM, followed by DD, a comma and YYYY.
        String date = Utility.isChinese() ? DateAndTimeUtility.getDate(createdDate)
                : DateAndTimeUtility.parseMMToMMM(createdDate.substring(5, 7)) + createdDate.substring(8, 10) + ", " + createdDate.substring(0, 4);
        holder.notesDateAndTime.setText(date);
        String domainId = "";
        String groupid = GlobalApplication.getInstance().getGroupId();
        // 处理tagList
        List<HashMap<String, String>> lisStringsList = bean.getTagStringListIgnoreType(bean.getId_str(), child != null ? child.getId_str() : studentId, groupid);
        // If domainBean is null, the exception is caught and domainId stays empty, so below only a
        // tag whose id is an empty string would match.
        try {
            domainId = domainBean.getId();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "获取选择的domainId出错，错误信息为" + e.getMessage());
        }
        NoteItemTagStatusAdapter tagAdapter = new NoteItemTagStatusAdapter(getContext(), lisStringsList, position, domainId, bean.getUneditable(), bean.getUnscoreable());
        // With no callback, a click on a copied chip at most shows the inactive-class toast.
        tagAdapter.setCallBack(null);
        // The group is cleared first because a recycled row may still hold chips from another
        // note.
        holder.tagWGV.removeAllViews();
        // Index i is valid for lisStringsList because the tag adapter sorted that same list in
        // place, so list positions line up with getView(i), and each getView call with a null view
        // inflates a fresh chip.
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            if (domainId.equalsIgnoreCase(lisStringsList.get(i).get("id"))) {
                holder.tagWGV.addView(tagAdapter.getView(i, null, null));
            }
        }
        // The update line appears only in the cn build and only when an update time exists. Its
        // text is formatted from that update time.
        if (PropertyUtil.isCn() && !TextUtils.isEmpty(bean.getUpdate_at())) {
            String updateDate = bean.getUpdate_at();
            holder.tv_update_time.setVisibility(View.VISIBLE);
            String value = Utility.isChinese() ?
                    DateAndTimeUtility.getYear(updateDate) + "年" + DateAndTimeUtility.getMouth(updateDate) + "月" + DateAndTimeUtility.getDay(updateDate) + "日" + " " +
                            DateAndTimeUtility.getAmPmTime(updateDate) + "最后更新" :
                    "Last updated on " + DateAndTimeUtility.getMouthUs(updateDate) + " " +
                            "at" + " " + DateAndTimeUtility.getAmPmTime(updateDate).toLowerCase();
            holder.tv_update_time.setText(value);
            // With the new score rating on, an updated note hides the avatar block, tags and
            // divider, and a note without an update time shows the avatar block but still hides
            // the tags and divider, so tags never show in that mode.
            if (isNewScoreRating) {
                holder.notes_item_headImage_layout.setVisibility(View.GONE);
                holder.tagWGV.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            holder.tv_update_time.setVisibility(View.GONE);
            if (isNewScoreRating) {
                holder.notes_item_headImage_layout.setVisibility(View.VISIBLE);
                holder.tagWGV.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Extends NoteBaseHolder so that the parent's initHolder and buildPic work on the same object
     * that holds this row's views.
     */
    private class MyViewHolder extends NoteBaseHolder {
        private ImageView headImage, signImage;
        private TextView childName, notesContent, notesDateAndTime;
        private View hascopyToActivityLayout;
        private WrapViewGroup tagWGV;
        private View prvate_photo_textview;

        private TextView tv_update_time;
        private View contentView;
        private View divider;
        private LinearLayout notes_item_headImage_layout;
    }
}
