/*
 * Keeps two per-child flags, keyed by child id, that record whether a child's data and a child's
 * notes have been marked as loaded from the network. Each flag starts false for every child in the
 * shared student list and only becomes true through the matching set method. The getters add a
 * false entry for any id they have not seen.
 */
package com.lg.newbackend.support.helper;

import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.global.GlobalApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildLoadHelper {
    protected Map<String, Boolean> isLoadFromNet = new HashMap<>();
    protected Map<String, Boolean> isNoteLoadFromNet = new HashMap<>();
    protected List<ChildBean> allStudentsBeanList = GlobalApplication.getInstance().getAllStudentsInfo();

    public ChildLoadHelper(){
        initLoading();
    }

    public void initLoading(){
        // Locks the shared student list while iterating it, which holds off any other code that
        // also synchronizes on that list. Only children with no entry yet get false, so flags
        // already set to true stay true when this runs again through reSetLoading.
        synchronized (allStudentsBeanList) {
            for (ChildBean item : allStudentsBeanList) {
                if (!isLoadFromNet.containsKey(item.getChildId())) {
                    isLoadFromNet.put(item.getChildId(), false);
                }
            }
            for (ChildBean item : allStudentsBeanList) {
                if (!isNoteLoadFromNet.containsKey(item.getChildId())) {
                    isNoteLoadFromNet.put(item.getChildId(), false);
                }
            }
        }
    }
    public void reSetLoading(){
        initLoading();
    }

    public boolean getIsLoadingForChildId(String childId){
        if (!isLoadFromNet.containsKey(childId)){
            isLoadFromNet.put(childId, false);
        }
        return isLoadFromNet.get(childId);
    }

    public void setLoadForChildId(String childId){
        isLoadFromNet.put(childId, true);
    }

    public boolean getIsNoteLoadingForChildId(String childId){
        if (!isNoteLoadFromNet.containsKey(childId)){
            isNoteLoadFromNet.put(childId, false);
        }
        return isNoteLoadFromNet.get(childId);
    }

    public void setNoteLoadForChildId(String childId){
        isNoteLoadFromNet.put(childId, true);
    }

}
