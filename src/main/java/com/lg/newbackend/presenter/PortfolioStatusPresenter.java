/*
 * Decides whether the current portfolio has score templates and reports the answer through a
 * callback, and looks up the current periods for a portfolio. Both choices branch on the portfolio
 * type held by the inherited data model, and the room-based cases read the current room from the
 * global account. When templates are fetched from the network, the view is told when the request
 * starts and ends. The returned JSON is rewritten and stored on a one-off background thread, while
 * the callback fires at once.
 */
package com.lg.newbackend.presenter;

import android.text.TextUtils;

import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.TagScoreTemplatesBean;
import com.lg.newbackend.featureview.PortfolioStatusViewFeature;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.PeriodsModelImp;
import com.lg.newbackend.imp.ScoreTemplateImp;
import com.lg.newbackend.model.PeriodsModel;
import com.lg.newbackend.support.apisImp.ScoreTemplateAPiHelper;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.ui.view.notes.PortfolioStatusActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class PortfolioStatusPresenter extends BaseClassPortfolioPresenter {
    /**
     * Kept as the narrower feature type so the request start and finish hooks can be called; the
     * base class receives the same object.
     */
    private PortfolioStatusViewFeature view;
    public PortfolioStatusPresenter(PortfolioStatusViewFeature view) {
        super(view);
        this.view = view;
    }

    /**
     * Exactly one callback method runs for the child, class and program types. In the other
     * branch, a local count above one means templates exist, one means none, and zero starts a
     * network fetch; a negative count calls neither.
     */
    public void getHasScoreTemplate(PortfolioStatusActivity.OnGetHasScoreTemplate callBack){
        PortfolioType type = classPortfolioDataModel.getCurrentPortfolioType();
        switch (type){
            case CHILD_PORTFOLIO:
                if(getRoomBean().isHas_score_template()){
                    callBack.hasScoreTemplate();
                } else{
                    callBack.notHasScoreTemplate();
                }
                break;
            case CLASS_PORTFOLIO:
                callBack.hasScoreTemplate();
                break;
            case PROGRAM_PORTFOLIO:
                callBack.hasScoreTemplate();
                break;
            default:
                int localCount = new ScoreTemplateImp().getScoreTemplateCountFromLocal("");
                if(localCount > 1){
                    callBack.hasScoreTemplate();
                } else if(localCount == 1){
                    callBack.notHasScoreTemplate();
                } else if(localCount == 0){
                    getScoreTemplateFromNet("",callBack);
                }
                break;
        }
    }

    /**
     * Both success branches and the failure branch end with onHttpRequestFinish, pairing with the
     * onHttpRequestStart call made once the request is created. An empty id returns before any
     * request or callback.
     */
    private void getScoreTemplateFromNet(String parentIds, PortfolioStatusActivity.OnGetHasScoreTemplate callBack) {
        if(TextUtils.isEmpty(parentIds)) return;
        final String portfolioId = parentIds;
        Call call = ScoreTemplateAPiHelper.getInstance().getScoreTemplate(portfolioId, new NetRequestListener() {
            @Override
            public void onRequestSuc(int requestId, Response response) {
                // An empty body is recorded locally as a template bean built from only the id,
                // then reported as having no template.
                if(TextUtils.isEmpty(response.body().toString())){
                    ScoreTemplateDao.insertScoreTemplate(new TagScoreTemplatesBean(portfolioId),portfolioId);
                    if(callBack != null){
                        callBack.notHasScoreTemplate();
                    }
                } else {
                    // The callback reports success right away, before the background store has
                    // finished.
                    onScoreTemplatesSuccess(portfolioId,response.body().toString());
                    if(callBack != null){
                        callBack.hasScoreTemplate();
                    }
                }
                view.onHttpRequestFinish();
            }

            @Override
            public void onRequestFail(int statusCode, String msg) {
                ToastShowHelper.showSourceErrorToast(msg,true,true);
                view.onHttpRequestFinish();
            }

            @Override
            public void unconnectedNetwork() {

            }
        });
        view.onHttpRequestStart(call);
    }

    private RoomBean getRoomBean() {
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
    }

    /**
     * Child portfolios look periods up by the given id, while class and program portfolios ignore
     * it and use the current room's group or center id; any other type returns null.
     */
    public List<PeriodsBean> getCurrentPeriods(String portfolioId) {
        PeriodsModel periodsModel = new PeriodsModelImp();
        List<PeriodsBean> currentPeriod = null;
        PortfolioType type = classPortfolioDataModel.getCurrentPortfolioType();
        switch (type){
            case CHILD_PORTFOLIO:
                currentPeriod = periodsModel.getChildPeriodsByChildId(portfolioId);
                break;
            case CLASS_PORTFOLIO:
                currentPeriod = periodsModel.getClassPortfolioPeriodsByGroupId(getRoomBean().getGroup_id());
                break;
            case PROGRAM_PORTFOLIO:
                currentPeriod = periodsModel.getProgramPortfolioPeriodsByCenterId(getRoomBean().getCenter_id());
                break;
        }
        return currentPeriod;
    }

    /**
     * Escaped quotes are unescaped and quoted arrays are unwrapped before storing, so
     * {"a":"[{\"b\":1}]"} becomes {"a":[{"b":1}]}.
     */
    private void onScoreTemplatesSuccess(final String portfolioId, String jsonStr) {
        final String tempString = jsonStr.replace("\\\"", "\"").replace("\\\\\"", "\\\\\\\"")
                .replace("\"[", "[").replace("]\"", "]");
        // A fresh single-thread executor runs the delete before the insert, so the old levels for
        // the id are gone before the new ones go in. Shutdown lets that queued task finish and
        // then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ScoreTemplateDao.deletScoreLevelByPortfolioId(portfolioId);
                ScoreTemplateDao.insertScoreTemplateOfJson(portfolioId,tempString);
            }
        });
        executor.shutdown();
    }
}
