/*
 * Lists album folders from a map of folder name to files. Each row shows the first file's picture
 * and the folder name followed by the file count in brackets. The folder names are copied from the
 * map's keys once, in the constructor, so row order follows the map's key order at that moment.
 * getCount reads the map itself, so rows past the copied names only show a failure toast.
 */
package com.lg.newbackend.ui.adapter.album;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.album.LocalFileBean;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FolderAdapter extends BaseAdapter {

    private Map<String, List<LocalFileBean>> folders;
    private List<String> folderNames = new ArrayList<>();
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    public FolderAdapter(Activity activity, Map<String, List<LocalFileBean>> folders) {
        this.folders = folders;
        // Snapshot of the keys; later additions to the map are not reflected here.
        folderNames.addAll(folders.keySet());
        inflater = LayoutInflater.from(activity);
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Objects getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_albumfoler, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions beyond the snapshot get no content, only the failure toast.
        if (folderNames.size() > position) {
            String folderName = folderNames.get(position);
            List<LocalFileBean> fileBeens = folders.get(folderName);
            String str = "";
            if (fileBeens != null && fileBeens.size() > 0) {
                String thumbnailPath = fileBeens.get(0).getThumbnailPath();
                // For an image with no thumbnail, the file path is used instead. A video always
                // uses its thumbnail path.
                str = "file://" + (TextUtils.isEmpty(thumbnailPath) && TextUtils.isEmpty(fileBeens.get(0).getType())? fileBeens.get(0).getFilePath() : thumbnailPath);
            }
            // An empty or missing file list leaves str empty, and that empty string is passed to
            // the loader.
            ImageLoaderUtil.getImageLoader().displayImage(str, viewHolder.imageView, options);
            // A missing list shows a count of 0, for example "Camera(0)".
            viewHolder.textView.setText(folderName + "(" + (fileBeens != null ? fileBeens.size() : 0) + ")");
        } else {
            ToastShowHelper.showToast(inflater.getContext().getString(R.string.down_file_failed), true, false);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
