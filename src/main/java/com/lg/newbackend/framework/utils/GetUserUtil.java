package com.lg.newbackend.framework.utils;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;

/**
 * Id of the signed-in user, the owner or collaborator the event screens ask the server about.
 */
public class GetUserUtil {

    public static String getUser() {
        AccountBean account = GlobalApplication.getInstance().getAccountBean();
        return account == null ? null : account.getUser_id();
    }
}
