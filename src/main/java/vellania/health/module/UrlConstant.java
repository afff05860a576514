/*
 * Collects the server addresses the app calls, as interface constants that are computed once when
 * the interface is first loaded. Three hosts come from system properties with fallback defaults,
 * and nearly every endpoint is built by adding a path to baseUrl. Any property override therefore
 * has to be set before the first use of any constant here. Entries that end in '=' are prefixes,
 * and the caller appends the query value, such as a user name or archive code. The interface also
 * holds a content URI and a list of allowed host prefixes.
 */
package vellania.health.module;

import android.net.Uri;

/**
 * Fields declared in an interface are implicitly public, static and final, so each string below is
 * fixed once the interface has been initialized.
 */
public interface UrlConstant {
    /**
     * System.getProperty returns the given default when vellania.baseUrl is unset. For example,
     * with no property set, postLogin becomes that default followed by /health/User/LoginNew.
     */
    String baseUrl = System.getProperty("vellania.baseUrl", "http://203.0.113.1:8089");
    /**
     * No endpoint here is built from imageUrl; it only appears in whiteList.
     */
    String imageUrl = System.getProperty("vellania.imageUrl", "http://203.0.113.2:8089");
    /**
     * imUrl likewise only appears in whiteList.
     */
    String imUrl = System.getProperty("vellania.imUrl", "http://203.0.113.1:8200");
    /**
     * 登录接口
     */
    String postLogin = baseUrl + "/health/User/LoginNew";
    /**
     * 个人中心
     */
    String pcenter = baseUrl + "/health/User/PersonalCenter";
    /**
     * 忘记密码
     */
    String postForgetr = baseUrl + "/health/User/ForgetPassword";
    /**
     * 修改头像
     */
    String postAvatar = baseUrl + "/health/User/UploadAvatar";
    /******************************************************
     *                      首页                          *
     ******************************************************/
    /**
     * 获取医生通知最新
     */
    String getNewAdvice = baseUrl + "/health/DoctorAdvice/GetDoctorNewsAdvice?userName=";
    /**
     * 获取医生通知
     */
    String getAdvice = baseUrl + "/health/DoctorAdvice/GetDoctorAdvice?userName=";
    /**
     * 获取验证码
     */
    String getCheck = baseUrl + "/health/System/GetIidentifyingCode?userName=";


    /**
     * These two page addresses under /H5 have no trailing '=', so they are used as they stand.
     */
    String getCxueyHtml = baseUrl + "/H5/Cxuey.html";
    String getCxuetHtml = baseUrl + "/H5/Cuet.html";

    /******************************************************
     *                     报告                         *
     ******************************************************/
    /***
     * 年度评估
     */
    String getAnnualAssessment = baseUrl + "/health/Report/SelectAnnualAssessment?userName=";
    /***
     * 电话随访
     */
    String getPhone = baseUrl + "/health/Report/SelectPhoneFollowUp?userName=";
    /***
     * 门诊随访
     */
    String getOutpatient = baseUrl + "/health/Report/SelectOutpatientFollowUp?userName=";
    /**
     * 血压评估
     */
    String getBloodPress = baseUrl + "/health/Blood/PostBloodPress";
    /**
     * 血糖评估
     */
    String getBloodSugar = baseUrl + "/health/Blood/PostBloodSugar";

    /**
     * Both of these end in Comprehensive, but they sit under different paths, Blood and
     * HealthSetting.
     */
    String getBloodSugar2 = baseUrl + "/health/Blood/Comprehensive";
    String getBoundDevice = baseUrl + "/health/HealthSetting/Comprehensive";
    /**
     * This address has no trailing query prefix, unlike the report entries that end in '='.
     */
    String postDeviceBinding = baseUrl + "/health/HealthSetting/DeviceBinding";
    /**
     * 日常评估
     */
    String getDailyAssessment = baseUrl + "/health/Report/DailyAssessment?ArchivesCode=";
    /**
     * 医生报告
     */
    String getDoctorsReport = baseUrl + "/health/Report/DoctorsReport?ArchivesCode=";
    /**
     * 周评估
     */
    String getWeek = baseUrl + "/health/Assessment/SelectWeekAssessment?ArchivesCode=";

    /******************************************************
     *                     远程医疗                        *
     ******************************************************/
    /**
     * 文章详情页
     */
    String ArticleInfo = baseUrl + "/H5/Information.html?version=Android&Articleid=";
    /**
     * 知识文章
     */
    String KnowledgeInfo = baseUrl + "/H5/remoteInfo.html?Userid=";
    /**
     * 远程管理服务
     */
    String Article = baseUrl + "/health/RemoteManage/Article";
    /**
     * Shares the RemoteManage path with Article and differs only in its last segment.
     */
    String RemoteManagement = baseUrl + "/health/RemoteManage/RemoteManagement";


    /*****************************************************
     *                     互动
     *****************************************************/

    /**
     * 通知
     */
    String inform = baseUrl + "/health/Notice/GetNotice";


    /**
     * 分享
     */
    String shareurl = baseUrl + "/health/Notice/GetNotice";

    /**
     * 活动
     */
    String activitydetails = baseUrl + "/health/AnswerQuestionsTheme/AnswerTheme";
    /**
     * 活动
     */
    String questiondetails = baseUrl + "/health/AnswerQuestionsTheme/AnswerTheme";
    /**
     * 专家
     */
    String expertsanswer = baseUrl + "/health/AnswerQuestionsTheme/GetAnswerQuestionsTheme";
    /**
     * 追加提问
     */
    String Supplement = baseUrl + "/health/AnswerQuestionsTheme/Supplement";
    /**
     * 语音提问上传
     */
    String AnswerPostVoice = baseUrl + "/health/AnswerQuestionsTheme/AnswerVoiceQuestion";
    /**
     * 活动上传
     */
    String PostVoice = baseUrl + "/health/AnswerQuestionsTheme/AnswerThemeVoice";
    /**
     * 互动评论接口
     */
    String getComments = baseUrl + "/health/User/PostComments";
    /**
     * 官方互动接口
     */
    String interaction = baseUrl + "/health/Characteristic/GetCharacteristic";
    /**
     * 删除评论
     */
    String DeleteComment = baseUrl + "/health/Healthy/Supplement";
    /**
     * 健康教育获取
     */
    String education = baseUrl + "/health/Healthy/GetHealthy";


    /**
     * 获取年度评估报告
     */
    String getAnnualAssessmentHtml = baseUrl + "/DynamicHtml/AnnualAssessmentHtml.aspx?userName=";
    /**
     * 获取电话随访评估报告
     */
    String getPhoneHtml = baseUrl + "/DynamicHtml/PhoneFollowUpHtml.aspx?userName=";
    /**
     * 获取门诊随访报告
     */
    String getOutpatientHtml = baseUrl + "/DynamicHtml/OutpatientFollowUpHtml.aspx?userName=";
    /**
     * 获取血压评估报告
     */
    String getBloodPressHtml = baseUrl + "/DynamicHtml/GetBloodPressHtml.aspx?userName=";

    /**
     * 获取血压列表
     */
    String getPressureHtml = baseUrl + "/DynamicHtml/GetBloodPressList.aspx?userName=";
    /**
     * 获取血糖评估报告
     */
    String getBloodSugarHtml = baseUrl + "/DynamicHtml/GetBloodSugarHtml.aspx?userName=";
    /**
     * 获取血糖列表
     */
    String getSugarHtml = baseUrl + "/DynamicHtml/GetBloodSugarList.aspx?userName=";
    /**
     * 获取周评估报告
     */
    String getWeekHtml = baseUrl + "/DynamicHtml/WeekAssessmentHtml.aspx?userName=";
    /**
     * 获取月评估报告
     */
    String getMonthHtml = baseUrl + "/DynamicHtml/MonthAssessmentHtml.aspx?userName=";
    /**
     * 获取首诊报告
     */
    String getShouZhenOutpatientHtml = baseUrl + "/DynamicHtml/ShouZhenReport.aspx?userName=";

    /**
     * 获取医生药方
     */
    String getPrescription = baseUrl + "/health/MobileApp/GetDrugPrescription.aspx?userName=";
    /**
     * 获取健康指导
     */
    String getHealth = baseUrl + "/health/MobileApp/GetHealthPrescription.aspx?userName=";
    /**
     * 获取健康提醒
     */
    String getHealthNews = baseUrl + "/health/MobileApp/GetHealthReminder.aspx?userName=";
    /**
     * 获取每周健康提醒数量
     */
    String getHealthNewsWeek = baseUrl + "/health/MobileApp/GetReminderWeekCount.aspx?userName=";
    /**
     * A static page under /H5, grouped with the policy, help and about pages below it.
     */
    String getManual = baseUrl + "/H5/protocol_module.html";

    //隐私政策
    String getYinsi = baseUrl + "/H5/Privacy_policy.html";

    //APP帮助及反馈
    String getHelp = baseUrl + "/H5/helpCenter.html";

    //关于我们
    String getAboutUs = baseUrl + "/H5/aboutUs.html";
    /**
     * 获取更新
     */
    String update = baseUrl + "/health/System/GetEdition";
    /**
     * Uri.parse does not validate its input. The string is kept as written, with scheme content
     * and authority vellania.health.
     */
    Uri CONTENT_USER_URI = Uri.parse("content://vellania.health//users");

    /**
     * 网址白名单
     */
    String[] whiteList = {baseUrl, imageUrl, imUrl, "http://203.0.113.1", "https://203.0.113.1",
            "http://203.0.113.3", "https://203.0.113.3",
            "http://manage.example", "https://manage.example",
            "http://img.baidu.com", "https://img.baidu.com",
            "http://203.0.113.2:8089", "http://203.0.113.3:8089", "http://203.0.113.1:8200",
    };

    /**
     * Like the other endpoints, this follows any override of baseUrl.
     */
    String ymhelp = baseUrl + "/health/YmHelper/YuanMeng";
    /**
     * This is the one address that is neither built from baseUrl nor settable by a system
     * property. It ends in encrypt=, so the caller must append a value.
     */
    String ymInterface = "http://api.ubao123.com/Partners.do?partner=YOUR_PARTNER_ID&service=consult&encrypt=";
}
