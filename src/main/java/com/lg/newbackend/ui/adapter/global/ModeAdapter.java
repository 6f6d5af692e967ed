/*
 * Supplies a list of string labels to an AutoLocateHorizontalView and restyles them through that
 * view's selection callback. Each row binds one string and reports taps with its bound position to
 * an optional listener. getItemView hands the horizontal view the item view inflated most recently
 * in onCreateViewHolder. onViewSelected switches a row between larger orange text and smaller
 * white text.
 */
package com.lg.newbackend.ui.adapter.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.widget.AutoLocateHorizontalView;

import java.util.List;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder>
        implements AutoLocateHorizontalView.IAutoLocateHorizontalView {

    private Context context;

    private List<String> ages;
    private OnItemClickListener mListener;
    /**
     * Overwritten on every onCreateViewHolder, so it holds only the latest inflated item view, or
     * null before any row is created.
     */
    private View view;

    public ModeAdapter(Context context, List<String> ages) {
        this.context = context;
        this.ages = ages;
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_age, parent, false);
        return new ModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, final int position) {
        holder.tvAge.setText(ages.get(position));
        // A new listener is attached on each bind so the click reports the position captured at
        // this bind.
        setOnClickListener(holder.itemView, position);
    }

    private void setOnClickListener(View itemView, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a tap does nothing.
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ages.size();
    }

    @Override
    public View getItemView() {
        return view;
    }

    /**
     * 选中时放大文字并高亮，否则恢复默认样式
     */
    @Override
    public void onViewSelected(boolean isSelect, int position, RecyclerView.ViewHolder adapterHolder, int itemWidth) {
        // The cast assumes the holder came from this adapter. setTextSize(float) takes scaled
        // pixels, so 20 and 14 are sp values.
        if (isSelect) {
            ((ModeViewHolder) adapterHolder).tvAge.setTextSize(20f);
            ((ModeViewHolder) adapterHolder).tvAge.setTextColor(GlobalApplication.getInstance().getResources().getColor(android.R.color.holo_orange_light));
        } else {
            ((ModeViewHolder) adapterHolder).tvAge.setTextSize(14f);
            ((ModeViewHolder) adapterHolder).tvAge.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white));
        }
    }


    static class ModeViewHolder extends RecyclerView.ViewHolder {

        TextView tvAge;

        ModeViewHolder(View itemView) {
            super(itemView);
            tvAge = itemView.findViewById(R.id.tv_age);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
