/*
 * Declares the HTTP endpoints the app calls through Retrofit. Every method is a form-encoded POST:
 * its relative path is resolved against the base URL of the Retrofit instance that implements this
 * interface, and its @Field names become the form keys. The first six methods return a raw OkHttp
 * ResponseBody for callers to parse themselves. The rest return Calls typed with model classes,
 * which the Retrofit instance's converter fills from the response. A returned Call sends nothing
 * until execute or enqueue is invoked, and each Call instance runs only once, so it must be cloned
 * to repeat a request.
 */
package com.solvero.exejialid.api;

import com.solvero.exejialid.model.AddressBookModel;
import com.solvero.exejialid.model.ArrangingModel;
import com.solvero.exejialid.model.BaseModel;
import com.solvero.exejialid.model.CarPay;
import com.solvero.exejialid.model.ClassMoney;
import com.solvero.exejialid.model.CoachPbIndex;
import com.solvero.exejialid.model.CqList;
import com.solvero.exejialid.model.IncomeChartModel;
import com.solvero.exejialid.model.IncomeSurface;
import com.solvero.exejialid.model.LoginModel;
import com.solvero.exejialid.model.OrderDetail;
import com.solvero.exejialid.model.PassRate;
import com.solvero.exejialid.model.PassRateMonth;
import com.solvero.exejialid.model.PassRateYear;
import com.solvero.exejialid.model.QqDayList;
import com.solvero.exejialid.model.QqList;
import com.solvero.exejialid.model.RemainList;
import com.solvero.exejialid.model.SchoolInfoModel;
import com.solvero.exejialid.model.SchoolKm;
import com.solvero.exejialid.model.SchoolModel;
import com.solvero.exejialid.model.SchoolNewClassList;
import com.solvero.exejialid.model.ShareDetailModel;
import com.solvero.exejialid.model.ShareStatisticsModel;
import com.solvero.exejialid.model.StatisticalModel;
import com.solvero.exejialid.model.StudentFlowTable;
import com.solvero.exejialid.model.StudentMessageModel;
import com.solvero.exejialid.model.StudentMessageReadModel;
import com.solvero.exejialid.model.StudyStudent;
import com.solvero.exejialid.model.VersionupdateModel;
import com.solvero.exejialid.model.YyList;
import com.solvero.exejialid.model.ZhaoshengModel;
import com.squareup.okhttp.ResponseBody;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * retrofit.Call and com.squareup.okhttp.ResponseBody use the older package names, so the Retrofit
 * and OkHttp builds that create this implementation must provide exactly these types.
 */
public interface ApiService {


    /**
     * Phone and password travel as ordinary form fields. device_type is a primitive int, so it is
     * always sent, even as 0, and the unparsed body leaves success checks to the caller.
     */
    @FormUrlEncoded
    @POST("student_login/login.action")
    Call<ResponseBody> login(@Field("student_phone") String student_phone
            , @Field("student_password") String student_password
            , @Field("device_type") int device_type
            , @Field("device_token") String device_token

    );


    /**
     * member_id and member_type are primitive ints, so an absent value cannot be expressed and 0
     * is posted instead.
     */
    @FormUrlEncoded
    @POST("student/createFeedback.action")
    Call<ResponseBody> createFeedback(@Field("member_id") int member_id
            , @Field("member_type") int member_type
            , @Field("description") String description

    );

    /**
     * Only position_id is posted; the body comes back raw for the caller to read.
     */
    @FormUrlEncoded
    @POST("student/getAds.action")
    Call<ResponseBody> getAd(@Field("position_id") int position_id

    );

    /**
     * Posts the same single student_phone key as validSmsSign, but to a different action path.
     */
    @FormUrlEncoded
    @POST("studentCenter/sendVerifyCode.action")
    Call<ResponseBody> sendVerifyCode(@Field("student_phone") String student_phone);


    /**
     * Like sendVerifyCode, this returns the raw body, so the caller interprets the response
     * itself.
     */
    @FormUrlEncoded
    @POST("student_login/validSmsSign.action")
    Call<ResponseBody> validSmsSign(@Field("student_phone") String student_phone);


    @FormUrlEncoded
    @POST("sms/validate.action")
    Call<ResponseBody> validate(@Field("key") String key);


    /*========================================================================================校长端*/
    //登陆
    @FormUrlEncoded
    @POST("rector/rectorMine/login.action")
    Call<LoginModel> newLoginSubmit(@Field("rectorPhone") String phone,
                                    @Field("smsCode") String smsCode);


    //登陆--发送验证码
    @FormUrlEncoded
    @POST("rector/rectorMine/smsCode.action")
    Call<BaseModel> newLoginSendYZM(@Field("rectorPhone") String phone,
                                    @Field("validate") String validate);


    //退出登陆
    @FormUrlEncoded
    @POST("rector/rectorMine/logout.action")
    Call<BaseModel> logoutC(@Field("rectorPhone") String rectorPhone);


    //修改校长信息-APP端
    @FormUrlEncoded
    @POST("rector/rectorMine/updateRector.action")
    Call<BaseModel> updateRector(@Field("image") String image,
                                 @Field("rectorSex") int rectorSex,
                                 @Field("trueName") String trueName);


    //增加校长复议
    @FormUrlEncoded
    @POST("rector/rectorMine/addSchoolFeedback.action")
    Call<BaseModel> addSchoolFeedback(@Field("content") String content,
                                      @Field("urls") String urls);


    //校长获取教练的安排页面
    @FormUrlEncoded
    @POST("rector/orderCorrelation/getCoachSchduleNumber.action")
    Call<ArrangingModel> getCoachSchduleNumber(@Field("schedule_date") String schedule_date);


    //校长获取我的站内信列表数据
    @FormUrlEncoded
    @POST("rector/schoolOverview/getMessageForHeadmaster.action")
    Call<StudentMessageModel> getMessageForHeadmaster(@Field("page") Integer page,
                                                      @Field("rows") Integer rows);

    //校长获取是否有未读站内信
    @FormUrlEncoded
    @POST("rector/schoolOverview/isReadMessage.action")
    Call<StudentMessageReadModel> isReadMessage(@Field("school_id") String school_id);

    /*============通讯录接口-START======================================================================*/
    //获取校长所属学校
    @FormUrlEncoded
    @POST("rector/rectorMine/getSchoolListForRector.action")
    Call<SchoolModel> getSchoolListForRector(@Field("type") int type);

    //获取校长教练通讯录相关接口
    @FormUrlEncoded
    @POST("rector/coachCorrelation/getCoachAddressBook.action")
    Call<AddressBookModel> getCoachAddressBook(@Field("schedule_date") String schedule_date);


    /*============ 热力图接口-START======================================================================*/
    //分享热力图列表概览
    @FormUrlEncoded
    @POST("rector/rectorStatistic/shareDay.action")
    Call<ShareStatisticsModel> shareDay(@Field("start_day") String startDate,
                                        @Field("end_day") String endDate);

    //分享热力图详情
    @FormUrlEncoded
    @POST("rector/rectorStatistic/shareDayDetail.action")
    Call<ShareDetailModel> shareDayDetail(@Field("start_day") String startDate,
                                          @Field("end_day") String endDate);

    /*============ 统计分析接口-START======================================================================*/
    //获取统计概览
    @FormUrlEncoded
    @POST("rector/rectorStatistic/statisticIndex.action")
    Call<StatisticalModel> getStatisticIndex(@Field("schedule_date") String scheduleDate);


    /**
     * day is a String that Retrofit posts exactly as given, so the caller owns its date format;
     * the other coachPb day calls follow the same rule.
     */
    @FormUrlEncoded
    @POST("rector/coachPb/getCoachPbIndex.action")
    Call<CoachPbIndex> getCoachPbIndex(@Field("day") String day);

    /**
     * id is posted as text, so a numeric id must be converted by the caller.
     */
    @FormUrlEncoded
    @POST("rector/coachPb/getSchoolNewClassList.action")
    Call<SchoolNewClassList> getSchoolNewClassList(@Field("id") String id);

    /**
     * Single day field, formatted by the caller as for getCoachPbIndex.
     */
    @FormUrlEncoded
    @POST("rector/coachPb/getCqList.action")
    Call<CqList> getCqList(@Field("day") String day);

    /**
     * km_type and order_type are boxed, so passing null drops that key from the body instead of
     * sending 0.
     */
    @FormUrlEncoded
    @POST("rector/coachPb/getYyList.action")
    Call<YyList> getYyList(@Field("day") String day,
                           @Field("km_type") Integer km_type,
                           @Field("order_type") Integer order_type);

    /**
     * Same one-field day request as getCqList, with a different path and result type.
     */
    @FormUrlEncoded
    @POST("rector/coachPb/getQqList.action")
    Call<QqList> getQqList(@Field("day") String day);

    /**
     * coachId is boxed, so a null coachId sends only day. Its key is camelCase while day is
     * lowercase, and both must match the server's names.
     */
    @FormUrlEncoded
    @POST("rector/coachPb/getQqDayList.action")
    Call<QqDayList> getQqDayList(@Field("day") String day, @Field("coachId") Integer coachId);

    /**
     * Each of lesson_id, class_id and me_type may be null and is then omitted, so only the filters
     * that are set reach the server.
     */
    @FormUrlEncoded
    @POST("rector/coachPb/getRemainList.action")
    Call<RemainList> getRemainList(@Field("day") String day,
                                   @Field("lesson_id") Integer lesson_id,
                                   @Field("class_id") Integer class_id,
                                   @Field("me_type") Integer me_type);

    /**
     * Uses the same String id convention as getSchoolNewClassList.
     */
    @FormUrlEncoded
    @POST("rector/coachPb/getSchoolKm.action")
    Call<SchoolKm> getSchoolKm(@Field("id") String id);


    //获取版本更新信息
    @FormUrlEncoded
    @POST("upgrade/getVersion.action")
    Call<VersionupdateModel> getVersionupdate(@Field("version_name") String versionName,
                                              @Field("version_type") String versionType);

    //获取学校数据

    @FormUrlEncoded
    @POST("rector/schoolOverview/getSchoolInfo.action")
    Call<SchoolInfoModel> getSchoolInfo(@Field("type") int type,
                                        @Field("start_day") String start_day,
                                        @Field("end_day") String end_day

    );


    /**
     * The Java parameter monthOrYear is sent under the form key type, not under its own name; riqi
     * is a String the caller formats.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/studentFlowTable.action")
    Call<StudentFlowTable> studentFlowTable(@Field("type") Integer monthOrYear,
                                            @Field("riqi") String riqi);

    /**
     * sid is a primitive int, so it is always posted; the path ends in studyStudentNew.action even
     * though the method is named studyStudent.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/studyStudentNew.action")
    Call<StudyStudent> studyStudent(@Field("sid") int sid
    );

    /**
     * passRateMonth and passRateYear post the same riqi key and differ only in path and result
     * type.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/passRateMonth.action")
    Call<PassRateMonth> passRateMonth(@Field("riqi") String riqi);


    /**
     * riqi must carry whatever granularity this path expects, because the key alone does not
     * distinguish it from passRateMonth.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/passRateYear.action")
    Call<PassRateYear> passRateYear(@Field("riqi") String riqi);

    /**
     * The four Integer parameters are optional keys, and any null is skipped. For example, a call
     * with sort=1 and shijian=0 and with jiage and classId null posts only riqi, sort and shijian.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/orderDetail.action")
    Call<OrderDetail> orderDetail(@Field("riqi") String riqi
            , @Field("sort") Integer sort
            , @Field("shijian") Integer shijian
            , @Field("jiage") Integer jiage
            , @Field("classId") Integer classId);

    /**
     * Like carPay and incomeChart, this takes only a riqi string.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/incomeSurface.action")
    Call<IncomeSurface> incomeSurface(@Field("riqi") String riqi);


    /**
     * Same request shape as incomeSurface; only the path and the model filled from the reply
     * differ.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/carPay.action")
    Call<CarPay> carPay(@Field("riqi") String riqi);

    /**
     * As in orderDetail, a null sort, renshu or pingjun is left out of the body rather than sent
     * as 0.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/classMoney.action")
    Call<ClassMoney> classMoney(@Field("riqi") String riqi
    , @Field("sort") Integer sort
    , @Field("renshu") Integer renshu
    , @Field("pingjun") Integer pingjun);

    /**
     * Single riqi field; the IncomeChartModel result is built by the converter from the response.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/incomeChart.action")
    Call<IncomeChartModel> incomeChart(@Field("riqi") String riqi);

    //招生订单列表

    @FormUrlEncoded
    @POST("rector/schoolOverview/getSchoolOrder.action")
    Call<ZhaoshengModel> getSchoolOrder(@Field("type") int type,
                                        @Field("start_day") String start_day,
                                        @Field("end_day") String end_day,
                                        @Field("page") int page,
                                        @Field("rows") int rows
    );

    /**
     * type is an int and is always sent, while the String dates are dropped when null, so a
     * request can carry type alone.
     */
    @FormUrlEncoded
    @POST("rector/schoolOverview/getExamPassRate.action")
    Call<PassRate> getExamPassRate(@Field("type") int type,
                                   @Field("start_day") String start_day,
                                   @Field("end_day") String end_day);
}
