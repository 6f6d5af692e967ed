/*
 * Retrofit GET endpoints that return domains as raw strings, looked up by group id, by domain id,
 * or for a whole center through the center_id parameter.
 */
package com.lg.newbackend.support.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DomainApi {
    @GET("portfolios/domainByGroupId")
    Call<String> getDomains(@Query("groupId") String groupId);

    @GET("portfolios/domainByDomainId")
    Call<String> getDomainsByMeasure(@Query("domainId") String domainId);

    @GET("domains/snippet")
    Call<String> getAllDomains(@Query("center_id") String center_id);

}
