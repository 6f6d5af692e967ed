/*
 * Shows a two-column picker built from a PortfolioBean. DomainDropDownAdapter receives both list
 * views, and the second list is filled here only when the bean has items and its first item's
 * isxtremity() is false. Otherwise the second list is hidden and the first is widened. The popup
 * can be shown as a drop-down or at coordinates from calculatePopWindowPos. That method repeats
 * the same layout test so it measures against whichever list is visible.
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
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.notes.DomainDropDownAdapter;
import com.lg.newbackend.ui.adapter.notes.DomainDropDownSenconndAdapter;

public class SelectMeasurePopView {
	private Context mContext;
	View contentView;
	private PopupWindow popupWindow;
	private ListView firstListView;
	private ListView secondListView;
	private BaseAdapter firstAdapter;
	/**数据源*/
	private PortfolioBean portfolioBean;
	/**弹出框关闭监听器*/
	private OnSelectPortfolioPopViewDismissListener mListener;
	public SelectMeasurePopView(Context context,PortfolioBean portfolioBean, OnSelectPortfolioPopViewDismissListener listener) {
		this.mContext = context;
		this.portfolioBean = portfolioBean;
		this.mListener = listener;
		// initViews runs here, so the window exists as soon as the constructor returns.
		initViews();
	}

	private void initViews(){
		contentView=LayoutInflater.from(mContext).inflate(R.layout.measure_listview, null);
		firstListView = (ListView) contentView.findViewById(R.id.popview_first_listview);
		secondListView = (ListView) contentView.findViewById(R.id.popview_second_listview);
		firstAdapter = new DomainDropDownAdapter(portfolioBean,firstListView,secondListView);
		firstListView.setAdapter(firstAdapter);
		// getItem(0) is reached only when getSubCount() is above 0. A bean with no items takes the
		// else branch and shows just the first list at the width from setViewFullScreen.
		if (portfolioBean.getSubCount() > 0 && !portfolioBean.getItem(0).isxtremity()) {
			secondListView.setVisibility(View.VISIBLE);
			DomainDropDownSenconndAdapter secondAdapter = new DomainDropDownSenconndAdapter(portfolioBean.getItem(0));
			secondListView.setAdapter(secondAdapter);
			secondAdapter.notifyDataSetChanged();
		} else {
			setViewFullScreen(firstListView);
			secondListView.setVisibility(View.GONE);
		}
		// The fourth argument makes the window focusable from creation. Its size wraps the
		// content, whose first-list width may have been changed above.
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.anim.slide_in_down);
	}

	public void showAsDropDown(View anchor){
		popupWindow.showAsDropDown(anchor, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss(){
		popupWindow.dismiss();
	}

	public void setDismissListener(final OnSelectPortfolioPopViewDismissListener listener){
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(null != listener){
					listener.onSelectPortfolioPopViewDismiss();
				}
			}
		});
	}

	public interface OnSelectPortfolioPopViewDismissListener{
		//选择器关闭回调
		public void onSelectPortfolioPopViewDismiss();
		//滑动箭头回调
		public void ScollerToButtom();
	}
	
	/**
	 * 设置视图的宽度充满屏
	 * @param listView
	 */
	public static void setViewFullScreen(ListView listView){
		// The list's parent must be a LinearLayout, or this cast throws ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		params.width = Utility.caculateWidth();
		listView.setLayoutParams(params);
	}
	
	/**
	 * 设置视图的宽度为250dp
	 * @param listView
	 */
	public static void setViewHalfScreen(ListView listView){
		// Has the same LinearLayout parent requirement as setViewFullScreen.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		params.width = Utility.dip2px(250);
		listView.setLayoutParams(params);
	}
	
	/**
	 * 计算popWindow显示的位置
	 */
	public int[] calculatePopWindowPos(View anchorView){
		// Uses the same test as initViews, so the position is computed against the list that is
		// actually visible.
		if (portfolioBean.getSubCount() > 0 && !portfolioBean.getItem(0).isxtremity()) {
			return Utility.calculatePopWindowPos(anchorView,contentView,secondListView);
		} else {
			return Utility.calculatePopWindowPos(anchorView,contentView,firstListView);
		}
	}
	
	public void showAtLocation(int gravity, int x, int y) {
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The window is placed 35 pixels above the given y, so y = 400 shows it at 365. Focus and
		// outside touch are set before showing here, but after showing in showAsDropDown.
		popupWindow.showAtLocation(contentView, gravity, x, y - 35);
		popupWindow.update();
	}

}
