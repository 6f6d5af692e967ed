/*
 * Spinner adapter that lists RoomBean entries by group name. Rows use a single text view,
 * left-aligned and vertically centred, with text size 15. A convert view is reused only if it
 * already carries a ViewHolder tag.
 */
package com.lg.newbackend.ui.adapter.students;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;

import java.util.List;

public class GroupsAdapter extends BaseAdapter {

    private List<RoomBean> list;
    private FragmentActivity context;

    public GroupsAdapter(FragmentActivity context, List<RoomBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RoomBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views with no holder tag are inflated again rather than cast, so a foreign recycled view
        // cannot cause a ClassCastException.
        if (convertView == null || convertView.getTag() == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.item_spinner_string_edit_student, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_spinner_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RoomBean roombean = getItem(position);
        // TextView.setTextSize(float) treats the value as scaled pixels, so the text follows the
        // user's font-size setting.
        holder.textView.setTextSize(15);
        holder.textView.setText(roombean.getGroup_name());
        holder.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//设置左对齐

        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
