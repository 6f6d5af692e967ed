/*
 * Shows local images and videos in a grid and lets the user pick a limited number of them. A file
 * counts as a video when its type is non-empty. The checkedItems list comes from the caller and is
 * changed here on every tap, so the caller sees the live selection. Each row is rebound with its
 * bean stored as the select view's tag, and a fresh click listener then reads that tag and the
 * select view's visibility to decide whether the tap selects or deselects. setCheckCallBack must
 * run before the first tap, because every tap reports the new count through callBack without
 * checking it for null.
 */
package com.lg.newbackend.ui.adapter.album;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.album.LocalFileBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.editvideo.ExtractVideoInfoUtil;
import com.lg.newbackend.support.editvideo.VideoEditActivity;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.ui.view.dialog.dialogFragment.ErrorFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class AlbumGridAdapter extends BaseAdapter {

    private static final String TAG = "TAG";
    private ArrayList<LocalFileBean> data;
    private Activity activity;
    private ArrayList<LocalFileBean> checkedItems;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private CheckCallBack callBack;
    /**
     * Default limit of 4; setCheckCallBack replaces it.
     */
    private int iCheckCount = 4;//限制选择的数量
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;

    public AlbumGridAdapter(Activity activity, ArrayList<LocalFileBean> data, ArrayList<LocalFileBean> checkedItems) {
        this.data = data;
        this.activity = activity;
        this.checkedItems = checkedItems;
        inflater = LayoutInflater.from(activity);
        options = ImageLoaderUtil.createAlbumDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public LocalFileBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Rows whose tag is missing are inflated again instead of reused.
        if (convertView == null || convertView.getTag() == null) {
            holderView = new HolderView();
            convertView = inflater.inflate(R.layout.item_album_grid, parent, false);
            holderView.imageView = (ImageView) convertView.findViewById(R.id.avatar);
            holderView.selectView = (ImageView) convertView.findViewById(R.id.select_view);
            holderView.videoPlay = (ImageView) convertView.findViewById(R.id.video);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        LocalFileBean fileBean = data.get(position);
        // The click handler uses this tag to know which file the row currently shows.
        holderView.selectView.setTag(fileBean);
        holderView.videoPlay.setVisibility(TextUtils.isEmpty(fileBean.getType()) ? View.GONE : View.VISIBLE);
        // The check mark's visibility doubles as the row's selected state when it is tapped.
        holderView.selectView.setVisibility(checkedItems.contains(fileBean) ? View.VISIBLE : View.GONE);

        Log.d(TAG, "第"+position+"个图片的type="+ fileBean.getType());
        Log.d(TAG, "第"+position+"个图片的thumbnailUri="+ fileBean.getThumbnailUri());

        String thumbnailPath = fileBean.getThumbnailPath();
        Log.d(TAG, "第"+position+"个图片的缩略图地址为：" + thumbnailPath);

        if (TextUtils.isEmpty(fileBean.getType())){
            String str = "file://" + (TextUtils.isEmpty(thumbnailPath)? fileBean.getFilePath() : thumbnailPath);
            ImageLoaderUtil.getImageLoader().displayImage(str, new ImageViewAware(holderView.imageView), options);
        } else {
            if (!TextUtils.isEmpty(thumbnailPath)) {
                String str = "file://" + thumbnailPath;
                ImageLoaderUtil.getImageLoader().displayImage(str, new ImageViewAware(holderView.imageView), options);
            } else {
                // For a video with no stored thumbnail, a frame is taken from the file directly on
                // this thread.
                holderView.imageView.setImageBitmap(NotePicBean.getVideoThumbnail(fileBean.getFilePath()));
            }
        }
        // The listener is set again on every bind so that it captures the bean now shown in this
        // row.
        setOnClickView(convertView, holderView.selectView, fileBean);
        return convertView;
    }

    private void setOnClickView(View view, final ImageView selectView, final LocalFileBean fileBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isVideo = false;// 已选中的文件中是否有视频
                // Scans the current selection for any video.
                for (int i = 0; i < checkedItems.size(); i++) {
                    if (!TextUtils.isEmpty(checkedItems.get(i).getType())) {
                        isVideo = true;
                        break;
                    }
                }
                if (selectView.getVisibility() == View.GONE) {
                    // Only one video may be selected: tapping a second video while one is already
                    // checked shows an error and changes nothing.
                    if (checkedItems.size() > 0 && isVideo && !TextUtils.isEmpty(fileBean.getType())) {
                        String titleStr = activity.getString(R.string.title_album_sorry);
                        String msgStr = activity.getString(R.string.msg_album_check_video);
                        ErrorFragment.showErrorFragment(activity, titleStr, msgStr);
                    } else {
                        if (!checkedItems.contains(selectView.getTag())) {
                            // For example, with a limit of 4 and four items checked, a fifth tap
                            // shows msg_album formatted with 4 and adds nothing.
                            if (checkedItems.size() >= iCheckCount) {
                                String titleStr = activity.getString(R.string.title_album_sorry);
                                String msgStr = String.format(activity.getString(R.string.msg_album), iCheckCount);
                                ErrorFragment.showErrorFragment(activity, titleStr, msgStr);
                            } else {
                                if (!TextUtils.isEmpty(fileBean.getType())) {
                                    mExtractVideoInfoUtil = new ExtractVideoInfoUtil(fileBean.getFilePath());
                                    // 获取视频时长
                                    Long times = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
                                    // 视频时长大于21秒时进入剪辑
                                    if (times > 21 * 1000) {
                                        // A long video is added to the selection and sent to the
                                        // editor for result. Its check mark is not shown here, so
                                        // its row still reads as unselected on the next tap.
                                        checkedItems.add((LocalFileBean) selectView.getTag());
                                        Intent intent = new Intent(activity, VideoEditActivity.class);
                                        intent.putExtra("path", fileBean.getFilePath());
                                        activity.startActivityForResult(intent, RequestOrResultCodeConstant.TO_EDIT_VIDEO_REQUSETCODE);
                                    } else {
                                        selectView.setVisibility(View.VISIBLE);
                                        checkedItems.add((LocalFileBean) selectView.getTag());
                                    }
                                    // Releases the extractor once the length has been read, on
                                    // both the long and the short path.
                                    mExtractVideoInfoUtil.release();
                                } else {
                                    selectView.setVisibility(View.VISIBLE);
                                    checkedItems.add((LocalFileBean) selectView.getTag());
                                }
                            }
                        }
                    }
                } else {
                    // A tap on a visible check mark removes the file from the selection and hides
                    // the mark.
                    if (checkedItems.contains(selectView.getTag())) {
                        selectView.setVisibility(View.GONE);
                        checkedItems.remove(selectView.getTag());
                    }
                }
                // Runs after every tap, including rejected ones, with the current selection size.
                callBack.setCheckFile(checkedItems.size());
            }
        });
    }

    /**
     * Sets both the listener and the selection limit in one call.
     */
    public void setCheckCallBack(CheckCallBack callBack, int iCheckCount) {
        this.callBack = callBack;
        this.iCheckCount = iCheckCount;
    }

    public interface CheckCallBack {

        void setCheckFile(int count);

    }

    class HolderView {
        ImageView imageView;
        ImageView selectView;
        ImageView videoPlay;
    }
}
