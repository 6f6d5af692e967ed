/*
 * Retrofit endpoints for children and parents: invitations, create, update and restore,
 * deactivation and deletion, parent SMS, scores and score lock status. Methods return either Call
 * or RxJava Observable, so callers must execute or enqueue the Call ones and subscribe to the
 * Observable ones. Methods that take @Url expect a full URL built by the caller. ResendParentReq
 * and ResendParentRes have no import, so they resolve from this package.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.ParInvitationsBean;
import com.lg.newbackend.bean.student.ChildrenLockBean;
import com.lg.newbackend.bean.student.SendParentSMSBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ChildApi {
    @POST
    Call<String> inviteAllChildren(@Url String url, @Body RequestBody requestBody);

    @POST
    Call<String> postChild(@Url String url, @Body RequestBody requestBody);

    @PUT
    Call<String> putChild(@Url String url, @Body RequestBody requestBody);

    @PATCH
    Call<String> reatoreChild(@Url String url, @Body RequestBody requestBody);
    @POST
    Call<Void> changeChildToInactive(@Url String url);

    @PUT
    Call<Void> PutRestoreChild(@Url String url);

    @PUT
    Call<Void> PutRestoreParent(@Url String url);

    @DELETE
    Call<Void> deleteChild(@Url String url);
    @DELETE
    Call<Void> deleteChildFromInactiveClass(@Url String url);
    @DELETE
    Call<Void> deleteParent(@Url String url);

    @POST("sms/resend_parent_invitation")
    Observable<ResendParentRes> resendParentsSMS(@Body ResendParentReq resendParentReq);

    /**
     * Sends every map entry as a query parameter, not a body; Retrofit rejects a map holding a
     * null key or value.
     */
    @POST("communication/operate/parent")
    Call<Void> editParentFromTimGroup(@QueryMap Map<String, Object> params);

    @GET
    Call<String> getStudentScore(@Url String url);
    /*
    获取学生报告的状态
     */
    @GET("groups/{groupId}/lockStatus")
    Observable<List<ChildrenLockBean>> getScoreLockStatus(@Path("groupId") String groupId,
                                                          @Query("periodAlias") String periodAlias);
    @POST("sms/parents_invitation")
    Observable<SendParentSMSBean> sendParentsSMS(@Body ParInvitationsBean bean);

    /**
     * A DELETE that passes the code and phone number as query parameters.
     */
    @DELETE("users/code")
    Call<String> parentUnbind(@Query("code") String code, @Query("phoneNumber") String phoneNumber);
}
