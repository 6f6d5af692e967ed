/*
 * Sorts observations with drafts first, and within drafts or within non-drafts puts the newest
 * create_at first.
 */
package com.lg.newbackend.support.utility;

import com.lg.newbackend.bean.note.ObservationBean;

import java.util.Comparator;

/**
 * The type Observation beans sort util.
 */
public class ObservationBeansSortUtil implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {

        if(((ObservationBean) lhs).getIsDraft()&&((ObservationBean) rhs).getIsDraft()||(!((ObservationBean) lhs).getIsDraft())&&(!((ObservationBean) rhs).getIsDraft())){
            //同为草稿或同为可上传则根据时间来排序，越新越靠前。
            return ((ObservationBean) rhs).getCreate_at().compareTo(((ObservationBean) lhs).getCreate_at());
        }else if(((ObservationBean) lhs).getIsDraft()){
            // Only lhs is a draft here, so it sorts before rhs.
            return -1;
        }else{
            return 1;
        }
    }
}
