/*
 * Shows plain tag strings as rows of the shared tag layout, sorted alphabetically once when the
 * adapter is built. The constructor sorts the caller's list in place, so the caller sees the new
 * order too, and getView then reads rows by position from that sorted list and always hides the
 * rating image.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.newbackend.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoteItemTagAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<String> measureList;
	private Context context;
    public NoteItemTagAdapter(Context context, List<String> measureList){
    	this.context=context;
    	this.measureList=measureList;
    	// The sort changes the passed list itself, not a copy, and a null entry makes compareTo
    	// throw a NullPointerException.
    	Collections.sort(this.measureList, new ComparatorTag());
    	inflater=LayoutInflater.from(context);
    }
	@Override
	public int getCount() {
		return measureList.size();
	}

	@Override
	public String getItem(int position) {
		return measureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteTagHolder holder=null;
		// Recycled rows carry their holder as the view tag, so only new rows are inflated and have
		// their child views looked up.
		if (convertView==null) {
			holder=new NoteTagHolder();
			convertView = inflater.inflate(R.layout.item_notelist_item_tag, null);
			holder.noteTagTextview=(TextView) convertView.findViewById(R.id.note_tag_gridview_textview);
			holder.noteTagRate=(ImageView) convertView.findViewById(R.id.note_tag_rate);
			convertView.setTag(holder);
		}else{
			holder=(NoteTagHolder) convertView.getTag();
		}
		// The rating icon is hidden on every bind, recycled rows included.
		holder.noteTagRate.setVisibility(View.GONE);
		holder.noteTagTextview.setText(getItem(position));
		return convertView;
	}

	private class NoteTagHolder{
		private TextView noteTagTextview;
		private ImageView noteTagRate;
	}
	/**
	 * Order follows String.compareTo, so it is case-sensitive by code point: "Zoo" sorts before
	 * "apple" because uppercase letters have lower values.
	 */
	class ComparatorTag implements Comparator{
	    public int compare(Object arg0, Object arg1) {
	              String hashMap0=(String)arg0;
	              String hashMap1=(String)arg1;
	        return hashMap0.compareTo(hashMap1);
	    }
	}
}
