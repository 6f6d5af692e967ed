/*
 * Reads and refreshes score templates per portfolio through a count query against
 * ScoreTemplateDao, a network fetch through ScoreTemplateAPiHelper, and a save. The save cleans up
 * the JSON text, then replaces the stored template in the background.
 */
package com.lg.newbackend.imp;

import android.os.AsyncTask;
import android.util.Log;

import com.lg.newbackend.model.ScoreTemplateModel;
import com.lg.newbackend.support.apisImp.ScoreTemplateAPiHelper;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.net.NetRequestListener;

import retrofit2.Call;

public class ScoreTemplateImp implements ScoreTemplateModel {


    @Override
    public int getScoreTemplateCountFromLocal(String portfolioId) {
        return ScoreTemplateDao.getScoreLevelByPortfolioId(portfolioId);
    }

     @Override
    public Call getScoreTemplateFromNet(String portfolioId,NetRequestListener listener) {
        return ScoreTemplateAPiHelper.getInstance().getScoreTemplate(portfolioId,listener);
    }

    @Override
    public void saveScroeTemplateToDB(final String portfolioId,String json) {

        // Runs on the caller's thread and turns string-encoded arrays into real JSON arrays. For
        // example, "levels":"[{\"n\":\"A\"}]" becomes "levels":[{"n":"A"}] once the quotes are
        // unescaped and the quotes around the brackets are dropped.
        String scoreTemplate = json.replace("\\\"", "\"").replace("\\\\\"", "\\\\\\\"").replace("\"[", "[").replace("]\"", "]");

        AsyncTask<String,Integer,Void> asyncTask= new AsyncTask<String, Integer, Void>() {
            @Override
            protected Void doInBackground(String... strings) {

                String template = strings[0];
                Log.d("TAG", "getScoreTemplates()==>>" + template);
                // Deleting first makes the insert replace the portfolio's template rather than add
                // to it.
                ScoreTemplateDao.deletScoreLevelByPortfolioId(portfolioId);
                //插入新的评分模板
                ScoreTemplateDao.insertScoreTemplateOfJson(portfolioId,template);

                return null;
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,scoreTemplate);
    }
}
