/*
 * Drives the last column of the tag picker for one PortfolioBean. It uses the same two row layouts
 * as the other columns but never highlights a row. Checkbox rows toggle the item's selected flag,
 * hide the stored ListView when there is one and notify the listener. Abbreviation rows, when a
 * ListView was given, show it and load a ViewNoteSelectTagSecondAdapter with null lists for the
 * tapped item; with a null ListView they do nothing on tap.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.dialog.report.ViewNoteDomainSelectDialog;

@SuppressWarnings("ResourceType")
public class ViewNoteSelectTagThirdAdapter extends BaseAdapter {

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
	 * May be null; every use below checks it first.
	 */
	private ListView thirdListView;
	private ViewNoteDomainSelectDialog.NoteTagItemChangedListener noteTagItemChangedListener;

	public ViewNoteSelectTagThirdAdapter(PortfolioBean portfolioBean, ListView thirdListView,
			ViewNoteDomainSelectDialog.NoteTagItemChangedListener noteTagItemChangedListener) {
		this.portfolioBean = portfolioBean;
		inflater = (LayoutInflater) GlobalApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.thirdListView = thirdListView;
		this.noteTagItemChangedListener = noteTagItemChangedListener;
	}

	@Override
	public int getCount() {
		// One row for an end item, otherwise one row per child.
		return portfolioBean.isxtremity() ? 1 : portfolioBean.getSubCount();
	}

	@Override
	public PortfolioBean getItem(final int position) {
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
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		PortfolioBean item = getItem(position);
		// Items with isDummyxtremity() true get the checkbox layout; the rest get the
		// abbreviation-only layout.
		return !item.isDummyxtremity() ? TYPE_HASCHILDREN : TYPE_XTREMITY;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);
		return viewType == TYPE_XTREMITY ? createXtremity(position, convertView, parent) :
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
				// The item's flag is inverted through the checkbox: a selected item ends unchecked
				// and unselected, and the listener receives false.
				finalHolder.cb.setChecked(!item.isSelected());
				item.setSelected(finalHolder.cb.isChecked());
				if (thirdListView != null) {
					thirdListView.setVisibility(View.GONE);
				}
				if (noteTagItemChangedListener != null) {
					noteTagItemChangedListener.onChanged(item, item.isSelected());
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
		// There is no checkedPosition here, so every abbreviation row uses the normal selector.
		convertView.setBackgroundResource(R.drawable.holo_light_selector);

		final PortfolioBean item = getItem(position);
		// This layout never assigns fullName or cb, so these checks skip the null fields.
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
				// With no ListView there is nowhere to show the children, so the tap is ignored.
				if (thirdListView == null)
					return;
				thirdListView.setVisibility(View.VISIBLE);
				// The second-column adapter is used with null lists, so its constructor skips
				// pre-filling and its checkbox rows only toggle and notify.
				ViewNoteSelectTagSecondAdapter thirdAdapter = new ViewNoteSelectTagSecondAdapter(item, null,
						null, noteTagItemChangedListener);
				thirdListView.setAdapter(thirdAdapter);
				thirdAdapter.notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
