/*
 * Shows the shared child grid for picking a single child and writes that child's id into the
 * caller's selectChildIdList. The popup works on its own list holding the caller's beans. The
 * dismiss listener learns only whether a click happened.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lg.newbackend.bean.student.ChildReportBean;

import java.util.List;

public class SelectChildPortfolioStatusPopView extends SelectChildBasePopView implements AdapterView.OnItemClickListener {
	Boolean hasChanged = false;
    //已经选中的孩子id列表
	protected List<String> selectChildIdList;

	public SelectChildPortfolioStatusPopView(Context context, List<ChildReportBean> childList, List<String> selectChildIdList){
		this.context = context;
		// A null list leaves the grid empty. Otherwise the bean references are added to this
		// popup's own list.
		if(childList != null){
			this.childList.clear();
			this.childList.addAll(childList);
		}
		this.selectChildIdList = selectChildIdList;
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		hasChanged = true;
		for(ChildReportBean temp : childList){
			temp.setIsSelected(false);
		}
		ChildReportBean bean = childList.get(position);
		String childId = bean.getChildId();
		// The id list was just cleared, so the contains check always passes and exactly one id is
		// stored. position maps straight to childList, with no header row.
		selectChildIdList.clear();
		if(!selectChildIdList.contains(childId))
			selectChildIdList.add(childId);
		bean.setIsSelected(true);
		adapter.notifyDataSetChanged();
		dismiss();
	}
	
	public void setDismissListener(final OnSelectChildPopDismissListener listener){
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(null != listener){
					listener.onDisMiss(hasChanged);
				}
			}
		});
	}

	public interface OnSelectChildPopDismissListener{
		void onDisMiss(Boolean hasChanged);
	}
}
