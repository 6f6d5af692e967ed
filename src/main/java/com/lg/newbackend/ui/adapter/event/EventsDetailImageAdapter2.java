/*
 * Binds three row types (file attachments, wide images and square tiles), each chosen by the
 * item's getItemType and cast to the matching bean in convert. Image sizes are worked out from a
 * fixed base of dp2px(351), not the screen width, and both image types load a local File built
 * from getUrl, so their getUrl values must be paths on the device. File rows show a name, a count
 * from getSize with the attachment string, and an icon chosen from the extension.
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

import java.io.File;
import java.util.List;
import java.util.Locale;

public class EventsDetailImageAdapter2 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These ids must equal the getItemType values of the beans that convert casts to:
     * EventDetailFiles, EventDetailImageUrl and EventDetailImage2Url.
     */
    public static final int FILE = 1;
    public static final int IMG = 2;
    public static final int IMG2 = 3;

    public EventsDetailImageAdapter2(List<MultiItemEntity> data) {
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
                // Extensions match in any case; anything unmatched, including names with no
                // dot, gets the Word icon.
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
                // The size does not depend on the screen; if dp2px(351) returns 1053, the view is
                // 1053 by 526, a 2:1 box after integer division.
                params.width = DensityUtil.dp2px(351);
                params.height = DensityUtil.dp2px(351) / 2;
                view.setLayoutParams(params);
                Glide.with(mContext)
                        .load(new File(img.getUrl()))
                        .into(view);
                break;
            case IMG2:
                EventDetailImage2Url img2 = (EventDetailImage2Url) item;
                ImageView view2 = (ImageView) helper.getView(R.id.iv_photo2);
                helper.addOnClickListener(R.id.iv_photo2);
                ViewGroup.LayoutParams params2 = view2.getLayoutParams();
                // Square tiles: a quarter of the base on tablets and a half on phones, with 50 or
                // 30 subtracted as raw pixels. With a base of 1053, a tablet tile is (1053 - 50) /
                // 4 = 250 and a phone tile is (1053 - 30) / 2 = 511.
                if (IsTabletUtils.isTablet(mContext)) {
                    params2.width = (DensityUtil.dp2px(351) - 50) / 4;
                    params2.height = (DensityUtil.dp2px(351) - 50) / 4;

                } else {
                    params2.width = (DensityUtil.dp2px(351) - 30) / 2;
                    params2.height = (DensityUtil.dp2px(351) - 30) / 2;
                }
                view2.setLayoutParams(params2);

                Glide.with(mContext)
                        .load(new File(img2.getUrl()))
                        .into(view2);
                break;
        }

    }

    /**
     * lastIndexOf returns -1 for a name with no dot, so substring(0) returns the whole name.
     */
    public String getFileType(String path) {
        int start = path.lastIndexOf(".");
        return path.substring(start + 1);
    }

    /**
     * Compared with the lower-cased extension, so these must stay lower case.
     */
    private static final String PDF = "pdf";
    private static final String WORD = "doc";
    private static final String WORDX = "docx";
    private static final String EXCE = "xls";
    private static final String EXCEX = "xlsx";
    private static final String PPT = "ppt";
    private static final String PPTX = "pptx";

}
