/*
 * Builds a demo class and fills local storage with its sample data: teachers, students, reports,
 * notes, a score template, rating periods, a portfolio domain, work-sample text, and cleared
 * drafts. Sample content is read as JSON from asset files and parsed with Gson. Each record then
 * gets a fresh id with the "democlass" prefix and is tied to the current user and the demo room.
 * The addDemoClassIfHasNot overloads place the demo room at the head of center and room lists.
 * generateAndSaveAllDatas parses the student list once and passes it to the student, report, note
 * and period steps, so all of them refer to the same generated child ids.
 */
package com.lg.newbackend.support.helper.democlass;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.InvitationBean;
import com.lg.newbackend.bean.V2_5.RatingPeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.V2_5.StageBean;
import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.bean.note.ReportBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.DailyReportDBDao;
import com.lg.newbackend.support.database.dao.DemoClassRecordDBDao;
import com.lg.newbackend.support.database.dao.DraftNoteDBDao;
import com.lg.newbackend.support.database.dao.DraftReportDBDao;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.database.dao.PeriodsDBDao;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.database.dao.ScoreDao;
import com.lg.newbackend.support.database.dao.ScoreTemplateDao;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.database.dao.TeacherDBDao;
import com.lg.newbackend.support.helper.observationHelper.PortfolioParser;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Demo Class生成类，根据需要向数据库中添加记录。
 *
 */
public class DemoClassGenerater {


    private static final String TAG = "DemoClassGenerater";

    /**
     * Prefix for every id made by generateId and for the fixed demo class id.
     */
    public static final String IDIDENTIFY = "democlass";
    private static final String TEACHERS = "demoteacher.txt";
    private static final String STUDENTS = "demoStudents.txt";
    private static final String Notes = "demoPortfolio.txt";
    private static final String SCORETEMPLATE = "demoScoreTemplate.txt";
    private static final String WORKSAMPLE = "demoworksample.txt";
    private static final String DOMAIN = "demoDomain.txt";
    //这个数组里面放置三个用于显示的demo report文件名
    private static final String[] REPORTS = new String[]{"demoReport1.txt", "demoReport2.txt", "demoReport3.txt"};

    /**
     * Joins the prefix to a random UUID string, so every call returns a new id that starts with
     * "democlass".
     */
    public static String generateId() {
        return IDIDENTIFY + UUID.randomUUID().toString();
    }

    private String generateClassName() {
        return GlobalApplication.getInstance().getString(R.string.demo_class);
    }

    private String generateClassIcon() {
        return "-100";
    }

    /**
     * 当前用户没有任何中心时，生成一个带Demo Class的默认中心并保存
     */
    public void checkAndGenerateUnsignedClass() {
        String userId = GlobalApplication.getInstance().getUserId_2();
        List<CenterBean> centerBeanList = RoomDao.getCentersByUser(userId);
        // Acts only when the user has no stored centers. It adds a demo center to the returned
        // list, so that list must be mutable. Passing null as the new list makes the demo center
        // receive a generated demo room.
        if (centerBeanList.size() == 0) {
            centerBeanList.add(CenterBean.demoCenter());
            addDemoClassIfHasNot(centerBeanList, null);
            // Deleting first means the user's stored centers become exactly the one-center list
            // just built.
            RoomDao.deleteByUser(userId);
            RoomDao.insertCentersProfile(centerBeanList, userId);
        }
    }

    /**
     * Every generated demo room gets the same constant id from generateDemoclassId whichever
     * center it belongs to; only center_id differs. It is bound to the demo portfolio and marked
     * as having a score template.
     */
    public RoomBean generateDemoRoomBean(String centerId) {
        RoomBean roomBean = new RoomBean(generateClassName(),
                generateClassIcon(), generatePortfolioId(),
                generatePortfolioName(),generateStageId());
        roomBean.setId(generateDemoclassId());
        roomBean.setCenter_id(centerId);
        roomBean.setHas_score_template(true);
        return roomBean;
    }

    private String generateStageId() {
        List<StageBean> stageBeanList = GlobalApplication.getInstance().getAccountBean().getGroup_stages();
        // Uses the id of the account's first group stage, or a fixed stage id when the account has
        // no stages.
        return stageBeanList.size()>0?stageBeanList.get(0).getId():"d1b87686-a10c-e411-91b6-22000a8c45e8";
    }

    public static String generateDemoclassId() {
        // Returns a constant, not a random id: the prefix plus a fixed suffix, identical on every
        // call.
        return IDIDENTIFY + "d1b87686-a10c-e411-91b6-2200class0id";
    }

    private String generatePortfolioId() {
        return "demo-score-portfolio";
    }

    private String generatePortfolioName() {
        return "DEMO PORTFOLIO";
    }

    /**
     * 这种场景可以被理解为增量添加。当传入的是全量的信息的时候，可以达到更新名称等数据的效果。
     *
     * @param originCenterBeans
     * @param newCenterBeans    全量信息
     * @return
     */
    public List<CenterBean> addDemoClassIfHasNot(List<CenterBean> originCenterBeans, List<CenterBean> newCenterBeans) {
        // Passes setForceShow as true, so a demo room found in the new data is reinserted.
        return addDemoClassIfHasNot(originCenterBeans, newCenterBeans, true);
    }

    /**
     * 在每个中心的班级列表首位插入DemoClass
     *
     * @param originCenterBeans
     * @param newCenterBeans
     * @param setForceShow      为true时，已有的DemoClass也会被插入
     * @return
     */
    public List<CenterBean> addDemoClassIfHasNot(List<CenterBean> originCenterBeans, List<CenterBean> newCenterBeans, boolean setForceShow) {
        //如果传入的Center为空则不做更改
        if (originCenterBeans == null) {
            // A null center list is returned as-is.
            return originCenterBeans;
        }
        // With no new center data, each origin center gets a freshly generated demo room, because
        // an empty room list never holds a demo class.
        if (newCenterBeans == null || newCenterBeans.size() == 0) {
            for (CenterBean centerBean : originCenterBeans) {
                addDemoClassIfHasNot(centerBean.getGroups(), new ArrayList<RoomBean>(), centerBean.getId(), setForceShow);
            }
            return originCenterBeans;
        }
        // Otherwise only origin centers whose id matches a center in the new list are handled,
        // using that center's rooms. For example, origin {A, B} with new {A} gives A a demo room
        // and leaves B unchanged.
        for (CenterBean currCenterBean : originCenterBeans) {
            for (CenterBean centerBean : newCenterBeans) {
                if (currCenterBean.getId().equals(centerBean.getId())) {
                    addDemoClassIfHasNot(currCenterBean.getGroups(), centerBean.getGroups(), currCenterBean.getId(), setForceShow);
                    break;
                }
            }
        }
        return originCenterBeans;
    }

    public List<RoomBean> addDemoClassIfHasNot(List<RoomBean> originRooms, List<RoomBean> newRooms, String centerId) {
        // Passes setForceShow as true, like the center-level overload.
        return addDemoClassIfHasNot(originRooms, newRooms, centerId, true);
    }

    /**
     * 添加demo class的方法
     *
     * @param originroomBeans
     * @param newroomBeans
     * @param setForceShow
     * @return
     */
    public List<RoomBean> addDemoClassIfHasNot(List<RoomBean> originroomBeans, List<RoomBean> newroomBeans, String centerId, boolean setForceShow) {
        // A null origin list is returned as-is. newroomBeans must be non-null because its size is
        // read below.
        if (originroomBeans == null) {
            return originroomBeans;
        }

        // Looks for the first demo room in the new list; position stays -1 if there is none.
        int position = -1;
        for (int i = 0; i < newroomBeans.size(); i++) {
            RoomBean roombean = newroomBeans.get(i);
            if (roombean != null && roombean.isDemoClass()) {
                position = i;
                break;
            }
        }


        // There are three outcomes. No demo room in the new list means a generated one is
        // inserted. A demo room found with setForceShow true means that same instance is inserted.
        // A demo room found with setForceShow false means nothing is added. The origin list itself
        // is not searched for a demo room.
        RoomBean roombean = null;
        //表示创建Demo class
        if (position == -1) {
            roombean = generateDemoRoomBean(centerId);
        } else {
            if (setForceShow) {
                roombean = newroomBeans.get(position);
            }
        }
        if (roombean != null) {
            // Index 0 puts the demo class first, and the caller's list object is changed in place
            // and returned.
            originroomBeans.add(0, roombean);
        }
        return originroomBeans;
    }

    public void generateAndSaveAllDatas(RoomBean demoClassBean) {
        // The demo room becomes the account's current room before any data is written.
        UserDataSPHelper.reSetDemoClassCreateTime(demoClassBean.getGroup_id());
        demoClassBean.setPortfolio_id(generatePortfolioId());
        demoClassBean.setPortfolio_name(generatePortfolioName());
        GlobalApplication.getInstance().getAccountBean().setCurrentRoombean(demoClassBean);
        String roomId = demoClassBean.getGroup_id();
        generateAndSaveTeachers(demoClassBean);
        // The children are parsed once here and passed to the student, report, note and period
        // steps, so their child ids match across all of them.
        List<ChildBean> childBeans = getDemoStudentsList(roomId);
        generateAndSaveStudents(roomId, childBeans);
        generateAndSaveReports(roomId, childBeans);
        generateAndSaveNotes(roomId, childBeans);
        generateAndSaveScoreTemplate(demoClassBean.getGroup_id());
        generateAndSavePeriods(roomId, childBeans);
        generateDomain();
        generateWoekSample();
        generateDraft(roomId);
    }

    public void generateAndSaveScoreTemplate(String roomId) {
        // The asset template is inserted only when getScoreLevelByPortfolioId returns less than 2
        // for the demo portfolio id; otherwise the stored template is kept.
        int level = ScoreTemplateDao.getScoreLevelByPortfolioId(generatePortfolioId());
        if (level < 2) {
            String json = Utility.readFromAssent(SCORETEMPLATE);
            ScoreTemplateDao.insertScoreTemplateOfJson(generatePortfolioId(), json);
        }
    }

    private void generateAndSavePeriods(String roomId, List<ChildBean> childBeans) {
        // Existing periods for the room are deleted first, so the insert replaces them instead of
        // adding more. The new periods are built from the same demo children.
        PeriodsDBDao.deletePeriodsByGroupId(roomId);
        RatingPeriodsBean beans = RatingPeriodsBean.getDemoClassPeriods(childBeans);
        PeriodsDBDao.insertRatingPeriods(roomId, beans);
    }

    /**
     * 将存储的草稿全部清空
     */
    private void generateDraft(String roomId) {
        // Clears the room's report and note drafts, so none survive a regeneration.
        DraftReportDBDao.deleteReportByGroupId(roomId);
        DraftNoteDBDao.deleteDraftNoteByGroupId(roomId);
    }


    private void generateAndSaveTeachers(RoomBean demoClassBean) {
        // The teacher list is built before the room's teachers are deleted, then inserted.
        List<TeacherBean> teacherBeanList = getDemoTeacherList(demoClassBean);
        TeacherDBDao.deleteTeachers(demoClassBean.getGroup_id());
        TeacherDBDao.insertTeachersProfile(teacherBeanList);
    }

    private List<TeacherBean> getDemoTeacherList(RoomBean demoClassBean) {
        List<TeacherBean> teacherBeanList = null;
        try {
            String json = "";
            json = Utility.readFromAssent(TEACHERS);
            teacherBeanList = GsonParseUtil.parseBeanFromJson(json, new TypeToken<List<TeacherBean>>() {
            });
            // Each teacher gets a new prefixed id and a groups list holding only this demo room.
            for (TeacherBean teacher : teacherBeanList) {
                //设置id
                teacher.setId_str(DemoClassGenerater.generateId());
                List<InvitationBean.GroupInTokenBean> groups = new ArrayList<>();
                groups.add(new InvitationBean.GroupInTokenBean(demoClassBean.getGroup_id(), demoClassBean.getGroup_name()));
                teacher.setGroups(groups);
            }

        } catch (Exception e) {
            // A read or parse failure is printed. If nothing was parsed an empty list follows; if
            // the failure happened inside the loop, the parsed list is returned with only the
            // earlier teachers updated.
            e.printStackTrace();
        }

        if (teacherBeanList == null) {
            teacherBeanList = new ArrayList<>();
        }
        return teacherBeanList;
    }

    private void generateAndSaveStudents(String roomId, List<ChildBean> childBeanList) {
        //在删除学生之前需要将其关联的score全部删除
        ScoreDao.deleteScoreByGroupId(roomId);
        StudentDBDao.deleteGroupStudents(roomId);
        StudentDBDao.insertStudentsInfo(childBeanList, roomId, "false", "false");
    }

    private List<ChildBean> getDemoStudentsList(String roomId) {
        List<ChildBean> childBeanList = null;
        try {
            String json = "";
            json = Utility.readFromAssent(STUDENTS);
            childBeanList = GsonParseUtil.parseBeanFromJson(json, new TypeToken<List<ChildBean>>() {
            });
            // Each child gets a new prefixed id and this room's group id. These are the ids that
            // reports, notes and periods link to.
            for (ChildBean childBean : childBeanList) {
                childBean.setChildId(generateId());
                childBean.setGroup_id(roomId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null list after a failure becomes an empty list, so callers never receive null.
        if (childBeanList == null) {
            childBeanList = new ArrayList<>();
        }
        return childBeanList;
    }

    /**
     * 根据传进来的信息构造生成发送report
     */
    public void generateAndSaveReports(String roomId, List<ChildBean> studentsList) {
        // Report assets are assigned round-robin as position cycles 0, 1, 2, 0. Four students get
        // demoReport1, demoReport2, demoReport3, then demoReport1 again.
        int position = 0;
        String currentDate = DateAndTimeUtility.getLocalDate("yyyy-MM-dd");
        for (ChildBean bean : new ArrayList<>(studentsList)) {
            List<ReportBean> reportBeen = generateDemoReport(REPORTS[position], roomId, bean);
            position++;
            if (position > 2) {
                position = 0;
            }

            //将已有的同当天的同类型的reprot全部删除
            DailyReportDBDao.deleteAllDailyReportByRoomAndChildId(roomId, bean.getChildId(), currentDate);

            //向数据库中增加report
            DailyReportDBDao.insertReportInfo(reportBeen, roomId);
        }
        // Once every student is handled, a record for this room and today's date is stored with
        // true.
        DemoClassRecordDBDao.insert(roomId, currentDate, true);

    }

    public List<ReportBean> generateDemoReport(String assentFile, String roomId, ChildBean childBean) {

        List<ReportBean> reportBeen = null;
        try {
            String json = Utility.readFromAssent(assentFile);
            reportBeen = GsonParseUtil.parseBeanFromJson(json, new TypeToken<List<ReportBean>>() {
            });
            for (ReportBean reportBean : reportBeen) {
                reportBean.setId_str(generateId());
                // Each report gets a new id, the current local time down to milliseconds as its
                // creation time, this child as its only child, the current user and the room.
                reportBean.setCreate_at(DateAndTimeUtility.getLocalDate("yyyy-MM-dd HH:mm:ss.SSS"));
                reportBean.clearAndSetChildren(childBean.createChildInNote());
                reportBean.setUser_id(GlobalApplication.getInstance().getUserId_2());
                reportBean.setGroupId(roomId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the error is printed and logged. Then an empty list is returned, or the
            // partly updated list if parsing succeeded.
            Log.e(TAG, "加载report数据源错误，错误信息为：" + e.getMessage());
        }

        if (reportBeen == null) {
            reportBeen = new ArrayList<>();
        }
        return reportBeen;
    }

    private void generateAndSaveNotes(String roomId, List<ChildBean> studentsList) {
        // The notes are built before the room's old notes are deleted, then inserted.
        List<ObservationBean> observationBeanList = generateObsList(roomId, studentsList);
        NoteDBDao.deleteAllNoteByGroup(roomId);
        NoteDBDao.insertNotes(observationBeanList, roomId);
    }

    public List<ObservationBean> generateObsList(String roomId, List<ChildBean> students) {

        List<ObservationBean> observationBeanList = null;
        try {
            String json = Utility.readFromAssent(Notes);
            observationBeanList = GsonParseUtil.parseBeanFromJson(json, new TypeToken<List<ObservationBean>>() {
            });
            // currPosition picks the student and day sets the date offset. With three students,
            // notes 0 and 1 go to student 0, note 2 to student 1 and note 3 to student 2, then
            // currPosition wraps to 0. Because day-- passes the value before decrementing,
            // getDayAgoDate receives 0, -1, -2 and so on.
            int currPosition = 0;
            int day = 0;
            for (int j = 0; j < observationBeanList.size(); j++) {
                ObservationBean obs = observationBeanList.get(j);
                obs.setId_str(generateId());
                obs.setCreate_at(DateAndTimeUtility.getDayAgoDate("yyyy-MM-dd HH:mm:ss.SSS", day--));
                if (j == 1) {
                    //第二条note固定关联到列表中的第一个学生，不推进轮转位置
                    LogUtil.i("TAG", "学生名字：" + students.get(0).getChildName());
                    LogUtil.i("TAG", "note的内容：" + obs.getPayload());
                    obs.clearAndSetChildren(students.get(0).createChildInNote());
                } else {
                    LogUtil.i("TAG", "学生名字：" + students.get(currPosition).getChildName());
                    LogUtil.i("TAG", "note的内容：" + obs.getPayload());
                    obs.clearAndSetChildren(students.get(currPosition++).createChildInNote());
                }

                // Wrapping keeps currPosition a valid index, so notes keep cycling through the
                // students.
                if (currPosition >= students.size()) {
                    currPosition = 0;
                }
                obs.setUser_id(GlobalApplication.getInstance().getUserId_2());
                obs.setGroupId(roomId);
            }

        } catch (Exception e) {
            // With an empty students list, students.get(0) throws on the first note. The exception
            // is caught here, and the parsed list is returned with an id and date set only on that
            // note.
            e.printStackTrace();
        }

        if (observationBeanList == null) {
            observationBeanList = new ArrayList<>();
        }
        return observationBeanList;
    }

    public PortfolioBean generateDomain() {
        PortfolioBean domain = null;
        try {
            String json = "";
            json = Utility.readFromAssent(DOMAIN);
            // After PortfolioParser.initLevel processes the parsed portfolio, its id is
            // overwritten with the demo portfolio id. The domain is therefore stored under the id
            // that demo rooms reference.
            domain = GsonParseUtil.parseBeanFromJson(json, PortfolioBean.class);
            PortfolioParser portfolioParser = new PortfolioParser();
            portfolioParser.initLevel(domain);
            domain.setId(generatePortfolioId());
            PortfolioDBDao.insertOrReplace(domain);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "生成demoClass评分模板错误，错误信息为：" + e.getMessage());
            // Any failure returns null; generateAndSaveAllDatas ignores the return value.
            return null;
        }
        return domain;
    }

    private void generateWoekSample() {
        // Stores the asset's raw JSON text in user preferences without parsing it.
        String json = Utility.readFromAssent(WORKSAMPLE);
        UserDataSPHelper.putSampleTag(json);
    }
}
