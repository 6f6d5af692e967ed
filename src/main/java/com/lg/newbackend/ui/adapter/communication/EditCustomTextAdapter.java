/*
 * Binds each CommunicationCustomEntity to an item_edit_custom_text row with its content and edit
 * and delete buttons. Whether the buttons show depends only on the entity's id. Edit opens
 * AddCustomTextDialog through the activity's support fragment manager, and delete passes the
 * entity to the activity's presenter through deleteCustomText. The adapter itself never changes
 * the list it was given.
 */
package com.lg.newbackend.ui.adapter.communication;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.CommunicationCustomEntity;
import com.lg.newbackend.ui.view.communication.AddCustomTextDialog;
import com.lg.newbackend.ui.view.communication.EditQuickReplyActivity;

import java.util.List;

/**
 * The quick replies on EditQuickReplyActivity. The teacher's own replies can be edited (through
 * AddCustomTextDialog) and deleted; the default ones, which have no id, only show.
 */
public class EditCustomTextAdapter extends BaseAdapter {
    /**
     * The activity serves as the inflater context, as the dialog's host, and as the way to reach
     * the presenter.
     */
    private EditQuickReplyActivity activity;
    private List<CommunicationCustomEntity> list;

    public EditCustomTextAdapter(EditQuickReplyActivity activity, List<CommunicationCustomEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommunicationCustomEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_edit_custom_text, parent, false);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.custom_text_content);
            holder.edit = (TextView) convertView.findViewById(R.id.custom_text_edit);
            holder.delete = (TextView) convertView.findViewById(R.id.custom_text_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommunicationCustomEntity entity = getItem(position);
        holder.content.setText(entity.getContent());
        // TextUtils.isEmpty is true for both null and "", so an entity with either kind of id gets
        // no edit or delete button.
        boolean editable = !TextUtils.isEmpty(entity.getId());
        holder.edit.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind, not only at inflation, so a recycled row's buttons act
        // on the entity now at this position instead of the one bound before.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed twice, once as the host and once as the dialog's third
                // argument.
                AddCustomTextDialog dialog = new AddCustomTextDialog(activity, entity, activity);
                // The dialog is shown with its simple class name as the fragment tag.
                dialog.show(activity.getSupportFragmentManager(), AddCustomTextDialog.class.getSimpleName());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getPresenter().deleteCustomText(entity);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView content;
        TextView edit;
        TextView delete;
    }
}
