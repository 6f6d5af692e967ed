/*
 * Declares counting a portfolio's stored score templates, fetching them from the network as a
 * string, and saving that string to the database.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.support.net.NetRequestListener;

import retrofit2.Call;

public interface ScoreTemplateModel {

    int getScoreTemplateCountFromLocal(String portfolioId);

    Call getScoreTemplateFromNet(String portfolioId, NetRequestListener<String> listener);

    void saveScroeTemplateToDB(String portfolioId, final String content);

}
