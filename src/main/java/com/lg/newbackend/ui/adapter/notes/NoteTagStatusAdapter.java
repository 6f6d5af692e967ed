/*
 * Shows two domain lists as one continuous list of tag chips, all styled by a single status type.
 * Positions below domainData.size() map to domainData, and later positions map into domain2Data,
 * whose rows get a small dot drawable at the left. Each row reads "abbreviation : name", with the
 * note count appended unless the type is "unobserved". A click passes the row's DomainInAntiBean
 * to TagCallBack if one has been set.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.global.ClassPortfolioThemeConfig;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.imp.ClassPortfolioDataImp;

import java.util.List;

public class NoteTagStatusAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    protected List<DomainInAntiBean> domainData, domain2Data;
    protected String type;
    /**
     * Index 0 is rated, 1 partially, 2 unrated and 3 unobserved; type is compared against these
     * strings in getView.
     */
    private static String[] TYPE = new String[]{"rated", "partially", "unrated", "unobserved"};
    private boolean unScoreAble;
    protected TagCallBack tagCallBack;
    private Context context;
    private ThemeConfig config;

    public NoteTagStatusAdapter(Context context, List<DomainInAntiBean> domainData, List<DomainInAntiBean> domain2Data, String type, boolean unScoreAble) {
        inflater = LayoutInflater.from(context);
        this.domainData = domainData;
        this.domain2Data = domain2Data;
        this.context = context;
        // The size call here means domainData must not be null, while domain2Data may be null.
        Log.d("TAG", "domainData.size()=" + this.domainData.size());
        this.type = type;
        this.unScoreAble = unScoreAble;
        // One drawable instance is shared by every second-list row, and the bounds set on it in
        // getView apply to all of them.
        drawable = context.getResources().getDrawable(R.drawable.portfolio_status_dot);
        config = ClassPortfolioThemeConfig.getInstance(ClassPortfolioDataImp.getInstance().getCurrentPortfolioType());
    }

    @Override
    public int getCount() {
        int size;
        // Example: 3 first-list items and 2 second-list items give 5; a null second list gives 3.
        if (domain2Data != null) {
            size = domainData.size() + domain2Data.size();
        } else {
            size = domainData.size();
        }
        return size;
    }

    @Override
    public DomainInAntiBean getItem(int position) {
        // Example: with 3 first-list items, position 4 returns domain2Data.get(1).
        if (position < domainData.size()) {
            return domainData.get(position);
        } else {

            return domain2Data.get(position - domainData.size());
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Drawable drawable;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteTagHolder holder = null;
        if (convertView == null) {
            holder = new NoteTagHolder();
            convertView = inflater.inflate(R.layout.item_notelist_item_tag, null);
            holder.noteTagTextview = (TextView) convertView.findViewById(R.id.note_tag_gridview_textview);
            holder.noteTagRate = (ImageView) convertView.findViewById(R.id.note_tag_rate);
            convertView.setTag(holder);
        } else {
            holder = (NoteTagHolder) convertView.getTag();
        }
        // A single type styles every row: "rated" gets the theme background with bold white text,
        // "partially" gets the partial drawable with the theme text color, and any other string,
        // including "unrated" or "unobserved", gets the unrated drawable.
        if (type.equals(TYPE[0])) {
            holder.noteTagTextview.setBackgroundResource(config.getDomainBackgroundRes());
            holder.noteTagTextview.setTextColor(context.getResources().getColor(R.color.white));
            holder.noteTagTextview.getPaint().setFakeBoldText(true); //加粗
        } else if (type.equals(TYPE[1])) {
            holder.noteTagTextview.setBackgroundResource(R.drawable.portfolio_tag_partiaily);
            holder.noteTagTextview.setTextColor(context.getResources().getColor(config.getTextColor()));
        } else {
            holder.noteTagTextview.setBackgroundResource(R.drawable.portfolio_tag_unrated);
            holder.noteTagTextview.setTextColor(context.getResources().getColor(config.getTextColor()));
        }
        holder.noteTagRate.setVisibility(View.GONE);
        // Example: abbreviation "A1", name "Reading" and note count 4 give "A1 : Reading(4)", or
        // "A1 : Reading" when the type is "unobserved".
        String d = getItem(position).getAbbreviation() + " : " + getItem(position).getName();
        if (!type.equals(TYPE[3])) {
            d = d + "(" + getItem(position).getNoteCount() + ")";
        }

        // First-list rows clear their compound drawables because a recycled view may come from a
        // second-list row and would otherwise keep the dot.
        if (position < domainData.size()) {
            holder.noteTagTextview.setCompoundDrawables(null, null, null, null);
        } else {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // to 15 by 15 pixels before use.
            drawable.setBounds(0, 0, 15, 15);
            holder.noteTagTextview.setCompoundDrawablePadding(10);
            holder.noteTagTextview.setCompoundDrawables(drawable, null, null, null);
        }
        holder.noteTagTextview.setText(d);

        // The listener is replaced on every bind, so a recycled row reports the bean it now shows.
        setConvertViewListener(convertView, getItem(position));
        return convertView;
    }

    public void setCallBack(TagCallBack tagCallBack) {
        this.tagCallBack = tagCallBack;
    }

    private void setConvertViewListener(View convertView, final DomainInAntiBean bean) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagCallBack != null) {
                    tagCallBack.postCallBack(bean);
                }
            }
        });
    }

    /**
     * Receives the bean of the clicked row; no call is made while no callback is set.
     */
    public interface TagCallBack {
        public void postCallBack(DomainInAntiBean bean);
    }

    private class NoteTagHolder {
        private TextView noteTagTextview;
        private ImageView noteTagRate;
    }
}
