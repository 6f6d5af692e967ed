/*
 * Fetches the score templates for a period and the suitable rating level for a child. Each method
 * creates a ScoreTemplateApi proxy, builds the full URL with UrlUtil, enqueues the call with the
 * listener and returns it.
 */
package com.lg.newbackend.support.apisImp;

import com.lg.newbackend.support.apis.ScoreTemplateApi;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase2;

import retrofit2.Call;

public class ScoreTemplateAPiHelper extends BaseApiHelper {
    private static final ScoreTemplateAPiHelper ourInstance = new ScoreTemplateAPiHelper();

    public static ScoreTemplateAPiHelper getInstance() {
        return ourInstance;
    }

    private ScoreTemplateAPiHelper() {
    }

    /**
     * 获取评分模板
     */
    public Call getScoreTemplate(String periodId, NetRequestListener listener) {
        ScoreTemplateApi scoreTemplateApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ScoreTemplateApi.class);
        // The period id is used only inside the URL and is not checked, so a null id still reaches
        // UrlUtil.
        Call<String> call = scoreTemplateApi.getScoreTemplates(UrlUtil.getScoreTemplatesUrl(periodId));
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取合适的评分等级
     */
    public Call getScoreSuitable(String periodId, String babyId, String scoreId,
                                 NetRequestListener listener) {
        ScoreTemplateApi scoreTemplateApi = RetrofitBase2.setHeadersWithJavaBaseUrl().create(ScoreTemplateApi.class);
        // babyId and scoreId join periodId in the URL built by UrlUtil; none of the three is
        // checked first.
        Call<String> call = scoreTemplateApi.getScoreSuitable(UrlUtil.getSuitableRatingLevelUrl(periodId, babyId, scoreId));
        try {
            enqueueCall(call, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
