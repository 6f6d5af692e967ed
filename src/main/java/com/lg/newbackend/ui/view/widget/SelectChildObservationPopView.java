/*
 * Shows the shared child grid for choosing either every child or a single child, and writes the
 * choice into the caller's selectChildIdList. Grid position 0 is handled as a check-box row that
 * toggles all children, and grid position n stands for childList element n - 1. Each click records
 * that something changed and which index was clicked, then dismisses the popup, and the dismiss
 * listener receives both values.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.ui.adapter.notes.PopObservationAdapter;

import java.util.List;

public class SelectChildObservationPopView extends SelectChildBasePopView implements AdapterView.OnItemClickListener {
	Boolean hasChanged = false;
    //已经选中的孩子id列表
	protected List<String> selectChildIdList;
    private int selectIndex = 0;
	/**
	 * The fields are set before initViews because the base class builds the adapter and sizes the
	 * grid from them. Both lists are kept by reference.
	 */
	public SelectChildObservationPopView(Context context, List<ChildReportBean> childList,  List<String> selectChildIdList){
		this.context = context;
		this.childList = childList;
		this.selectChildIdList = selectChildIdList;
		initViews();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		if(!hasChanged)
			hasChanged = true;
		if(index == 0){
			onCBItemClick(view, index);
			selectIndex = 0;
		}
		else{
            selectIndex = index;
			onOtherItemClick(view, index);	
		}
	}
	
	/**
	 * Checked, every child is selected and the id list receives every child id. Unchecked, only
	 * the first child is left selected, forced after the loop, and the id list keeps only its id.
	 */
	private void onCBItemClick(View view, int index){
		// The clicked view's tag must be a PopObservationAdapter.PopChildrenReportHolder. The
		// check box is flipped first, and its new state drives the loop below.
		PopObservationAdapter.PopChildrenReportHolder holder = (PopObservationAdapter.PopChildrenReportHolder) view.getTag();
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		boolean checkd = holder.checkBox.isChecked();
		selectChildIdList.clear();
		for(ChildReportBean bean : childList){
			bean.setIsSelected(checkd);
			if(checkd || bean == childList.get(0))
				selectChildIdList.add(bean.getChildId());
		}
		childList.get(0).setIsSelected(true);
		dismiss();
	}
	
	
	private void onOtherItemClick(View view, int index){
		ChildReportBean bean = childList.get(index - 1);
		String childId = bean.getChildId();
		for(ChildReportBean temp : childList){
			temp.setIsSelected(false);
		}
		selectChildIdList.clear();
		selectChildIdList.add(childId);
		// Every bean was just cleared, so this always marks the clicked child selected. The id
		// list ends up holding exactly that child's id.
		bean.setIsSelected(!bean.getIsSelected());
		adapter.notifyDataSetChanged();
		dismiss();
	}
	
	public void setDismissListener(final OnSelectChildPopDismissListener listener){
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(null != listener){
					// selectIndex is 0 both when nothing was clicked and after the check-box row
					// was clicked. hasChanged tells these two cases apart.
					listener.onDisMiss(hasChanged, selectIndex);
				}
			}
		});
	}

	/**获取popupWindow的adapter**/
	@Override
	protected BaseAdapter getAdapter(){
		return new PopObservationAdapter(context, childList);
	}
	
	public interface OnSelectChildPopDismissListener{
		void onDisMiss(Boolean hasChanged,int selectIndex);
	}
}
