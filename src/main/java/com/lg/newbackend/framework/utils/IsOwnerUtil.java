package com.lg.newbackend.framework.utils;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;

/**
 * Whether the signed-in user is an owner (of centers) rather than a collaborating teacher.
 */
public class IsOwnerUtil {

    public static boolean isOwner() {
        AccountBean account = GlobalApplication.getInstance().getAccountBean();
        return account != null && account.isOwner();
    }
}
