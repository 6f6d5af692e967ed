/*
 * Retrofit endpoints for teachers: listing, inviting, pin creation, adding collaborators to groups
 * and removing signed or unsigned teachers at caller-built URLs, plus fixed-path staff creation
 * and social sign-in. Calls typed Call<Void> discard the reply, so callers learn the outcome only
 * from the status code.
 */
package com.lg.newbackend.support.apis;

import com.lg.newbackend.bean.request.CreateTeacherBody;
import com.lg.newbackend.bean.student.WXCallBackRes;
import com.lg.newbackend.bean.teacher.AddTeacherBean;
import com.lg.newbackend.bean.teacher.SocialBindBReq;
import com.lg.newbackend.bean.teacher.SocialBindBRes;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface TeacherApi {
    @GET
    Call<String> getAllTeachersByOwnerId(@Url String url);

    @POST
    Call<Void> addSignedCollaboratorsToGroups(@Url String url, @Body RequestBody body);

    /**
     * Signed collaborators are added with POST and unsigned ones with PUT, both at caller-built
     * URLs.
     */
    @PUT
    Call<Void> addUnsignedCollaboratorsToGroups(@Url String url, @Body RequestBody body);

    @POST
    Call<Void> createInviteAllTeachers(@Url String url, @Body RequestBody body);

    @POST
    Call<String> createTeacherPin(@Url String url, @Body RequestBody body);

    /**
     * Removing a signed teacher is a PUT with a body, whereas deleteUnsignedTeacher is a DELETE
     * with no body.
     */
    @PUT
    Call<String> deleteSignedTeacher(@Url String url, @Body RequestBody body);

    @DELETE
    Call<Void> deleteUnsignedTeacher(@Url String url);

    @POST
    Call<Void> postCollaborators(@Url String url, @Body RequestBody body);

    /**
     * IM 后台同步编辑后新添加人员到相关群到接口
     */
    @POST("communication/operate/teacher")
    Call<Void> editFromTimGroup(@QueryMap Map<String, Object> map);

    /**
     * 创建教职员工
     */
    @POST("users/staffs")
    Observable<AddTeacherBean> createTeacher(@Body CreateTeacherBody bean);


    /**
     * 微信授权登录
     */
    @GET("account/wechat/callback")
    Observable<WXCallBackRes> callBack(@Query("code") String code);

    /**
     * 绑定/创建账号
     */
    @POST("account/social/bind")
    Observable<SocialBindBRes> socialBind(@Body SocialBindBReq body);

}
