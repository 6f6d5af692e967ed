/*
 * Shows a chat's messages in a ListView backed by its own list, filled by setMessages. Each
 * message gets one row layout, which getView reconfigures for direction and type. setMessages
 * replaces the list and scrolls to the last row. getMessageCount and getMessage read the same list
 * the adapter draws from.
 */
package com.lg.newbackend.ui.view.widget.easeui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.widget.easeui.utils.EaseCommonUtils;
import com.lg.newbackend.ui.view.widget.easeui.utils.EaseImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages of a chat, oldest first: the sender above each message and its time below, a
 * picture message as its picture, the teacher's own messages on the right.
 */
public class EaseMessageListView extends ListView {
    /**
     * A private list. Changes to the caller's list show only after setMessages is called again.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    public EaseMessageListView(Context context) {
        this(context, null);
    }

    public EaseMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the row dividers.
        setDivider(null);
        // Keeps the list scrolled to the bottom whenever the data changes.
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
        setAdapter(adapter);
    }

    /**
     * Shows these messages and scrolls to the newest.
     */
    public void setMessages(List<EMMessage> list) {
        messages.clear();
        // A null list clears the view.
        if (list != null) {
            messages.addAll(list);
        }
        refreshSelectLast();
    }

    private void refreshSelectLast() {
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Selects the last index. An empty list is skipped, since the index would be -1.
            setSelection(messages.size() - 1);
        }
    }

    public int getMessageCount() {
        return messages.size();
    }

    public EMMessage getMessage(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getMessageCount() - 1.
        return messages.get(position);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position is its id, so ids are not stable across setMessages calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call. For example, a reused
            // picture row shown for a text message gets its image cleared and hidden.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_message, parent, false);
            }
            EMMessage message = getItem(position);
            boolean isSend = message.direct() == EMMessage.Direct.SEND;
            LinearLayout bubble = (LinearLayout) convertView.findViewById(R.id.ease_message_bubble);
            TextView fromTv = (TextView) convertView.findViewById(R.id.ease_message_from);
            TextView timeTv = (TextView) convertView.findViewById(R.id.ease_message_time);
            TextView contentTv = (TextView) convertView.findViewById(R.id.ease_message_content);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.ease_message_image);
            ((LinearLayout) convertView).setGravity(isSend ? Gravity.RIGHT : Gravity.LEFT);
            // One fixed background color for sent messages and another for received ones.
            bubble.setBackgroundColor(isSend ? 0xFFC8E6C9 : 0xFFEEEEEE);
            // Only received messages show the sender, taken from getFrom.
            fromTv.setText(isSend ? "" : message.getFrom());
            fromTv.setVisibility(isSend ? View.GONE : View.VISIBLE);
            // The message time is in milliseconds since the epoch and is shown to the minute.
            timeTv.setText(DateFormat.format("yyyy-MM-dd HH:mm", new Date(message.getMsgTime())));
            boolean isImage = message.getType() == EMMessage.Type.IMAGE;
            // Non-image messages show EaseCommonUtils' digest: the text of a text message, or the
            // media label for other types.
            contentTv.setText(isImage ? "" : EaseCommonUtils.getMessageDigest(message, getContext()));
            contentTv.setVisibility(isImage ? View.GONE : View.VISIBLE);
            // Decodes the picture's local file on every bind. A missing file gives null, which
            // leaves the image blank.
            imageView.setImageBitmap(isImage ? EaseImageUtils.getBitmapFromPath(((EMImageMessageBody) message.getBody()).getLocalUrl()) : null);
            imageView.setVisibility(isImage ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
