/*
 * Shows a full-width popup that lists TagBean measures through WorkSamplePopAdapter. The
 * constructor builds the window. It can then be shown as a drop-down under an anchor, or at
 * coordinates computed by calculatePopWindowPos and passed to showAtLocation. setDismissListener
 * relays the close through this class's own OnDismissListener.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.TagBean;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.notes.WorkSamplePopAdapter;

import java.util.List;

public class SelectWorkSampleAddEditPopView {
	private Context mContext;
	private View contentView;
	private PopupWindow popupWindow;
	private ListView listView;
    private List<TagBean> measures;
	private BaseAdapter adapter;
	public SelectWorkSampleAddEditPopView(Context context, List<TagBean> measures) {
		this.mContext = context;
		this.measures = measures;
		initViews();
	}
      
	private void initViews(){
		contentView=LayoutInflater.from(mContext).inflate(R.layout.worksample, null);
		listView = (ListView) contentView.findViewById(R.id.sample_list);
		adapter = new WorkSamplePopAdapter(measures);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.anim.slide_in_down);
	}

	public void showAsDropDown(View anchor){
		// Zero offsets put the popup directly below the anchor, whereas the child-grid popups
		// cover their anchor.
		popupWindow.showAsDropDown(anchor, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss(){
		popupWindow.dismiss();
	}

	public void setDismissListener(final OnDismissListener listener){
		// Each call replaces the window's dismiss listener. A null listener is accepted, and then
		// nothing is reported.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(null != listener){
					listener.onDisMiss();
				}
			}
		});
	}


	public interface OnDismissListener{
		//选择器关闭回调
		public void onDisMiss();
	}
	
	/**
	 * 计算popWindow显示的位置
	 */
	public int[] calculatePopWindowPos(View anchorView){
		return Utility.calculatePopWindowPos(anchorView,contentView,listView);
	}
	
	public void showAtLocation(int gravity, int x, int y) {
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The window is shifted 35 pixels up from the given y, so 200 becomes 165.
		popupWindow.showAtLocation(contentView, gravity, x, y - 35);
		popupWindow.update();
	}

}
