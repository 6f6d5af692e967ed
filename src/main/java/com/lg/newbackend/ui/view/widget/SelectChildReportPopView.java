/*
 * Shows the shared child grid for choosing one child, working on clone() results of the caller's
 * beans, and reports the chosen position when the popup closes.
 */
package com.lg.newbackend.ui.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.support.communication.MediaUtil;

import java.util.List;

public class SelectChildReportPopView extends SelectChildBasePopView implements AdapterView.OnItemClickListener {
	//确认选择后选中的孩子的位置
    private int position = -1;

	public SelectChildReportPopView(Context context, List<ChildReportBean> childList){
		this.context = context;
		cloneChildList(childList);
		initViews();
	}

	/**复制数据*/
	private void cloneChildList(List<ChildReportBean> childList){
		// A null list leaves childList empty, so the grid shows no children.
		if(childList == null){
			return;
		}
		for(ChildReportBean bean : childList){
			ChildReportBean childBean = bean.clone();
			this.childList.add(childBean);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any media playback is stopped before the selection changes. Afterwards only the clicked
		// bean has isSelected and hasChoosedToCopy set to true, and every other bean has both set
		// to false.
		MediaUtil.getInstance().stop();
		this.position = position;
		for(int i = 0; i < childList.size(); i ++){
			ChildReportBean bean = childList.get(i);
			bean.setIsSelected(i == position);
			bean.setHasChoosedToCopy(i == position);
		}
		adapter.notifyDataSetChanged();
		dismiss();
	}
	
	public void setDismissListener(final OnSelectChildPopDismissListener listener){
		// onDisMiss gets -1 if no cell was clicked, otherwise the last clicked position.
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
