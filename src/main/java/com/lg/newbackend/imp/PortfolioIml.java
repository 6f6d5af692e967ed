/*
 * Gives access to the portfolio record behind the current room, choosing the child, class or
 * program portfolio by the type ClassPortfolioDataImp reports. A lazily created single instance
 * keeps a map of each bean loaded from PortfolioDBDao, keyed by id. Reads are synchronized on that
 * instance and run on the caller's thread. Saving runs on the AsyncTask thread pool and also
 * records the portfolio id in shared preferences.
 */
package com.lg.newbackend.imp;

import android.os.AsyncTask;
import android.util.Log;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.model.PortfolioModel;
import com.lg.newbackend.support.apisImp.DomainApiHelper;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class PortfolioIml implements PortfolioModel{

    private static PortfolioIml sPortfolioIml;
    private PortfolioIml(){}

    private Map<String,PortfolioBean> cach=new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PortfolioIml getInstance() {
        if (sPortfolioIml==null){
            sPortfolioIml=new PortfolioIml();
        }
        return sPortfolioIml;
    }

    /**
     * Any type other than the three listed falls back to the child portfolio.
     */
    @Override
    public synchronized PortfolioBean getPortfolioFromLocal() {
        PortfolioType type = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
        switch (type) {
            case CHILD_PORTFOLIO:
                return getCurrentChildPortfolioFromLocal();
            case PROGRAM_PORTFOLIO:
                    return getCurrentPorgramPortfolioFromLocal();
            case CLASS_PORTFOLIO:
                return getCurrentClassPortfolioFromLocal();
            default:
                return getCurrentChildPortfolioFromLocal();
        }
    }

    @Override
    public Call getPortfolioFromNet(String portfolioId, NetRequestListener listener) {
        return DomainApiHelper.getInstance().getDomainByPortfolioId(portfolioId,listener);
    }

    @Override
    public void savePortfolioDataToDB(final PortfolioBean portfolioBean) {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Deleting by id first means saving a bean replaces any stored row with the same
                // id.
                PortfolioDBDao.deleteById(portfolioBean.getId());
                PortfolioDBDao.insertPortfolio(portfolioBean);
                Log.d("PortfoliImpl","roomID"+ GlobalApplication.getInstance().getGroupId()+"================");
                Log.d("","PortfoliImpl"+ portfolioBean.getId()+"================");
                // The key joins the current group id and the portfolio type, so a later save for
                // the same room and type overwrites the earlier id.
                SharedPreferencesUtils.putString(GlobalApplication.getInstance().getApplicationContext(), GlobalApplication.getInstance().getGroupId()+portfolioBean.getType(),portfolioBean.getId());
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Each of the three getters reads a different id from the account's current room bean: the
     * portfolio id for child, the center portfolio id for program, and the class portfolio id for
     * class.
     */
    @Override
    public synchronized PortfolioBean getCurrentChildPortfolioFromLocal() {
        return getPortfolioBean(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getPortfolio_id());
    }

    @Override
    public synchronized PortfolioBean getCurrentPorgramPortfolioFromLocal() {
        return getPortfolioBean(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenterPortfolioId());
    }

    @Override
    public synchronized PortfolioBean getCurrentClassPortfolioFromLocal() {
        return getPortfolioBean(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getClassPortfolioId());
    }

    /**
     * Stores the result under its id, even when it is null, so a later load of the same id
     * overwrites the entry.
     */
    private PortfolioBean getPortfolioBean(String portfolioId){
        PortfolioBean bean=PortfolioDBDao.getPortfolioBeanById(portfolioId);
        cach.put(portfolioId,bean);
        return bean;
    }
}
