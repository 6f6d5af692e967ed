/*
 * Picks the two texts of a MessageMediaBean row, while the parent adapter keeps the row layout and
 * the view recycling.
 */
package com.lg.newbackend.ui.adapter.more;

import android.content.Context;
import android.text.TextUtils;

import com.lg.newbackend.bean.pushmessage.MessageMediaBean;
import com.lg.newbackend.ui.adapter.notes.AttachmentAdapter;

import java.util.List;

/**
 * Rows of a notification's attachments in PopAttachmentNotify: the file name and its type.
 */
public class AttachmentAdapterNotify extends AttachmentAdapter {

    public AttachmentAdapterNotify(Context context, List<MessageMediaBean> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(Object item) {
        MessageMediaBean bean = (MessageMediaBean) item;
        // An empty or null file name falls back to the relative path, so the row still has a
        // label.
        return TextUtils.isEmpty(bean.getFileName()) ? bean.getRelativePath() : bean.getFileName();
    }

    @Override
    protected String detailOf(Object item) {
        String type = ((MessageMediaBean) item).getFileType();
        // A missing type shows as empty text; otherwise "pdf", for example, becomes "PDF".
        return type == null ? "" : type.toUpperCase();
    }
}
