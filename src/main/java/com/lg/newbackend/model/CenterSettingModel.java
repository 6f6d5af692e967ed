/*
 * Declares local boolean settings: reads and saves of comm mode and academy mode, plus a save-only
 * saveArrpovelModeFromLocal flag.
 */
package com.lg.newbackend.model;

public interface CenterSettingModel {

    boolean getCommModelFromLocal();

    boolean getAcademyModeFromLocal();

    void saveCommModelFromLocal(boolean isCommMode);


    void saveAcademyModeFromLocal(boolean isOpen);

    void saveArrpovelModeFromLocal(boolean isCommMode);

}
