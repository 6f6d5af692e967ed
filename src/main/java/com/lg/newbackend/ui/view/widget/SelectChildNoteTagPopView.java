/*
 * Shows a grid popup for picking one child and reports the pick when the popup closes. The
 * constructor stores context and the list and builds the window at once, so setDismissListener and
 * showAsDropDown can be called right after it. Clicking a cell marks only that child checked,
 * refreshes the grid and dismisses the popup. Dismissing fires the listener with the stored
 * position.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.ui.adapter.global.SelectOneChildGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectChildNoteTagPopView implements AdapterView.OnItemClickListener {
    /** 所有的孩子的list*/
    private List<ChildSimpleBean> childList = new ArrayList<ChildSimpleBean>();
    
	private View contentView;
	private PopupWindow popupWindow;
	private Context context;
	private GridView gridView;
	private BaseAdapter adapter;
	//确认选择后选中的孩子的位置
	private int position = -1;
	
	public SelectChildNoteTagPopView(Context context, List<ChildSimpleBean> childList){
		this.context = context;
		// The list is kept by reference, so the isChecked flags set on click land on the caller's
		// beans.
		this.childList = childList;
		initViews();
	}

	public void showAsDropDown(View anchor) {
		// Offsetting by minus the anchor's measured height puts the popup's top over the anchor's
		// top edge.
		popupWindow.showAsDropDown(anchor, 0, 0 - anchor.getMeasuredHeight());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		AnimPlayer.with(Techniques.Bounce).playOn(contentView);
	}

	protected void initViews() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.popview_selectchild_report, null);
		contentView = rootView.findViewById(R.id.contentView);
        gridView = (GridView) rootView.findViewById(R.id.pop_gridview);
        adapter = getAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		popupWindow = new PopupWindow(rootView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		rootView.findViewById(R.id.clickDismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, clicking position 2 in a five-child list leaves only index 2 checked. The
		// stored position is kept for the dismiss callback.
		this.position = position;
		for(int i = 0; i < childList.size(); i ++){
			childList.get(i).setIsChecked(i == position);			
		}
		adapter.notifyDataSetChanged();
		popupWindow.dismiss();
	}
	
	/**获取popupWindow的adapter**/
	protected BaseAdapter getAdapter(){
		return new SelectOneChildGridViewAdapter(context, childList);
	}
	
	/**
	 * Each call replaces the window's dismiss listener. onDisMiss gets -1 if the popup closes
	 * before any cell was clicked, otherwise the last clicked position.
	 */
	public void setDismissListener(final OnSelectChildPopDismissListener listener){
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(null != listener){
					listener.onDisMiss(position);
				}
			}
		});
	}
	
	public interface OnSelectChildPopDismissListener{
		void onDisMiss(int selectPos);
	}
}
