/*
 * Displays recommended categories, each a PopSearchBean shown as an image over a colored block,
 * with the category as its title. Rows are reused through a Holder. On each bind the image is
 * loaded from the bean's image URL or cleared, the title is written, and the block's background is
 * taken by position from a fixed cycle of nine drawable shapes.
 */
package com.lg.newbackend.ui.adapter.report;

import android.app.Activity;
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
import com.lg.newbackend.support.libs.ShapeImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendedBooksAdapter extends BaseAdapter {

    private Activity context;
    private List<PopSearchBean> recommendBookList;
    private DisplayImageOptions options;

    public RecommendedBooksAdapter(Activity context, List<PopSearchBean> recommendBookList) {
        super();
        this.context = context;
        this.recommendBookList = recommendBookList;
        options = ImageLoaderUtil.createListPicDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return recommendBookList.size();
    }

    @Override
    public PopSearchBean getItem(int position) {
        return recommendBookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The nine shapes are used in turn by position modulo 9; for example, position 11 gets index
     * 2, which is yutube_color_shape3.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_song_activity, null);
            holder = new Holder();
                // Looked up as a RoundedImageView but stored in the Holder as a plain ImageView.
                holder.iv_book_view = (RoundedImageView) convertView.findViewById(R.id.item_image_view);
                holder.tv_book_title = (TextView) convertView.findViewById(R.id.title);
                holder.view = convertView.findViewById(R.id.layout_view);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final PopSearchBean recommendedBooks = getItem(position);
        // When the bean is null, a reused row keeps its earlier image, title and background.
        if (recommendedBooks != null) {
            if(!TextUtils.isEmpty(recommendedBooks.getImg())){
                ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
                imageLoader.displayImage(recommendedBooks.getImg(), holder.iv_book_view, options);
            } else {
                // Any pending load is cancelled first, so that an image still loading for the
                // row's previous item cannot appear after the view has been cleared.
                ImageLoaderUtil.getImageLoader().cancelDisplayTask(holder.iv_book_view);
                holder.iv_book_view.setImageDrawable(null);
            }

            // The title shows the category, or stays blank when the category is empty.
            if (!TextUtils.isEmpty(recommendedBooks.getCategory())) {
                holder.tv_book_title.setText(recommendedBooks.getCategory());
            } else {
                holder.tv_book_title.setText("");
            }
            holder.view.setBackgroundResource(colors[position % 9]);
        }
        return convertView;
    }

    /**
     * Caches the image, the title and the colored block of one row for reuse across binds.
     */
    public class Holder {
        private ImageView iv_book_view;
        private TextView tv_book_title;
        private View view;
    }
}
