/*
 * Reads every picture record the local database reports as not yet uploaded, logs the count both
 * to logcat and to the remote log channel, then uploads each one synchronously in list order on
 * the calling thread.
 */
package com.lg.newbackend.support.http.syncHttpUtil;

import android.content.Context;
import android.util.Log;

import com.lg.newbackend.bean.note.ToBeAddPicsBean;
import com.lg.newbackend.framework.utils.PutLogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.ToBeAddPicsDBDao;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.List;

public class SyncUpLoadToBeUploadPicManager {

    private static final String TAG = "TAG";

    public static void UploadPics(Context context) {

        List<ToBeAddPicsBean> ToBeAddPicsBeans = ToBeAddPicsDBDao.getAllHasNotUploadPics();
        Log.d(TAG, "=====>upLoadPics size=" + ToBeAddPicsBeans.size());
        PutLogUtils.getInstance(GlobalApplication.getInstance().getApplicationContext()).sendLog("4 UploadPics",
                "get to be upload picture's = " + ToBeAddPicsBeans.size());

        for (ToBeAddPicsBean picBean : ToBeAddPicsBeans) {

            Log.d(TAG, "picBean=" + GsonParseUtil.getGson().toJson(picBean));

            // Each upload blocks before the next starts, and the second argument is passed as
            // null.
            picBean.upLoadSync(context, null);
        }

    }
}
