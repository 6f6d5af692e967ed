/*
 * Fetches a score template for one child, portfolio, date range and alias, then fetches that
 * child's domain data and merges it into the template before handing the result to the service
 * callback. The domain request starts only after the template arrives, because it is chained with
 * flatMap. The merge changes the template object in place. In each of the general, English and
 * Spanish measures, every inner domain-level entry gets the domain response's lock flag, plus the
 * note ids of the first domain whose id matches. The merged template then moves to the main-thread
 * scheduler, is bound to the activity lifecycle, and goes through the overridable observer hook.
 */
package com.lg.newbackend.cleanservice.plgNewScore;

import android.app.Activity;

import com.lg.newbackend.bean.plgNewScore.GetDomainByChildIdResponse;
import com.lg.newbackend.bean.plgNewScore.ScoreTemplateResponse;
import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.rx.RxBaseObserver;
import com.lg.newbackend.framework.rx.RxSchedulersHelper;
import com.lg.newbackend.framework.service.Service;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class GetScoreTemplateService extends Service<GetScoreTemplateService.RequestValues, GetScoreTemplateService.ResponseValue> {
    public static final String GET_SCORE_TEMPLATE_SERVICE = "GetScoreTemplateService";

    /**
     * Built once in the constructor from the activity and used for both chained requests.
     */
    private final Repository repository;

    public GetScoreTemplateService(Activity activity) {
        super(activity);
        repository = new Repository(activity);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The portfolio id goes only to the template request; the domain request reuses the child
        // id, dates and alias.
        repository.getScoreTemplate(requestValues.getPortfolioId(), requestValues.getChildId(), requestValues.getFromDate(), requestValues.getToDate(), requestValues.getAlias())
                .flatMap(new Function<ScoreTemplateResponse, ObservableSource<ScoreTemplateResponse>>() {
                    @Override
                    public ObservableSource<ScoreTemplateResponse> apply(final ScoreTemplateResponse scoreTemplateResponse) throws Exception {
                        return repository.getDomainByChildId(requestValues.getChildId(), requestValues.getFromDate(), requestValues.getToDate(), requestValues.getAlias())
                                .map(new Function<GetDomainByChildIdResponse, ScoreTemplateResponse>() {
                                    @Override
                                    public ScoreTemplateResponse apply(GetDomainByChildIdResponse getDomainByChildIdResponse) throws Exception {
                                        // Three nested loops: outer entries, then their inner
                                        // entries, then a linear scan of the domains. For example,
                                        // 3 outer entries with 4 inner entries each against 10
                                        // domains means up to 120 id comparisons for this measure
                                        // alone.
                                        for (int i = 0; i < scoreTemplateResponse.getGeneralMeasure().getDomainLevelsEntries().size(); i++) {
                                            ScoreTemplateResponse.GeneralMeasureBean.DomainLevelsEntriesBeanXXX howManyBean = scoreTemplateResponse.getGeneralMeasure().getDomainLevelsEntries().get(i);
                                            for (int j = 0; j < howManyBean.getDomainLevelsEntries().size(); j++) {
                                                // The lock flag is applied to every inner entry,
                                                // whether or not a matching domain exists.
                                                scoreTemplateResponse.getGeneralMeasure().getDomainLevelsEntries().get(i).getDomainLevelsEntries().get(j).setLock(getDomainByChildIdResponse.isLock());
                                                String domainId = howManyBean.getDomainLevelsEntries().get(j).getDomainId();
                                                for (int o = 0; o < getDomainByChildIdResponse.getDomains().size(); o++) {
                                                    // The match ignores case, so template id "Abc" pairs
                                                    // with domain id "ABC". The inner entry's domainId
                                                    // must be non-null, because the method is called on
                                                    // it.
                                                    if (domainId.equalsIgnoreCase(getDomainByChildIdResponse.getDomains().get(o).getDomainId())) {
                                                        // addAll appends to the entry's existing note ids
                                                        // instead of replacing them, so notes already in the
                                                        // template are kept.
                                                        scoreTemplateResponse.getGeneralMeasure().getDomainLevelsEntries().get(i).getDomainLevelsEntries().get(j).getNoteIds().addAll(getDomainByChildIdResponse.getDomains().get(o).getNoteIds());
                                                        // Only the first matching domain contributes; later
                                                        // domains with the same id are skipped.
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // Same merge for the English measure.
                                        for (int i = 0; i < scoreTemplateResponse.getEnglishMeasure().getDomainLevelsEntries().size(); i++) {
                                            ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX howManyBean = scoreTemplateResponse.getEnglishMeasure().getDomainLevelsEntries().get(i);
                                            for (int j = 0; j < howManyBean.getDomainLevelsEntries().size(); j++) {
                                                scoreTemplateResponse.getEnglishMeasure().getDomainLevelsEntries().get(i).getDomainLevelsEntries().get(j).setLock(getDomainByChildIdResponse.isLock());
                                                String domainId = howManyBean.getDomainLevelsEntries().get(j).getDomainId();
                                                for (int o = 0; o < getDomainByChildIdResponse.getDomains().size(); o++) {
                                                    if (domainId.equalsIgnoreCase(getDomainByChildIdResponse.getDomains().get(o).getDomainId())) {

                                                        scoreTemplateResponse.getEnglishMeasure().getDomainLevelsEntries().get(i).getDomainLevelsEntries().get(j).getNoteIds().addAll(getDomainByChildIdResponse.getDomains().get(o).getNoteIds());
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // The Spanish measure's entries use the English measure's
                                        // nested bean type, so the same setters apply.
                                        for (int i = 0; i < scoreTemplateResponse.getSpanishMeasure().getDomainLevelsEntries().size(); i++) {
                                            ScoreTemplateResponse.EnglishMeasureBean.DomainLevelsEntriesBeanX howManyBean = scoreTemplateResponse.getSpanishMeasure().getDomainLevelsEntries().get(i);
                                            for (int j = 0; j < howManyBean.getDomainLevelsEntries().size(); j++) {
                                                scoreTemplateResponse.getSpanishMeasure().getDomainLevelsEntries().get(i).getDomainLevelsEntries().get(j).setLock(getDomainByChildIdResponse.isLock());
                                                String domainId = howManyBean.getDomainLevelsEntries().get(j).getDomainId();
                                                for (int o = 0; o < getDomainByChildIdResponse.getDomains().size(); o++) {
                                                    if (domainId.equalsIgnoreCase(getDomainByChildIdResponse.getDomains().get(o).getDomainId())) {
                                                        scoreTemplateResponse.getSpanishMeasure().getDomainLevelsEntries().get(i).getDomainLevelsEntries().get(j).getNoteIds().addAll(getDomainByChildIdResponse.getDomains().get(o).getNoteIds());
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // Returns the mutated input template, not a copy.
                                        return scoreTemplateResponse;
                                    }
                                });
                    }
                }).compose(RxSchedulersHelper.to_Main())
                .compose(getActivityLifecycleProvider().<ScoreTemplateResponse>bindToLifecycle())
                .subscribe(observer(new RxBaseObserver<ScoreTemplateResponse>() {
                    @Override
                    public void timeOut() {
                        getServiceCallback().onTimeOut();
                    }

                    @Override
                    public void error() {
                        getServiceCallback().onError();
                    }

                    @Override
                    public void errorMsg(String message) {
                        // The base class's message handling runs before the message is forwarded
                        // to the service callback.
                        super.errorMsg(message);
                        getServiceCallback().onErrorMsg(message);
                    }

                    @Override
                    public void success(ScoreTemplateResponse scoreTemplateResponse) {
                        // Only the merged template is delivered; the raw domain response is not
                        // exposed.
                        getServiceCallback().onSuccess(new ResponseValue(scoreTemplateResponse));
                    }
                }));
    }

    /**
     * The observer that takes the merged template. GetScoreTemplateDialogService wraps it so a
     * loading dialog shows meanwhile.
     */
    protected RxBaseObserver<ScoreTemplateResponse> observer(RxBaseObserver<ScoreTemplateResponse> observer) {
        // The default hook returns the given observer unchanged.
        return observer;
    }


    /**
     * Holds the five query parameters. Four of them are shared by both requests; portfolioId is
     * used only by the template request.
     */
    public static final class RequestValues implements Service.RequestValues {


        String portfolioId;
        String childId;
        String fromDate;
        String toDate;
        String alias;

        public RequestValues(String portfolioId, String childId, String fromDate, String toDate, String alias) {
            this.portfolioId = portfolioId;
            this.childId = childId;
            this.fromDate = fromDate;
            this.toDate = toDate;
            this.alias = alias;
        }

        public String getPortfolioId() {
            return portfolioId;
        }

        public String getChildId() {
            return childId;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public String getAlias() {
            return alias;
        }
    }

    /**
     * Wraps the merged template for the service callback.
     */
    public static final class ResponseValue implements Service.ResponseValue {

        ScoreTemplateResponse scoreTemplateResponse;

        public ResponseValue(ScoreTemplateResponse scoreTemplateResponse) {
            this.scoreTemplateResponse = scoreTemplateResponse;
        }

        public ScoreTemplateResponse getScoreTemplateResponse() {
            return scoreTemplateResponse;
        }
    }
}
