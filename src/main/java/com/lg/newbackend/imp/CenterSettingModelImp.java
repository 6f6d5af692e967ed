/*
 * Reads and writes center-level switches through UserDataSPHelper; the approval switch is instead
 * kept in the stored account record.
 */
package com.lg.newbackend.imp;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.model.CenterSettingModel;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

public class CenterSettingModelImp implements CenterSettingModel {

    @Override
    public boolean getAcademyModeFromLocal() {
        return UserDataSPHelper.getAcademyMode();
    }

    @Override
    public boolean getCommModelFromLocal() {
        return UserDataSPHelper.getCommMode();
    }

    @Override
    public void saveAcademyModeFromLocal(boolean mode) {
        UserDataSPHelper.saveAcademyMode(mode);
    }

    @Override
    public void saveCommModelFromLocal(boolean mode) {
        UserDataSPHelper.saveCommMode(mode);
    }


    /**
     * Changes the in-memory account bean, then rewrites the whole serialized account so the flag
     * survives restarts. Any exception, including the NullPointerException thrown when no account
     * is loaded, is only printed, and nothing is saved.
     */
    @Override
    public void saveArrpovelModeFromLocal(boolean enable) {
        try {
            AccountBean bean = GlobalApplication.getInstance().getAccountBean();
            bean.setApproval_open(enable);
            UserDataSPHelper.saveAccount(GsonParseUtil.getGson().toJson(bean).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
