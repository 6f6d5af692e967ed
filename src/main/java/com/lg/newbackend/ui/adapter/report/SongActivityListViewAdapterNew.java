/*
 * Shows category rows as a full-width list, each PopSearchBean drawn as an image, a category title
 * and a colored block from the same item layout used for recommended books. Each bind loads or
 * clears the image and sets the title. It then picks one of nine background shapes by position and
 * resizes the image view to the width reported by DensityUtil, with the height wrapping its
 * content. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.lg.newbackend.ui.adapter.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.PopSearchBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SongActivityListViewAdapterNew extends BaseAdapter{

    private Context context;
    private List<PopSearchBean> list;
    private DisplayImageOptions options;

    public SongActivityListViewAdapterNew(Context context,List<PopSearchBean> list){
        this.context = context;
        this.list = list;
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns a plain Object, so any caller has to cast the result to PopSearchBean.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * The nine shapes are used in turn by position modulo 9; for example, position 9 wraps back to
     * yutube_color_shape1.
     */
    private int[] colors = new int[]{
            R.drawable.yutube_color_shape1,
            R.drawable.yutube_color_shape2,
            R.drawable.yutube_color_shape3,
            R.drawable.yutube_color_shape4,
            R.drawable.yutube_color_shape5,
            R.drawable.yutube_color_shape6,
            R.drawable.yutube_color_shape7,
            R.drawable.yutube_color_shape8,
            R.drawable.yutube_color_shape9};

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_new_song_activity,null);
            viewHolder.imageView = (ImageView)view.findViewById(R.id.item_image_view);
            viewHolder.title = (TextView)view.findViewById(R.id.title);
            viewHolder.view= view.findViewById(R.id.layout_view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        PopSearchBean bean = list.get(position);
        // There are three cases: a bean with an image URL loads it, a bean without one cancels any
        // pending load and clears the image, and a null bean leaves the reused row's image as it
        // was.
        if(bean!=null && !TextUtils.isEmpty(bean.getImg())){
            ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
            imageLoader.displayImage(bean.getImg(),viewHolder.imageView,options);
        }else if(bean!=null){
            ImageLoaderUtil.getImageLoader().cancelDisplayTask(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
        }
        // The title is left unchanged for a null bean, so a reused row keeps its previous text.
        if(bean!=null){
            viewHolder.title.setText(bean.getCategory());
        }
        // The background and the sizing below are applied for every row, including those whose
        // bean is null.
        viewHolder.view.setBackgroundResource(colors[position % 9]);
        // The width from DensityUtil.getDisplayWidth sets the layout width and also caps both the
        // maximum width and the maximum height.
        int width = DensityUtil.getDisplayWidth(context);
        // The existing layout params are changed in place and then set back, so the view picks up
        // the new size.
        ViewGroup.LayoutParams layoutParams= viewHolder.imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.imageView.setLayoutParams(layoutParams);
        viewHolder.imageView.setMaxWidth(width);
        viewHolder.imageView.setMaxHeight(width);
        return view;
    }

    /**
     * Static, so each holder keeps no reference to the adapter that created it.
     */
    private static class ViewHolder{
        private TextView title;
        private ImageView imageView;
        private View view;
    }
}
