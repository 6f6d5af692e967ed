/*
 * Binds the attachment list of the event edit screen, which mixes a select-file row (SELECT_FILE)
 * with file rows (FILE). convert fills only FILE rows with a name, a size-and-time line and an
 * icon chosen from the extension, and registers the delete button so taps reach the child-click
 * listener. SELECT_FILE rows keep their layout as inflated. A file row reads its size and
 * modification time from disk when it has a local path, and otherwise from the size and time
 * values stored on the item.
 */
package com.lg.newbackend.ui.adapter.event;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventEditSelectFile;
import com.lg.newbackend.framework.utils.FileSizeUtils;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class EventEditFileAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Registers one layout for each of the two type ids, so the value each item returns from
     * getItemType decides which row it gets.
     */
    public EventEditFileAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(SELECT_FILE, R.layout.item_event_edit_select_file_layout);
        addItemType(FILE, R.layout.item_event_edit_file_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == FILE) {
            // The cast relies on every FILE item being an EventEditSelectFile; any other
            // MultiItemEntity that returns FILE would throw ClassCastException here.
            EventEditSelectFile file = (EventEditSelectFile) item;
            helper.setText(R.id.tv_filename, file.getFileName());
            // local file: size and modification time come from the file itself
            if (file.getFilePath() != null) {
                File file1 = new File(file.getFilePath());
                // File.length and lastModified return 0 for a path that does not exist, and those
                // zeros are what get formatted into the line below.
                long fileSize = file1.length();
                long modifiedTime = file1.lastModified();
                helper.setText(R.id
                        .tv_file_create_time, FileSizeUtils.getPrintSize(fileSize) + "  "
                        + DateAndTimeUtility.fileDataFmort(modifiedTime));
            } else {// remote file: size and time come from the server data
                long fileSize = file.getFileSize();
                String time = DateAndTimeUtility.utcToLocal2(file.getTime());
                helper.setText(R.id
                        .tv_file_create_time, FileSizeUtils.getPrintSize(fileSize) + "  "
                        + time);
            }
            // Extension is the text after the last dot, in lower case; a name with no dot
            // yields the whole name and gets the Word icon.
            String fileType = file.getFileName().substring(file.getFileName().lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
            // For example "Report.XLSX" lower-cases to "xlsx" and gets the Excel icon, while
            // "notes.txt" stays on this default.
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

            helper.addOnClickListener(R.id.iv_delete);
        }
    }

    /**
     * These type ids are what items return from getItemType; only FILE rows get data bound in
     * convert.
     */
    public static final int FILE = 1;
    public static final int SELECT_FILE = 2;
    private static final String PDF = "pdf";
    private static final String WORD = "doc";
    private static final String WORDX = "docx";
    private static final String EXCE = "xls";
    private static final String EXCEX = "xlsx";
    private static final String PPT = "ppt";
    private static final String PPTX = "pptx";
}
