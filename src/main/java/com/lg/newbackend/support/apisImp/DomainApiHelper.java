/*
 * Singleton that fetches domains in three ways: for the current center, for the current group, and
 * for a given portfolio. Each builds a DomainApi from RetrofitBase2's Java base URL, queues the
 * Call through enqueueCall and returns it.
 */
package com.lg.newbackend.support.apisImp;

import androidx.annotation.NonNull;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.DomainApi;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;

import retrofit2.Call;

public class DomainApiHelper extends BaseApiHelper{


    private static final DomainApiHelper ourInstance = new DomainApiHelper();

    public static DomainApiHelper getInstance() {
        return ourInstance;
    }

    private DomainApiHelper() {
    }

    public Call getAllDomains(@NonNull NetRequestListener listener) {
        DomainApi domainApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(DomainApi.class);

        // The center id is read from the stored user data at call time, so the request uses
        // whichever center is current when this runs.
        Call<String> call = domainApi.getAllDomains(UserDataSPHelper.getCurrentCenterId());
        try {
            enqueueCall(call,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
        public Call getDomain(@NonNull NetRequestListener listener) {
        DomainApi domainApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(DomainApi.class);
        // Uses the group id held by GlobalApplication, not the center id that getAllDomains uses.
        Call<String> call = domainApi.getDomains(GlobalApplication.getInstance().getGroupId());

        try {
            enqueueCall(call,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call getDomainByPortfolioId(String portfolioId, NetRequestListener listener){
        DomainApi domainApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(DomainApi.class);
        // The portfolio id is sent to the getDomainsByMeasure endpoint.
        Call<String> call = domainApi.getDomainsByMeasure(portfolioId);
        try {
            enqueueCall(call,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
