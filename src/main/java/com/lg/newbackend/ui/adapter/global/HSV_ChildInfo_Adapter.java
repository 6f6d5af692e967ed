/*
 * Shows simple child entries in an AdapterView as avatar tiles using a view-holder kept in each
 * row's tag. getView inflates and looks up subviews only when no view is recycled, then rebinds
 * the avatar, checked-state styling and name on every call. Avatars load through the Universal
 * Image Loader with avatar display options built once in the constructor, so every row shares one
 * options object.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HSV_ChildInfo_Adapter extends BaseAdapter {
    private static final String TAG = "TAG";
    private List<ChildSimpleBean> childInNoteList;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    public HSV_ChildInfo_Adapter(Context context, List<ChildSimpleBean> childInNoteList) {
        this.context = context;
        this.childInNoteList = childInNoteList;
        // The list must not be null, since its size is read here for the log line.
        Log.d(TAG, "HSV_childInNoteList=" + childInNoteList.size());
        this.inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return childInNoteList.size();
    }

    @Override
    public ChildSimpleBean getItem(int arg0) {
        return childInNoteList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Position serves as the ID, so IDs follow slots rather than entries.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // findViewById runs only for a freshly inflated row, and a recycled row returns its cached
        // HolderView from the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = inflater.inflate(R.layout.item_hsv_allstudents, parent, false);
            holderView.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.gallery_rly);
            holderView.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            holderView.hsv_student_status = (ImageView) convertView.findViewById(R.id.hsv_student_status);
            holderView.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        ChildSimpleBean bean = getItem(position);
        String sm_url = bean.getAvatar();
        ImageLoaderUtil.getImageLoader().displayImage(sm_url, holderView.imageView, options);
        // Checked entries get the highlight tag with bold white text, and unchecked ones get the
        // empty tag with regular black text. All three are set on every call so recycled tiles
        // drop stale styling.
        holderView.relativeLayout.setBackground(bean.getIsChecked() ?
                context.getResources().getDrawable(R.drawable.portfolio_tag) :
                context.getResources().getDrawable(R.drawable.portfolio_tag_null));
        holderView.name.getPaint().setFakeBoldText(bean.getIsChecked());
        holderView.name.setTextColor(Color.parseColor(bean.getIsChecked() ? "#FFFFFF" : "#000000"));
        holderView.name.setText(bean.getDisPlayName());
        return convertView;
    }

    /**
     * Holds the tile's subviews, and hsv_student_status is looked up but not bound in getView.
     */
    class HolderView {
        RelativeLayout relativeLayout;
        ImageView imageView, hsv_student_status;
        TextView name;
    }
}
