/*
 * Shows tag maps read by the keys "name", "count", "id" and "type" as styled chips, sorted by name
 * at construction and colored by whether "count" is "0". The constructor sorts the caller's list
 * in place and takes the theme config for the current portfolio type. getView styles each row and,
 * unless the class is inactive, the row is flagged uneditable or the user is a teaching assistant,
 * attaches a click listener. That listener reports positionInAdapter plus the tag's id and type
 * through NoteScoreCallback, which must be supplied with setCallBack; with none set, a click does
 * nothing.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.global.ClassPortfolioThemeConfig;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.support.enums.Role2;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NoteItemTagStatusAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<HashMap<String, String>> measureList;
	private Context context;
	/**
	 * Position of the owning row in an outer list; every chip click reports this same value, not
	 * the chip's own index.
	 */
	private int positionInAdapter;
	private String selectDomainId;
	/**
	 * When true, getView attaches no click listener to the chip.
	 */
	private boolean unUneditable;
	private boolean unscoreable;

    public NoteItemTagStatusAdapter(Context context, List<HashMap<String, String>> measureList,int positionInAdapter,String selectDomainId, boolean unUneditable, boolean unscoreable){
    	this.context=context;
    	this.measureList=measureList;
		this.selectDomainId = selectDomainId;
		this.unUneditable = unUneditable;
		this.unscoreable = unscoreable;
    	// Because the caller's list is sorted in place, any index the caller uses afterwards
    	// refers to the name order, which is what lets NotesListSelectAdapter pair
    	// lisStringsList.get(i) with getView(i).
    	Collections.sort(this.measureList, new ComparatorTag());
    	inflater=LayoutInflater.from(context);
    	this.positionInAdapter=positionInAdapter;
		// The config is read once per adapter, so this instance keeps the theme of the portfolio
		// type that was current when it was built.
		config = ClassPortfolioThemeConfig.getInstance(ClassPortfolioDataImp.getInstance().getCurrentPortfolioType());
    }
	@Override
	public int getCount() {
		return measureList.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return measureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ThemeConfig config;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteTagHolder holder=null;
		if (convertView==null) {
			holder=new NoteTagHolder();
			convertView = inflater.inflate(R.layout.item_notelist_item_tag, null);
			holder.noteTagTextview=(TextView) convertView.findViewById(R.id.note_tag_gridview_textview);
			holder.noteTagRate=(ImageView) convertView.findViewById(R.id.note_tag_rate);
			convertView.setTag(holder);
		}else{
			holder=(NoteTagHolder) convertView.getTag();
		}
		holder.noteTagRate.setVisibility(View.GONE);
		holder.noteTagTextview.setText(getItem(position).get("name"));
		// "count" is compared as a string: "0" gives the unrated style, any other value such as
		// "3" gives the rated style, and a map without "count" throws a NullPointerException here.
		if(!getItem(position).get("count").equals("0")){
			// Non-cn builds use the theme's domain background and bold text, while the cn build
			// uses a fixed tag drawable and leaves the bold setting as it was.
			if(!PropertyUtil.isCn()) {
				holder.noteTagTextview.setBackgroundResource(config.getDomainBackgroundRes());
				holder.noteTagTextview.setTextColor(context.getResources().getColor(R.color.white));
				holder.noteTagTextview.getPaint().setFakeBoldText(true); //加粗
			}else{
				holder.noteTagTextview.setTextColor(context.getResources().getColor(R.color.white));
				holder.noteTagTextview.setBackgroundResource(R.drawable.portfolio_tag);
			}
		}else{
			holder.noteTagTextview.setTextColor(context.getResources().getColor(R.color.plg_note_tag_unrated_text_color));
			holder.noteTagTextview.setBackgroundResource(R.drawable.portfolio_tag_unrated);
			holder.noteTagTextview.getPaint().setFakeBoldText(false);
		}
		// A listener is attached only when all three checks pass: the class is active, the row is
		// editable and the account role is not teaching assistant.
		if(!Utility.isInactiveClass()&& !unUneditable && !Role2.TEACHING_ASSISTANT.equals(GlobalApplication.getInstance().getAccountBean().getRole2())  ){//归档幼儿园时，隐藏点击操作
			setConvertViewListener(positionInAdapter, convertView,getItem(position).get("id"),getItem(position).get("type"));
		}

		return convertView;
	}
	private NoteScoreCallback callback;
	private void setConvertViewListener(final int position, View convertView,final String domainId,final String tagType) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inactive state is checked again at click time, so a listener attached while
				// the class was active shows a toast instead of scoring once it no longer is.
				if(Utility.isInactiveClass()){
					ToastUtils.showToast(context,context.getResources().getString(R.string.toast_inactive_unnote_status));
					return;
				}
				if(callback!=null){
					callback.goToScoreCallBack(position,domainId,tagType);
				}
			}
		});
	}

	public void setCallBack(NoteScoreCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Compares the "name" values with String.compareTo; a map without "name" throws a
	 * NullPointerException.
	 */
	class ComparatorTag implements Comparator{
	    public int compare(Object arg0, Object arg1) {
	              HashMap<String, String> hashMap0=(HashMap<String,String>)arg0;
	              HashMap<String, String> hashMap1=(HashMap<String,String>)arg1;
	        return hashMap0.get("name").compareTo(hashMap1.get("name"));
	    }
	}
    
  
    /**
     * Receives the outer row position, the tag's "id" value as domainId and its "type" value.
     */
    public interface NoteScoreCallback{
    	public void goToScoreCallBack(int position,String domainId,String tagType);
    }
	private class NoteTagHolder{
		private TextView noteTagTextview;
		private ImageView noteTagRate;
	}
}
