package com.lg.newbackend.ui.view.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.bean.event.RSPVClassRoomBean;
import com.lg.newbackend.bean.event.RSPVSchoolBean;
import com.lg.newbackend.contract.RSVPContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.utils.IsOwnerUtil;
import com.lg.newbackend.framework.widger.CommonPopWindow;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.RSVPPresenter;
import com.lg.newbackend.ui.adapter.event.RSVPAdapter;

import java.util.ArrayList;
import java.util.List;

public class RSPVAct extends MultistateActivity<RSVPPresenter> implements RSVPContract.View, View.OnClickListener {

    private static String SCHOOL_CLASS_ROOM_DATA="classAndClassRoomData";
    private TextView tvOpenedCome;
    private TextView tvOpenedAll;
    private RecyclerView recyclerView;
    private TextView tvYes;
    private TextView tvNo;
    private TextView tvAttended;
    private RSVPAdapter adapter;
    private TextView tvAttenedAll;
    private TextView btnInvite;
    private TextView tv_no_response;
    private RelativeLayout rlRoot;
    private EditText etInviewMsg;
    private TextView tvNum;
    private RelativeLayout rlInview;
    private View popNoticeView;
    CommonPopWindow popWindowNotice;
    private List<MultiItemEntity> data=new ArrayList<>();
    private List<EventDetail.StatisticsBeanX.StatisticsBean> classRoomList=new ArrayList<>();

    /**
     * The day argument carries the event detail as JSON. getSchoolAndRoomData parses it back from
     * the same extra key.
     */
    public static void startREVPAct(Activity context , String day) {
        Intent intent = new Intent(context, RSPVAct.class);
        intent.putExtra(SCHOOL_CLASS_ROOM_DATA,day);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because initData attaches the adapter to recyclerView.
        // initNoticePop must run before fillData, which writes tvNum.
        initView();
        initData();
        initNoticePop();
        fillData(getSchoolAndRoomData());
        showSuccessView();
    }

    private LinearLayout llAttended;
    private void initNoticePop() {
        popNoticeView = getLayoutInflater().inflate(R.layout.pop_event_notice_layout, null);
        tvInview=popNoticeView.findViewById(R.id.tv_pop_invite);
        tvCancle=popNoticeView.findViewById(R.id.tv_cancle);
        etInviewMsg=popNoticeView.findViewById(R.id.et_msg);
        tvNum=popNoticeView.findViewById(R.id.tv_num);
        tvInview.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }


    public void showNoticePop(){

         // A new popup is built on each invite tap. It reuses the one inflated view and is centred
         // over the root layout.
         popWindowNotice = new CommonPopWindow.PopupWindowBuilder(this)
                .setView(popNoticeView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create().showAtLocation(rlRoot, Gravity.CENTER, 0, 0);

    }


    private void initData(){
        adapter = new RSVPAdapter(data);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter row only holds copied fields. The original class entry is found
                // again by group id, and the first match wins.
                RSPVClassRoomBean schoolBan= (RSPVClassRoomBean) adapter.getItem(position);
                schoolBan.getGroupId();
                for (int i = 0; i < classRoomList.size(); i++) {
                    if(classRoomList.get(i).getGroupId()==schoolBan.getGroupId()){
                        // RSPV2Act takes the class details, the whole event and the class entry as
                        // JSON strings, so each is serialised with gson here.
                        RSPV2Act.startRSPV2Act(context,gson.toJson(classRoomList.get(i).getEventDetail()),gson.toJson(eventDetail),classRoomList.get(i).getGroupId(),gson.toJson(classRoomList.get(i)));
                        break;
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }
    private RelativeLayout rlEmpty;
    private void initView(){
        recyclerView=findViewById(R.id.rv);
        rlEmpty=findViewById(R.id.rl_empty);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        tvOpenedCome=findViewById(R.id.tv_opened_come);
        tvOpenedAll=findViewById(R.id.tv_opened_all);
        tvYes=findViewById(R.id.tv_yes);
        tvNo=findViewById(R.id.tv_no);
        rlRoot=findViewById(R.id.rl_root);

        tvAttended=findViewById(R.id.tv_attended_come);
        tvAttenedAll=findViewById(R.id.tv_attended_all);
        tv_no_response=findViewById(R.id.tv_no_response);

        llAttended=findViewById(R.id.ll_attended);
        btnInvite=findViewById(R.id.tv_invite);
        rlInview=findViewById(R.id.rl_invite);
        llTitle=findViewById(R.id.ll_title);


        llTitle.setVisibility(View.GONE);
        btnInvite.setOnClickListener(this);

    }
    private LinearLayout llTitle;


    @Override
    protected void initTitle(CommonTitleBar commonTitleBar) {
        commonTitleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        commonTitleBar.getTvTitleName().setText(getResources().getString(R.string.attendance_details));
        commonTitleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }
        });
    }

    @Override
    protected RSVPPresenter initPresenter() {
        return new RSVPPresenter(context);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_rspv_layout;
    }


    EventDetail eventDetail;
    // 设置学校和班级数据
    public void fillData(EventDetail eventDetail){

        this.eventDetail = eventDetail;

        if (eventDetail.isIsInvite()) {
            rlInview.setVisibility(View.VISIBLE);
        }else{
            rlInview.setVisibility(View.GONE);
        }

        tvOpenedCome.setText(eventDetail.getOpened()+"");
        tvOpenedAll.setText(eventDetail.getSum()+"");
        List<EventDetail.VoteBeanXX> vote=eventDetail.getVote();
        if(vote!=null&&vote.size()>0){
            for (int i = 0; i < vote.size(); i++) {
                EventDetail.VoteBeanXX voteBean=vote.get(i);
                String type=voteBean.getName();
                String count=voteBean.getValue()+"";
                // Vote names match case-insensitively. Names other than these three are ignored. A
                // count that is missing from the list leaves its field as the layout set it.
                if("Yes"  .equalsIgnoreCase(type)) tvYes.setText(count);
                else if("No"  .equalsIgnoreCase(type)) tvNo.setText(count);
                else if("Unanswered"  .equalsIgnoreCase(type)) tv_no_response.setText(count);
            }
        }
        // A zero attended count is treated as an RSVP-only event. The attended block is hidden and
        // the title switches. An attendance event where nobody has attended yet also lands here.
        if(eventDetail.getAttended()==0){
            //没有 attended 字段——rsvp 页面
            llAttended.setVisibility(View.GONE);
            getCommonTitleBar().getTvTitleName().setText(getResources().getString(R.string.rsvp_detail));

        }else{
            //有 attended 字段
            getCommonTitleBar().getTvTitleName().setText(getResources().getString(R.string.attendance_details));

            llAttended.setVisibility(View.VISIBLE);
            tvAttended.setText(eventDetail.getAttended()+"");
            tvAttenedAll.setText(eventDetail.getSum()+"");
        }

        // Running flat position across all rows. For owners each school takes a slot, then its
        // classes follow. Two schools with 2 and 1 classes give school A 0, its classes 1 and 2,
        // school B 3, its class 4. For others only classes count, so the same data gives 0, 1, 2.
        int count=0;
        // Owners get school rows with their classes as expandable sub-items. Everyone else gets a
        // flat list of class rows with no school headers.
        if(IsOwnerUtil.isOwner()){
            for (int i = 0; i < eventDetail.getStatistics().size(); i++) {
                EventDetail.StatisticsBeanX schoolBean=eventDetail.getStatistics().get(i);

                //学校  => Schoolbean
                eventDetail.getStatistics().get(i).setPosition(count);
                count++;
                RSPVSchoolBean RSPVSchoolBean=new RSPVSchoolBean();
                RSPVSchoolBean.setCenterId(schoolBean.getCenterId());
                RSPVSchoolBean.setCenterName(schoolBean.getCenterName());
                RSPVSchoolBean.setSum(schoolBean.getSum());
                RSPVSchoolBean.setRsvp(schoolBean.getRsvp());
                RSPVSchoolBean.setAttended(schoolBean.getAttended());
                // Every school and class row carries the event-wide attended total next to its own
                // counts.
                RSPVSchoolBean.setAllAttended(eventDetail.getAttended());

                //班级
                for (int j = 0; j < schoolBean.getStatistics().size(); j++) {
                    EventDetail.StatisticsBeanX.StatisticsBean clsBean=schoolBean.getStatistics().get(j);
                    eventDetail.getStatistics().get(i).getStatistics().get(j).setPosition(count);
                    // classRoomList is filled in the same pass as the rows, so the click handler
                    // can map a row's group id back to the full class statistic.
                    classRoomList.add(clsBean);
                    count++;

                    RSPVClassRoomBean classRoomBean=new RSPVClassRoomBean();
                    classRoomBean.setAttended(clsBean.getAttended());
                    classRoomBean.setGroupId(clsBean.getGroupId());
                    classRoomBean.setGroupName(clsBean.getGroupName());
                    classRoomBean.setRsvp(clsBean.getRsvp());
                    classRoomBean.setSum(clsBean.getSum());
                    classRoomBean.setAllAttended(eventDetail.getAttended());

                    RSPVSchoolBean.addSubItem(classRoomBean);

                }

                data.add(RSPVSchoolBean);

            }
        }else{

            for (int ii = 0; ii < eventDetail.getStatistics().size(); ii++) {
                EventDetail.StatisticsBeanX schoolBean=eventDetail.getStatistics().get(ii);

                //学校  => count不加
                //班级
                for (int j = 0; j < schoolBean.getStatistics().size(); j++) {
                    EventDetail.StatisticsBeanX.StatisticsBean clsBean=schoolBean.getStatistics().get(j);
                    eventDetail.getStatistics().get(ii).getStatistics().get(j).setPosition(count);
                    classRoomList.add(clsBean);
                    count++;
                     RSPVClassRoomBean classRoomBean=new RSPVClassRoomBean();
                    classRoomBean.setAttended(clsBean.getAttended());
                    classRoomBean.setGroupId(clsBean.getGroupId());
                    classRoomBean.setGroupName(clsBean.getGroupName());
                    classRoomBean.setRsvp(clsBean.getRsvp());
                    classRoomBean.setSum(clsBean.getSum());
                    classRoomBean.setAllAttended(eventDetail.getAttended());

                    data.add(classRoomBean);
                }

            }

        }


        adapter.notifyDataSetChanged();
        // Shows how many children have not read the event. They are the same ids that invite()
        // sends to.
        tvNum.setText(getChildIdList().size()+"");

        // The empty placeholder shows only when no school or class row was built.
        if(data.size()>0)  rlEmpty.setVisibility(View.GONE);
        else  rlEmpty.setVisibility(View.VISIBLE);



    }
    private TextView tvCancle;
    private TextView tvInview;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_invite:
                showNoticePop();
                break;
            case R.id.tv_cancle:
                // popWindowNotice is assigned only in showNoticePop. The cancel and invite buttons
                // live inside that popup, so it already exists when they are clicked.
                popWindowNotice.dissmiss();
                break;
            case R.id.tv_pop_invite:
                popWindowNotice.dissmiss();
                invite();
                break;
        }

    }

    public void invite(){

        String eid= eventDetail.getId();
        // Whitespace-only input counts as empty and stops with a toast. The message is trimmed
        // before it is sent.
        if(TextUtils.isEmpty(etInviewMsg.getText().toString().trim()))  {
            showToast(getResources().getString(R.string.back_msg_is_empty));
            return;
        }
        String msg=etInviewMsg.getText().toString().trim();
        mPresenter.noticeParent(eid,msg,getChildIdList());

    }
    /**
     * Walks school, then class, then detail, and keeps child ids whose detail is not marked read.
     * Null lists at any level are skipped. Ids are not de-duplicated, so a child listed under two
     * classes appears twice.
     */
    public List<String> getChildIdList(){
        List<String> childList=new ArrayList<>();
        if(eventDetail.getStatistics()!=null  ){
            for (int i = 0; i < eventDetail.getStatistics().size(); i++) {

                if(eventDetail.getStatistics().get(i).getStatistics()!=null){
                    for (int i1 = 0; i1 < eventDetail.getStatistics().get(i).getStatistics().size(); i1++) {

                        if(eventDetail.getStatistics().get(i).getStatistics().get(i1).getEventDetail()!=null){
                            for (int i2 = 0; i2 < eventDetail.getStatistics().get(i).getStatistics().get(i1).getEventDetail().size(); i2++) {
                                    if(!eventDetail.getStatistics().get(i).getStatistics().get(i1).getEventDetail().get(i2).isIsRead()){
                                        childList.add(eventDetail.getStatistics().get(i).getStatistics().get(i1).getEventDetail().get(i2).getChildId());
                                    }

                            }
                        }

                    }
                }


            }
        }

        return childList;
    }



    /**
     * Parses the JSON passed to startREVPAct into an EventDetail.
     */
    public EventDetail getSchoolAndRoomData(){
        String  day=getIntent().getStringExtra(SCHOOL_CLASS_ROOM_DATA);
        return gson.fromJson(day,EventDetail.class);
    }
}
