/*
 * Retrofit endpoints for communication settings: the weekly schedule switch, quiet-time create,
 * read, update and delete on communication/quietTime, children with parents per group, chat
 * records from a caller URL, and a user lookup. postOfficeTime maps its response to
 * OfficeTimeDetail, while update and delete discard the body.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.communication.OfficeTimeDetail;
import com.lg.newbackend.bean.communication.SimpleUserInfo;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CommunicationApi {
    @POST("communication/weekSchedule")
    Call<Void> postOfficeTimeIsOpen(@Body RequestBody requestBody);

    @POST("communication/quietTime")
    Call<OfficeTimeDetail> postOfficeTime(@Body RequestBody requestBody);

    @PUT("communication/quietTime")
    Call<Void> updateOfficeTime(@Body RequestBody requestBody);

    @GET("communication/quietTime")
    Call<String> getOfficeTime(@Query("groupId") String groupId);

    @DELETE("communication/quietTime")
    Call<Void> deleteOfficeTime(@Query("id") String id);

    @GET("comm/child/{groupId}")
    Call<String> getAllChildHaveParent(@Path("groupId") String groupId);

    @GET
    Call<String> getChattingRecords(@Url String url);

    /**
     * A POST to users that carries the userId only as a query parameter, with no body.
     */
    @POST("users")
    Call<SimpleUserInfo> getSimpleUserInfo(@Query("userId") String userId);

}
