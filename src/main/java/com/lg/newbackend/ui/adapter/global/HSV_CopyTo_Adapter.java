/*
 * Renders simple child entries as rows with an avatar, a name and a private label in an
 * AdapterView, recycling rows through a holder kept in each view's tag. A non-empty avatar URL
 * loads through the Universal Image Loader with options built once in the constructor, and an
 * empty one falls back to the default avatar drawable.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class HSV_CopyTo_Adapter extends BaseAdapter {
    static String addItemName;
    Context context;
    ArrayList<ChildSimpleBean> list;
    LayoutInflater inflater;
    DisplayImageOptions options;

    public HSV_CopyTo_Adapter(Context context, ArrayList<ChildSimpleBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChildSimpleBean getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HSVCopyToHolder holder = null;
        if (convertView == null) {
            holder = new HSVCopyToHolder();
            // Inflated with a null parent, so layout params from the root of the XML are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.hsv_copy_to, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.gallery_copyto_headImage);
            holder.name = (TextView) convertView.findViewById(R.id.gallery_copyto_name);
            holder.private_textview = convertView.findViewById(R.id.private_textview);
            convertView.setTag(holder);
        } else {
            holder = (HSVCopyToHolder) convertView.getTag();
        }
        ChildSimpleBean bean = getItem(position);
        // A null entry skips all binding, leaving a recycled row showing what it held before.
        if (bean != null) {
            if (bean.isPrivate_photo()) {
                holder.private_textview.setVisibility(View.VISIBLE);
            } else {
                holder.private_textview.setVisibility(View.GONE);
            }
            // An empty URL sets the default drawable directly so a recycled row does not keep the
            // previous child's avatar.
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                ImageLoaderUtil.getImageLoader().displayImage(bean.getAvatar(), holder.imageView, options);
            } else {
                holder.imageView.setImageResource(R.drawable.avata_defaults);

            }

            holder.name.setText(bean.getDisPlayName());
        }
        return convertView;
    }

    private static class HSVCopyToHolder {
        ImageView imageView;
        TextView name;
        TextView private_textview;
    }
}
