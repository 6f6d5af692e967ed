/*
 * Edit variant of the school form. On a first start it fills the form from the center passed in.
 * Once the avatar step has filled the bean, it sends the bean as JSON to the school update URL for
 * that center's id. A successful reply pushes the school's time zone to every group, stores the
 * center, notifies the classes list and time-zone listeners, and returns the center as the result.
 */
package com.lg.newbackend.ui.view.more;

import android.content.Intent;
import android.os.Bundle;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.support.apis.CenterApi;
import com.lg.newbackend.support.bus.TimeZoneChangeBus;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.ui.view.sign.ClassesFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

public class EditSchoolActivity extends EditAbleSchoolActivity {

    @Override
    protected void buildActionBar() {
        ActionBarUtil.configEditSchools(this);
    }

    /**
     * The form is prefilled only on a first start; after recreation the base class has already
     * restored the beans and the zone label. If no center was passed in, the method returns early
     * and leaves the name, logo and zone label unset.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (centerBean==null) {
            return;
        }
        if (bundle == null) {
            nameET.setText(centerBean.getName());
            ImageLoaderUtil.getImageLoader().displayImage(centerBean.getLogo(), headImage,
                    ImageLoaderUtil.createSchoolDisplayImageOptions());
            // If the center's stored zone id gives no TimeZoneBean, the device's local zone is
            // used, so the label always shows a value once a center is present.
            timeZoneBean = DateAndTimeUtility.getTimeZoneBean(centerBean.getTimezone());
            if (timeZoneBean==null) {
                timeZoneBean = DateAndTimeUtility.getLocalTimeZoneBean();
            }
            timeZoneTv.setText(timeZoneBean.showInfo());
        }
    }

    @Override
    protected void uploadSchoolInfo(JSONObject response) {
        // super must run first: it creates or updates centerBean, and only then are its id and
        // request JSON read for the call below.
        super.uploadSchoolInfo(response);
        addToUiCallEnqueue(this,
                RetrofitBase
                        .setHeadersWithNetUrl().create(CenterApi.class)
                        .putSchool(UrlUtil.getUpdateSchoolUrl(centerBean.getId()),
                                RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                                centerBean.createReuqestJson().toString())),
                new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestCode, final Response response) {
                // The body string is passed on, but onSubmitSuccess does not read it; the local
                // bean is treated as the saved state.
                onSubmitSuccess(response.body().toString());
            }

            @Override
            public void onRequestFail(final int errorCode, String errorMsg) {
                ToastShowHelper.showSourceErrorToast(EditSchoolActivity.this, errorCode, errorMsg);
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_submit);
    }

    /**
     * Each group gets the school's zone id before storing, so the groups stored with the center
     * match the new school zone. TimeZoneChangeBus carries the center id, so subscribers can tell
     * which school changed.
     */
    private void onSubmitSuccess(String responseBody) {
        for (final RoomBean item : centerBean.getGroups()) {
            item.setTimezone(centerBean.getTimezone());
        }
        RoomDao.updateCenterBean(centerBean);
        ClassesFragment.sendBrodcast(EditSchoolActivity.this);
        EventBus.getDefault().post(new TimeZoneChangeBus(centerBean.getId()));
        Intent intent = new Intent();
        intent.putExtra(DATA, centerBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
