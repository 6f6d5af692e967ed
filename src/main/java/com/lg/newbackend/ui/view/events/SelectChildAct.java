/*
 * Lets the user pick schools, classes and children from a three-level list and returns the chosen
 * children to the calling activity. startSelectAct starts it with a JSON array of already chosen
 * children, which onCreate copies into selectChildList before loadData asks SelectChildPresenter
 * for the tree. A tap on a row's select icon goes to selectSchool, selectClassRoom or selectChild;
 * each pushes the new state down to the children below, adds or removes those children in
 * selectChildList, and recomputes the parent rows above. The school row is recomputed only when
 * IsOwnerUtil.isOwner() is true. The confirm button hands selectChildList to the presenter, and
 * backChildData then packs the result and finishes.
 */
package com.lg.newbackend.ui.view.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.SelectChildChildBean;
import com.lg.newbackend.bean.event.SelectChildClassRoomBean;
import com.lg.newbackend.bean.event.SelectChildSchoolBean;
import com.lg.newbackend.bean.event.Tags;
import com.lg.newbackend.contract.SelectChildContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.utils.GetUserUtil;
import com.lg.newbackend.framework.utils.IsOwnerUtil;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.SelectChildPresenter;
import com.lg.newbackend.ui.adapter.event.SelectChildAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks schools, classes and children from a three-level list. Each row's select state is
 * SelectChildAdapter.ALL_SELECT for selected, HAS_SELECT for partly selected and NO_SELECT for
 * unselected. selectChildList holds the chosen children, with one entry per childId when added
 * through addSelectChild.
 */
public class SelectChildAct extends MultistateActivity<SelectChildPresenter> implements SelectChildContract.View {
    private RecyclerView childRecyclerView;
    private SelectChildAdapter selectAdapter;

    /**
     * Request code that startSelectAct passes to startActivityForResult, so the caller's
     * onActivityResult can tell this screen's result by 1100.
     */
    public static int SELECTCHILDACT_STARY = 1100;
    /**
     * Result code given to setResult in backChildData; callers must test for 1120, because
     * RESULT_OK is never set here.
     */
    public static int SELECTCHILDACT_RESULT = 1120;
    /**
     * Intent extra key for the JSON array of preselected children, which getSelectChildInfo
     * parses.
     */
    public static String SELECT_CHILD_INFO = "selectChildInfo";
    public static String SELECTINFOSHOWTEXT = "textInfo";
    public static String SELECTCHILDACT_RESULT_DATA = "childData";
    /**
     * Seeded in onCreate from the intent, changed by addSelectChild and removeSelectChild, emptied
     * by cleanChildList, and written as JSON into the result in backChildData.
     */
    List<SelectChildChildBean> selectChildList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // The preselected children are copied in before loadData, so rows that come back already
        // selected find their children listed.
        showLoadingView();
        if (getSelectChildInfo().size() > 0) {
            selectChildList.addAll(getSelectChildInfo());
        }
        loadData();
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        titleBar.getTvTitleName().setText(getResources().getString(R.string.invite_families));
        titleBar.getIvRight1().setImageResource(R.drawable.btn_ok);
        // The left icon closes without calling setResult, so the caller gets no child data; the
        // right icon confirms.
        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();

            }

            @Override
            public void rightClick1() {
                super.rightClick1();
                // With nothing chosen the screen stays open and only a toast is shown.
                if(selectChildList.size() == 0){
                    showToast(getResources().getString(R.string.please_select_student));
                }else{
                    // backChildData reads mPresenter's selectSchoolName, selectClassName and
                    // selectStudentName lists, and the two presenter calls before it are handed
                    // selectChildList first.
                    mPresenter.ergodicData(selectChildList);
                    mPresenter.getSelectInfo();
                    backChildData();
                }
            }
        });
    }

    public void backChildData(){
        // Names are joined in order schools, classes, then students, each followed by a comma, and
        // the last comma is cut; school "A" and student "B" give "A,B," and then "A,B".
        String showText = "";


        //拼装显示用的文字
        for (int i = 0; i < mPresenter.selectSchoolName.size(); i++) {
            showText += mPresenter.selectSchoolName.get(i).getName() + ",";
        }

        for (int i = 0; i < mPresenter.selectClassName.size(); i++) {
            showText += mPresenter.selectClassName.get(i).getName() + ",";
        }

        for (int i = 0; i < mPresenter.selectStudentName.size(); i++) {
            showText += mPresenter.selectStudentName.get(i).getName() + ",";
        }

        showText = showText.substring(0,showText.length()-1);

        Intent intent = new Intent();
        Log.i("debugtag","selectsize : "+selectChildList.size());
        // The result carries three extras: the chosen children as JSON, the display text, and a
        // Tags object as JSON under the key "tags".
        intent.putExtra(SELECTCHILDACT_RESULT_DATA,gson.toJson(selectChildList));
        intent.putExtra(SELECTINFOSHOWTEXT,showText);

        // Tags gets the same three presenter lists used for the text, so the text and the tags
        // name the same rows.
        Tags tags = new Tags();
        tags.setSelectChildren(mPresenter.selectStudentName);
        tags.setSelectCenters(mPresenter.selectSchoolName);
        tags.setSelectGroups(mPresenter.selectClassName);

        intent.putExtra("tags", gson.toJson(tags));
        setResult(SELECTCHILDACT_RESULT, intent);
        finish();
    }

    private void initView() {
        childRecyclerView = (RecyclerView) findViewById(R.id.rv);
        // The adapter is built on the list returned by mPresenter.getData(), so the
        // notifyDataSetChanged calls on selectAdapter show whatever state the select methods write
        // into those beans.
        selectAdapter = new SelectChildAdapter(this, mPresenter.getData());
        selectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The view id of the tapped icon picks the level; taps on other child views of a
                // row do nothing.
                switch (view.getId()) {
                    case R.id.iv_select_level1:
                        selectSchool(adapter, view, position);
                        break;
                    case R.id.iv_select_level2:
                        selectClassRoom(adapter, view, position);
                        break;
                    case R.id.iv_select_level3:
                        selectChild(adapter, view, position);
                        break;
                }
            }
        });
        childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        childRecyclerView.setAdapter(selectAdapter);
    }

    //选中学校
    public void selectSchool(BaseQuickAdapter adapter, View view, int position) {
        // The row at this position is cast to SelectChildSchoolBean, so this must be called only
        // for the level-one icon, as the dispatcher in initView does.
        SelectChildSchoolBean item = (SelectChildSchoolBean) adapter.getItem(position);
        if (item.getSubItems() == null || item.getSubItems().size() == 0) {
            showToast(getResources().getString(R.string.the_school_no_has_class));
            return;
        }

        // A school in ALL_SELECT or HAS_SELECT becomes unselected (NO_SELECT), and one in
        // NO_SELECT becomes selected (ALL_SELECT). Any other value passes through unchanged to
        // every class and child.
        int sta = item.getSelect();
        if (sta == SelectChildAdapter.ALL_SELECT || sta == SelectChildAdapter.HAS_SELECT) {
            sta = SelectChildAdapter.NO_SELECT;
        } else if (sta == SelectChildAdapter.NO_SELECT) {
            sta = SelectChildAdapter.ALL_SELECT;
        }

        // Only classes that have children get the new state; a class with no children keeps its
        // old state and is still counted when the school is recomputed below.
        for (int i = 0; i < item.getSubItems().size(); i++) {
            //获取一级目录下每个子项状态
            SelectChildClassRoomBean subitem = item.getSubItems().get(i);

            //判断是否还有孩子数据
            if (subitem.getSubItems() != null && subitem.getSubItems().size() > 0) {
                ((SelectChildSchoolBean) adapter.getItem(position)).getSubItems().get(i).setSelect(sta);
                // Each child gets the same state; it is added to selectChildList on ALL_SELECT and
                // removed on NO_SELECT, and for any other state the list is left alone.
                for (int j = 0; j < subitem.getSubItems().size(); j++) {
                    //设置子项选定状态
                    ((SelectChildSchoolBean) adapter.getItem(position)).getSubItems().get(i).getSubItem(j).setSelect(sta);
                    //记录本次操作改变后的孩子
                    if (sta ==SelectChildAdapter.ALL_SELECT ) {
                        addSelectChild(((SelectChildSchoolBean) adapter.getItem(position)).getSubItems().get(i).getSubItem(j));
                    }
                    if (sta ==SelectChildAdapter.NO_SELECT ) {
                        removeSelectChild(((SelectChildSchoolBean) adapter.getItem(position)).getSubItems().get(i).getSubItem(j));
                    }
                }
            }
        }
        // The school row's own state is set only inside this owner branch. It is recomputed from
        // its classes: all ALL_SELECT gives ALL_SELECT, all NO_SELECT gives NO_SELECT, anything
        // else gives HAS_SELECT. With three classes at ALL_SELECT, ALL_SELECT and NO_SELECT, the
        // school becomes HAS_SELECT. Classes in HAS_SELECT count towards neither total.
        if(IsOwnerUtil.isOwner()) {
            int selectedCount = 0;
            int unselectedCount = 0;
            for (int i = 0; i < item.getSubItems().size(); i++) {
                int childState = item.getSubItems().get(i).getSelect();
                switch (childState) {
                    case SelectChildAdapter.ALL_SELECT:
                        selectedCount++;
                        break;
                    case SelectChildAdapter.HAS_SELECT:
                        break;
                    case SelectChildAdapter.NO_SELECT:
                        unselectedCount++;
                        break;
                }
            }
            //孩子全被选中，school级变选定
            if (selectedCount == item.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(position)).setSelect(SelectChildAdapter.ALL_SELECT);
            }

            //孩子全没有选中，school级设为未选定
            if (unselectedCount == item.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(position)).setSelect(SelectChildAdapter.NO_SELECT);
            }

            //孩子有选中有未选中，school级设为部分选定
            if (selectedCount != item.getSubItems().size() && unselectedCount != item.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(position)).setSelect(SelectChildAdapter.HAS_SELECT);
            }
        }

        // A single refresh after all beans are updated redraws the school row and every class and
        // child row under it.
        selectAdapter.notifyDataSetChanged();

    }

    public void selectClassRoom(BaseQuickAdapter adapter, View view, int position) {
        SelectChildClassRoomBean item = (SelectChildClassRoomBean) adapter.getItem(position);
        //判断班级是否有学生
        if (item.getSubItems() == null || item.getSubItems().size() == 0) {
            showToast(getResources().getString(R.string.this_class_no_has_student));
            return;
        }
        // Same toggle as for schools: ALL_SELECT or HAS_SELECT becomes NO_SELECT, and NO_SELECT
        // becomes ALL_SELECT. The new state is copied to every child, and each child is added to
        // or removed from selectChildList.
        int sta = ((SelectChildClassRoomBean) adapter.getItem(position)).getSelect();
        if (sta == SelectChildAdapter.ALL_SELECT || sta == SelectChildAdapter.HAS_SELECT) {
            sta = SelectChildAdapter.NO_SELECT;
        } else if (sta == SelectChildAdapter.NO_SELECT) {
            sta = SelectChildAdapter.ALL_SELECT;
        }

        ((SelectChildClassRoomBean) adapter.getItem(position)).setSelect(sta);

        // The class state is set before its children, and every child then takes the same value
        // and is added to or removed from selectChildList.
        for (int i = 0; i < ((SelectChildClassRoomBean) adapter.getItem(position)).getSubItems().size(); i++) {
            ((SelectChildClassRoomBean) adapter.getItem(position)).getSubItems().get(i).setSelect(sta);
            if(sta==SelectChildAdapter.ALL_SELECT){
                addSelectChild(((SelectChildClassRoomBean) adapter.getItem(position)).getSubItems().get(i));
            }
            if(sta ==SelectChildAdapter.NO_SELECT){
                removeSelectChild(((SelectChildClassRoomBean) adapter.getItem(position)).getSubItems().get(i));
            }
        }

        // getParentPosition finds the school row above this class in the adapter, and the school
        // is recounted from all its classes. For example, classes at ALL_SELECT and HAS_SELECT
        // give one selected and none unselected out of two, so the school becomes HAS_SELECT.
        if(IsOwnerUtil.isOwner()) {
            //更改班级在学校级中的状态
            //获取该班级对应的一级节点school
            int schoolPot = adapter.getParentPosition(adapter.getItem(position));
            SelectChildSchoolBean schollItem = (SelectChildSchoolBean) adapter.getItem(schoolPot);
            //获取school下面班级状态
            int selectedCount = 0;
            int unselectedCount = 0;
            for (int i = 0; i < schollItem.getSubItems().size(); i++) {
                int childState = schollItem.getSubItems().get(i).getSelect();
                switch (childState) {
                    case SelectChildAdapter.ALL_SELECT:
                        selectedCount++;
                        break;
                    case SelectChildAdapter.HAS_SELECT:
                        break;
                    case SelectChildAdapter.NO_SELECT:
                        unselectedCount++;
                        break;
                }
            }

            //孩子全被选中，school级变选定
            if (selectedCount == schollItem.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(schoolPot)).setSelect(SelectChildAdapter.ALL_SELECT);
            }

            //孩子全没有选中，school级设为未选定
            if (unselectedCount == schollItem.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(schoolPot)).setSelect(SelectChildAdapter.NO_SELECT);
            }

            //孩子有选中有未选中，school级设为部分选定
            if (selectedCount != schollItem.getSubItems().size() && unselectedCount != schollItem.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(schoolPot)).setSelect(SelectChildAdapter.HAS_SELECT);
            }

        }
        // Without an owner the school row keeps its old state, and only the class and its children
        // are redrawn.
        selectAdapter.notifyDataSetChanged();

    }

    public void selectChild(BaseQuickAdapter adapter, View view, int position) {
        // A child toggles only between ALL_SELECT and NO_SELECT. A child in any other state keeps
        // it and is neither added nor removed.
        int sta = ((SelectChildChildBean) adapter.getItem(position)).getSelect();
        if (sta == SelectChildAdapter.ALL_SELECT) {
            sta = SelectChildAdapter.NO_SELECT;
        } else if (sta == SelectChildAdapter.NO_SELECT) {
            sta = SelectChildAdapter.ALL_SELECT;
        }
        ((SelectChildChildBean) adapter.getItem(position)).setSelect(sta);
        // A child that was neither ALL_SELECT nor NO_SELECT matches neither test, so
        // selectChildList is untouched for it.
        if(sta == SelectChildAdapter.ALL_SELECT){

            addSelectChild(((SelectChildChildBean) adapter.getItem(position)));
        }
        if(sta ==SelectChildAdapter.NO_SELECT){

            removeSelectChild(((SelectChildChildBean) adapter.getItem(position)));
        }

        selectAdapter.notifyDataSetChanged();
        //更改班级级状态
        int classRoomPot = adapter.getParentPosition(adapter.getItem(position));
        SelectChildClassRoomBean classRoomItem = (SelectChildClassRoomBean) adapter.getItem(classRoomPot);
        int selectedCount = 0;

        for (int i = 0; i < classRoomItem.getSubItems().size(); i++) {
            int temp = classRoomItem.getSubItems().get(i).getSelect();
            if (temp == SelectChildAdapter.ALL_SELECT) {
                selectedCount++;
            }
        }

        //切换班级级状态
        //未选中
        if (selectedCount == 0) {
            ((SelectChildClassRoomBean) adapter.getItem(classRoomPot)).setSelect(SelectChildAdapter.NO_SELECT);
        }
        //已选中
        if (selectedCount == classRoomItem.getSubItems().size()) {
            ((SelectChildClassRoomBean) adapter.getItem(classRoomPot)).setSelect(SelectChildAdapter.ALL_SELECT);
        }
        //部分选中
        if (selectedCount > 0 && selectedCount < classRoomItem.getSubItems().size()) {
            ((SelectChildClassRoomBean) adapter.getItem(classRoomPot)).setSelect(SelectChildAdapter.HAS_SELECT);
        }


        //切换学校级 状态
        //找到对应本级孩子的学校节点
        if(IsOwnerUtil.isOwner()) {
            // The school is found from the class row, not the child, and is recounted over its
            // classes the same way as in selectClassRoom.
            int schoolPot;
            schoolPot = adapter.getParentPosition(classRoomItem);


            //获取school级别的节点
            SelectChildSchoolBean schoolItem = (SelectChildSchoolBean) adapter.getItem(schoolPot);


            //设置school级别的节点
            int childSelectCount = 0;
            int childNoselectCount = 0;
            for (int i = 0; i < schoolItem.getSubItems().size(); i++) {
                int classState = schoolItem.getSubItems().get(i).getSelect();
                switch (classState) {
                    case SelectChildAdapter.ALL_SELECT:
                        //选中计数++
                        childSelectCount++;
                        break;
                    case SelectChildAdapter.HAS_SELECT:
                        break;
                    case SelectChildAdapter.NO_SELECT:
                        //未选中计数++
                        childNoselectCount++;
                        break;
                }
            }

            //所有班级选中
            if (childSelectCount == schoolItem.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(schoolPot)).setSelect(SelectChildAdapter.ALL_SELECT);
            }

            //所有班级都没有选中
            if (childNoselectCount == schoolItem.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(schoolPot)).setSelect(SelectChildAdapter.NO_SELECT);
            }

            //班级有选中有未选中的，school级设为部分选定
            if (childSelectCount != schoolItem.getSubItems().size() && childNoselectCount != schoolItem.getSubItems().size()) {
                ((SelectChildSchoolBean) adapter.getItem(schoolPot)).setSelect(SelectChildAdapter.HAS_SELECT);
            }
        }
        // A second refresh shows the class and school states changed after the first
        // notifyDataSetChanged.
        selectAdapter.notifyDataSetChanged();
    }

    public void addSelectChild(SelectChildChildBean temp){
        //判断是否已经有
        if(selectChildList.size()==0){
            selectChildList.add(temp);
        }else{
            boolean contains = false;
            for(int j = 0;j<selectChildList.size();j++){
                if(temp.getChildId().equals(selectChildList.get(j).getChildId())){
                    contains = true;
                }
            }
            if(!contains){
                selectChildList.add(temp);
            }
        }
    }

    public void removeSelectChild(SelectChildChildBean temp){
        // Entries are matched by childId, not by object, so a bean parsed from the intent is
        // removed by tapping the row with the same id.
        String id = temp.getChildId();
        if(selectChildList.size()>0) {
            for (int k = 0; k < selectChildList.size(); k++) {
                if (id.equals(selectChildList.get(k).getChildId())) {
                    selectChildList.remove(k);
                }
            }
        }
    }

    @Override
    public void loadData() {
        // The tree is requested for the current user from GetUserUtil; showing it and refreshing
        // the adapter are left to the presenter through the contract methods.
        mPresenter.getContent(GetUserUtil.getUser());

    }

    @Override
    public int getSuccessView() {
        // Layout id given to MultistateActivity; it must contain the RecyclerView with id rv that
        // initView looks up.
        return R.layout.activity_select_layout;
    }


    @Override
    protected SelectChildPresenter initPresenter() {
        return new SelectChildPresenter(context);
    }

    public static void startSelectAct(Activity activity, String selectChildInfo) {
        // The selected children go in as a JSON string under SELECT_CHILD_INFO, and the result
        // comes back to the given activity under request code SELECTCHILDACT_STARY.
        Intent intent = new Intent(activity,SelectChildAct.class);
        intent.putExtra(SELECT_CHILD_INFO,selectChildInfo);
        activity.startActivityForResult(intent,SELECTCHILDACT_STARY);
    }

    @Override
    public List<SelectChildChildBean> getSelectChildInfo() {
        // Gson turns the extra into an array, and Arrays.asList wraps it in a fixed-size list,
        // which is why onCreate copies it into selectChildList instead of keeping it.
        String info = getIntent().getStringExtra(SELECT_CHILD_INFO);
        SelectChildChildBean[] arrays = gson.fromJson(info,SelectChildChildBean[].class);
        return Arrays.asList(arrays);
    }

    @Override
    public void cleanChildList() {
        // Empties selectChildList in place, so the list object built at field setup stays the one
        // used by the other methods.
        selectChildList.clear();
    }

    @Override
    public void reflashAdapter() {
        // Redraws every row from the current bean states; the presenter can call it through
        // SelectChildContract.View.
        selectAdapter.notifyDataSetChanged();

    }
}
