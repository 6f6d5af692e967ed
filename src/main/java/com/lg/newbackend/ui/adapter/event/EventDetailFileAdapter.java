/*
 * Shows a list of attached files, each row with its name and an icon chosen from the file's
 * extension. convert registers the ll_file container so taps reach the adapter's child-click
 * listener, sets the name, takes the extension through getFileType and loads the matching drawable
 * with Glide. Word, Excel, PDF and PowerPoint extensions have their own icons, and any other
 * extension keeps the Word icon.
 */
package com.lg.newbackend.ui.adapter.event;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventDetailFiles2;

import java.util.List;
import java.util.Locale;

public class EventDetailFileAdapter extends BaseQuickAdapter<EventDetailFiles2, BaseViewHolder> {


    public EventDetailFileAdapter(int layoutResId, @Nullable List<EventDetailFiles2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventDetailFiles2 item) {
        helper.addOnClickListener(R.id.ll_file);
        helper.setText(R.id.tv_file_name, item.getFileName());
        // getFileType keeps only the text after the last dot. It is lower-cased here, so
        // "Plan.PDF" gives "pdf" and shows the PDF icon.
        String fileType = getFileType(item.getFileName()).toLowerCase(Locale.ROOT);
        // Default icon, kept for any extension outside the seven constants; for example
        // "notes.txt" gives "txt" and shows the Word icon.
        int fileIcon = R.drawable.ic_word;
        if (fileType.equals(WORD)) {
            fileIcon = R.drawable.ic_word;
        } else if (fileType.equals(WORDX)) {
            fileIcon = R.drawable.ic_word;
        } else if (fileType.equals(EXCE)) {
            fileIcon = R.drawable.ic_exce;
        } else if (fileType.equals(EXCEX)) {
            fileIcon = R.drawable.ic_exce;
        } else if (fileType.equals(PDF)) {
            fileIcon = R.drawable.ic_pdf;
        } else if (fileType.equals(PPT)) {
            fileIcon = R.drawable.ic_ppt;
        } else if (fileType.equals(PPTX)) {
            fileIcon = R.drawable.ic_ppt;
        }
        Glide.with(mContext)
                .load(fileIcon)
                .into((ImageView) helper.getView(R.id.iv_file_type));
    }

    /**
     * lastIndexOf returns -1 when there is no dot, so start + 1 is 0 and the whole name comes
     * back; "a.b.pdf" gives "pdf".
     */
    public String getFileType(String path) {
        int start = path.lastIndexOf(".");
        return path.substring(start + 1);
    }

    /**
     * Compared against the lower-cased extension, so these values must stay lower case or they
     * will never match.
     */
    private static final String PDF = "pdf";
    private static final String WORD = "doc";
    private static final String WORDX = "docx";
    private static final String EXCE = "xls";
    private static final String EXCEX = "xlsx";
    private static final String PPT = "ppt";
    private static final String PPTX = "pptx";
}
