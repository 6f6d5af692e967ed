package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.enums.PortfolioType;

import java.util.List;

/**
 * Lists portfolio types as single text labels in the class-switcher row layout. Each label comes
 * from the string resource id the type carries. The row's unread marker is always hidden. The list
 * can be swapped through setPortfolioTypes.
 */
public class PortfolioNavListAdatper extends BaseAdapter {
    private Context context;
    private List<PortfolioType> portfolioTypes;
    /**
     * Caches the row's views in the view tag so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView textView;
        View unread_message_view;
    }

    public PortfolioNavListAdatper(Context context, List<PortfolioType> portfolioTypes) {
        this.context = context;
        this.portfolioTypes = portfolioTypes;
    }
    @Override
    public int getCount() {
        return portfolioTypes.size();
    }

    @Override
    public PortfolioType getItem(int position) {
        return portfolioTypes.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.switch_class_view, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.className);
            holder.unread_message_view = convertView.findViewById(R.id.unread_message_view);
            // TextView.setMinWidth takes pixels, so this floor does not scale with screen density.
            holder.textView.setMinWidth(100);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PortfolioType portfolioType = getItem(position);
        // getNameRes supplies a string resource id, which is resolved against the current locale
        // on every bind.
        String showTxt = context.getString((portfolioType.getNameRes()));
        holder.textView.setText(showTxt);
        // Set on every bind, so no row ever shows the marker.
        holder.unread_message_view.setVisibility(View.GONE);
        return convertView;
    }

    public List<PortfolioType> getPortfolioTypes() {
        return portfolioTypes;
    }

    /**
     * Only replaces the reference and does not call notifyDataSetChanged. The view keeps its old
     * rows until the caller triggers a refresh.
     */
    public void setPortfolioTypes(List<PortfolioType> portfolioTypes) {
        this.portfolioTypes = portfolioTypes;
    }
}
