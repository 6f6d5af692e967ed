/*
 * Holds the signed-in session state shared across the app: the account, the current center and a
 * cached student list. Getters that find the account null reload it from UserDataSPHelper, and the
 * user id, name and email fall back to N/A when missing. The student list is a single long-lived
 * object refilled in place, either from the database on first demand or by callers through
 * setAllStudentsInfo. The id, name, simple and report helpers build fresh lists from it on each
 * call.
 */
package com.lg.newbackend.global;

import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.bean.student.ChildSimpleBean;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class GlobalApplicationBase extends MultiDexApplication {

    /**
     * Returned by getUserId_2, getUserName and getUserEmail when the account, or the field asked
     * for, is null or empty.
     */
    public static final String NOT_AVALIABLE = "N/A";
    /**
     * Neither class here reassigns it; getAllStudentsInfo and setAllStudentsInfo lock on this
     * object and change only its contents.
     */
    protected List<ChildBean> allStudentsInfo = new ArrayList<>();
    protected AccountBean accountBean;
    private boolean academyOpen;
    private boolean communicationOpen;
    private CenterBean mCurrentCenterBean;

    /**
     * Never returns null: a null field, including one set through the setter, is replaced by a new
     * empty CenterBean that is kept.
     */
    public CenterBean getmCurrentCenterBean() {
        if (mCurrentCenterBean == null) {
            mCurrentCenterBean = new CenterBean();
        }
        return mCurrentCenterBean;
    }

    public void setmCurrentCenterBean(CenterBean mCurrentCenterBean) {
        this.mCurrentCenterBean = mCurrentCenterBean;
    }

    /**
     * Reloads from preferences only when the cached account is null, so calling releaseAccountBean
     * and then this getter reads the stored account again.
     */
    public AccountBean getAccountBean() {
        if (accountBean == null) {
            reloadAccountBean();
        }

        return accountBean;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    public void reloadAccountBean() {
        accountBean = UserDataSPHelper.getAccount();
    }

    /**
     * Demo classes report false before the account is consulted; isMedia_open follows the same
     * order.
     */
    public boolean isAcademy_open() {
        if (Utility.isDemoClass()) {
            return false;
        }
        if (accountBean == null) {
            reloadAccountBean();
        }
        return accountBean.isAcademy_open();
    }

    public boolean isMedia_open() {
        if (Utility.isDemoClass()) {
            return false;
        }
        if (accountBean == null) {
            reloadAccountBean();
        }
        return accountBean.isMedia_open();
    }

    public void releaseAccountBean() {
        accountBean = null;
    }

    public String getGroupId() {
        // Goes through getAccountBean, which may reload; if no account could be loaded, the group
        // id is an empty string.
        if (getAccountBean() != null) {
            return getAccountBean().getGroup_id();
        }
        return "";
    }

    public String getUserId_2() {
        // Each getAccountBean call here returns the cached bean once it is loaded, so only the
        // first call can reload.
        return getAccountBean() != null && getAccountBean().getUser_id() != null && !getAccountBean().getUser_id().isEmpty() ? getAccountBean().getUser_id() : NOT_AVALIABLE;
    }

    public String getUserName() {
        return getAccountBean() != null && getAccountBean().getUser_name() != null && !getAccountBean().getUser_name().isEmpty() ? getAccountBean().getUser_name() : NOT_AVALIABLE;
    }

    public String getUserEmail() {
        return getAccountBean() != null && getAccountBean().getPrimary_email() != null && !getAccountBean().getPrimary_email().isEmpty() ? getAccountBean().getPrimary_email() : NOT_AVALIABLE;
    }


    public void setUserName(String name) {
        getAccountBean().setUser_name(name);
    }

    public String getGroupName() {
        return getAccountBean().getGroup_name();
    }

    /**
     * An empty list is reloaded from the database for the current group. The reload fills the
     * same list object, so every call locks the same list.
     */
    public List<ChildBean> getAllStudentsInfo() {
        synchronized (allStudentsInfo) {
            Log.d("TAG", "当前的学生个数为：" + allStudentsInfo.size());
            // Any empty list triggers a reload for the current group, so a group with no students
            // queries the database on every call.
            if (allStudentsInfo == null || allStudentsInfo.size() == 0) {
                allStudentsInfo.addAll(StudentDBDao
                        .getStudentsPrifle(getGroupId(), "false", "false"));
                Log.d("TAG", "重新加载后的学生个数为：" + allStudentsInfo.size());
            }
            return allStudentsInfo;
        }
    }

    public List<ChildReportBean> getAllChildReportBean() {
        List<ChildReportBean> childs = new ArrayList<>();
        for (ChildBean child : getAllStudentsInfo()) {
            childs.add(child.createChildReportBean());
        }
        return childs;
    }

    public List<ChildSimpleBean> getAllChildSimple() {
        List<ChildSimpleBean> childs = new ArrayList<>();
        for (ChildBean child : getAllStudentsInfo()) {
            ChildSimpleBean bean = new ChildSimpleBean();

            bean.setAvatar(child.getChildAvatar());
            bean.setDisPlayName(child.getChildName());
            bean.setChildId(child.getChildId());
            childs.add(bean);
        }
        return childs;
    }

    public List<String> getAllStudentsId() {
        List<String> ids = new ArrayList<>();
        for (ChildBean StudentItem : getAllStudentsInfo()) {
            String id = StudentItem.getChildId();
            if (!TextUtils.isEmpty(id))
                ids.add(id);
        }
        return ids;
    }


    /**
     * Ids are lowercased before matching, and the trailing separator becomes a period. For
     * example, names Ann and Bo give "Ann , Bo , ", which is cut at the last comma to "Ann , Bo "
     * and then ends as "Ann , Bo ."; with no match the result is "".
     */
    public String getStudentName(List<String> ids) {
        String studentname = "";
        for (String id : ids) {
            id = id.toLowerCase();
            for (ChildBean student : getAllStudentsInfo()) {
                if (!TextUtils.isEmpty(student.getChildId()) && student.getChildId().equals(id)) {
                    studentname += student.getChildName() + " , ";
                }
            }
        }
        int size = studentname.lastIndexOf(",");
        if (size > -1) {
            studentname = studentname.substring(0, size);
            if (studentname.length() > 0)
                studentname += ".";
        }
        return studentname;
    }

    /**
     * 设置当前的孩子数组，完成更新，并且不会影响原有集合的insert
     */
    public void setAllStudentsInfo(List<ChildBean> students) {
        synchronized (allStudentsInfo) {
            // Copying first keeps the contents when the caller passes allStudentsInfo itself,
            // which clear() would otherwise empty before addAll.
            List<ChildBean> copy = new ArrayList<>(students);
            allStudentsInfo.clear();
            allStudentsInfo.addAll(copy);
        }
    }

    public void resetStudents() {
        // After this, the next getAllStudentsInfo call reloads from the database.
        allStudentsInfo.clear();
    }

    public Boolean getIsBabyStage() {
        return getAccountBean().getIsbabyStage();
    }


    public Boolean hasChild() {
        // Relies on getAllStudentsInfo's reload, so true means the cache or the database held at
        // least one student.
        getAllStudentsInfo();

        if (allStudentsInfo == null)
            return false;
        if (allStudentsInfo.size() == 0)
            return false;
        return true;
    }

    public String getTimeZone() {
        return getAccountBean().getTimezone();
    }

    public boolean getCommOpen() {
        if (accountBean == null) {
            reloadAccountBean();
        }
        return accountBean.isComm_open();
    }
}
