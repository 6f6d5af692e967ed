/*
 * Shows one child's notes for a single domain in the current room, optionally limited to a date
 * range, with the child's current rating for that domain. It also lets the user start rating or
 * open the domain's reference PDF. onCreate builds the views, then initData fills the filter
 * fields from the launch intent, or from saved state after recreation. It then loads and filters
 * the notes from the database, binds them to the list adapter and looks up existing scores.
 * notesData and noteScoreArray are handed to ScoreHelper for rating and upload, and a successful
 * upload closes the screen through scoreCallBack. Leaving through the home button returns
 * RESULT_OK only when isRated has been set.
 */
package com.lg.newbackend.ui.view.notes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainInAntiBean;
import com.lg.newbackend.bean.note.DomainInNoteBean;
import com.lg.newbackend.bean.note.NoteScoreBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalData;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.helper.DownloadPdfHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.observationHelper.ScoreHelper;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.FormatUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ObservationBeansSortUtil;
import com.lg.newbackend.ui.adapter.notes.NotesListSelectAdapter;
import com.lg.newbackend.ui.adapter.notes.PortfolioRatingAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单个孩子的note列表
 */
public class NoteStatusActivity extends BaseActivity{
	private final static String TAG = "NoteStatusActivity";
	/**
	 * FROMDATE, TODATE, ALIAS, STUDENTID and DOMAINBEAN serve both as launch-intent extra keys and
	 * as saved-state keys.
	 */
	public final static String FROMDATE = "fromDate";
	public final static String TODATE = "todate";
	public final static String ALIAS = "alias";
    public final static String STUDENTID = "studentId";
    public final static String STUDENT_NAME = "studentName";
    public final static String DOMAINBEAN="domainInAntiBean";
    /**
     * Used only as saved-state keys; on a fresh launch the link and name come from GlobalData
     * instead.
     */
    private final static String PORTFOLIOLINK="portflioLink";
    private final static String PORTFOLIO_NAME="portflioName";

	/**
	 * Request code checked in onActivityResult; a RESULT_OK answer under it sets isRated.
	 */
	private final static int OBSERVATE_REQUEST = 100;
	protected String fromDate;
	protected String toDate;
	protected String alias;
    protected String studentId;
    protected DomainInAntiBean domainBean;
    protected String portfolioLink;
    protected String portfolioName;

    /**
     * Replaced as a whole by getNotedata, so anything built from it, such as the adapter, must be
     * created after that call.
     */
    protected List<ObservationBean> notesData = new ArrayList<ObservationBean>();
    /**
     * Scores already stored for this child and domain, shared with ScoreHelper when rating starts;
     * setNoteScoreArray rewrites it into one entry per note before upload.
     */
    protected ArrayList<NoteScoreBean> noteScoreArray = new ArrayList<NoteScoreBean>();
    /**
     * This field is static, so it survives recreation of this screen; a fresh launch resets it in
     * onCreate. finishActivity reads it to choose the result code.
     */
    private static Boolean isRated = false;

    protected NotesListSelectAdapter notesListSelectAdapter;
    private ScoreHelper scoreHelper = null;

    protected ListView noteListView;
    protected TextView dateTv;
    protected TextView tagName;
    protected TextView tagRating;
    protected TextView RatingTv;
    protected TextView checkReferenceTV;

    /**
     * True while no score exists for the domain; together with the user preference it decides
     * whether the rating tip dialog appears first.
     */
    private Boolean isShowRatingTip = true;
    /**
     * Only onUpdateScoreSuccess acts: once scores are uploaded the screen closes; score lookups
     * need no handling here.
     */
    private ScoreHelper.getScoreCallBack scoreCallBack = new ScoreHelper.getScoreCallBack(){

        @Override
        public void onScoreSuccess(String scoreResult, String nextTarget) {

        }

        @Override
        public void onUpdateScoreSuccess(String sessionId) {
            //上传数据成功，关闭页面
            NoteStatusActivity.this.finish();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh launch rather than recreation, so the static flag left from
		// an earlier visit is cleared.
		if(savedInstanceState == null){
			isRated = false;
		}
		setContentView(R.layout.activity_note_status);

        // Order matters: scoreHelper and the views from buildLayout must exist before initData,
        // which sets texts on the views and queries scores.
        scoreHelper = new ScoreHelper(this, scoreCallBack);
		buildLayout();
		initData(savedInstanceState);
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(FROMDATE, fromDate);
		outState.putString(TODATE, toDate);
		outState.putString(ALIAS,alias);
		outState.putString(STUDENTID,studentId);
		outState.putParcelable(DOMAINBEAN,domainBean);
        outState.putString(PORTFOLIOLINK,portfolioLink);
        outState.putString(PORTFOLIO_NAME,portfolioName);

    }

    /**
     * The two branches only fill the fields; everything from the domain lookup on runs in both
     * cases.
     */
    protected void initData(Bundle savedInstanceState) {
        if(savedInstanceState  == null){
            fromDate = this.getIntent().getStringExtra(FROMDATE);
            toDate = this.getIntent().getStringExtra(TODATE);
            studentId = this.getIntent().getStringExtra(STUDENTID);
            alias = this.getIntent().getStringExtra(ALIAS);

            try{
                domainBean = getIntent().getParcelableExtra(DOMAINBEAN);
            }catch(Exception e){
                e.printStackTrace();
                Log.e(TAG,"获取deomain失败，错误原因为：" + e.getMessage());
            }
            //獲取portfolio bean
            PortfolioBean portfolioBean = GlobalData.getInstance().getPortfolioBean();
            // An empty portfolio link disables the reference view, and portfolioLink becomes an
            // empty string, which the click handler treats as nothing to open.
            if(portfolioBean != null && !portfolioBean.getLink().isEmpty()){
                checkReferenceTV.setEnabled(true);
                portfolioLink = portfolioBean.getLink();
            }else{
                checkReferenceTV.setEnabled(false);
                portfolioLink = "";
            }
            if(portfolioBean != null && !portfolioBean.getName().isEmpty()){
                portfolioName = portfolioBean.getName();
            }else{
                portfolioName = "";
            }
            Log.d(TAG, "读取到的fromDate=" + fromDate);
            Log.d(TAG, "读取到的toDate=" + toDate);


        }else{
            fromDate = savedInstanceState.getString(FROMDATE);
            toDate = savedInstanceState.getString(TODATE);
            alias = savedInstanceState.getString(ALIAS);
            domainBean = savedInstanceState.getParcelable(DOMAINBEAN);
            studentId = savedInstanceState.getString(STUDENTID);
            portfolioLink = savedInstanceState.getString(PORTFOLIOLINK);
            portfolioName = savedInstanceState.getString(PORTFOLIO_NAME);



        }
        // The domain can override the reference link: each child domain of the global portfolio
        // whose id matches the domain id (ignoring case) and has a non-empty link_url replaces
        // portfolioLink, so the last such match wins.
        if(domainBean != null){
            tagName.setText(domainBean.getAbbreviation());
            tagRating.setText(domainBean.getTagName());
            PortfolioBean portfolioBean = GlobalData.getInstance().getPortfolioBean();
            if (portfolioBean !=null){
                List<PortfolioBean> allChildrenDomain = getAllChildrenDomain(PortfolioDBDao.getPortfolioBeanById(portfolioBean.getId()));
                for (PortfolioBean portfolioBean2:allChildrenDomain){
                    if (!portfolioBean2.getId().equalsIgnoreCase(domainBean.getId())){
                        continue;
                    }
                    if (!TextUtils.isEmpty(portfolioBean2.getLink_url())){
                        portfolioLink = portfolioBean2.getLink_url();
                    }
                }
            }
        }
        // parseDisplayDate runs before getNotedata because the date check in getNotedata cuts
        // fromDate and toDate down to their first ten characters.
        parseDisplayDate(fromDate, toDate, alias);
        getNotedata();//从数据库获取孩子数据
        notesListSelectAdapter = new NotesListSelectAdapter(this, noteListView, studentId, notesData, domainBean,false);
        noteListView.setAdapter(notesListSelectAdapter);

        List<NoteScoreBean> noteThisScore;
        // Without a domain no scores are looked up, and the empty list makes the rating view show
        // its prompt text.
        if(domainBean != null){
            noteThisScore = scoreHelper.getScoreByDominIdAndNoteId(getRoomId(), studentId, domainBean.getId(), notesData);
        }else{
            noteThisScore = new ArrayList<>();
        }

        initScoreShowing(noteThisScore);
        if(noteThisScore != null){
            noteScoreArray.clear();
            noteScoreArray.addAll(noteThisScore);
        }

    }

    /**
     * A non-empty list shows the joined level names and suppresses the tip; an empty or null list
     * shows the prompt and re-enables the tip.
     */
    protected void initScoreShowing(List<NoteScoreBean> noteScore){
        String ratingTxt = null;
        if(noteScore != null && !noteScore.isEmpty()){
            ratingTxt = getScoreNameByLevelId(noteScore);
            RatingTv.setText(ratingTxt);
            isShowRatingTip = false;
        }else{
            ratingTxt = getString(R.string.observateRating);
            RatingTv.setText(ratingTxt);
            isShowRatingTip = true;
        }

    }

    /**
     * Each score's level id is matched against the domain's level list, the matches are sorted by
     * PortfolioRatingAdapter.SortByIndex and their names are joined with "/". For example levels A
     * and B give "A/B/", which is cut at the last slash to "A/B". With no matches the text has no
     * slash and the prompt string is returned.
     */
    private String getScoreNameByLevelId(List<NoteScoreBean> noteScore) {
        List<ScoreLevelBean> rateList = new ArrayList<>();
        for(NoteScoreBean score:noteScore){
            List<ScoreLevelBean> scoreLevelArrayList = scoreHelper.getScoreLevelArrayList(domainBean.getId());
            for(ScoreLevelBean scoreLevel:scoreLevelArrayList){
                if(score.getLevelId().equals(scoreLevel.getLevelsId())){
                    rateList.add(scoreLevel);
                }

            }

        }
        Collections.sort(rateList,new PortfolioRatingAdapter.SortByIndex());
        String rateTxt = "";
        for(ScoreLevelBean score:rateList){
            rateTxt += score.getLevelsName() + "/";
        }
        if(rateTxt.lastIndexOf("/") == -1){
            return getString(R.string.observateRating);
        }else{
            return rateTxt.substring(0,rateTxt.lastIndexOf("/"));
        }
    }

    /**
	 * 从数据库读取数据，根据日期和孩子筛选数据
	 */
	protected void getNotedata() {
		// Loads every note of the room, then walks backwards so that remove(i) never shifts an
		// entry that is still unchecked.
		notesData = NoteDBDao.getChildNoteByGroupId(getRoomId());
		Log.d(TAG, "从数据库获取到的note个数为=" + notesData.size());
		for(int i = notesData.size() - 1 ; i >= 0 ;i--){
			Log.d(TAG, "domain的个数为：" + notesData.get(i).getDomain().size());
			// The child test is a substring match of studentId within the note's children id
			// string.
			if(!notesData.get(i).getChildrenIdStr().contains(studentId)){
				notesData.remove(i);
				Log.d(TAG, "小孩不符合，移除");
			}else{		
				// The checks run in order: child, domain, then date; the date check, which trims
				// the stored dates, is reached only by notes that pass the first two.
				if(!isNoteDomainSelect(notesData.get(i).getDomain(),domainBean)){//筛选domain
					notesData.remove(i);
					Log.d(TAG, "domain不符合，移除");
				}else if(!isNoteUpdateDateBetweenSelection(notesData.get(i))){//才是日期
					notesData.remove(i);
					Log.d(TAG, "日期不符合，移除");
				}
			}
		}
		Log.d(TAG, "筛选后的note个数为=" + notesData.size());

		Collections.sort(notesData, new ObservationBeansSortUtil());
	}
	

	/**
	 * 判断note 是否在domain中
	 */
	protected Boolean isNoteDomainSelect(ArrayList<DomainInNoteBean> domains,DomainInAntiBean domainBean2) {		
		// With no domain every note fails this test, so getNotedata empties the list.
		if(domainBean2 == null){
			return false;
		}
		for(int i = 0; i < domains.size();i++){
			// Null entries are skipped, and ids are compared ignoring case.
			if(domains.get(i) == null){
				continue;
			}
			if(domainBean2.getId().equalsIgnoreCase(domains.get(i).getId())){
				return true;
			}
		}	
		return false;
	}

	/**
	 *  判断数据是否在时间节点帅选
	 */
	protected Boolean isNoteUpdateDateBetweenSelection(ObservationBean note) {
		// If either bound is missing there is no date filter and every note passes.
		if(fromDate == null || toDate == null){
			return true;
		}
		
		// The trimmed values are written back into the fields, so the display and saved state see
		// yyyy-MM-dd afterwards. Trimming again is harmless, but each value must be at least ten
		// characters long.
		fromDate = fromDate.substring(0,10);
		toDate = toDate.substring(0,10);
		Log.d(TAG, "fromDate=" + fromDate+",toDate=" + toDate);

		String noteDate = note.getFilterDate();
		if(noteDate == null)return false;
		// Removing the dashes turns yyyy-MM-dd into yyyyMMdd, and compared as integers these
		// follow calendar order. getFilterDate must already be digits only. Both bounds are
		// inclusive.
		int From_Date = Integer.parseInt(fromDate.replace("-", ""));
		int End_Date = Integer.parseInt(toDate.replace("-", ""));
		int Note_Date = Integer.parseInt(noteDate);
		
		if(From_Date <= Note_Date && Note_Date <= End_Date){
			return true;
		}else{
			return false;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void buildLayout() {
		ActionBarUtil.configNoteStatus(this);

        dateTv = (TextView)findViewById(R.id.note_selectDate);
        tagName = (TextView)findViewById(R.id.tagName);
        tagRating= (TextView)findViewById(R.id.tagRating);
		RatingTv = (TextView)findViewById(R.id.Rating);
        checkReferenceTV = (TextView) findViewById(R.id.check_reference);



		noteListView =(ListView)findViewById(R.id.listView);
		// The rating and reference views share one listener, which dispatches on the view id.
		RatingTv.setOnClickListener(listener);
        checkReferenceTV.setOnClickListener(listener);

	}
	
	/**
	 * 评分和查看参考资料的点击处理
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Rating:
                // The tip dialog appears only while there is no score and the user has not turned
                // the tip off; otherwise, if a domain is set, scoring starts straight away.
                if(isShowRatingTip && UserDataSPHelper.getIsShowRatingTip()){
                    showRatingTipDialog();
                }else{
                    if(domainBean != null){
                        scoreHelper.getScoreTempByNoteIdAndChildId(null, studentId, domainBean.getId(), noteScoreArray, notesData, "");
                    }

                }
				break;
                case R.id.check_reference:
                    // With no link the click does nothing.
                    if(TextUtils.isEmpty(portfolioLink)){
                        return;
                    }
                    DownloadPdfHelper instance = DownloadPdfHelper.getInstance(loadCallback);
                    instance.downLoadNameSinglePdf(NoteStatusActivity.this, portfolioLink,portfolioName);
                    break;
			default:
				break;
			}
		}
	};

    /**
     * Nothing happens on success; the helper handles the download itself.
     */
    private DownloadPdfHelper.LoadCallback loadCallback = new DownloadPdfHelper.LoadCallback() {

        @Override
        public void onSuccess(String path) {
        }


    };

	/**
	 * 弹出提示对话框
	 */
	protected void showRatingTipDialog() {
        // Both buttons need domainBean's id, so without a domain no dialog is shown.
        if(domainBean == null){
            return;
        }
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_dialog_app);
		builder.setTitle(R.string.dialog_title_tips);
		builder.setMessage(R.string.msg_rate_tip);
        builder.setPositiveButton(R.string.dialog_button_continue, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scoreHelper.getScoreTempByNoteIdAndChildId(null, studentId, domainBean.getId(), noteScoreArray, notesData, "");
            }
        });
		// Saves the preference so that later rating clicks skip this dialog, then starts scoring
		// just as Continue does.
		builder.setNeutralButton(R.string.dialog_button_noShowAgain, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserDataSPHelper.saveIsShowRatingTip(false);
                scoreHelper.getScoreTempByNoteIdAndChildId(null,studentId,domainBean.getId(),noteScoreArray,notesData,"");
			}
		});

		builder.show();
	}

	/**
	 * 设置日期显示格式
	 */	
	private void parseDisplayDate(String fromDate,String toDate,String alias) {
		String datetStr = null;
		// Without a date range the label shows today's local date; with a range, and a fromDate of
		// at least ten characters, it shows both dates formatted from yyyy-MM-dd.
		if(fromDate == null || toDate == null){
			datetStr = FormatUtil.format(R.string.format_note_selectDate_default
					, new Object[]{DateAndTimeUtility.getLocalDate(getString(R.string.format_time_noteSelect))});
		}else if (fromDate.length() >=10){
			datetStr = getString(R.string.format_note_selectDate_default2
					, DateAndTimeUtility.showDate(this, "yyyy-MM-dd", fromDate)
					, DateAndTimeUtility.showDate(this, "yyyy-MM-dd", toDate));
		}
		
		// A non-empty alias is appended in parentheses after the date text.
		if(!TextUtils.isEmpty(alias)){
			datetStr = datetStr + "(" + alias + ")";
		}
		dateTv.setText(datetStr);
	}

    /**
     * 返回房间id
     */
    protected String getRoomId() {
        // The current group id serves as the room id for the note query and for every ScoreHelper
        // call.
        return GlobalApplication.getInstance().getGroupId();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case OBSERVATE_REQUEST:
				if(resultCode == RESULT_OK){
					Log.d(TAG, "NoteStatus 获得分数更新信号");
					// Sets the static flag that finishActivity reads, and redraws the list so that
					// updated scores appear.
					isRated = true;
					notesListSelectAdapter.notifyDataSetChanged();
				}	
				break;
            case 164:
                if (resultCode == RESULT_OK){
                    // A "result" extra of RESULT_OK is passed on and closes this screen too.
                    if(data.getIntExtra("result",0) == RESULT_OK){
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
		}
	}
	/**
	 * 创建提交菜单，提交项始终隐藏
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.submit, menu);
		GlobalData global = GlobalData.getInstance();
		if(global.getPortfolioBean() == null 
				|| global.getSummaryNoteTagList() == null 
				|| global.getSummaryNoteTagList().size() == 0){
			menu.findItem(R.id.menu_submit).setVisible(false);
		}
        //关闭提交菜单
        menu.findItem(R.id.menu_submit).setVisible(false);

		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu item passes on to the default handling.
        int id = item.getItemId();

        switch(id){
            case R.id.menu_submit:
                setNoteScoreArray();
                break;
            case android.R.id.home:
                finishActivity();
                break;
        }

        return true;
    }

    private void finishActivity() {
        // The launching intent is handed back as result data with either code.
        if(isRated){
            setResult(RESULT_OK, getIntent());
        }else{
            setResult(RESULT_CANCELED, getIntent());
        }

        finish();
    }



    /**
     *  设置分数到数组中
     */
    protected void setNoteScoreArray() {
        //判空
        if(noteScoreArray.isEmpty() || notesData.isEmpty()){
            ToastShowHelper.showToast(R.string.toast_noScore,true,false);
            return;
        }
        Log.d(TAG,"用户选择的分数表为：" + GsonParseUtil.getGson().toJson(noteScoreArray));
        ArrayList<NoteScoreBean> list = new ArrayList<>();
        // Builds the cross product: each note gets a copy of every score with its own note id. For
        // example 2 notes and 3 scores give 6 entries, which replace the list's contents.
        for(ObservationBean note:notesData){
            for(NoteScoreBean noteScore:noteScoreArray){
                NoteScoreBean scoreTmp = new NoteScoreBean(noteScore);
                scoreTmp.setNoteId(note.getId_str());
                list.add(scoreTmp);
            }
        }

        noteScoreArray.clear();
        noteScoreArray.addAll(list);
        Log.d(TAG,"最后上传的分数表为：" + GsonParseUtil.getGson().toJson(noteScoreArray));
        // A single note needs confirmation first; otherwise the upload starts at once, and success
        // closes the screen through scoreCallBack.
        if(notesData.size() == 1){
            showSumbitOnlyOneNotes();
        }else{
            scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreArray);
        }


    }

    /**
     *  对单笔note打分的对话框
     */
    protected void showSumbitOnlyOneNotes() {
        // Continue uploads the already expanded noteScoreArray; Cancel has no listener and only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_dialog_app);
        builder.setTitle(R.string.dialog_title_tips);
        builder.setMessage(R.string.msg_rate_onlyOneNote);

        builder.setPositiveButton(R.string.dialog_button_continue, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scoreHelper.updateScoreForNoteId(getRoomId(), noteScoreArray);
            }
        });

        builder.setNeutralButton(R.string.dialog_button_cancel, null);
        builder.show();
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Stops whatever the shared MediaUtil instance is playing when the screen leaves the
		// foreground.
		MediaUtil.getInstance().stop();
	}

    /**
     * Accumulator that the recursion in getAllChildrenDomain fills and returns; it is not cleared
     * there.
     */
    List<PortfolioBean> allDomains = new ArrayList<>();

    /**
     * Depth-first pre-order flattening of the domain tree, copying only id, name and link_url. For
     * example, a root with children A (which has child A1) and B yields A, A1, B; the root itself
     * is left out. A null bean returns the accumulator unchanged.
     */
    public List<PortfolioBean> getAllChildrenDomain(PortfolioBean portfolioBean){
        if (portfolioBean == null){
            return allDomains;
        }
        List<PortfolioBean> portfolioBeans = portfolioBean.getChild_domains();
        if (!portfolioBeans.isEmpty()){
            for (PortfolioBean portfolioBean1:portfolioBeans){
                PortfolioBean portflioBeanTemp = new PortfolioBean();
                portflioBeanTemp.setId(portfolioBean1.getId());
                portflioBeanTemp.setName(portfolioBean1.getName());
                portflioBeanTemp.setLink_url(portfolioBean1.getLink_url());
                allDomains.add(portflioBeanTemp);
                getAllChildrenDomain(portfolioBean1);
            }

        }
        return allDomains;
    }

}
