/*
 * Drives the first column of a three-column tag picker. It lists the children of a root
 * PortfolioBean, or the root itself when isxtremity() is true. Rows whose item reports
 * isDummyxtremity() show a checkbox; tapping one flips the item's selected flag, calls
 * setViewFullScreen, hides the second and third columns and reports the change to the listener.
 * Other rows show only the abbreviation; tapping one calls setViewHalfScreen, highlights that row
 * through checkedPosition and fills the second column with a new ViewNoteSelectTagSecondAdapter
 * for that item. The listener and the second and third ListViews are handed down to each adapter
 * created this way.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.dialog.report.ViewNoteDomainSelectDialog;

@SuppressWarnings("ResourceType")
public class ViewNoteSelectTagFirstAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById; fullName and
	 * cb are filled only for checkbox rows.
	 */
	public static class MeasureHolder {
		public TextView shotName;
		public TextView fullName;
		public CheckBox cb;
	}

	private static final int TYPE_XTREMITY = 0;
	private static final int TYPE_HASCHILDREN = 1;
	private PortfolioBean portfolioBean;
	private LayoutInflater inflater;
	/**
	 * Position of the highlighted abbreviation row. It starts at 0, so the first row is
	 * highlighted before any tap; -1, set after a checkbox tap, matches no row.
	 */
	private int checkedPosition = 0;
	private ViewNoteDomainSelectDialog.NoteTagItemChangedListener noteTagItemChangedListener;
	private ListView firstListView, sencondListView, thirdListView;
	private Fragment fragment;

	public ViewNoteSelectTagFirstAdapter(Fragment fragment, PortfolioBean portfolioBean, ListView firstListView,
										 ListView sencondListView, ListView thirdListView,
										 ViewNoteDomainSelectDialog.NoteTagItemChangedListener noteTagItemChangedListener) {
		this.fragment = fragment;
		this.portfolioBean = portfolioBean;
		inflater = (LayoutInflater) GlobalApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.firstListView = firstListView;
		this.sencondListView = sencondListView;
		this.thirdListView = thirdListView;
		this.noteTagItemChangedListener = noteTagItemChangedListener;
	}

    @Override
    public int getCount() {
        // When the root is itself the end item there is one row for it, or none if its
        // abbreviation is empty, so a bare root draws nothing.
        if (portfolioBean.isxtremity()) {
            return TextUtils.isEmpty(portfolioBean.getAbbreviation()) ? 0 : 1;
        }
        return portfolioBean.getSubCount();
    }

    @Override
    public PortfolioBean getItem(final int position) {
        // The root then stands for the single row, whatever the position.
        if (portfolioBean.isxtremity()) {
            return portfolioBean;
        }
        return portfolioBean.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used, so the ListView hands a recycled view only to the method that
        // inflated that layout, keeping the holder casts and its filled fields consistent.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PortfolioBean item = getItem(position);
        // Items with isDummyxtremity() true take the checkbox layout; every other item takes the
        // abbreviation-only layout.
        return !item.isDummyxtremity() ? TYPE_HASCHILDREN : TYPE_XTREMITY;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemViewType = getItemViewType(position);

        return itemViewType == TYPE_XTREMITY ? createXtremity(position, convertView, parent) :
                createNotXtremity(position, convertView, parent);
    }

	private View createXtremity(int position, View convertView, ViewGroup parent) {
		MeasureHolder holder = null;
		if (convertView == null) {
			holder = new MeasureHolder();
			convertView = inflater.inflate(R.layout.item_domain_xtremity, parent, false);
			holder.shotName = (TextView) convertView.findViewById(R.id.measure_item_shotName);
			holder.fullName = (TextView) convertView.findViewById(R.id.measure_item_fullName);
			holder.cb = (CheckBox) convertView.findViewById(R.id.measure_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (MeasureHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.holo_light_selector);

		final PortfolioBean item = getItem(position);

		holder.fullName.setVisibility(View.VISIBLE);
		holder.cb.setVisibility(View.VISIBLE);

		holder.shotName.setText(item.getAbbreviation() + ":");
		holder.fullName.setText(item.getName());
		holder.cb.setChecked(item.isSelected());
		final MeasureHolder finalHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewNoteDomainSelectDialog.setViewFullScreen(fragment, firstListView);
				// The checkbox is flipped from the item's flag and the item then copies the
				// checkbox, so both end inverted: an unselected item becomes checked and selected,
				// and the listener below receives true.
				finalHolder.cb.setChecked(!item.isSelected());
				item.setSelected(finalHolder.cb.isChecked());
				// Clears the highlight from every abbreviation row; the redraw gives them all the
				// normal selector.
				checkedPosition = -1;
				notifyDataSetChanged();
				if (sencondListView != null) {
					sencondListView.setVisibility(View.GONE);
				}
				if (thirdListView != null) {
					thirdListView.setVisibility(View.GONE);
				}
				if (noteTagItemChangedListener != null) {
					noteTagItemChangedListener.onChanged(item, item.isSelected());
				}
				if (firstListView != null) {
					// Drops any choice state the first ListView holds, so no row stays marked as
					// chosen.
					firstListView.clearChoices();
				}
			}
		});
		return convertView;
	}

	private View createNotXtremity(final int position, View convertView, ViewGroup parent) {
		MeasureHolder holder = null;
		if (convertView == null) {
			holder = new MeasureHolder();
			convertView = inflater.inflate(R.layout.item_domain_notxtremity, parent, false);
			holder.shotName = (TextView) convertView.findViewById(R.id.measure_item_shotName);
			convertView.setTag(holder);
		} else {
			holder = (MeasureHolder) convertView.getTag();
		}
		// Only the tapped row keeps the pressed colour: after tapping row 2, checkedPosition is 2
		// and only row 2 is drawn with holo_light_pressed.
		convertView.setBackgroundResource(checkedPosition == position ? R.color.holo_light_pressed : R.drawable.holo_light_selector);

		final PortfolioBean item = getItem(position);
		// fullName and cb are never assigned for this layout, so these checks skip the null
		// fields.
		if (null != holder.fullName) {
			holder.fullName.setVisibility(View.GONE);
		}
		if (null != holder.cb) {
			holder.cb.setVisibility(View.GONE);
		}
		if (null != holder.shotName) {
			holder.shotName.setText(item.getAbbreviation());
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewNoteDomainSelectDialog.setViewHalfScreen(fragment, firstListView);
				// Stores the tap before redrawing, so the highlight moves to this row.
				checkedPosition = position;
				notifyDataSetChanged();

				sencondListView.setVisibility(View.VISIBLE);
				// Each tap builds a fresh second-column adapter for the tapped item; its
				// constructor also refills or hides the third column.
				ViewNoteSelectTagSecondAdapter sencondAdapter = new ViewNoteSelectTagSecondAdapter(item, sencondListView,
						thirdListView, noteTagItemChangedListener);
				sencondListView.setAdapter(sencondAdapter);
				sencondAdapter.notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
