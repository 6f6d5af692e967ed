/*
 * Pages through a list of NotePicBean photos in a ViewPager, with one ViewLargeImageFragment per
 * photo through FragmentPagerAdapter. getItem builds a fragment with the photo, the shared edit
 * view and the edit flag, and routes the fragment's select-photo callback to the listener set by
 * setStartEditPhotoListener. Because getItemPosition returns POSITION_NONE, the pager
 * re-instantiates every page on a data change notification.
 */
package com.lg.newbackend.ui.adapter.global;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageFragment;

import java.util.List;

public class ViewLargeImageAdapter extends FragmentPagerAdapter {

	private View editView;
	private FragmentManager fm;

	private List<NotePicBean> photoList;
	private boolean canEdit;
	private boolean[] fragmentsUpdateFlag;
	StartEditPhoto startEditPhoto;
	public ViewLargeImageAdapter(FragmentManager fm, List<NotePicBean> mPhotoList
	,View v,Boolean canEdit) {
		super(fm);
		photoList = mPhotoList;
		editView = v;
		this.canEdit = canEdit;
		this.fm = fm;
		// 初始化update flag，大小为Fragment的总数
		fragmentsUpdateFlag = new boolean[mPhotoList.size()];
	}

	@Override
	public ViewLargeImageFragment getItem(int position) {
		ViewLargeImageFragment viewLargeImageFragment=new ViewLargeImageFragment();
		viewLargeImageFragment.setNotePhoto(photoList.get(position));
		viewLargeImageFragment.setEditView(editView);
		viewLargeImageFragment.setCanEdit(canEdit);
		// The callback forwards to whatever listener startEditPhoto holds at the moment of
		// selection, so setStartEditPhotoListener must be called before any page can be tapped.
		viewLargeImageFragment.setStartEditListener(new ViewLargeImageFragment.StartEditPhoto() {
			@Override
			public void selectPhoto() {
				startEditPhoto.startEdit();
			}
		});
		return viewLargeImageFragment;
	}

	@Override
	public int getCount() {
		return photoList.size();
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position){
		// FragmentPagerAdapter may return a fragment it kept from earlier instead of calling
		// getItem, so the photo for this position is set again to keep the page in step with the
		// current list.
		ViewLargeImageFragment fragment = (ViewLargeImageFragment) super.instantiateItem(container, position);
		fragment.setNotePhoto(photoList.get(position));
		return fragment;
	}

	public void setStartEditPhotoListener(StartEditPhoto editPhotoListener) {
	this.startEditPhoto=editPhotoListener;
	}

	public interface StartEditPhoto {
		void startEdit();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
