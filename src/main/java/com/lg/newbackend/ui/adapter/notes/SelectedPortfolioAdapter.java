/*
 * Shows the chosen portfolio items as tag cells, each labelled with its abbreviation, and forwards
 * taps by position to the OnItemClickListener. The tag background comes from the theme config for
 * the current portfolio type. That config is looked up once in the constructor, so a later change
 * of type does not reach an existing adapter.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.ClassPortfolioThemeConfig;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.imp.ClassPortfolioDataImp;

import java.util.List;

public class SelectedPortfolioAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private List<PortfolioBean> noteTagList;
    private ThemeConfig config;

    public interface OnItemClickListener {
        /**
         * Receives the tapped row's position in the list given to the constructor.
         */
        void onItemClick(int postion);
    }

    public SelectedPortfolioAdapter(Context context, List<PortfolioBean> noteTagList, OnItemClickListener listener) {
        this.context = context;
        this.noteTagList = noteTagList;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        config = ClassPortfolioThemeConfig.getInstance(ClassPortfolioDataImp.getInstance().getCurrentPortfolioType());

    }

    @Override
    public int getCount() {
        return noteTagList.size();
    }

    @Override
    public PortfolioBean getItem(int position) {
        return noteTagList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int postion, View view, ViewGroup viewGroup) {
        NoteTagHolder noteTagHolder;
        // The text view is found once per inflated cell and cached in the tag.
        if (view == null) {
            noteTagHolder = new NoteTagHolder();
            view = inflater.inflate(R.layout.item_note_addoredit_gv, null);
            noteTagHolder.noteTagCB = (TextView) view.findViewById(R.id.noteEditGVItem);
            view.setTag(noteTagHolder);
        } else {
            noteTagHolder = (NoteTagHolder) view.getTag();
        }

        PortfolioBean bean = getItem(postion);

        noteTagHolder.noteTagCB.setText(bean.getAbbreviation());
        noteTagHolder.noteTagCB.setBackgroundResource(config.getSelectedTagBackground());
        // Set again on every bind so a recycled cell reports its current position. With a null
        // listener, taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(postion);
                }
            }
        });
        return view;
    }

    private class NoteTagHolder {
        private TextView noteTagCB;
    }

}
