/*
 * Turns each ActionsBean into one line saying who created or last updated a note, with their role
 * and the local time. getView converts the UTC date to local time and builds either a Chinese or
 * an English sentence, depending on Utility.isChinese. The action is compared case-insensitively
 * against ActionsBean.actionType[0] to choose the created wording, and any other action value gets
 * the last-updated wording.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ActionsBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;

import java.util.List;

public class NoteTimeAndRoleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ActionsBean> mActionsBeans;

    public NoteTimeAndRoleAdapter(List<ActionsBean> actionsBeen) {
        this.mActionsBeans = actionsBeen;
        // The inflater comes from the application context, not from an activity.
        inflater = (LayoutInflater) GlobalApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mActionsBeans.size();
    }

    @Override
    public ActionsBean getItem(int position) {
        return mActionsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SampleHolder holder = null;
        if (convertView == null) {
            holder = new SampleHolder();
            convertView = inflater.inflate(R.layout.item_note_time_role, parent, false);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (SampleHolder) convertView.getTag();
        }
        String content = null;
        // With an empty list, content stays null and setText clears the row's text.
        if (mActionsBeans.size() > 0) {
            ActionsBean actionsBean = mActionsBeans.get(position);
            String date = DateAndTimeUtility.utcToLocal(actionsBean.getUtcDate());
            String byUser = actionsBean.getByUser();
            String role = actionsBean.getRole();
            if (Utility.isChinese()) {
                // The Chinese form puts the role in full-width parentheses and spells the date out
                // as year, month and day pieces, followed by the am/pm time and the word for
                // created or last updated.
                content = byUser + "（" + role + "）"
                        + "在"  + " "
                        + DateAndTimeUtility.getYear(date) + "年"
                        + DateAndTimeUtility.getMouth(date)+ "月"
                        + DateAndTimeUtility.getDay(date) + "日"
                        + " " +DateAndTimeUtility.getAmPmTime(date)
                        + (actionsBean.getAction().equalsIgnoreCase(ActionsBean.actionType[0]) ? "创建" : "最后更新");
            } else {
                // The time string is lowercased, so an am/pm time written as "7:30PM" is shown as
                // "7:30pm".
                content = (actionsBean.getAction().equalsIgnoreCase(ActionsBean.actionType[0]) ? "Created by" : "Last updated by") + " "+ byUser + "(" + role + ")"+ " " + "on" + " " // "Last updated by Tom(LNA) on Aug 05 at 7:30pm "
                        + DateAndTimeUtility.getMouthUs(date)
                        + " " +"at"+ " " + DateAndTimeUtility.getAmPmTime(date).toLowerCase();
            }
        }
        holder.tv_content.setText(content);
        return convertView;
    }

    private class SampleHolder {
        TextView tv_content;
    }
}
