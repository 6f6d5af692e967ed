/*
 * Collects the integer request and result codes passed through startActivityForResult and
 * onActivityResult, so that the launching screen and the returning screen match on the same value.
 * Values run from 100 to 201, are declared in no numeric order, and are all currently distinct.
 * Check the existing values before adding one to avoid a clash. All values stay far below 65536,
 * the lower 16 bits that support fragments allow for request codes.
 */
package com.lg.newbackend.global;

/**
 *activity startforresult要用到的 requestcode resultcode
 */
public class RequestOrResultCodeConstant {

    /**
     * Unlike the rest, this field is not final, so other code can reassign it. Compare against the
     * field, not the literal 179.
     */
    public static int REQUEST_CODE_BATCH_NOTIFICATION = 179;
    public static final int REQUESTCODE_NOTE_STATUS = 169;//日志状态
    public static final int REQUESTCODE_EDIT_PHOTO = 170;
    public static final int REQUESTCODE_EDIT_PICTURE =171;
    public static final int ADD_VIDEO_BOOK = 172;//添加视频故事书
    public static final int CHILD_PORTFOLIO = 173;//点击某一天的item进入详情
    public static final int CLASS_PORTFOLIO = 174;//点击某一天的item进入详情
    public static final int PROGROM_PORTFOILO = 175;//点击某一天的item进入详情

    /**
     * These are the results for the detail screens opened with 173 to 175: the child screen
     * returns 182, and the class and program screens share 183.
     */
    public static final int CHILD_PORTFOLIO_RESULTCODE = 182;//点击某一天的item进入详情
    public static final int CLASSORPROGRAM_PORTFOLIO_RESULTCODE = 183;//点击某一天的item进入详情
    /**
     * Request 184 opens video editing, and the screen answers with 185 on success, 186 on failure,
     * or 189 when nothing was edited.
     */
    public static final int TO_EDIT_VIDEO_REQUSETCODE = 184;//去编辑视频

    public static final int EDTI_VIDEO_SUCCESS_RESULTCODE = 185;//编辑视频成功直接返回
    public static final int EDTI_VIDEO_FAILUER_RESULTCODE = 186;//编辑视频未成功直接返回

    //阅读信息
    public static final int READ_MESSAGE_REQUESTCODE = 187;

    //阅读信息切换日志详情页
    public static final int READ_MESSAGE_REQUESTCODE_SLID = 188;

    //未编辑视频直接返回
    public static final int NOT_EDTI_VIDEO_RESULTCODE = 189;

    /**
     * The values 190, 192 and 194 are unused gaps around these codes.
     */
    public static final int SEARCH_BOOK_RESULT_RESULTCODE = 191;//搜索故事书返回给歌谣库界面

    public static final int SELECT_BOOK_VIDEO_RESULT_CODE = 193;//选择视频故事书返回码


    /**
     * The codes 195 to 197 are consecutive, and 198 is free.
     */
    public static final int PLG_NEW_SCORE_REQUESTCODE = 195;//写点评
    public static final int CHILDREN_PERIODS_CONFLICT = 196;//孩子时段冲突
    public static final int PLG_NEW_NOTE_REQUESTCODE = 197;//写日志

    /**
     * The value 201 is the highest in the class, 199 is declared after it, and 200 is free.
     */
    public static final int CHAT_UNREAD_RED_POINT_REQUEST_CODE = 201;//首页底部消息未读红点
    public static final int IN_KIND_DELETE_REQUEST_CODE=199;

    /**
     * 设置时区
     */
    public static final int REQUESTCODE_SETTIMEZONE = 141;
    /**
     * 活动
     */
    public static final int REQUSETCODE_ADDACTIVITY = 103;//添加活动
    /**
     * Activity codes use 103 and 104 as requests and 105 and 106 as results, while 102 for copied
     * images sits just below them.
     */
    public static final int REQUSETCODE_UPDATEACTIVITY = 104;//修改活动
    public static final int RESULTCODE_ADDACTIVITY = 105;//添加活动回传
    /**
     * The value 181 stands alone here, and 180 is unused.
     */
    public static final int OTHER_SETTING = 181;//其他设置

    public static final int RESULTCODE_COPYTO = 102;//复制图片回传
    public static final int RESULTCODE_EDITACTIVITY = 106;//修改活动返回
    public static final int REQUESTCODE_CROP = 107;//调用裁剪工具
    public static final int REQUESTCODE_CAMERA = 108;//相机
    public static final int REQUESTCODE_GALLERY = 109;//相册
    /**
     * Photo and video capture take 100 and 101, the lowest values in the class.
     */
    public static final int REQUESTCODE_TAKEPHOTO = 100;//添加photo
    public static final int REQUESTCODE_TAKEVOID = 101;//添加Void

    /**
     * Contacts and allergies use requests 110 and 111, 114 and 115, and 118 and 119, with results
     * 112 and 113, 116 and 117, and 120 and 121.
     */
    public static final int REQUSETCODE_ALLERGY = 110;//allergy
    public static final int REQUSETCODE_CONTACT = 111;//编辑紧急联系人

    public static final int RESULTCODE_ADDOREDIT_CONTACT = 112;//添加或者编辑紧急联系人返回
    public static final int RESULTCODE_ADDOREDIT_ALLERGY = 113;//添加或者编辑过敏症返回
    public static final int REQUESTCODE_ADDCONTACT = 114;//添加紧急联系人
    public static final int REQUESTCODE_ADDALLERGY = 115;//添加过敏症
    public static final int RESULTCODE_ADDCONTACT = 116;//添加紧急联系人返回
    public static final int RESULTCODE_ADDHEALTH = 117;//添加健康信息返回

    public static final int REQUESTCODE_EDITCONTACT = 118;//编辑紧急联系人
    public static final int REQUESTCODE_EDITALLERGY = 119;//编辑过敏症
    public static final int RESULTCODE_EDITCONTACT = 120;//编辑紧急联系人返回
    public static final int RESULTCODE_EDITHEALTH = 121;//编辑健康信息返回

    /**
     * Child profile
     */
    public static final int REQUESTCODE_EDITCHILD = 122;//编辑孩子信息
    public static final int RESULTCODE_EDITCHILD = 123;//编辑孩子信息
    public static final int REQUESTCODE_COPYTOSTUDENT = 124;//复制孩子头像
    public static final int RESULTCODE_COPYTOSTUDENT = 125;//返回孩子头像
    /**
     * The value 126 falls inside the child profile range from 122 to 130, although it belongs to
     * the notification bar.
     */
    public static final int NOTIFICATION_DOWNLOAD = 126;//通知栏返回

    public static final int REQUESTCODE_PROFILE = 127;//添加孩子信息
    public static final int RESULTCODE_PROFILE = 128;//添加孩子信息
    public static final int REQUESTCODE_ADDCHILD = 129;//添加孩子
    public static final int RESULTCODE_ADDCHILD = 130;//结果码 添加孩子


    /**
     * 日志
     */
    public static final int REQUESTCODE_ADDNOTE = 131;//添加日志
    /**
     * The note codes pair each request N with result N+1: 131 returns 132, 133 returns 134, and
     * 135 returns 136.
     */
    public static final int RESULTCODE_ADDNOTE = 132;//添加日志返回
    public static final int REQUESTCODE_NOTEDETAIL = 133;//日志详情
    public static final int RESULTCODE_NOTEDETAIL = 134;//日志详情返回
    public static final int REQUESTCODE_EDITNOTE = 135;//编辑日志
    public static final int RESULTCODE_EDITNOTE = 136;//编辑日志返回

    /**
     * The codes 137 and 138 are used when a notification opens a screen.
     */
    public static final int REQUESTCODE_HOME_BRODCAST = 137;//通知栏跳到homeactivity，list界面
    /**
     * 通知栏通过快照跳到编辑日志界面
     */
    public static final int REQUESTCODE_EDITREPORT_BRODCAST = 138;//通知栏跳到快照进入

    /**
     * 修改老师信息
     */
    public static final int REQUESTCODE_EDIT_TEACHER = 139;//编辑老师信息
    /**
     * The teacher edit uses 139 and 140, while the time zone request above takes 141.
     */
    public static final int RESULTCODE_EDIT_TEACHER = 140;//编辑老师信息 result

    /**
     * The value 142 is taken and 143 is unused.
     */
    public static final int REQUSETCODE_ADDOREDITREPORT = 142;//添加日志或者编辑之后返回reportlistfragment

    /**
     * 新建班级成功返回教室界面
     */
    public static final int REQUSETCODE_ADDCLASS = 144;//添加班成功返回
    /**
     * The class codes take 144 and 145, and the school codes continue at 146 to 148.
     */
    public static final int REQUSETCODE_EDITCLASS = 145;//编辑班成功返回

    /**
     * add school。eidit school resultcode
     */
    public static final int REQUSETCODE_ADDSCHOOL = 146;//添加幼儿园成功返回
    public static final int REQUSETCODE_EDITSCHOOL = 147;//编辑幼儿园成功返回
    public static final int REQUSETCODE_EDITSCHOOL1 = 148;//编辑幼儿园成功返回

    /**
     * add teacher
     */
    public static final int REQUSETCODE_ADDTEACHER = 149;//添加老师成功返回
    /**
     * The odd steps from 149 to 159 leave 150, 152, 154, 156 and 158 free.
     */
    public static final int REQUSETCODE_GOTOHOME = 151;//进入首页
    /**
     * add teacher standard feature request_code
     */
    public static final int REQUSETCODE_STANDAR = 153;

    public static final int REQUSETCODE_EDITPROFILE = 155;//编辑资料
    public static final int REQUSETCODE_SONG_PREVIEW = 157;//歌谣预览
    public static final int REQUSETCODE_BOOk_PREVIEW = 159;//故事书预览

    /**
     * The result codes from 160 to 164 are consecutive.
     */
    public static final int RESULTCODE_STUDENT_EDLETE = 160;//返回到班级学生列表界面

    public static final int  RESULTCODE_UPDATE_SCORE = 161;  //修改点评后回传

    public static final int  RESULTCODE_QUITADD_REPORT = 162;  //添加日志退出

    public static final int  RESULTCODE_QUITADD_PORTFOLIO = 163;  //添加作品退出

    public static final int  RESULTCODE_TAGSCORE = 164;  //新点评页面传递返回

    /**
     * The image and period requests take 165 to 168.
     */
    public static final int REQUSETCODE_CHECKIMAGE = 165;  //查看非照片
    public static final int REQUSETCODE_SELECTIMAGE = 166;  //选择图片
    public static final int REQUSETCODE_CLASS_PERIOD = 167;  //班级时段
    public static final int REQUSETCODE_CHILD_PERIOD = 168;  //孩子时段
    /**
     * The period codes 176 to 178 differ from the period requests 167 and 168, so match the exact
     * constant the launching screen used.
     */
    public static final int CHILD_PERIOD = 176;  //孩子时段
    public static final int CLASS_PERIOD = 177;  //班级时段
    public static final int PROGROM_PERIOD = 178;  //项目时段
}
