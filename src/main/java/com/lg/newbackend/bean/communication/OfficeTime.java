package com.lg.newbackend.bean.communication;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a list of quiet time periods with the weekday and weekend on/off switches from
 * OfficeTimeOpenEntity. The list getter replaces a null list with a new empty one on access, while
 * weekSchedule stays null until it is set.
 */
public class OfficeTime {
    private List<OfficeTimeDetail> quietTimeEntities;//详细时间
    private OfficeTimeOpenEntity weekSchedule;//整体开关

    public List<OfficeTimeDetail> getQuietTimeEntities() {
        if(quietTimeEntities == null){
            quietTimeEntities = new ArrayList<>();
        }
        return quietTimeEntities;
    }

    public void setQuietTimeEntities(List<OfficeTimeDetail> quietTimeEntities) {
        this.quietTimeEntities = quietTimeEntities;
    }

    public OfficeTimeOpenEntity getWeekSchedule() {
        return weekSchedule;
    }

    public void setWeekSchedule(OfficeTimeOpenEntity weekSchedule) {
        this.weekSchedule = weekSchedule;
    }
}
