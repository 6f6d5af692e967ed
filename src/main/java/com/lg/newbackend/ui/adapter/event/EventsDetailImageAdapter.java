/*
 * Binds an event's detail media as a list of three row types: file attachments, wide images and
 * smaller square tiles, each layout chosen by the item's getItemType. convert switches on the view
 * type, casts the item to the bean for that type, registers the clickable view for the child-click
 * listener, sizes image views from the screen width read through DensityUtil, and loads the
 * content with Glide. File rows show a name, a count from getSize followed by the localized
 * attachment string, and an icon chosen from the extension.
 */
package com.lg.newbackend.ui.adapter.event;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventDetailFiles;
import com.lg.newbackend.bean.event.EventDetailImage2Url;
import com.lg.newbackend.bean.event.EventDetailImageUrl;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.utils.IsTabletUtils;

import java.util.List;
import java.util.Locale;

public class EventsDetailImageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each id must match what the row's bean returns from getItemType, because convert casts by
     * type: FILE to EventDetailFiles, IMG to EventDetailImageUrl and IMG2 to EventDetailImage2Url.
     */
    public static final int FILE = 1;
    public static final int IMG = 2;
    public static final int IMG2 = 3;

    public EventsDetailImageAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(IMG, R.layout.item_event_image_layout);
        addItemType(FILE, R.layout.item_event_file_layout);
        addItemType(IMG2, R.layout.item_event_image2_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case FILE:
                helper.addOnClickListener(R.id.ll_file);
                EventDetailFiles file = (EventDetailFiles) item;
                helper.setText(R.id.tv_file_name, file.getFileName());
                String fileType = getFileType(file.getFileName()).toLowerCase(Locale.ROOT);
                helper.setText(R.id.tv_size, file.getSize() + " " + mContext.getResources().getString(R.string.attachment));
                // Extensions match in any case; unknown ones fall back to the Word icon.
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
                break;
            case IMG:
                EventDetailImageUrl img = (EventDetailImageUrl) item;
                ImageView view = (ImageView) helper.getView(R.id.iv_photo);
                helper.addOnClickListener(R.id.iv_photo);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Width is the screen width minus dp2px(26), and height is half of that, giving a
                // 2:1 box; if getScreenWhite returns 1080 and dp2px(26) returns 78, the view is
                // 1002 by 501.
                params.width = DensityUtil.getScreenWhite(mContext) - DensityUtil.dp2px(26);
                params.height = (DensityUtil.getScreenWhite(mContext) - DensityUtil.dp2px(26)) / 2;
                view.setLayoutParams(params);
                Glide.with(mContext)
                        .load(img.getUrl())
                        .into(view);
                break;
            case IMG2:
                EventDetailImage2Url img2 = (EventDetailImage2Url) item;
                ImageView view2 = (ImageView) helper.getView(R.id.iv_photo2);
                helper.addOnClickListener(R.id.iv_photo2);
                ViewGroup.LayoutParams params2 = view2.getLayoutParams();
                // Tiles are square: a quarter of the width on tablets and a half on phones, with
                // 50 or 30 subtracted as raw pixels, not through dp2px. For a width of 1080, a
                // tablet tile is (1080 - 50) / 4 = 257 and a phone tile is (1080 - 30) / 2 = 525,
                // since integer division drops the fraction.
                if (IsTabletUtils.isTablet(mContext)) {
                    params2.width = (DensityUtil.getScreenWhite(mContext) - 50) / 4;
                    params2.height = (DensityUtil.getScreenWhite(mContext) - 50) / 4;

                } else {
                    params2.width = (DensityUtil.getScreenWhite(mContext) - 30) / 2;
                    params2.height = (DensityUtil.getScreenWhite(mContext) - 30) / 2;
                }
                view2.setLayoutParams(params2);

                Glide.with(mContext)
                        .load(img2.getUrl())
                        .into(view2);
                break;
        }

    }

    /**
     * With no dot, lastIndexOf gives -1, so the whole name is returned and later falls back to the
     * Word icon; "a.b.docx" gives "docx".
     */
    public String getFileType(String path) {
        int start = path.lastIndexOf(".");
        return path.substring(start + 1);
    }

    /**
     * Matched against the lower-cased extension, so these values must stay lower case.
     */
    private static final String PDF = "pdf";
    private static final String WORD = "doc";
    private static final String WORDX = "docx";
    private static final String EXCE = "xls";
    private static final String EXCEX = "xlsx";
    private static final String PPT = "ppt";
    private static final String PPTX = "pptx";

}
