/*
 * Builds a drop-down popup that shows a grid of children and is shared by the child pickers below.
 * A subclass constructor sets context and childList and then calls initViews. initViews inflates
 * the layout, installs the adapter from getAdapter and this object as the click listener, and
 * creates the PopupWindow. The subclass supplies onItemClick. showAsDropDown and dismiss act on
 * that window, so initViews must have run before either is called.
 */
package com.lg.newbackend.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.support.libs.anim.AnimPlayer;
import com.lg.newbackend.support.libs.anim.Techniques;
import com.lg.newbackend.ui.adapter.global.PopStudentsReportAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class SelectChildBasePopView implements AdapterView.OnItemClickListener {

	protected List<ChildReportBean> childList = new ArrayList<ChildReportBean>();
	protected Context context;
	protected View contentView;
	protected PopupWindow popupWindow;
	protected GridView gridView;
	protected BaseAdapter adapter;

	/**
	 * The negative y offset, equal to the anchor's measured height, lifts the popup so its top
	 * lines up with the anchor's top and covers it. Focus and outside touch are set after showing,
	 * and update() applies them.
	 */
	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor, 0, 0 - anchor.getMeasuredHeight());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		AnimPlayer.with(Techniques.Bounce).playOn(contentView);
	}

	/**
	 * Must run after context and childList are set, because getAdapter reads both and the height
	 * check uses the list size.
	 */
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
		// Measuring with 0, 0 (unspecified size) gives the layout's natural height before it is
		// shown. That height is then used as the height of one grid row.
		rootView.measure(0, 0);
	    int popHeight = rootView.getMeasuredHeight();
	    // 判断高度是不是超过屏幕
	    int totalHeight = popHeight * ((int) Math.ceil(childList.size()/4.0));
	    int screenHeight = getScreenHeight();
	    if( totalHeight > screenHeight){
	    	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	// The margin is the height from getRealMetrics minus the height from getHeight. For
	    	// example, 1920 - 1800 gives a 120-pixel bottom margin.
	    	itemParams.bottomMargin = getDpi() - screenHeight;
	    	gridView.setLayoutParams(itemParams);
	    }
	}

	public int getScreenHeight(){
		// context must be an Activity, or this cast throws ClassCastException.
		WindowManager w = ((Activity) context).getWindowManager();  
		Display d = w.getDefaultDisplay();  
		//获取屏幕高度
		return d.getHeight();
	}
	
	/**
	 * Reads heightPixels through Display.getRealMetrics, called by reflection. Any exception is
	 * printed and 0 is returned.
	 */
	private int getDpi(){
		int dpi = 0;  
		WindowManager windowManager = ((Activity) context).getWindowManager();  
		Display display = windowManager.getDefaultDisplay();  
		DisplayMetrics displayMetrics = new DisplayMetrics();  
		@SuppressWarnings("rawtypes")
		Class c;  
		try {  
		    c = Class.forName("android.view.Display");  
		    @SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);  
		    method.invoke(display, displayMetrics);  
		    dpi=displayMetrics.heightPixels;	      
		} catch (Exception e) {  
		    e.printStackTrace();  
		}  
		return dpi;
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**获取popupWindow的adapter**/
	protected BaseAdapter getAdapter(){
		// This is the default grid adapter over childList. A subclass override changes what
		// initViews installs on the grid.
		return new PopStudentsReportAdapter(context, childList);
	}
}
