/*
 * Loads the data one portfolio page needs (portfolio definition, score templates, rating periods
 * and notes) for the child, class or program portfolio, and pushes each result to a
 * ClassPortfolioViewFeature view. Each kind of data is read from the local database first and
 * fetched from the network when nothing is stored or a refresh is asked for. Every async task or
 * Retrofit call is handed to the view through onHttpRequestStart, and the callbacks end with
 * onHttpRequestFinish. Notes are filtered by selected child, domain or work-sample tag and the
 * fromDate/toDate range, then merged with pending local deletes, updates and additions. The
 * setters for both dates must run before any note load, because the range filter calls replaceAll
 * on them.
 */
package com.lg.newbackend.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.note.PortfolioBeanNew;
import com.lg.newbackend.bean.note.TagScoreTemplatesBean;
import com.lg.newbackend.bean.student.ChildInNote;
import com.lg.newbackend.featureview.ClassPortfolioViewFeature;
import com.lg.newbackend.global.ClassPortfolioThemeConfig;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.imp.ClassPortfolioDataImp;
import com.lg.newbackend.imp.NoteModelImpl;
import com.lg.newbackend.imp.PortfolioIml;
import com.lg.newbackend.imp.ScoreTemplateImp;
import com.lg.newbackend.model.NoteModel;
import com.lg.newbackend.model.PortfolioModel;
import com.lg.newbackend.model.ScoreTemplateModel;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.database.dao.ToBeUploadObservationDBDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.PortfolioParser;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ObservationBeansSortUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.notes.Fragment_Notes_Base;
import com.lg.newbackend.ui.view.notes.PortfolioStatusActivity;
import com.lg.newbackend.ui.view.plgNewScore.FastScoreAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes the current portfolio type and id from the inherited classPortfolioDataModel, so most
 * methods act on whichever type is current at the moment of the call rather than on a type fixed
 * at construction.
 */
public class ClassPortfolioPresenter extends BaseClassPortfolioPresenter {


  /**
   * Kept with its concrete type because several methods cast it to Fragment_Notes,
   * Fragment_Notes_Base, PortfolioStatusActivity or FastScoreAct to read the selected child ids.
   */
  private ClassPortfolioViewFeature currentView;

  /**
   * PortfolioIml is a shared instance, while the score template and note models below are created
   * fresh for each presenter.
   */
  private PortfolioModel portfolioModel;
  private ScoreTemplateModel scoreTemplateModel;
  private NoteModel noteModel;

  /**
   * Overwritten by every getPeriodsListFromLocal call; a type that matches none of its cases
   * returns whatever list was stored last.
   */
  List<PeriodsBean> periodsList = null;

  //当前选中的pickerView操作保存，方便获取本地的note
  String fromDate;
  /**
   * Together with fromDate, set from the picker and passed to the note queries and saves;
   * isNoteUpdateDateBetweenSelection strips '-' from both and parses what remains as an int.
   */
  String toDate;


  // 用于判断是否当前conditon已从网络获取过Note，false需要刷新,true不需要刷新,key值为学生ID或者是PortfolioType的type
  Map<String, Boolean> noteHasCach = new HashMap<>();

  /**
   * The theme config is chosen from the portfolio type that is current when the presenter is
   * built.
   */
  public ClassPortfolioPresenter(ClassPortfolioViewFeature view) {
    super(view);
    this.currentView = view;
    config = ClassPortfolioThemeConfig.getInstance(ClassPortfolioDataImp.getInstance().getCurrentPortfolioType());
    portfolioModel = PortfolioIml.getInstance();
    scoreTemplateModel = new ScoreTemplateImp();
    noteModel = new NoteModelImpl();
  }

  public List<PortfolioType> getClassPortfolioList() {
    return classPortfolioDataModel.getPortfolioNameList();
  }

  public int getSaveDraftIcon() {
    return classPortfolioDataModel.getCurrentThemeConfig().getSaveDraftIcon();
  }

  /**
   * 获取某个portfolio的信息
   */
  public void getCurrentPortfolioTypeData(PortfolioType portfolioType) {
    //本地数据
    getPortfolioFromLocal();

    // Score templates are fetched only when the local store has none counted for the current
    // portfolio id.
    if (!hasGetScoreTemplate()) {
      getScoreTemplateFromNet();
    }

    // Runs on the calling thread; this local list shadows the periodsList field but is the same
    // list, since getPeriodsListFromLocal also stores it there.
    List<PeriodsBean> periodsList = getCurrentPeriodsListFromLocal();
    currentView.setRatingPeriods(periodsList);

    // The local load is async, so the network fetch below can start before local notes reach the
    // view.
    getNoteFromLocal(portfolioType);

    //判断这个noteFlag
    if (!hasGetNoteFromNet()) {
      // hasGetNoteFromNet checks the cache key of the current data-model type, not the
      // portfolioType argument, so the two must agree.
      getNotesFromNet(portfolioType);
    }
  }


  /**
   * Always refetches the portfolio definition; templates are fetched only if none are stored
   * locally.
   */
  private void refreshScoreTemplate(){
    Log.i("lisi","这里执行getPorfolioFromNet 1");
    getPorfolioFromNet();

    if (!hasGetScoreTemplate()) {
      getScoreTemplateFromNet();
    }
  }
  /**
   * 重新刷新整个portfolio,再从网络重新刷最新的
   */
  public void refreshData() {
    // Notes are always refetched here, whatever the cache flags in noteHasCach say.
    refreshScoreTemplate();
    getNotesFromNet(classPortfolioDataModel.getCurrentPortfolioType());
  }

  /**
   * With false, only the notes are refetched; the portfolio and its templates stay as they are.
   */
  public void refreshData(boolean isTagListNeedRefresh) {
    if (isTagListNeedRefresh) {
      Log.i("lisi","在这里刷新数据  refreshData1");
      refreshScoreTemplate();
    }
    getNotesFromNet(classPortfolioDataModel.getCurrentPortfolioType());
  }

  /**
   * Used from the portfolio status screen, where getNotesFromNet reads the selected children id
   * string from PortfolioStatusActivity.
   */
  public void portfolioStatusGetNotesFromNet() {
    getNotesFromNet(PortfolioType.CHILD_PORTFOLIO);
  }

  /**
   * The database read runs on the thread pool and the result is handled on the UI thread; a null
   * result means nothing is stored yet, so the network load takes over.
   */
  private void getPortfolioFromLocal() {
    AsyncTask<Void, Integer, PortfolioBean> task = new AsyncTask<Void, Integer, PortfolioBean>() {
      @Override
      protected PortfolioBean doInBackground(Void... params) {
        Log.i("lisi","doInBackground执行了！！！");
        return portfolioModel.getPortfolioFromLocal();
      }

      @Override
      protected void onPostExecute(PortfolioBean portfolio) {
        Log.i("lisi","onPostExecute执行了！！！");
        // The task's finish is reported before the result is used, so a following network request
        // registers its own start after it.
        currentView.onHttpRequestFinish();

        if(portfolio == null){
          //本地没有则从网络获取
          Log.i("lisi","这里执行getPorfolioFromNet 2");
          getPorfolioFromNet();
        }else {
          currentView.setPortfolio(portfolio);
        }




      }
    };

    // THREAD_POOL_EXECUTOR lets this task run alongside the note task instead of queuing behind it
    // on the serial executor.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    currentView.onHttpRequestStart(task);
  }


  /**
   * 从本地获取note
   *
   * @param portfolioType
   */
  public void getNoteFromLocal(PortfolioType portfolioType) {
    // Queries the database in the background through getNoteFromLocal1; a null list leaves the
    // view unchanged, while any other list goes through doFilterAndSetData.
    AsyncTask<String, Integer, List<ObservationBean>> task = new AsyncTask<String, Integer, List<ObservationBean>>() {
      @Override
      protected List<ObservationBean> doInBackground(String... params) {
        return getNoteFromLocal1(portfolioType);
      }

      @Override
      protected void onPostExecute(List<ObservationBean> beanList) {
        currentView.onHttpRequestFinish();

        if (beanList != null) {
          doFilterAndSetData(beanList, portfolioType);
        }
      }
    };

    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    currentView.onHttpRequestStart(task);

  }

  /**
   * Child and class notes are stored under the upper-cased room id and program notes under the
   * upper-cased center id; the current fromDate/toDate range is passed to the query.
   */
  public List<ObservationBean> getNoteFromLocal1(PortfolioType portfolioType) {
    String id;
    switch (portfolioType) {
      case CHILD_PORTFOLIO:
        id = getRoomId();
        break;
      case CLASS_PORTFOLIO:
        id = getRoomId();
        break;
      case PROGRAM_PORTFOLIO:
        id = getCenterId();
        break;
      default:
        id = getRoomId();
        break;

    }
    List<ObservationBean> observationBeanList = noteModel.getNoteFromLocal(id, fromDate, toDate);

    return observationBeanList;
  }

  /**
   * Unlike getDraftNote, this takes the type as an argument and does not mark the returned beans
   * as drafts.
   */
  public List<ObservationBean> getDrafNote(PortfolioType portfolioType){
    List<ObservationBean>  observationBeanList = null;
    switch (portfolioType) {
      case CHILD_PORTFOLIO:
        observationBeanList = DraftNoteDBDao.getDraftNote(getRoomId(),currentView.getSelectChildIdStr());
        break;
      case CLASS_PORTFOLIO:
        observationBeanList = DraftNoteDBDao.getClassPortfolioDraftNote(getRoomId());
        break;
      case PROGRAM_PORTFOLIO:
        observationBeanList = DraftNoteDBDao.getProgramPortfolioDraftNote(getCenterId());
        break;
      default:
        observationBeanList = DraftNoteDBDao.getDraftNote(getRoomId(),currentView.getSelectChildIdStr());
        break;

    }
    Log.i("TAG","=========getDrafNote============"+GsonParseUtil.getGson().toJson(observationBeanList));
    return observationBeanList;
  }


  /**
   * 第一次启动的时候，如果本地没有note，则要从网络获取一次note
   */
  private boolean hasGetNoteFromNet() {
    // Child notes are cached per selected child id and class or program notes per type name; a
    // missing key counts as not yet fetched. For the child type the view must be a Fragment_Notes,
    // or the cast throws.
    PortfolioType portfolioType = classPortfolioDataModel.getCurrentPortfolioType();

    if (portfolioType == PortfolioType.CHILD_PORTFOLIO) {
      //childPortfolio
      String childId = ((Fragment_Notes) currentView).getSelectChildId();

      Boolean noteFlag = noteHasCach.get(childId);
      // Comparing after the null check avoids unboxing a missing Boolean.
      return noteFlag != null && noteFlag == true;

    } else {
      //ClassPortfolio or ProgramPortfolio
      Boolean noteFlag = noteHasCach.get(portfolioType.toString());
      return noteFlag != null && noteFlag == true;
    }

  }

  /**
   * 从网络获取note
   *
   */
  private void getNotesFromNet(PortfolioType portfolioType) {


    // Returns without a request when no case builds a call, for example when the view is none of
    // the three child-capable screens.
    String roomId;
    Call call = null;
    switch (portfolioType) {
      case CHILD_PORTFOLIO:

        // A Fragment_Notes_Base view supplies a single child id, the other two screens a string of
        // selected children ids; the listener gets that string so the cache flag is stored under
        // it.
        if (currentView instanceof Fragment_Notes_Base) {
          String childId = ((Fragment_Notes_Base) currentView).getSelectChildId();
          // Ids that contain "democlass" are never sent to the network; the view then sees no
          // request start for them.
          if (!childId.contains("democlass")) {
            call = noteModel.getNoteFromNet(childId, fromDate, toDate, new GetNoteSuccessListerner(portfolioType, childId));
          }
        } else if (currentView instanceof PortfolioStatusActivity) {
          String childIdStr = ((PortfolioStatusActivity) currentView).getSelectedChildrenIdStr();
          if (!childIdStr.contains("democlass")) {
            call = noteModel.getNoteFromNet(childIdStr, fromDate, toDate, new GetNoteSuccessListerner(portfolioType, childIdStr));
          }
        } else if (currentView instanceof FastScoreAct) {
          String childIdStr = ((FastScoreAct) currentView).getSelectedChildrenIdStr();
          if (!childIdStr.contains("democlass")) {
            call = noteModel.getNoteFromNet(childIdStr, fromDate, toDate, new GetNoteSuccessListerner(portfolioType, childIdStr));
          }
        }
        break;
      case CLASS_PORTFOLIO:
        roomId = getRoomId();
        // No child id is given, so the success handler keys the cache by the type name.
        call = noteModel.getNoteFromNet(roomId, fromDate, toDate, new GetNoteSuccessListerner(portfolioType));
        break;
      case PROGRAM_PORTFOLIO:
        roomId = getCenterId();
        call = noteModel.getNoteFromNet(roomId, fromDate, toDate, new GetNoteSuccessListerner(portfolioType));
        break;

      default:
        break;

    }

    if (call != null) {
      currentView.onHttpRequestStart(call);
    }


  }

  /**
   * 用于过滤Note数据
   *
   * @param beanList
   * @param portfolioType
   */

  private void doFilterAndSetData(List<ObservationBean> beanList, PortfolioType portfolioType) {
    // Only the child type narrows by child; class and program pass an empty child list, which
    // means no child filter is applied.
    ArrayList<ObservationBean> dataToView = new ArrayList<>();
    ArrayList<String> selectChildList = new ArrayList<>();
    if (portfolioType == PortfolioType.CHILD_PORTFOLIO) {
      selectChildList.add(((Fragment_Notes) currentView).getSelectChildId());
    }

    // The domain and work-sample selections come from the view at the time of the call, so
    // changing them needs a new pass through this method.
    getChildPortfolioObservationBean(beanList, dataToView, selectChildList, currentView.getSelectDomain(), currentView.getSelectWorkSample());
    //移除我们已经删除的note

    filteObservationList(dataToView);

    currentView.setNoteData(portfolioType, dataToView);

  }


  /**
   * Does nothing without a current portfolio id; on success the body is stored through
   * getSoreTemplaesForNetSuccess, on failure a toast is shown.
   */
  private void getScoreTemplateFromNet() {
    final String portfolioId = classPortfolioDataModel.getCurrentPortfolioId();
    if (TextUtils.isEmpty(portfolioId)) return;

    Call call = scoreTemplateModel.getScoreTemplateFromNet(portfolioId, new HttpRequestListener() {
      @Override
      public void onStartRequest() {

      }

      @Override
      public void onRequestSuc(int resultCode, Response response) {
        getSoreTemplaesForNetSuccess(response.body().toString(), portfolioId);
      }

      @Override
      public void onRequestFail(int code, String errMsg) {
        ToastShowHelper.showSourceErrorToast(errMsg, true, true);
      }

      @Override
      public void onFinishRequest() {
        currentView.onHttpRequestFinish();
      }
    });

    currentView.onHttpRequestStart(call);
  }


  /**
   * Without a portfolio id this reports no templates, and getScoreTemplateFromNet then returns
   * before sending anything.
   */
  private boolean hasGetScoreTemplate() {
    String portfolioId = classPortfolioDataModel.getCurrentPortfolioId();

    if(TextUtils.isEmpty(portfolioId)){
      return false;
    }

    int scoreTemplateCount = scoreTemplateModel.getScoreTemplateCountFromLocal(portfolioId);
    return scoreTemplateCount != 0;
  }

  /**
   * Demo classes and an empty portfolio id never reach the network, so in those cases the view
   * keeps whatever portfolio it already has.
   */
  private void getPorfolioFromNet() {

    if (Utility.isDemoClass()) return;

    String portfolioId = classPortfolioDataModel.getCurrentPortfolioId();

    if(TextUtils.isEmpty(portfolioId)) return;

    Call call =  portfolioModel.getPortfolioFromNet(portfolioId, new HttpRequestListener() {
      @Override
      public void onFinishRequest() {
        currentView.onHttpRequestFinish();
      }

      @Override
      public void onStartRequest() {

      }

      @Override
      public void onRequestSuc(int code, Response response) {
        try {
          String bodyStr = response.body().toString();
          // The body is parsed as PortfolioBeanNew and converted; the levels are set up with
          // initLevel before the bean is shown and saved. Any exception is printed and leaves the
          // view and database unchanged.
          PortfolioBean bean = GsonParseUtil.parseBeanFromJson(bodyStr, PortfolioBeanNew.class).createPortfolioBeanFromThis();

          PortfolioParser portfolioParser = new PortfolioParser();
          portfolioParser.initLevel(bean);
          Log.i("lisi","这里执行setPortfolio1");
          currentView.setPortfolio(bean);
          portfolioModel.savePortfolioDataToDB(bean);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onRequestFail(int resultCode, String errMsg) {
        ToastShowHelper.showSourceErrorToast(errMsg, true, true);
      }
    });

    currentView.onHttpRequestStart(call);

  }


  /**
   * Marks the cache flag only on a successful response, so after a failure the next load fetches
   * again.
   */
  private class GetNoteSuccessListerner extends HttpRequestListener {

    PortfolioType portfolioType;
    String childId;

    GetNoteSuccessListerner(PortfolioType portfolioType) {
      this.portfolioType = portfolioType;

    }

    GetNoteSuccessListerner(PortfolioType portfolioType, String childId) {
      this.portfolioType = portfolioType;
      this.childId = childId;

    }

    @Override
    public void onStartRequest() {
    }

    @Override
    public void onRequestSuc(int resultCode, Response response) {

      //childPortfolio
      if (portfolioType == PortfolioType.CHILD_PORTFOLIO) {
        // A child request with an empty id stores no flag, so it is never treated as cached.
        if (!TextUtils.isEmpty(childId)) {
          noteHasCach.put(childId, true);
        }
      } else {
        // The flag is set before parsing; the catch below clears it again if parsing or saving
        // fails.
        noteHasCach.put(portfolioType.toString(), true);
      }


      String str = response.body().toString();


      List<ObservationBean> beanList;
      try {
        beanList = GsonParseUtil.parseBeanFromJson(str, new TypeToken<List<ObservationBean>>() {
        });

        // Each bean is stamped with the portfolio type's code before saving, so the stored notes
        // carry their portfolio type.
        for (ObservationBean bean : beanList) {
          bean.setType(portfolioType.getType());
        }
        // The date range and child id (null for class and program requests) are passed along with
        // the beans to saveClassPortfolioNoteToDb.
        noteModel.saveClassPortfolioNoteToDb(portfolioType, beanList, fromDate, toDate, childId);


        // Only note fragments are refreshed directly; other screens get the notes through the
        // database.
        if (currentView instanceof Fragment_Notes_Base) {
          doFilterAndSetData(beanList, portfolioType);
        }

      } catch (Exception e) {
        e.printStackTrace();
        // Resets the flag under the same key that was set above, so the failed fetch is retried.
        if (portfolioType != PortfolioType.CHILD_PORTFOLIO) {
          noteHasCach.put(portfolioType.toString(), false);
        } else if (!TextUtils.isEmpty(childId)) {
          noteHasCach.put(childId, false);
        }
      }
    }

    @Override
    public void onRequestFail(int resultCode, String errMsg) {
      ToastShowHelper.showSourceErrorToast(errMsg, true, true);
    }

    @Override
    public void onFinishRequest() {
      currentView.onHttpRequestFinish();
    }
  }

  /**
   * An empty body still stores an empty template for this portfolio id instead of nothing; the
   * list is then redrawn with the new templates.
   */
  private void getSoreTemplaesForNetSuccess(String json, String portfolioId) {

    if (TextUtils.isEmpty(json)) {
      //没有数据时存入空的模板
      ScoreTemplateDao.insertScoreTemplate(new TagScoreTemplatesBean(portfolioId), portfolioId);
    } else {
      scoreTemplateModel.saveScroeTemplateToDB(portfolioId, json);
    }
    currentView.refreshListViewOnly();
  }

  /**
   * 当前portfolio是否应该拥有children
   */
  public boolean shouldHaveChildren() {
    // Only class and program portfolios have no children; an unlisted type is treated like a child
    // portfolio.
    PortfolioType type = classPortfolioDataModel.getCurrentPortfolioType();
    switch (type) {
      case CHILD_PORTFOLIO:
        return true;
      case CLASS_PORTFOLIO:
        return false;
      case PROGRAM_PORTFOLIO:
        return false;
      default:
        return true;
    }
  }

  /**
   * 以下为获取各种roomId的方法
   */

  private String getRoomId() {
    // Upper-cased so the room id key is the same for local queries and network requests.
    return GlobalApplication.getInstance().getGroupId().toUpperCase();
  }

  private String getCenterId() {
    // Throws if the account has no current room bean, as with every room-based lookup here.
    return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenter_id().toUpperCase();
  }

  /**
   * 存储pickView当前所选中的数据
   *
   * @param fromDate
   */
  public void setFromDate(String fromDate) {
    // Must be set, together with setToDate, before notes are loaded or filtered.
    this.fromDate = fromDate;
  }

  public void setToDate(String toDate) {
    this.toDate = toDate;
  }

  /**
   * Child keys are set to false rather than removed, which hasGetNoteFromNet reads the same as
   * missing. Putting to an existing key does not change the map's structure, so updating during
   * keySet iteration is allowed.
   */
  public void clearCachMap() {
    PortfolioType type = classPortfolioDataModel.getCurrentPortfolioType();

    if (type == PortfolioType.CHILD_PORTFOLIO) {
      for (String key : noteHasCach.keySet()) {
        // Only the class and program type-name keys keep their flags; every other key is a child
        // id string.
        if (!PortfolioType.CLASS_PORTFOLIO.toString().equals(key) && !PortfolioType.PROGRAM_PORTFOLIO.toString().equals(key)) {
          noteHasCach.put(key, false);
        }
      }

    } else {
      // Clears only the current type's flag; child flags are left as they are.
      noteHasCach.put(type.toString(), false);
    }

  }

  /**
   * 注意，该方法耗时操作，如果有多次调用，则尽量不要使用
   */
  public List<PeriodsBean> getCurrentPeriodsListFromLocal() {
    // Uses the data model's current type; the child case needs a Fragment_Notes_Base view.
    PortfolioType portfolioType = classPortfolioDataModel.getCurrentPortfolioType();



    return getPeriodsListFromLocal(portfolioType);
  }


  /**
   * 获取某个Portfolio的Period列表
   *
   * @param portfolioType
   */
  public List<PeriodsBean> getPeriodsListFromLocal(PortfolioType portfolioType) {
    // Each call also stores the result in the periodsList field.
    switch (portfolioType) {
      case CHILD_PORTFOLIO:
        periodsList = PeriodsDBDao.getPeriodsByStudent(((Fragment_Notes_Base) currentView).getSelectChildId());
        break;
      case CLASS_PORTFOLIO:
        periodsList = PeriodsDBDao.getClassPortfolioPeriods(getRoomId());
        break;
      case PROGRAM_PORTFOLIO:
        periodsList = PeriodsDBDao.getProgramPeriods(getCenterId());
        break;
    }
    return periodsList;
  }



  /**
   * 获取note草稿
   */
  public List<ObservationBean> getDraftNote() {
    // Each draft is flagged with setIsDraft(true); an unlisted type returns an empty list.
    PortfolioType portfolioType = classPortfolioDataModel.getCurrentPortfolioType();
    List<ObservationBean> observationBeanList;
    switch (portfolioType) {
      case CHILD_PORTFOLIO:
        final String selectChildId = currentView.getSelectChildIdStr();
        observationBeanList = DraftNoteDBDao.getDraftNote(getRoomId(), selectChildId);
        for (ObservationBean bean : observationBeanList) {
          bean.setIsDraft(true);
        }
        return observationBeanList;
      case CLASS_PORTFOLIO:
        observationBeanList = DraftNoteDBDao.getClassPortfolioDraftNote(getRoomId());
        for (ObservationBean bean : observationBeanList) {
          bean.setIsDraft(true);
        }
        return observationBeanList;
      case PROGRAM_PORTFOLIO:
        observationBeanList = DraftNoteDBDao.getProgramPortfolioDraftNote(getCenterId());
        for (ObservationBean bean : observationBeanList) {
          bean.setIsDraft(true);
        }
        return observationBeanList;
      default:
        return new ArrayList<>();
    }

  }

  @NonNull
  public ArrayList<ObservationBean> getObservationBeenWithFilter(List<ObservationBean> beanList, ArrayList<ObservationBean> dataToView, ArrayList<String> childList, ArrayList<String> select_filterList, ArrayList<String> select_workSampleList) {
    // Class and program pass a new empty child list so no child filter is applied; an unlisted
    // type adds no notes from beanList.
    PortfolioType portfolioType = classPortfolioDataModel.getCurrentPortfolioType();
    switch (portfolioType) {
      case CHILD_PORTFOLIO:
        getChildPortfolioObservationBean(beanList, dataToView, childList, select_filterList, select_workSampleList);
        break;
      case CLASS_PORTFOLIO:
        getChildPortfolioObservationBean(beanList, dataToView, new ArrayList<>(), select_filterList, select_workSampleList);
        break;
      case PROGRAM_PORTFOLIO:
        getChildPortfolioObservationBean(beanList, dataToView, new ArrayList<>(), select_filterList, select_workSampleList);
        break;
    }

    // Drafts are appended without the child, domain or date filters, then sorted with the fetched
    // notes by ObservationBeansSortUtil.
    List<ObservationBean> draftbeanList = getDraftNote();
    dataToView.addAll(draftbeanList);

    Collections.sort(dataToView, new ObservationBeansSortUtil());
    return dataToView;
  }

  /**
   * 获取当前页展示的数据,
   * IMPORTANT:该方法不会去修改childnamelist
   *
   * @param beanList
   */
  private void getChildPortfolioObservationBean(List<ObservationBean> beanList, ArrayList<ObservationBean> dataToView, ArrayList<String> select_childList, ArrayList<String> select_filterList, ArrayList<String> select_workSampleList) {
    // Each note is cloned and filtered, and kept notes are added as clones to dataToView, one per
    // matching selected child or one in all when no child is selected.
    for (int i = 0; i < beanList.size(); i++) {
      ObservationBean item;
      try {
        // Guards the index after removals have shortened beanList.
        if (i >= beanList.size()) break;
        item = beanList.get(i).clone();
        // When remove succeeds, later elements shift left by one, so i steps back to read the next
        // one from the same slot; beanList is changed by this loop.
        if (beanList.remove(item)) i--;

        //过滤草稿
        if (item.getIsDraft()) continue;
      } catch (Exception e) {
        Log.e("TAG", "portfolio 排序筛选异常，异常信息为：" + e.getMessage());
        continue;
      }

      // Each note id is compared case-insensitively with every selected id; contains gets the
      // lower-cased selected id once for each match.
      List<String> childIdList = item.getChildrenIdList();
      List<String> select_childListTemp = new ArrayList<>(select_childList);
      List<String> contains = new ArrayList();

      for (String child : childIdList) {
        for (String be : select_childListTemp) {
          if (child.equalsIgnoreCase(be)) {
            contains.add(be.toLowerCase());
          }
        }
      }

      // An empty selection accepts every note; otherwise at least one child of the note must be
      // selected.
      boolean filterByChildName = (select_childList.size() == 0 || contains.size() > 0);

      // Notes outside the chosen date range are dropped even when the child filter passes.
      if (!filterByChildName || !isNoteUpdateDateBetweenSelection(item)) continue;


      List<String> abbreviationList = item.getAbbreviationList();
      ArrayList<String> summaryTags = item.getSummaryTags();
      // && binds tighter than ||, so a note passes when both tag selections are empty, or any
      // abbreviation is a selected domain, or any summary tag is a selected work sample.
      boolean filterByDomain = select_filterList.size() == 0 && select_workSampleList.size() == 0 || isContain(select_filterList, abbreviationList) || isContain(select_workSampleList, summaryTags);
      if (filterByDomain) {


        // One entry is added for each index in getChildrenList whose id is selected; for children
        // A, B, C with B and C selected, numList is [1, 2] and item.clone(1) and item.clone(2) are
        // added.
        if (select_childList.size() > 0) {
          List<Integer> numList = new ArrayList<>();
          List<ChildInNote> nameList = item.getChildrenList();
          for (int t = 0; t < nameList.size(); t++) {
            ChildInNote name = nameList.get(t);
            if (contains.contains(name.getId_str().toLowerCase())) {
              numList.add(t);
            }
          }
          for (Integer data : numList) {
            dataToView.add(item.clone(data));
          }
        } else {
          dataToView.add(item.clone());
        }


      }

    }

  }

  /**
   * 根据给出的时间范围，过滤，如果true，这保留这个Observation，false则过滤掉
   */
  protected Boolean isNoteUpdateDateBetweenSelection(ObservationBean bean) {

    // Dashes are removed and both ends are parsed as ints; the range is inclusive, e.g. with start
    // 1005 and end 1010, a filter date of 1007 keeps the note and 1011 drops it.
    String startDate = fromDate.replaceAll("-", "");
    String endDate = toDate.replaceAll("-", "");

    if (startDate == null || endDate == null) return true;

    String filterDateInteger = bean.getFilterDate();
    // A note without a filter date is dropped, and so is any value that fails to parse.
    if (filterDateInteger == null) return false;
    int startDateInt = 0;
    int endDateInt = 0;
    try {
      startDateInt = Integer.parseInt(startDate);
      endDateInt = Integer.parseInt(endDate);
      int filterDateInt = Integer.parseInt(filterDateInteger);


      boolean isBetween = (startDateInt <= filterDateInt) && (filterDateInt <= endDateInt);
      return isBetween;

    } catch (NumberFormatException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * 左边两个列表排列组合，如果有任何一个相等则返回true
   *
   * @param leftList
   * @param rightList
   */
  private Boolean isContain(List<String> leftList, List<String> rightList) {
    // Returns true as soon as any rightList element equals a non-null leftList element; if either
    // list is empty the result is false.
    Boolean isContain = false;
    for (String item : rightList) {
      for (String item2 : leftList) {
        if (item2 != null && item2.equals(item)) {
          return true;
        }
      }
    }
    return isContain;
  }

  /**
   * Prefers the room bean's portfolio id for the current type; when that id is empty, it falls
   * back to the id kept in SharedPreferences under the room id joined with the type name.
   */
  public PortfolioBean getCurrentPortfolioFromLocal() {
    PortfolioType type = classPortfolioDataModel.getCurrentPortfolioType();

    String idSp = SharedPreferencesUtils.getString(GlobalApplication.getInstance().getApplicationContext(), getRoomId() + type, "");
    switch (type) {
      case CHILD_PORTFOLIO:
        if (TextUtils.isEmpty(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getPortfolio_id())) {
          return PortfolioDBDao.getPortfolioBeanById(idSp);
        } else {
          return PortfolioDBDao.getPortfolioBeanById(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getPortfolio_id());
        }
      case CLASS_PORTFOLIO:
        if (TextUtils.isEmpty(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getClassPortfolioId())) {
          return PortfolioDBDao.getPortfolioBeanById(idSp);
        } else {
          return PortfolioDBDao.getPortfolioBeanById(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getClassPortfolioId());
        }

      case PROGRAM_PORTFOLIO:
        if (TextUtils.isEmpty(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenterPortfolioId())) {
          return PortfolioDBDao.getPortfolioBeanById(idSp);
        } else {
          return PortfolioDBDao.getPortfolioBeanById(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenterPortfolioId());
        }
      default:
        if (TextUtils.isEmpty(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getPortfolio_id())) {
          return PortfolioDBDao.getPortfolioBeanById(idSp);
        } else {
          return PortfolioDBDao.getPortfolioBeanById(GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getPortfolio_id());
        }
    }
  }

  /**
   * Unlike getCurrentPortfolioFromLocal, this has no SharedPreferences fallback and can return an
   * empty or null id.
   */
  public String getCurrentPortfolioId() {
    PortfolioType type = classPortfolioDataModel.getCurrentPortfolioType();
    switch (type) {
      case CHILD_PORTFOLIO:
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getPortfolio_id();

      case CLASS_PORTFOLIO:
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getClassPortfolioId();

      case PROGRAM_PORTFOLIO:
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getCenterPortfolioId();
      default:
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean().getPortfolio_id();

    }
  }

  /**
   * 过滤已经删除的和需要更新的note
   * 以及需要添加的note
   *
   * @param dataToView
   */
  public void filteObservationList(List<ObservationBean> dataToView) {

    //过滤已经删除的note
    List<ObservationBean> beansToBeDeleted = ToBeUploadObservationDBDao.getToBeDeleteBean(getRoomId());
    //已经删除了的Note
    List<ObservationBean> toBeRemovedObservationBeanList = new ArrayList<>();
    // Notes waiting to be deleted are matched by id_str and removed; all three pending queues are
    // read by the room id.
    for (ObservationBean observation : beansToBeDeleted) {
      for (ObservationBean note : dataToView) {
        String idStr = note.getId_str();
        if (idStr != null && idStr.equals(observation.getId_str())) {
          toBeRemovedObservationBeanList.add(note);
        }
      }
    }
    dataToView.removeAll(toBeRemovedObservationBeanList);

    //需要更新的note
    List<ObservationBean> beansToBeUpdateList = ToBeUploadObservationDBDao.getToBeUpdateBean(getRoomId());
    Map<Integer, ObservationBean> replaceMap = new HashMap<>();

    // Only the first position whose id matches a pending update is recorded for that update.
    for (int toBeUpdateNum = 0; toBeUpdateNum < beansToBeUpdateList.size(); toBeUpdateNum++) {
      ObservationBean toBeUpdateObservation = beansToBeUpdateList.get(toBeUpdateNum);
      for (int needUpdatePosition = 0; needUpdatePosition < dataToView.size(); needUpdatePosition++) {
        ObservationBean observationBean = dataToView.get(needUpdatePosition);
        String id = observationBean.getId_str();
        if (id != null && id.equals(toBeUpdateObservation.getId_str())) {
          replaceMap.put(needUpdatePosition, toBeUpdateObservation);
          break;
        }
      }
    }

    //在集合中替换相应的note
    for (int index : replaceMap.keySet()) {
      // The key is unboxed to int, so remove(int) drops by position; the list size stays the same,
      // so the other recorded positions remain valid.
      ObservationBean updateBean = replaceMap.get(index);
      dataToView.remove(index);
      dataToView.add(index, updateBean);
    }


    //需要添加的note,用于插入到页面的新建Note
    List<ObservationBean> beansToBeAdd = ToBeUploadObservationDBDao.getToBeAddBean(getRoomId());
    // A pending addition is matched to a listed note by create_at and child id; if that note has a
    // note id, the pending row is deleted from the queue.
    List<ObservationBean> beansToBeAddList = new ArrayList<>();
    for (ObservationBean observationBean : beansToBeAdd) {
      Boolean hasNote = false;
      Boolean hasMatchedCreateAt = false;
      for (ObservationBean bean : dataToView) {
        //查看草稿有无对应的Note
        String dataViewCreatAt = bean.getCreate_at();
        String dataViewChildId = bean.getChildId();
        String beanToBeAddCreateAt = observationBean.getCreate_at();
        String beanToBeAddChildId = observationBean.getChildId();

        // A match without a note id is the same note still waiting, so it is neither added again
        // nor deleted.
        if (dataViewCreatAt != null && dataViewCreatAt.equals(beanToBeAddCreateAt)
                && dataViewChildId != null
                && dataViewChildId.equals(beanToBeAddChildId)) {
          if (bean.hasNoteId()) {
            hasNote = true;
          } else {
            hasMatchedCreateAt = true;
          }

          break;
        }
      }

      // Unmatched additions are inserted at index 0, which reverses their order: pending X then Y
      // ends up shown as Y, X at the top.
      if (hasNote) {
        //有对应的Note ，表明已经存入数据库,所以删除toBeUpload表活动  Note 的草稿
        ToBeUploadObservationDBDao.deleteToBeUploadObservation(observationBean);
      } else if (!hasMatchedCreateAt) {
        //这个草稿不在当前页面显示的列表里面
        //完成后添加数据到List里面
        beansToBeAddList.add(0, observationBean);
      }
    }

      dataToView.addAll(0, beansToBeAddList);
  }
}
