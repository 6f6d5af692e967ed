package com.lg.newbackend.ui.view.more;

import android.content.Intent;
import android.os.Bundle;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.sign.ClassesFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Adds a school: posts the new center to the server, stores the center the server returns for the
 * user and hands it back to SchoolsActivity (request 146) under DATA.
 */
public class AddSchoolActivity extends EditAbleSchoolActivity {

    @Override
    protected void buildActionBar() {
        ActionBarUtil.configAddSchools(this);
    }

    /**
     * A new school starts in the device's time zone.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle == null) {
            timeZoneBean = DateAndTimeUtility.getLocalTimeZoneBean();
            timeZoneTv.setText(timeZoneBean.showInfo());
        }
    }

    /**
     * super builds centerBean from the name, logo and time zone first.
     */
    @Override
    protected void uploadSchoolInfo(JSONObject response) {
        super.uploadSchoolInfo(response);
        addToUiCallEnqueue(this,
                RetrofitBase.setHeadersWithNetUrl().create(CenterApi.class)
                        .postSchool(UrlUtil.getPostSchoolUrl(),
                                RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                                        centerBean.createReuqestJson().toString())),
                new NetRequestListener() {
                    @Override
                    public void onRequestSuc(int requestCode, Response response) {
                        onSubmitSuccess(response.body().toString());
                    }

                    @Override
                    public void onRequestFail(int errorCode, String errorMsg) {
                        ToastShowHelper.showSourceErrorToast(AddSchoolActivity.this, errorCode, errorMsg);
                    }

                    @Override
                    public void unconnectedNetwork() {

                    }
                }, true, R.string.progressdialog_submit);
    }

    /**
     * The server's center carries the new id; the name, logo and time zone sent stay when the
     * answer leaves them out.
     */
    private void onSubmitSuccess(String responseBody) {
        try {
            CenterBean created = GsonParseUtil.parseBeanFromJson(responseBody, CenterBean.class);
            if (created != null && created.getId() != null) {
                centerBean.setId(created.getId());
                if (created.getGroups() != null && !created.getGroups().isEmpty()) {
                    centerBean.setGroups(created.getGroups());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RoomDao.insertCentersProfile(centerBean, GlobalApplication.getInstance().getUserId_2());
        ClassesFragment.sendBrodcast(this);
        Intent intent = new Intent();
        intent.putExtra(DATA, centerBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
