/*
 * Builds the request URLs used by the app's HTTP layer. Each URL is a plain string made by joining
 * a base prefix, a path constant and the caller's arguments. getLeftUrl and getScoreLeft use the
 * test host stored by setTestLeftUrl when PropertyUtil reports a unit test; otherwise they use
 * https or http, chosen by the release flag, on the cached Java host pin. getBaseUrl, getBaseUrl2
 * and getBaseUrl3 have no test branch. Arguments are inserted as given and are not
 * percent-encoded, except for the space replacement in getSetAllPushMessageUrl, so a null argument
 * becomes the text "null".
 */
package com.lg.newbackend.support.http.asyncHttpUtil;

import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.PropertyUtil;

/**
 * Holds no instance state. The only mutable shared value is testLeftUrl, which the two test-aware
 * base builders read on every call.
 */
public class UrlUtil {
    /**
     * Log tag used by the restore and period builders; the other builders pass the same text as a
     * literal.
     */
    private static final String TAG = "UrlUtil";
    /**
     * Host prefix read only when PropertyUtil.isUnitTest() is true. It starts empty and is
     * replaced through setTestLeftUrl. The builders append a path that begins with a slash, so a
     * value ending in a slash produces a doubled slash.
     */
    private static String testLeftUrl = "";
    /**
     * Most path fragments below have no leading slash because the base they follow already ends in
     * one. Fragments ending in '=' or '?' take the next appended value directly as a query value.
     */
    private static final String LOGIN = "oauth/access_token";
    private static final String POST_GROUP = "groups";
    private static final String INVITATIONS = "invitations";
    private static final String GROUPS_STAGE = "groups/stage";
    private static final String GET_GROUPSByUSER = "groups?collaborator_id=";
    private static final String GET_GROUPSByCenter = "groups?center_id=";
    private static final String PUT_GROUP = "groups/";
    private static final String GET_CENTERGROUPSByUSER = "centers?owner_id=";
    private static final String GET_GROUP = "groups/";
    private static final String GET_SCHOOL = "centers/";
    private static final String ALL_TEACHERS = "users?owner_id=";
    private static final String POST_SCHOOL = "/centers";
    private static final String GET_NOTES = "notes?group_id=";
    private static final String INVITECHILDREN = "enrollments/send_invitations";
    public static final String POST_DAILY_REPORT = "notes";
    private static final String INVITEALLTEACHER = "groups/send_invitations";
    private static final String ADD_CHILDDETAIL = "enrollments";
    private static final String SIGNIN = "account/login";
    private static final String ADD_SignedCOLLABORATORS_ToGROUP = "groups/Collaborators";
    private static final String ADD_UnSignedCOLLABORATORS_ToGROUP = "groups/invitations?group_id=";
    private static final String GENERATE_TEACHER_PIN = "groups/invitations?group_ids=";
    private static final String POST_COLLABORATORS = "account/collaborators";
    private static final String GENERATE_UNSINGUSER_INFO = "groups/invitations?invitation_id=";
    private static final String DELETECHILD = "enrollments/";
    private static final String UPDATE_NOTE = "notes/";
    private static final String DELETE_NOTE = "notes/";
    private static final String UPDATESCHOOL = "centers/";
    private static final String PUT_ENROLLMENTS = "/enrollments/";
    private static final String PUT_CHILDDETAIL = "enrollments/";
    private static final String UPDATE_USERINFO = "account/";
    private static final String DELETE_NOTE_TYPE_ISALL = "isAll/";
    private static final String GET_DELETE_SCHOOL = "centers/";
    private static final String POST_NOTE = "notes";
    private static final String SEND_REPORT_TO_PARENT = "dailyreports/send";
    private static final String UPDATE_TEACHERDETAIL = "users";
    private static final String POST_MEDIA = "medias";
    private static final String GET_DELETE_GROUP = "groups/";
    private static final String GET_NOTES_CHILID = "notes?enrollmentId=";
    /**
     * FROM_DATE, TO_DATE and END_DATA start with '&' so they can follow an existing query value.
     * START_DATA has no '&' because it is placed right after SCORE_STATIS, which ends in '?'.
     */
    private static final String FROM_DATE = "&fromDate=";
    private static final String TO_DATE = "&toDate=";
    private static final String END_DATA = "&endDate=";
    private static final String START_DATA = "startDate=";
    private static final String DELETE_PARENT = "enrollments/users?enrollment_id=";
    private static final String GET_DAILYREPORT_BYDATE = "dailyReports?enrollment_id=";
    private static final String GET_DOMAINS = "Domains?center_id=";
    private static final String GET_DOMAIN = "domains?group_id=";
    private static final String FINDPSW = "account/send_reset_password_token?email=";
    private static final String CHANGEPSW = "account/update_password";
    private static final String DOMAINS_SNIPPET = "domains/snippet?center_id=";
    private static final String GET_OBSERVATIONSTATUS = "domains/statistics?enrollment_ids=";
    private static final String RESTORE_CHILD = "enrollments/restore?enrollment_id=";
    private static final String PUT_RESTORE = "/restore";
    private static final String STATUS_CHILD = "students/";
    private static final String STATUS_CHILD_INACTIVE = "students/inactive/";
    private static final String CHECK_IN = "inout/multi/in";
    private static final String CHECK_OUT = "inout/multi/out";
    private static final String EDIT_CHECKIN_Time = "inout/in";
    private static final String EDIT_CHECKOUT_TIME = "inout/out";
    private static final String POS_OWNER = "account/owners";
    private static final String JAVA_POST_MEDIA = "medias/fileUpload";
    private static final String JAVA_POST_MEDIA_BASE64 = "medias/fileUploadBase";
    private static final String CHECK_TOKEN = "groups/validate_invitation_code?code=";
    private static final String ACTIVE = "account/Send_Confirm";
    private static final String SCORE_STUDENT = "scores/students/";
    private static final String SCORE_GROUP = "scores/groups/";
    private static final String SCORE_SCORE = "/scores";
    public static final String SCORE_NOTES = "notes/";
    private static final String SCORE_CHILD = "/students/";
    private static final String SCORE_SUITABLE = "scores/suitable?";
    private static final String PORTFOLIOS = "portfolios/";
    private static final String SCORE_STATIS = "/scores/statistics?";
    private static final String GET_SCORE_TEMPLATE = "/scoreTemplates";
    private static final String PERIOD = "period";
    private static final String PERIODS = "/periods/v2";
    private static final String PERIODS_PERIOD = "period/";
    private static final String PERIODS_GROUP = "periodsByGroup/";
    private static final String PERIODS_ACTIVED = "/period/";
    /**
     * Starts with '?', so it has to be the last fragment and becomes the first query parameter.
     */
    private static final String PERIODS_OVERWRITE = "?overwriteStudentPeriod=true";
    private static final String PERIOD_GROUP = "/periods/";
    private static final String GROUP_PERIOD = "/period";
    private static final String ACTIVED_PERIOD = "/activePeriod/";
    private static final String GET_PERIOD_ALIAS = "app/periods/alias";
    private static final String PUT_ENROLLMENTS_PARENT = "enrollments/";
    private static final String PUT_USUR_PARENT = "/users/";
    private static final String CHILD_ID = "childId=";
    private static final String MEASURE_ID = "&measureId=";
    private static final String NOTE_CREATE_DATE = "&noteCreateDate=";
    private static final String DELETE_SIGNED_TEACHER = "groups/remove_collaborators";
    private static final String DELETE_UNSIGNED_TEACHER = "invitations/groups?invitation_id=";
    private static final String POP_SEARCH = "medias/search/popular?type=";
    private static final String PLAYLIST = "medias/playlistItems?playlistIds=";
    private static final String PLAYLIST_DUAL_LANGUAGE = "medias/playlistItems/multilingual?playlistIds=";
    private static final String GET_ALLDOMAIN = "Domains?center_id=";
    private static final String GET_SEARCH_BAR_IS_OPEN = "agencies/searchMediaOpen";
    private static final String APP_UPDATE = "app/appUpgradeStatus";
    private static final String MESSAGES_TYPES = "messages/types";
    private static final String MESSAGES_LIST = "messages/user/messages?messageType=";
    private static final String MESSAGES_DETAILS = "messages/user/messages/";
    private static final String PROFILE_USER_ID = "users/";
    private static final String CHATTING_RECORDS = "comm/chatMessages?to=";
    private static final String CHATTING_RECORDS_TIMESTAMP = "&timestamp=";
    private static final String NOTES_GETNOTETEMPS = "notes/getNoteTemps?type=";
    private static final String NOTES_ADDNOTETEMPS = "notes/addNoteTemp";
    private static final String NOTES_DELETENOTETEMPS = "notes/deleteNoteTemp?tempId=";
    private static final String GET_REMOTE_DEBUG_SWITCH = "account/getRemoteDebugSwitch";
    /**
     * Both pins are read once from PropertyUtil during class initialization. The builders here use
     * these cached values, so a pin that PropertyUtil changes later is not picked up.
     */
    public static final String netPin = PropertyUtil.getNetPin();
    public static final String javaPin = PropertyUtil.getJavaPin();

    private static final String ALL_TOPIC_IN_CLASS = "communication/groupId/{groupId}/childs";
    private static final String CUSTOM_TAG = "users/tag";
    /**
     * The {uid}, {token} and {type} markers are filled by String.replace in
     * getRegisterInWebServiceUrl; the literal braces stay in the URL if a marker is left unfilled.
     */
    private static final String REGISTERINWEBSERVICE = "notification/createEndPoint/uid/{uid}/token/{token}/type/{type}";//上传Token

    /**
     * For Message Push Schema
     */
    private static final String GET_ALL_PUSH_MESSAGE = "notification/getAllMessageBefore/{date}/userId/{userId}";
    /**
     * Uses the same {date} and {userId} markers as the GET template. Its builder also turns spaces
     * into %20.
     */
    private static final String SET_ALL_PUSH_MESSAGE = "notification/setAllMessagesBefore/{date}/userId/{userId}";

    // Initialized after the pins so that the base URL contains them
    public static final String DO_NET_LEFT = getLeftUrl();

    /**
     * 获取全局pin码
     */
    public static String getNetPin() {
        // Returns the value cached at class load; PropertyUtil is not asked again.
        return netPin;
    }

    public static String getJavaPin() {
        return javaPin;
    }

    /**
     * Gives the same prefix as getLeftUrl except in unit-test mode. There, with testLeftUrl T,
     * this returns T + "/api/" while getLeftUrl returns T + "/api/v1/". Score, period, student,
     * notification and communication endpoints are built on this prefix.
     */
    private static String getScoreLeft() {
        String url = null;

        // The unit-test check comes first, so the test host overrides the release flag.
        if (PropertyUtil.isUnitTest()) {
            url = testLeftUrl + "/api/";
        } else if (PropertyUtil.isReleaseVersion()) {
            url = "https://" + getJavaPin() + "/api/v1/";
        } else {
            url = "http://" + getJavaPin() + "/api/v1/";
        }
        return url;
    }

    /**
     * Produces the same string as getNewPostDailyReportUrl, since POST_NOTE is "notes" on the same
     * base.
     */
    public static String getNewAddNoteUrl() {
        return getScoreLeft() + "notes";
    }

    /**
     * Produces the same string as getNewUpdateNoteUrl, which appends SCORE_NOTES ("notes/") and
     * the id to the same base.
     */
    public static String getNewUpdateNoteURL(String noteId) {
        return getScoreLeft() + "notes/" + noteId;
    }

    /**
     * Every period builder goes through this indirection, so changing it moves all period
     * endpoints without touching the score endpoints.
     */
    private static String getPeriodsLeft() {
        return getScoreLeft();
    }

    /**
     * PostCollaborators
     */
    public static String getPostCollaboratorsUrl() {
        return getLeftUrl() + POST_COLLABORATORS;
    }

    /**
     * 生成协同老师PIN
     */

    public static String getGenerateCollaboratorPinUrl(String groupId) {
        // The argument is appended unencoded as the group_ids query value.
        return getLeftUrl() + GENERATE_TEACHER_PIN + groupId;
    }

    /**
     * 添加已激活的协同老师
     */

    public static String getAddSignedCollaboratorsToGroupsUrl() {
        return getLeftUrl() + ADD_SignedCOLLABORATORS_ToGROUP;
    }

    /**
     * 添加未激活的协同老师
     */

    public static String getAddUnsignedCollaboratorsToGroupsUrl(String groupId) {
        // The group id becomes the group_id query value of the invitations path.
        return getLeftUrl() + ADD_UnSignedCOLLABORATORS_ToGROUP + groupId;
    }

    /**
     * 邀请所有老师
     */
    public static String getInviteAllTeachersUrl() {
        return getLeftUrl() + INVITEALLTEACHER;
    }

    /**
     * 激活
     */
    public static String getActiveUrl() {
        return getLeftUrl() + ACTIVE;
    }

    /**
     * 校验入园码和协同老师入园码，同时可以获取入园码和协同老师入园码信息
     */
    public static String getCheckTokenUrl(String token) {
        return getLeftUrl() + CHECK_TOKEN + token;
    }

    public static String getcheckExperienceCodeUrl(String errorCode) {
        // The argument becomes the code query value exactly as passed.
        return getLeftUrl() + "invitations/validate_experinece_code?code=" + errorCode;
    }

    /**
     * Post_owner
     */
    public static String getPostOwner() {
        return getLeftUrl() + POS_OWNER;
    }

    /**
     * 去注册
     */
    public static String getPostOwnerJava() {
        // Uses the same path as getPostOwner but on the score base. The two URLs differ only in
        // unit-test mode, where this one has no "v1" segment.
        return getScoreLeft() + POS_OWNER;
    }

    /**
     * SignIn
     */
    public static String getSignInUrl() {
        return getLeftUrl() + SIGNIN;
    }

    /**
     * 修改个人信息
     */
    public static String getUpdateuserInfoUrl(String token) {
        // The token becomes the last path segment under account/.
        return getLeftUrl() + UPDATE_USERINFO + token;
    }

    /**
     * 修改未激活老师信息信息
     */
    public static String getUpdataUnSigneduserInfoUrl(String token) {
        // Every call logs the full URL, including the appended invitation id, at debug level under
        // the tag "Api".
        String url = getLeftUrl() + GENERATE_UNSINGUSER_INFO + token;
        Log.d("Api", "API=" + url);
        return url;
    }

    /**
     * Login
     */
    public static String getLoginUrl() {
        return getLeftUrl() + LOGIN;
    }

    public static String getCreateClassUrl() {
        return getLeftUrl() + POST_GROUP;
    }

    public static String getPin() {
        return getLeftUrl() + INVITATIONS;
    }

    /**
     * Get_allgroups
     */
    public static String getGroupsByUserUrl(String uid) {
        return getLeftUrl() + GET_GROUPSByUSER + uid;
    }

    /**
     * Get_allgroups
     */
    public static String getGroupsByCenterUrl(String id) {
        return getLeftUrl() + GET_GROUPSByCenter + id;
    }

    /**
     * del class
     */
    public static String getDeleteClassUrl(String id) {
        // Yields the same URL as getUpdateClassUrl (groups/{id}), so deletion and update are told
        // apart only by the request the caller sends to it.
        return getLeftUrl() + PUT_GROUP + id;
    }

    /**
     * Get_allcentergroups
     */
    public static String getCenterAndGroupsByUserUrl(String uid) {
        return getLeftUrl() + GET_CENTERGROUPSByUSER + uid;
    }

    /**
     * Get_curgroup
     */
    public static String getGroupUrl(String id) {
        // Logs both the URL and the group id at debug level on every call.
        String url = getLeftUrl() + GET_GROUP + id;
        Log.d("UrlUtil", "获取班级信息的url=" + url);
        Log.d("UrlUtil", "获取班级信息的参数为groupId=" + id);
        return url;
    }

    /**
     * Get_CreateSchool
     */
    public static String getPostSchoolUrl() {
        return getLeftUrl() + POST_SCHOOL;
    }

    /**
     * Get_School
     */
    public static String getSchoolById(String id) {
        // getSchoolById, getDeleteSchoolUrl and getUpdateSchoolUrl all produce centers/{id} on the
        // same base.
        return getLeftUrl() + GET_SCHOOL + id;
    }

    /**
     * Delete_centers
     */
    public static String getDeleteSchoolUrl(String id) {
        return getLeftUrl() + GET_DELETE_SCHOOL + id;
    }

    /**
     * Update_centers
     */
    public static String getUpdateSchoolUrl(String id) {
        return getLeftUrl() + UPDATESCHOOL + id;
    }

    /**
     * update_centers_groups
     */
    public static String getUpdateClassUrl(String groupId) {
        return getLeftUrl() + PUT_GROUP + groupId;
    }

    /**
     * USERS?owner_id
     */
    public static String getAllTeachersByOwnerUrl(String id) {
        return getLeftUrl() + ALL_TEACHERS + id;
    }

    /**
     * Delete_Child
     */
    public static String getDeleteChildUrl(String id) {
        // Same URL as getUpdateChildUrl (enrollments/{id}); the caller's request decides the
        // action.
        return getLeftUrl() + DELETECHILD + id;
    }

    /**
     * /enrollments/users
     */
    public static String getDeleteParentUrl(String id, String userId) {
        // Builds two query parameters; for id "e1" and userId "u1" the path is
        // enrollments/users?enrollment_id=e1&user_id=u1.
        return getLeftUrl() + DELETE_PARENT + id + "&user_id=" + userId;
    }

    /**
     * InviteChild
     */
    public static String getInviteChildrenUrl() {
        String url = getLeftUrl() + INVITECHILDREN;
        Log.d("UrlUtil", "邀请学生家长的URL=" + url);
        return url;
    }

    /**
     * DeleteSignedTeacher
     */
    public static String getDeleteSignedTeacherUrl() {
        return getLeftUrl() + DELETE_SIGNED_TEACHER;
    }

    /**
     * DeleteUnSignedTeacher
     */
    public static String getDeleteUnsignedTeacherUrl(String id, String groupId) {
        // For id "i1" and groupId "g1" the path is
        // invitations/groups?invitation_id=i1&group_id=g1.
        return getLeftUrl() + DELETE_UNSIGNED_TEACHER + id + "&group_id=" + groupId;
    }

    /**
     * POSTChildConfirm
     */
    public static String getUpdateChildUrl(String id) {
        return getLeftUrl() + PUT_CHILDDETAIL + id;
    }

    /**
     * Get_RestoreChild
     */
    public static String getRestoreChildUrl(String id) {
        // This overload sends the enrollment id as a query value; the two-argument overload
        // further down builds a path form under groups/ instead.
        return getLeftUrl() + RESTORE_CHILD + id;
    }

    /**
     * Get_StatusChild
     */
    public static String getDeleteChildFromInactive(String ststudentId) {
        // Uses the score base, so the result is students/{id} without the v1 segment in unit-test
        // mode.
        return getScoreLeft() + STATUS_CHILD + ststudentId;
    }

    /**
     * Get_StatusChild
     */
    public static String getChangeChildToInactive(String studentId) {
        return getScoreLeft() + STATUS_CHILD_INACTIVE + studentId;
    }

    /**
     * Get_CHILDINOUTTIME
     */
    public static String getCheckInUrl() {
        return getLeftUrl() + CHECK_IN;
    }

    /**
     * Get_CHILDOUTTIME
     */
    public static String getCheckOutUrl() {
        return getLeftUrl() + CHECK_OUT;
    }

    /**
     * EditCheckInTime
     */
    public static String getEditCheckInTimeUrl() {
        return getLeftUrl() + EDIT_CHECKIN_Time;
    }

    /**
     * EditCheckOutTime
     */
    public static String getEditCheckOutTimeUrl() {
        return getLeftUrl() + EDIT_CHECKOUT_TIME;
    }




    /**
     * POST_NOTE
     */
    public static String getPostDailyReportUrl() {
        // Old base plus "notes". getNewPostDailyReportUrl builds the same path on the score base.
        return getLeftUrl() + POST_DAILY_REPORT;
    }

    /**
     * POST_NOTE
     */
    public static String getNewPostDailyReportUrl() {
        return getScoreLeft() + POST_NOTE;
    }

    /**
     * POST_NOTE
     */
    public static final String getNewUpdateNoteUrl(String noteId) {
        return getScoreLeft() + SCORE_NOTES + noteId;
    }

    /**
     * SEND_REPORT_TO_PARENT
     */
    public static String getSendReportToGuardianUrl() {
        return getLeftUrl() + SEND_REPORT_TO_PARENT;
    }

    /**
     * UPDATE_TEACHERDETAIL
     */
    public static String getUpdateTeacherDetailUrl() {
        return getLeftUrl() + UPDATE_TEACHERDETAIL;
    }

    /**
     * POST_MEDIA
     */
    public static final String getPostMediaUrl() {
        // getBaseUrl2 has no unit-test branch, so media uploads always target the cached Java host
        // even while tests redirect the other builders.
        String url = getBaseUrl2() + "medias/fileUploadBase";
        Log.d("UrlUtil", "Base64上传图片的url=" + url);
        return url;
    }

    /**
     * JAVA_POST_MEDIA
     */
    public static final String getNewPostMediaUrl() {
        String url = getBaseUrl2() + "medias/fileUpload";
        Log.d("UrlUtil", "上传图片的url=" + url);
        return url;
    }

    /**
     * Get_Note
     */
    public static final String getDailyReportByDate(String enrollmentId, String date) {
        // The single-date overload sends one date value. The range overload below sends from_date
        // and to_date and always adds video_book=true.
        String url = getLeftUrl() + GET_DAILYREPORT_BYDATE + enrollmentId + "&date=" + date;
        Log.d("UrlUtil", "获取report的url为" + url);
        return url;
    }

    /**
     * Get_Note
     */
    public static final String getDailyReportByDate(String enrollmentId, String fromDate, String toDate) {
        String url = getLeftUrl() + GET_DAILYREPORT_BYDATE + enrollmentId + "&from_date=" + fromDate + "&to_date=" + toDate + "&video_book=true";
        Log.d("UrlUtil", "获取report的url为" + url);
        return url;
    }


    /**
     * DELETE_ONE_NOTE
     */

    public static final String getDeleteOneNoteUrl(String noteId, boolean isAll) {
        // Java renders the boolean as "true" or "false"; noteId "n1" with isAll true gives
        // notes/n1?isAll=true.
        return getLeftUrl() + DELETE_NOTE + noteId + "?isAll=" + isAll;
    }

    /**
     * GET_DOMAIN
     */
    public static final String getGetDomainUrl(String groupId) {
        // Path is portfolios/groupDomain/?groupId={groupId} on the score base.
        String url = getScoreLeft() + PORTFOLIOS + "groupDomain/?groupId=" + groupId;
        Log.d("UrlUtil", "获取domain的URL=" + url);
        return url;
    }

    /**
     * GET_DOMAIN
     */
    public static String getAllDomains(String centerId) {
        return getLeftUrl() + DOMAINS_SNIPPET + centerId;
    }

    /**
     * Get_ObservationStatus
     */
    public static String getObservationStatus(String enrollmentIds, String fromDate,
                                              String toDate) {
        // For ids "a", fromDate "f" and toDate "t" the path is
        // domains/statistics?enrollment_ids=a&fromDate=f&toDate=t.
        return getLeftUrl() + GET_OBSERVATIONSTATUS + enrollmentIds + FROM_DATE + fromDate + TO_DATE + toDate;
    }


    /**
     * Get_ObservationStatusForChildId
     */
    public static String getObservationStatusForChildId(String childId, String fromDate,
                                                        String toDate) {
        // For childId "c", fromDate "f" and toDate "t" the path is
        // students/c/scores/statistics?startDate=f&endDate=t.
        return getScoreLeft() + STATUS_CHILD + childId + SCORE_STATIS + START_DATA + fromDate + END_DATA + toDate;
    }

    /**
     * GetNoteUrl
     */
    public static final String getGetNoteUrl(String groupId) {
        String url = getLeftUrl() + GET_NOTES + groupId;
        Log.d("UrlUtil", "获取note数据的URL=" + url);
        return url;
    }

    /**
     * 根据childId获取note数据
     */

    public static final String getGetNoteByChildUrl(String childId, String fromDate, String toDate) {
        // The CN build treats a non-empty fromDate differently from other builds. In both cases an
        // empty fromDate is replaced by a date half a year back, formatted as MM/dd/yyyy.
        if (PropertyUtil.isCn()) {
            if (!TextUtils.isEmpty(fromDate)) {
                // Reorders an eight-character value: characters 4–5 come first, then 6 onward,
                // then 0–3, joined by slashes, so "abcdefgh" becomes "ef/gh/abcd". Input shorter
                // than six characters throws StringIndexOutOfBoundsException.
                String time = fromDate.substring(4, 6) + "/" + fromDate.substring(6, fromDate.length()) + "/" + fromDate.substring(0, 4);
                fromDate = time ;
            } else {
                fromDate = DateAndTimeUtility.getHalfYearAgoDate("MM/dd/yyyy");
            }

        } else {
            // Outside the CN build, a non-empty fromDate passes through unchanged, with no
            // reformatting.
            if (TextUtils.isEmpty(fromDate)) {
                fromDate = DateAndTimeUtility.getHalfYearAgoDate("MM/dd/yyyy");
            }
        }

        // An empty or null toDate defaults to the local current date in MM/dd/yyyy form. A
        // supplied toDate is never reformatted, in any build.
        if (TextUtils.isEmpty(toDate)) {
            toDate = DateAndTimeUtility.getLocalDate("MM/dd/yyyy");
        }

        // Built on getBaseUrl2, so there is no unit-test redirect. The slashes in the dates are
        // appended unencoded.
        String url = getBaseUrl2() + GET_NOTES_CHILID + childId + FROM_DATE + fromDate + TO_DATE + toDate;
        Log.d("UrlUtil", "根据childId获取note数据的URL=" + url);
        return url;
    }

    /**
     * ADDCHiLD
     */
    public static String getAddChildUrl() {
        String url = getLeftUrl() + ADD_CHILDDETAIL;
        Log.d("UrlUtil", "获取添加小孩的URL=" + url);
        return url;
    }


    /**
     * CHANGE PSW
     */
    public static String getChangePswUrl() {
        return getLeftUrl() + CHANGEPSW;
    }

    /**
     * FIND PSW
     */
    public static String getFindPswUrl(String emailAddress) {
        return getLeftUrl() + FINDPSW + emailAddress;
    }

    /**
     * GET_VERSION
     */
    public static String getServerVersionUrl() {
        // Points at the net pin host outside the /api path. The release flag picks https or http.
        return (PropertyUtil.isReleaseVersion() ? "https://" : "http://") + getNetPin() + "/LearningGenie/LearningGenie_Data/version.txt";
    }

    /**
     * UPDATE_VERSION
     */
    public static String getNewVersiopnAppUrl(String AppName) {
        return (PropertyUtil.isReleaseVersion() ? "https://" : "http://") + getNetPin() + "/LearningGenie/" + AppName;
    }

    /**
     * get LeftUrl
     */
    public static String getLeftUrl(String pin) {
        // Ignores both the release and unit-test flags. It always uses http and ends in "/api/"
        // with no version segment.
        return "http://" + pin + "/api/";
    }

    /**
     * get LeftUrl
     */
    public static String getLeftUrl() {
        String url = null;

        // A test host overrides the release flag; the test base also differs from getScoreLeft's
        // test base by its "v1" segment.
        if (PropertyUtil.isUnitTest()) {
            url = testLeftUrl + "/api/v1/";
        } else if (PropertyUtil.isReleaseVersion()) {
            url = "https://" + getJavaPin() + "/api/v1/";
        } else {
            url = "http://" + getJavaPin() + "/api/v1/";
        }
        return url;

    }

    /**
     * Only getLeftUrl and getScoreLeft read the new value, and only while
     * PropertyUtil.isUnitTest() is true. DO_NET_LEFT keeps the value it got at class load.
     */
    public static void setTestLeftUrl(final String testLeftUrl) {
        UrlUtil.testLeftUrl = testLeftUrl;
    }

    /**
     * GET SCORE TEMPLATE
     */

    public static String getScoreTemplatesUrl(String portfolioId) {
        // For portfolioId "p" the path is portfolios/p/scoreTemplates.
        return getScoreLeft() + PORTFOLIOS + portfolioId + GET_SCORE_TEMPLATE;
    }


    /**
     * GET SCORE By Child
     */
    public static String getScoreByChildAndNoteURL(String noteId, String studentId) {
        // For noteId "n" and studentId "s" the path is notes/n/students/s/scores.
        return getScoreLeft() + SCORE_NOTES + noteId + SCORE_CHILD + studentId + SCORE_SCORE;
    }

    /**
     * POST SCORE
     */
    public static String getPostScoreURL(String noteId) {
        // Drops the student segment of getScoreByChildAndNoteURL, giving notes/{noteId}/scores.
        return getScoreLeft() + SCORE_NOTES + noteId + SCORE_SCORE;
    }

    /**
     * GET GROUP SCORE
     */
    public static String getGroupScoreURL(final String groupId) {
        String url = getScoreLeft() + SCORE_GROUP + groupId;
        Log.d("UrlUtil", "获取指定班级的分数的URL=" + url);
        return url;
    }

    /**
     * GET STUDENT SCORE
     */
    public static String getStudentScoreURL(final String studentId) {
        String url = getScoreLeft() + SCORE_STUDENT + studentId;
        Log.d("UrlUtil", "获取指定班级的分数的URL=" + url);
        return url;
    }

    /**
     * GET POP SEARCH
     */
    public static String getPopSearchURL(String type) {
        String url = getLeftUrl() + POP_SEARCH + type;
        Log.d("UrlUtil", "获取热门播放目录的url=" + url);
        return url;
    }

    /**
     * Get PlayList URL
     */
    public static String getPlayListURL(String playlistIds) {
        String url = getLeftUrl() + PLAYLIST + playlistIds;
        Log.d("UrlUtil", "获取指定播放列表的url=" + url);
        return url;
    }

    /**
     * Get Dual Language PlayList URL
     */
    public static String getDualLanguagePlayListURL(String playlistIds) {
        String url = getLeftUrl() + PLAYLIST_DUAL_LANGUAGE + playlistIds;
        Log.d("UrlUtil", "获取双语播放列表的url=" + url);
        return url;
    }

    /**
     * 查看portfolio
     */
    public static String getDomainForCenterId(String centerId){
        String url = getLeftUrl() + GET_ALLDOMAIN + centerId;
        Log.d("UrlUtil", "查看portfolio的URL=" + url);
        return url;
    }

    /**
     * 撤销移除学生
     * API key: /groups/{groupId}/enrollments/{enrollmentId}/restore
     */
    public static String getRestoreChildUrl(String grupId, String enrollmentId){
        // For grupId "g" and enrollmentId "e" the path is groups/g/enrollments/e/restore.
        String restoreChildURL = getLeftUrl() + PUT_GROUP + grupId + PUT_ENROLLMENTS + enrollmentId + PUT_RESTORE;
        Log.d(TAG, "撤销移除学生的URL=" + restoreChildURL);
        return restoreChildURL;
    }

    /**
     * 撤销移除家长
     */
    public static String getRestoreParentURL(String enrollmentId, String userId){
        // For enrollmentId "e" and userId "u" the path is enrollments/e/users/u/restore.
        String restoreUrl = getLeftUrl() + PUT_ENROLLMENTS_PARENT + enrollmentId + PUT_USUR_PARENT + userId + PUT_RESTORE;
        Log.d(TAG, "撤销移除家长的url=" + restoreUrl);
        return restoreUrl;
    }

    /**
     * 上传Token
     */
    public static String getRegisterInWebServiceUrl(String token, String uid){
        String api = REGISTERINWEBSERVICE;
        // The replacements run in order: uid, then token, then a fixed type of "GCM".
        // String.replace throws NullPointerException if uid or token is null.
        api = api.replace("{uid}", uid);
        api = api.replace("{token}", token);
        api = api.replace("{type}", "GCM");

        return getScoreLeft() + api;
    }

    public static String postNotificationTest(){
        // Requires GlobalApplication.getInstance() to be available when called. It sends the id
        // returned by getUserId_2 with the fixed message "test".
        String notificationTestUrl = getScoreLeft() + "notification/push/user?userId="
                + GlobalApplication.getInstance().getUserId_2()+"&message=test";
        return notificationTestUrl;
    }

    /**
     * 获取创建班级新的Periods的接口：班级升级
     */
    public static String getPostPeriodsUrl(String groupId){
        // Path is groups/{groupId}/period?overwriteStudentPeriod=true.
        // getUpdatePeriodsByGroupIdUrl builds the same path without the query flag.
        String url = getPeriodsLeft() + PUT_GROUP + groupId + GROUP_PERIOD + PERIODS_OVERWRITE;
        Log.d(TAG, "获取创建班级新的periods的url=" + url);
        return url;
    }

    /**
     * 更新班级periods记录的接口：编辑班级
     */
    public static String getUpdatePeriodsByGroupIdUrl(String groupId){
        String url = getPeriodsLeft() + PUT_GROUP + groupId + GROUP_PERIOD ;
        Log.d(TAG, "更新班级periods记录的url=" + url);
        return url;
    }

    /**
     * 删除班级的periods记录的接口：删除班级
     * /api/v1/groups/{groupId}/periods/{periodsId}
     */
    public static String getDeleteGroupPeriodUrl(String groupId, String periodId){
        // For groupId "g" and periodId "p" the path is groups/g/periods/p.
        String url = getPeriodsLeft() + PUT_GROUP + groupId + PERIOD_GROUP + periodId;
        Log.d(TAG, "删除班级periods记录的url=" + url);
        return url;
    }

    /**
     * 添加单个小孩的periods的接口：添加小孩
     */
    public static String getAddPeriodsByStudentIdUrl(String studentId){
        // For studentId "s" the path is students/s/periods/v2.
        String url = getPeriodsLeft() + STATUS_CHILD + studentId + PERIODS;
        Log.d(TAG, "添加单个小孩的periods的url=" + url);
        return url;
    }

    /**
     * 更新单个小孩的periods的接口：拖动小孩
     */
    public static String getUpdateStudentPeriodsUrl(){
        // No id is placed in the path (students/period), so any identifying data has to travel in
        // the request the caller sends.
        String url = getPeriodsLeft() + STATUS_CHILD + PERIOD;
        Log.d(TAG, "更新单个小孩的periods的url=" + url);
        return url;
    }

    /**
     * 获取班级所有periods的接口：读班级列表
     */
    public static String getAllGroupPeriodsUrl(String groupId){
        // For groupId "g" the path is students/periodsByGroup/g.
        String url = getPeriodsLeft() + STATUS_CHILD + PERIODS_GROUP + groupId ;
        Log.d(TAG, "获取班级所有periods的url=" + url);
        return url;
    }

    /**
     * 获取删除小孩periods的接口：删除小孩
     */
   public static String getDeletePeriodUrl(String periodId){
        // For periodId "p" the path is students/period/p.
        String url = getPeriodsLeft() + STATUS_CHILD + PERIODS_PERIOD + periodId;
        Log.d(TAG, "获取删除小孩periods的url=" + url);
        return url;
   }

    /**
     * 获取设置活动小孩periods的接口：点回小孩
     */
    public static String getSetActivedPeriodUrl(String studentId, String periodId){
        // For studentId "s" and periodId "p" the path is students/s/period/p.
        String url = getPeriodsLeft() + STATUS_CHILD + studentId + PERIODS_ACTIVED
                + periodId;
        Log.d(TAG, "获取设置活动小孩periods的url=" + url);
        return url;
    }

    /**
     * 获取设置班级活动periods的接口：点回班级
     */
    public static String getSetGroupPeriodActivedUrl(String groupId, String periodId){
        // For groupId "g" and periodId "p" the path is groups/g/activePeriod/p.
        String url = getPeriodsLeft() + PUT_GROUP + groupId + ACTIVED_PERIOD + periodId;
        Log.d(TAG, "获取设置班级活动periods的url=" + url);
        return url;
    }

    /**
     * 自定义发送标签接口
     *
     */
    public static String getCustomTagURL(){
        return getScoreLeft() + CUSTOM_TAG;
    }


    /**
     * Get ALL Push Message
     */
    public static String getAllPushMessageUrl(String date, String userId){
        String api = GET_ALL_PUSH_MESSAGE;
        // A null date or userId makes String.replace throw NullPointerException.
        api = api.replace("{date}", date);
        api = api.replace("{userId}", userId);

        return getScoreLeft() + api;
    }

    /**
     * Set ALL Push Message
     */
    public static String getSetAllPushMessageUrl(String date, String userId){
        // Only spaces are escaped after the markers are filled. Other reserved characters in the
        // date or userId pass through unchanged.
        String api = SET_ALL_PUSH_MESSAGE;
        api = api.replace("{date}", date);
        api = api.replace("{userId}", userId);

        // URL不允许有空格存在，否则会解析出错
        api = api.replace(" ", "%20");


        return getScoreLeft() + api;
    }

    /**
     * Get all TopicList in One Class
     */
    public static String getAllTopicInClass(String groupId){

        String api = ALL_TOPIC_IN_CLASS;
        // A null groupId makes String.replace throw NullPointerException.
        api = api.replace("{groupId}", groupId);
        return getScoreLeft() + api;
    }

    /**
     * Get Period alias rule
     */
    public static String getPeriodAliasUrl(){
        return getScoreLeft() + GET_PERIOD_ALIAS;
    }

//    Media
    public static String getLearningMediaSearchBarIsOpen() {

        return getScoreLeft() + GET_SEARCH_BAR_IS_OPEN;

    }

    public static String setLearningMediaSearchBarIsOpen(int isOperation) {

        // The int is appended as decimal text; 1 gives agencies/searchMediaOpen?open=1.
        return getScoreLeft() + GET_SEARCH_BAR_IS_OPEN + "?open=" + isOperation;

    }

    public static String getTimSigUrl() {
        return getScoreLeft() + "communication/sig";
    }


    /**
     * Site root with no /api segment and no unit-test branch. getChangePwdForPhoneUrl builds on
     * it.
     */
    public static String getBaseUrl() {

        String url = null;
        if (PropertyUtil.isReleaseVersion()) {
            url = "https://" + getJavaPin() + "/";
        } else {
            url = "http://" + getJavaPin() + "/";
        }
        return url;

    }

    /**
     * getBaseUrl2 and getBaseUrl3 return identical strings. They match getLeftUrl except in
     * unit-test mode, which they ignore.
     */
    public static String getBaseUrl2() {

        String url = null;

        if (PropertyUtil.isReleaseVersion()) {
            url = "https://" + getJavaPin() + "/api/v1/";
        } else {
            url = "http://" + getJavaPin() + "/api/v1/";
        }
        return url;

    }

    public static String getBaseUrl3() {

        String url = null;
        if (PropertyUtil.isReleaseVersion()) {
            url = "https://" + getJavaPin() + "/api/v1/";
        } else {
            url = "http://" + getJavaPin() + "/api/v1/";
        }
        return url;

    }




    public static String getSerarchBookUrl() {

        String url = null;

        // Built on the test-aware base, unlike the other base helpers' callers.
        url = getLeftUrl() + "google/books/volumes";

        return url;

    }


    public static String getChangePwdForPhoneUrl() {

        String url = null;

        url = getBaseUrl() + "account/sms/retrieve";

        return url;

    }

    // 获取新生成的建议评级
    public static String getSuitableRatingLevelUrl(String childId, String measureId, String noteCreateDate) {

        String url = null;

        // For childId "c", measureId "m" and noteCreateDate "d" the path is
        // scores/suitable?childId=c&measureId=m&noteCreateDate=d.
        url = getScoreLeft() + SCORE_SUITABLE + CHILD_ID + childId + MEASURE_ID + measureId + NOTE_CREATE_DATE + noteCreateDate;

        return url;

    }

    public static String getAppUpdateStatusUrl(){
        return getLeftUrl() + APP_UPDATE;
    }

    public static String getMessageTypes() {
        return getLeftUrl() + MESSAGES_TYPES;
    }

    public static String getMessagesList( String messageType, String receiveAtLocal) {
        // For messageType "t" and receiveAtLocal "r" the path is
        // messages/user/messages?messageType=t&receiveAtLocal=r.
        return getLeftUrl() + MESSAGES_LIST + messageType +"&receiveAtLocal="+receiveAtLocal;
    }

    public static String setMessagesStatus(String messageId) {
        // The message id sits between messages/user/messages/ and /status.
        return getLeftUrl() + MESSAGES_DETAILS+messageId+"/status";
    }

    public static String getMessagesDetailSingle(String messageId) {
        return getLeftUrl() + MESSAGES_DETAILS+messageId;
    }

    public static String getProfileStatus(String userId) {
        // Path is users/{userId}/periodOpen.
        return getLeftUrl() + PROFILE_USER_ID+userId+"/periodOpen";
    }

    public static String getChattingRecords(String toUserId, String messageId) {
        // The messageId argument is sent as the timestamp query value, after the to value.
        return getLeftUrl() + CHATTING_RECORDS + toUserId + CHATTING_RECORDS_TIMESTAMP + messageId;
    }

    public static String getYearsOld() {
        return getLeftUrl() + GROUPS_STAGE;
    }

    public static String getAllNotePayload(String childId) {
        // The childId argument fills the type query value of getNoteTemps.
        return getLeftUrl() + NOTES_GETNOTETEMPS + childId;
    }

    public static String addNotePayload() {
        return getLeftUrl() + NOTES_ADDNOTETEMPS;
    }

    public static String deleteNotePayload(String noteId) {
        // The noteId argument fills the tempId query value.
        return getLeftUrl() +NOTES_DELETENOTETEMPS + noteId;
    }

    public static String getRemoteDebugSwitch(){
        return getLeftUrl() + GET_REMOTE_DEBUG_SWITCH;
    }

    public static String getOverwritePeriodAdd() {

        return "";
    }

    public static String getVersionComparisonUrl() {
        // Uses http whatever the release flag, unlike getServerVersionUrl, which switches to https
        // for release builds.
        return "http://" + getNetPin() + "/LearningGenie/" + "VersionComparison.txt";
    }

}
