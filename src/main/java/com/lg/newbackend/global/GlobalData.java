/*
 * Keeps session data for the whole process in one lazily created instance: the home room list, the
 * selected portfolio, the tag list for the note tag dialog and the app version code. Tag lists are
 * parsed from the sample tag JSON returned by UserDataSPHelper. The cached list is filled on first
 * read, while the force reload builds a new list on each call. resetData clears the portfolio and
 * the cached tags but leaves the rooms and the version alone.
 */
package com.lg.newbackend.global;

import android.util.Log;

import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.CustomTagBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.note.TagBean;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用数据类
 */
public class GlobalData {

    
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static GlobalData globalDate;

	/**
	 * 首页教室列表
	 */
	private List<RoomBean> groupList = new ArrayList<RoomBean>();
	/**
	 * 项目入口页面教室当前选中班
	 */
	private PortfolioBean portfolioBean;

	/**
	 * 活动或者课程中编辑并且点击"+"图标的时候，弹框中显示的tag信息
	 */
	private List<TagBean> summaryNoteTagList = new ArrayList<TagBean>();

	private int version = -1;


    private GlobalData(){}
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static GlobalData getInstance(){
        if(globalDate == null){
            globalDate = new GlobalData();
        }
        return globalDate;
    }

    public List<RoomBean> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<RoomBean> groupList) {
		// Removes only the first null entry from the incoming list, then keeps the caller's list
		// by reference rather than copying it.
		groupList.remove(null);
		this.groupList = groupList;
	}

	/**
	 * The center id is taken from the first room, and a null or empty list yields an empty string.
	 */
	public String getCenterId() {
		if (groupList == null){
			return "";
		}
		if (groupList.size() == 0){
			return "";
		}
		return groupList.get(0).getCenter_id();
	}

	public PortfolioBean getPortfolioBean() {
		// Always re-reads the current portfolio from ClassPortfolioDataImp, so a value stored by
		// setPortfolioBean is replaced on the next read.
		portfolioBean = ClassPortfolioDataImp.getInstance().getcurrentPortfolio();
		return portfolioBean;
	}

	public void setPortfolioBean(PortfolioBean portfolioBean) {
		this.portfolioBean = portfolioBean;
	}

	/**
	 * 获取课程和活动tag
	 */
	public List<TagBean> getSummaryNoteTagList() {
		// The list is parsed only while it is empty. If parsing throws, the stack trace is printed
		// and the empty list is returned, so the next call tries again.
		if (summaryNoteTagList.size() == 0){
			try{
				CustomTagBean customTagBean = GsonParseUtil.parseBeanFromJson(
						UserDataSPHelper.getSampleTag(), CustomTagBean.class);
				summaryNoteTagList.clear();
				summaryNoteTagList.addAll(customTagBean.getWorkSample());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return summaryNoteTagList;
	}

	/**
	 * 强刷获取课程和活动tag
	 */
	public List<TagBean> forceReloadSummaryNoteTagList() {
		try{
			List<TagBean> idSampleTagList = new ArrayList<TagBean>();
			CustomTagBean customTagBean = GsonParseUtil.parseBeanFromJson(UserDataSPHelper.getSampleTag(), CustomTagBean.class);
			// Unlike the cached getter, this adds the work sample tags and then the custom tags,
			// and it returns null if parsing fails.
			idSampleTagList.addAll(customTagBean.getWorkSample());
			idSampleTagList.addAll(customTagBean.getCustom());
			return idSampleTagList;
		}catch (Exception e){
			Log.e("TAG", "获取sampleTagList错误。错误信息为：" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存课程和活动tag
	 */
	public void setSummaryNoteTagList(List<TagBean> summaryNoteTagList) {
		// Copies the elements into the existing list, so lists already handed out by
		// getSummaryNoteTagList see the change. A null argument is ignored.
		if (summaryNoteTagList != null){
			this.summaryNoteTagList.clear();
			this.summaryNoteTagList.addAll(summaryNoteTagList);
		}
	}

	public int getVersion() {
		// The value -1 marks a version not yet read; the code is fetched once and then cached.
		if (version == -1){
			version = Utility.getCurrentAppVersionCode();
		}
		return version;
	}

	public void resetData()
	{
		portfolioBean = null;
		summaryNoteTagList.clear();
	}
}
