/*
 * Loads the user's centers, classrooms and children through GetGroCenClaStuService and turns them
 * into a tree of selectable rows, then reads the selection back out. For an owner (per
 * IsOwnerUtil.isOwner) the tree has three levels, center, classroom and child; otherwise it has
 * two, classroom and child. On success, getContent clears the shared lists, fills them with
 * fillCenterList or fillRoomList, links them in fillData and asks the view to refresh; the view
 * reads the top-level rows through getData. Separately, ergodicData marks the raw response beans
 * against a list of chosen children, and getSelectInfo must run after it to turn those marks into
 * center, group and child tags.
 */
package com.lg.newbackend.presenter.events;

import android.app.Activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.bean.event.CenterBean;
import com.lg.newbackend.bean.event.RoomBean;
import com.lg.newbackend.bean.event.SelectChildChildBean;
import com.lg.newbackend.bean.event.SelectChildClassRoomBean;
import com.lg.newbackend.bean.event.SelectChildSchoolBean;
import com.lg.newbackend.bean.event.Tags;
import com.lg.newbackend.cleanservice.GetGroCenClaStuService;
import com.lg.newbackend.contract.SelectChildContract;
import com.lg.newbackend.framework.presenter.MultistatePresenter;
import com.lg.newbackend.framework.service.Service;
import com.lg.newbackend.framework.utils.IsOwnerUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectChildPresenter extends MultistatePresenter<SelectChildContract.View>
        implements SelectChildContract.Presenter {

    /**
     * Top-level rows for the adapter: schools for owners, classrooms otherwise, with deeper levels
     * hung off them as sub-items. getData returns this same instance, so whoever holds it sees
     * each clear-and-refill done by fillData.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    /**
     * Display beans built by the fill methods and linked by id in fillData. They are cleared only
     * in onSuccess, which keeps fillData from linking fresh beans to beans left over from an
     * earlier load.
     */
    List<SelectChildSchoolBean> centerSchoolList = new ArrayList<>();
    List<SelectChildClassRoomBean> centerClassRoomList = new ArrayList<>();
    List<SelectChildChildBean> centerChildList = new ArrayList<>();
    /**
     * Raw response beans kept from the last successful load; ergodicData sets select flags on them
     * and getSelectInfo reads those flags.
     */
    public List<CenterBean> centerBeanList = new ArrayList<>();
    public List<RoomBean> roomBeanList = new ArrayList<>();
    /**
     * Output of getSelectInfo, read directly by callers. Nothing in this class clears these lists,
     * so each call to getSelectInfo appends to whatever earlier calls left.
     */
    public List<Tags.SelectCentersBean> selectSchoolName = new ArrayList<>();
    public List<Tags.SelectGroupsBean> selectClassName = new ArrayList<>();
    public List<Tags.SelectChildrenBean> selectStudentName = new ArrayList<>();
    private final GetGroCenClaStuService getCenterService;

    public SelectChildPresenter(Activity context) {
        super(context);
        // The service is built once from the same activity and reused for every getContent call.
        getCenterService = new GetGroCenClaStuService(context);
    }

    @Override
    public void getContent(String type){
        // The type string is passed into the request unchanged; the callback below runs the whole
        // rebuild.
        serviceHandler.execute(getCenterService, GetGroCenClaStuService.GET_STU_CLA_STU_SERVICE,
                new GetGroCenClaStuService.RequestValues(type),
                new Service.ServiceCallback<GetGroCenClaStuService.ResponseValue>() {
                    @Override
                    public void onSuccess(GetGroCenClaStuService.ResponseValue response) {
                        mView.showSuccessView();
                        // Every list is cleared first because the fill methods only append and
                        // fillData links beans by id; only the lists for the current role are then
                        // refilled.
                        centerBeanList.clear();
                        roomBeanList.clear();
                        centerSchoolList.clear();
                        centerClassRoomList.clear();
                        centerChildList.clear();
                        if (IsOwnerUtil.isOwner()){
                            centerBeanList.addAll(response.getCenterBeanList());
                            fillCenterList(response.getCenterBeanList());
                        }else {
                            roomBeanList.addAll(response.getRoomBeanList());
                            fillRoomList(response.getRoomBeanList());
                        }
                        // Order matters: fillData needs the display lists already built, and the
                        // adapter is refreshed only after data holds the new rows.
                        fillData();
                        mView.reflashAdapter();
                    }

                    @Override
                    public void onError() {
                        // Error and timeout show different views and leave all lists with their
                        // previous content.
                        mView.showErrorView();
                    }

                    @Override
                    public void onTimeOut() {
                        mView.showNetWorkErrorView();
                    }

                    @Override
                    public void onErrorMsg(String msg) {

                    }
                });
    }

    /**
     * 将园区的信息进行转换(第一二层)
     * @param centerBeanList
     */
    public void fillCenterList(List<CenterBean> centerBeanList){
        // A null list adds nothing, so after onSuccess the display lists stay empty.
        if (centerBeanList != null){
            int inactiveGroup = 0;
            int allSelectClassRoom = 0;
            int selectClassRoomCompanySon = 0;
            for (int i = 0; i < centerBeanList.size(); i++) {
                CenterBean centerBean = centerBeanList.get(i);
                SelectChildSchoolBean selectChildSchoolBean = new SelectChildSchoolBean();
                selectChildSchoolBean.setSchoolId(centerBean.getId());
                selectChildSchoolBean.setSchoolName(centerBean.getName());
                // The tallies are reset for each center: allSelectClassRoom counts active
                // classrooms whose children are all selected, selectClassRoomCompanySon counts
                // those with none selected, and inactiveGroup counts the skipped groups.
                allSelectClassRoom = 0;
                selectClassRoomCompanySon = 0;
                inactiveGroup = 0;
                if (centerBean.getGroups() != null){
                    for (int j = 0; j < centerBean.getGroups().size(); j++) {
                        CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);
                        // An inactive group produces no row and no children; it is counted only so
                        // the school checks can compare against the number of active groups.
                        if (!groupsBean.isInactive()){
                            SelectChildClassRoomBean selectChildClassRoomBean = new SelectChildClassRoomBean();
                            selectChildClassRoomBean.setClassRoomId(groupsBean.getId());
                            selectChildClassRoomBean.setClassRoomName(groupsBean.getName());
                            selectChildClassRoomBean.setSchoolId(centerBean.getId());
                            // A classroom with null enrollments gets no select value here and adds
                            // to neither tally, yet it is still added below and still counts as
                            // active, so its center ends up with 2.
                            if (groupsBean.getEnrollments() != null){
                                int allSelectChind = 0;
                                for (int k = 0; k < groupsBean.getEnrollments().size(); k++) {
                                    SelectChildChildBean selectChildChildBean = new SelectChildChildBean();
                                    CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(k);
                                    selectChildChildBean.setChildId(enrollmentsBean.getId());
                                    selectChildChildBean.setChildName(enrollmentsBean.getDisplay_name());
                                    selectChildChildBean.setClassRoomId(groupsBean.getId());
                                    selectChildChildBean.setAvatorUrl(enrollmentsBean.getAvatar_url());
                                    // hasSelect checks the id against the view's current
                                    // selection, so the view must already hold that list when the
                                    // response arrives.
                                    if (hasSelect(selectChildChildBean.getChildId())){
                                        selectChildChildBean.setSelect(1);
                                        allSelectChind = allSelectChind + 1;
                                    }else {
                                        selectChildChildBean.setSelect(3);
                                    }
                                    centerChildList.add(selectChildChildBean);
                                }

                                // The classroom value comes from the child tally: 1 when every
                                // child is selected, 3 when none are (also for an empty enrollment
                                // list), 2 otherwise. For example, 4 children with 4 selected give
                                // 1, and 4 with 1 selected give 2.
                                if (allSelectChind != 0 && allSelectChind == groupsBean.getEnrollments().size()){
                                    selectChildClassRoomBean.setSelect(1);
                                    allSelectClassRoom = allSelectClassRoom + 1;
                                }

                                if (allSelectChind == 0){
                                    selectChildClassRoomBean.setSelect(3);
                                    selectClassRoomCompanySon = selectClassRoomCompanySon + 1;
                                }

                                if (allSelectChind > 0 && allSelectChind < groupsBean.getEnrollments().size()){
                                    selectChildClassRoomBean.setSelect(2);
                                }
                            }
                            centerClassRoomList.add(selectChildClassRoomBean);
                        }else {
                            inactiveGroup = inactiveGroup + 1;
                        }
                    }
                }

                // The school gets 1 when every active classroom is fully selected: 3 groups with 1
                // inactive and 2 full give 2 == 3 - 1. A center whose groups are all inactive, or
                // whose group list is empty, matches none of the three checks and keeps no select
                // value.
                if (allSelectClassRoom != 0 && allSelectClassRoom == (centerBean.getGroups().size() - inactiveGroup)){
                    selectChildSchoolBean.setSelect(1);
                }

                // The school gets 3 when every active classroom has no selected child, for example
                // 2 active classrooms that both scored 3.
                if (selectClassRoomCompanySon != 0 && selectClassRoomCompanySon == (centerBean.getGroups().size() - inactiveGroup)){
                    selectChildSchoolBean.setSelect(3);
                }

                // Any other mix of active classrooms gives 2, e.g. 3 active classrooms with 2 full
                // and 1 empty, or one partly selected classroom next to unselected ones.
                if (centerBean.getGroups() != null && (centerBean.getGroups().size() - inactiveGroup) > 0){
                    if ((allSelectClassRoom == 0 || allSelectClassRoom != (centerBean.getGroups().size() - inactiveGroup)) &&
                            (selectClassRoomCompanySon == 0 || selectClassRoomCompanySon != (centerBean.getGroups().size() - inactiveGroup))){
                        selectChildSchoolBean.setSelect(2);
                    }
                }

                centerSchoolList.add(selectChildSchoolBean);
            }

        }
    }

    /**
     * 将班级信息进行转换（第一层）
     * @param roomBeanList
     */
    public void fillRoomList(List<RoomBean> roomBeanList){
        if (roomBeanList != null){
            // Here the counter tallies the selected children of one room; it is reset for each
            // room, but only when that room has enrollments.
            int allSelectClassRoom = 0;
            for (int i = 0; i < roomBeanList.size(); i++) {
                RoomBean roomBean = roomBeanList.get(i);
                if (!roomBean.isInactive()){
                    SelectChildClassRoomBean selectChildClassRoomBean = new SelectChildClassRoomBean();
                    // No school id is set, because fillData's non-owner branch links only children
                    // to rooms.
                    selectChildClassRoomBean.setClassRoomId(roomBean.getId());
                    selectChildClassRoomBean.setClassRoomName(roomBean.getName());
                    // A room with null enrollments is dropped entirely, since it is added only
                    // inside this branch, unlike classrooms in fillCenterList.
                    if (roomBean.getEnrollments() != null){
                        allSelectClassRoom = 0;
                        for (int j = 0; j < roomBean.getEnrollments().size(); j++) {
                            RoomBean.EnrollmentsBean enrollmentsBean = roomBean.getEnrollments().get(j);
                            SelectChildChildBean selectChildChildBean = new SelectChildChildBean();
                            selectChildChildBean.setChildId(enrollmentsBean.getId());
                            selectChildChildBean.setChildName(enrollmentsBean.getDisplay_name());
                            selectChildChildBean.setClassRoomId(roomBean.getId());
                            selectChildChildBean.setAvatorUrl(enrollmentsBean.getAvatar_url());
                            if (hasSelect(selectChildChildBean.getChildId())){
                                selectChildChildBean.setSelect(1);
                                allSelectClassRoom = allSelectClassRoom + 1;
                            }else {
                                selectChildChildBean.setSelect(3);
                            }
                            centerChildList.add(selectChildChildBean);
                        }

                        // Same rule as classrooms in fillCenterList: 1 when all are selected, 3
                        // when none are (including zero enrollments), 2 when some are.
                        if (allSelectClassRoom != 0 && allSelectClassRoom == roomBean.getEnrollments().size()){
                            selectChildClassRoomBean.setSelect(1);
                        }

                        if (allSelectClassRoom == 0){
                            selectChildClassRoomBean.setSelect(3);
                        }

                        if (allSelectClassRoom > 0 && allSelectClassRoom < roomBean.getEnrollments().size()){
                            selectChildClassRoomBean.setSelect(2);
                        }

                        centerClassRoomList.add(selectChildClassRoomBean);
                    }
                }
            }
        }
    }

    /**
     * 判断是否已选
     * @return
     */
    public boolean hasSelect(String childId){
        // A linear scan that matches by childId and fetches the view's list again on each step, so
        // the fill methods cost about children times selected entries.
        for (int i = 0; i < mView.getSelectChildInfo().size(); i++) {
            if (mView.getSelectChildInfo().get(i).getChildId().equals(childId)){
                return true;
            }
        }
        return false;
    }

    /**
     * 将各层数据添加到大集合中
     */
    public void fillData(){
        // data is rebuilt from scratch, but addSubItem appends to the beans, so running this twice
        // on the same beans would attach each child twice; onSuccess avoids that by building new
        // beans first.
        data.clear();
        if (IsOwnerUtil.isOwner()){
            for (int i = 0; i < centerChildList.size(); i++) {
                String classRoomId = centerChildList.get(i).getClassRoomId();
                for (int j = 0; j < centerClassRoomList.size(); j++) {
                    // Each child is attached to every classroom bean with an equal id, so an id
                    // shared by two classrooms puts the child under both.
                    if (centerClassRoomList.get(j).getClassRoomId().equals(classRoomId)){
                        centerClassRoomList.get(j).addSubItem(centerChildList.get(i));
                    }
                }
            }

            // Classrooms are then attached to schools by schoolId. Children were linked first, so
            // each classroom already carries its children into the tree.
            for (int i = 0; i < centerClassRoomList.size(); i++) {
                String schoolId = centerClassRoomList.get(i).getSchoolId();
                for (int j = 0; j < centerSchoolList.size(); j++) {
                    if (centerSchoolList.get(j).getSchoolId().equals(schoolId)){
                        centerSchoolList.get(j).addSubItem(centerClassRoomList.get(i));
                    }
                }
            }

        }else {
            // Without schools, only children are linked to rooms, and the rooms become the top
            // level.
            for (int i = 0; i < centerChildList.size(); i++) {
                String classRoomId = centerChildList.get(i).getClassRoomId();
                for (int j = 0; j < centerClassRoomList.size(); j++) {
                    if (centerClassRoomList.get(j).getClassRoomId().equals(classRoomId)){
                        centerClassRoomList.get(j).addSubItem(centerChildList.get(i));
                    }
                }
            }
        }

        if (IsOwnerUtil.isOwner()){
            data.addAll(centerSchoolList);
        }else {
            data.addAll(centerClassRoomList);
        }
    }

    public List<MultiItemEntity> getData() {
        return data;
    }

    /**
     * 遍历list,判断是否已经选过
     */
    @Override
    public void ergodicData(List<SelectChildChildBean> childBeens) {
        // This works on the raw response beans, not the display beans, in three passes for owners:
        // mark the children, then the groups, then the centers. Flags are only ever set to true
        // here, so marks from an earlier call stay.
        if (IsOwnerUtil.isOwner()){
            if (centerBeanList != null){
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.getGroups() != null){
                        for (int j = 0; j < centerBean.getGroups().size(); j++) {
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);
                            if (groupsBean.getEnrollments() != null){
                                for (int k = 0; k < groupsBean.getEnrollments().size(); k++) {
                                    CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(k);
                                    // A child is marked when its id equals any entry in
                                    // childBeens; a duplicate entry just marks it again.
                                    for (int l = 0; l < childBeens.size(); l++) {
                                        if (enrollmentsBean.getId().equals(childBeens.get(l).getChildId()))
                                            centerBeanList.get(i).getGroups().get(j).getEnrollments().get(k).setSelect(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //判断班级是否全选
            if (centerBeanList != null){
                // This pass needs the first one finished. A group is all-selected only when each
                // enrollment was marked, and an empty list stays unmarked because the count must
                // be non-zero.
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.getGroups() != null){
                        for (int j = 0; j < centerBean.getGroups().size(); j++) {
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);
                            if (groupsBean.getEnrollments() != null){
                                int allSelectClassRoom = 0;
                                for (int k = 0; k < groupsBean.getEnrollments().size(); k++) {
                                    CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(k);
                                    if (enrollmentsBean.isSelect()){
                                        allSelectClassRoom = allSelectClassRoom + 1;
                                    }
                                }

                                if (allSelectClassRoom != 0 && allSelectClassRoom == groupsBean.getEnrollments().size()){
                                    centerBeanList.get(i).getGroups().get(j).setAllSelect(true);
                                }
                            }
                        }
                    }
                }
            }

            //判断园区是否全选
            if (centerBeanList != null){
                // A center is all-selected when the number of all-selected groups equals the
                // number of active groups: 4 groups with 1 inactive and 3 all-selected give 3 == 4
                // - 1. An inactive group that is all-selected is counted in the tally while also
                // being subtracted from the total.
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.getGroups() != null){
                        int allSelectSchool = 0;
                        int inactiveGroup = 0;
                        for (int j = 0; j < centerBean.getGroups().size(); j++) {
                            CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);
                            if (groupsBean.isAllSelect()){
                                allSelectSchool = allSelectSchool + 1;
                            }
                            if (groupsBean.isInactive()){
                                inactiveGroup = inactiveGroup + 1;
                            }
                        }

                        if (allSelectSchool != 0 && allSelectSchool == (centerBean.getGroups().size() - inactiveGroup)){
                            centerBeanList.get(i).setAllSelect(true);
                        }
                    }
                }
            }
        }else {
            // Non-owners have no centers, so children are marked first and then a room is
            // all-selected when every enrollment is marked. Inactive rooms are not skipped here.
            if (roomBeanList != null){
                for (int i = 0; i < roomBeanList.size(); i++) {
                    RoomBean roomBean = roomBeanList.get(i);
                    if (roomBean.getEnrollments() != null){
                        for (int j = 0; j < roomBean.getEnrollments().size(); j++) {
                            RoomBean.EnrollmentsBean enrollmentsBean = roomBean.getEnrollments().get(j);
                            for (int k = 0; k < childBeens.size(); k++) {
                                if (enrollmentsBean.getId().equals(childBeens.get(k).getChildId())){
                                    roomBeanList.get(i).getEnrollments().get(j).setSelect(true);
                                }
                            }
                        }
                    }
                }
            }

            //判断班级是否全选
            if (roomBeanList != null){
                for (int i = 0; i < roomBeanList.size(); i++) {
                    RoomBean roomBean = roomBeanList.get(i);
                    if (roomBean.getEnrollments() != null){
                        int allSelectClassRoom = 0;
                        for (int j = 0; j < roomBean.getEnrollments().size(); j++) {
                            RoomBean.EnrollmentsBean enrollmentsBean = roomBean.getEnrollments().get(j);
                            if (enrollmentsBean.isSelect()){
                                allSelectClassRoom = allSelectClassRoom + 1;
                            }
                        }

                        if (allSelectClassRoom != 0 && allSelectClassRoom == roomBean.getEnrollments().size()){
                            roomBeanList.get(i).setAllSelect(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getSelectInfo() {
        // Turns the marks from ergodicData into the coarsest tag: an all-selected center gives one
        // center entry and nothing below it, an all-selected group gives one group entry, and only
        // otherwise is each marked child listed. This relies on ergodicData having run first.
        if (IsOwnerUtil.isOwner()){
            if (centerBeanList != null){
                for (int i = 0; i < centerBeanList.size(); i++) {
                    CenterBean centerBean = centerBeanList.get(i);
                    if (centerBean.isAllSelect()){
                        Tags.SelectCentersBean centersBean = new Tags.SelectCentersBean();
                        centersBean.setId(centerBeanList.get(i).getId());
                        centersBean.setName(centerBeanList.get(i).getName());
                        selectSchoolName.add(centersBean);
                    }else {
                        if (centerBean.getGroups() != null){
                            for (int j = 0; j < centerBean.getGroups().size(); j++) {
                                CenterBean.GroupsBean groupsBean = centerBean.getGroups().get(j);
                                if (groupsBean.isAllSelect()){
                                    Tags.SelectGroupsBean groupsBean1 = new Tags.SelectGroupsBean();
                                    groupsBean1.setId(groupsBean.getId());
                                    groupsBean1.setName(groupsBean.getName());
                                    selectClassName.add(groupsBean1);
                                }else {
                                    if (groupsBean.getEnrollments() != null){
                                        for (int k = 0; k < groupsBean.getEnrollments().size(); k++) {
                                            CenterBean.GroupsBean.EnrollmentsBean enrollmentsBean = groupsBean.getEnrollments().get(k);
                                            if (enrollmentsBean.isSelect()){
                                                Tags.SelectChildrenBean childrenBean = new Tags.SelectChildrenBean();
                                                childrenBean.setId(enrollmentsBean.getId());
                                                childrenBean.setName(enrollmentsBean.getDisplay_name());
                                                childrenBean.setGroupId(groupsBean.getId());
                                                // Owner child entries carry both the group id and
                                                // the center id; room-mode entries below get only
                                                // the group id.
                                                childrenBean.setCenterId(centerBean.getId());
                                                selectStudentName.add(childrenBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }else {
            if (roomBeanList != null){
                for (int i = 0; i < roomBeanList.size(); i++) {
                    RoomBean roomBean = roomBeanList.get(i);
                    // A fully selected room becomes one group entry in place of its children.
                    if (roomBean.isAllSelect()){
                        Tags.SelectGroupsBean groupsBean = new Tags.SelectGroupsBean();
                        groupsBean.setId(roomBean.getId());
                        groupsBean.setName(roomBean.getName());
                        selectClassName.add(groupsBean);
                    }else {
                        if (roomBean.getEnrollments() != null){
                            for (int j = 0; j < roomBean.getEnrollments().size(); j++) {
                                RoomBean.EnrollmentsBean enrollmentsBean = roomBean.getEnrollments().get(j);
                                if (enrollmentsBean.isSelect()){
                                    Tags.SelectChildrenBean childrenBean = new Tags.SelectChildrenBean();
                                    childrenBean.setId(enrollmentsBean.getId());
                                    childrenBean.setName(enrollmentsBean.getDisplay_name());
                                    childrenBean.setGroupId(roomBean.getId());
                                    selectStudentName.add(childrenBean);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
