/*
 * Holds a response's report list; getNotes swaps a null list for an empty one.
 */
package com.lg.newbackend.bean.note;

import java.util.ArrayList;

public class ReportOuterBean {
    private ArrayList<ReportBean> notes = new ArrayList<>();
	
    public ArrayList<ReportBean> getNotes(){
        if(notes == null){
            notes = new ArrayList<>();
        }
        return notes;
    }

}
