/*
 * A Retrofit POST to communication/group that creates an IM group for one child, passing childId
 * as a query parameter and discarding the response body.
 */
package com.lg.newbackend.support.apis;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IMGroupApi {
    @POST("communication/group")
    Call<Void> createIMGroupByChildId(@Query("childId") String childId);
}
