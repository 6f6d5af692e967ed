/*
 * Shows a grid of category cards in a RecyclerView, each card holding an image loaded through the
 * shared image loader, the category text and a background picked from a fixed palette.
 * onBindViewHolder reads one PopSearchBean per position, loads or clears the image, sizes the
 * image view to the display width and forwards row clicks to the listener set through
 * setOnItemClickListener. The list passed to the constructor is read in place, so getItemCount and
 * getItem follow whatever the caller puts in it.
 */
package com.lg.newbackend.ui.adapter.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.report.PopSearchBean;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SongActivityRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context    context;
    private List<PopSearchBean> list;
    private DisplayImageOptions		options;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    /**
     * Nine card backgrounds, used in turn by onBindViewHolder through position % 9.
     */
    private int[] colors = {R.drawable.yutube_color_shape1, R.drawable.yutube_color_shape2, R.drawable.yutube_color_shape3, R.drawable.yutube_color_shape4, R.drawable.yutube_color_shape5,
         R.drawable.yutube_color_shape6, R.drawable.yutube_color_shape7, R.drawable.yutube_color_shape8, R.drawable.yutube_color_shape9};

    public SongActivityRecyclerViewAdapter(Context context, List<PopSearchBean>list){
        this.context=context;
        this.list=list;
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View contactView = LayoutInflater.from(context).inflate(R.layout.item_new_song_activity, null);

        // Return a new holder instance
        return new ViewHolder(contactView);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder   hold, final int position) {

        final ViewHolder  viewHolder  =   ( ViewHolder)hold;

        PopSearchBean bean = list.get(position);
        // A null bean or an empty image URL takes the else branch, which also skips the title
        // update below.
        if(bean != null && !TextUtils.isEmpty(bean.getImg()))
        {
            ImageLoaderUtil.getImageLoader().displayImage(bean.getImg(), viewHolder.imageView, options);
        }
        else
        {
            // Cancelling the pending load and clearing the drawable keeps a recycled holder from
            // showing, or later receiving, the image of the row it showed before.
            ImageLoaderUtil.getImageLoader().cancelDisplayTask(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
        }

        if(bean != null){
            viewHolder.title.setText(bean.getCategory());
        }

        // Cycles the palette, so position 10 gives 10 % 9 = 1, the second shape, and positions 0,
        // 9 and 18 share the first.
        viewHolder.view.setBackgroundResource(colors[position % 9]);

        ViewGroup.LayoutParams lp;
        // The image view is made as wide as the screen with free height, and the max width and
        // height below cap the loaded bitmap to a square of that size.
        int width = DensityUtil.getDisplayWidth(context);
        lp = viewHolder.imageView.getLayoutParams();

        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.imageView.setLayoutParams(lp);

        viewHolder.imageView.setMaxWidth(width);
        viewHolder.imageView.setMaxHeight(width);


        // The click handler calls the listener directly, so setOnItemClickListener must be called
        // before a row can be clicked; the position passed is the one captured when the row was
        // bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerViewItemClickListener.onItemClick(viewHolder.itemView,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        private TextView title;

        private View                   view;

        public ViewHolder(View itemView){
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image_view);
            title = itemView.findViewById(R.id.title);
            view = itemView.findViewById(R.id.layout_view);
        }
    }

    public void setOnItemClickListener(final OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
