/*
 * Declares the endpoints of the server at ApiConstants.BASE_URL, obtained through
 * RetrofitHelper.getMyInquiryServer, each a POST returning an RxJava Observable. Most calls are
 * form-encoded: @Field values go out as name=value pairs and null ones are left out, while
 * @FieldMap entries are sent through their string form and a null map value makes Retrofit throw.
 * The @Multipart calls take part maps such as those built by RetrofitHelper.generateRequestBody.
 * Paths without a leading slash resolve under the base URL's path and those with one against the
 * host root; with the default base URL, which has no path, both land alike.
 */
package vellania.health.net.api;

import vellania.health.entity.BasicInfo;
import vellania.health.module.DataResultInfo;
import vellania.health.module.MyBean;
import vellania.health.module.SendImageResultBean;
import vellania.health.module.SendMessageResultBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * 服务器接口
 */

public interface MyWenzhenServer {

    /**
     * 获取全科医生
     */
    @POST("api/Patient/GetSinDoctor")
    @FormUrlEncoded
    Observable<BasicInfo> GetSinDoctor(@Field("archivescode") String archivescode);


    /**
     * 获取会话列表
     */
    @POST("/api/Doctor/GetChatList")
    @FormUrlEncoded
    Observable<DataResultInfo> GetChatList(@FieldMap Map<String, Object> map);

    /**
     * 获取会话列表
     */
    @POST("/api/Doctor/GetInterrogationChatList")
    @FormUrlEncoded
    Observable<DataResultInfo> GetInterrogationChatList(@FieldMap Map<String, Object> map);
    /**
     * 发送消息
     */
    @POST("/ws/SendLSMsg")
    @FormUrlEncoded
    Observable<SendMessageResultBean> sendLSMsg(@Field("SendID") String SendID, @Field("SendName") String SendName, @Field("ReceiveID") String ReceiveID, @Field("message") String message);
    /**
     * Same form as sendLSMsg plus an InterrogationID field, posted to SendwzMsg; all five
     * parameters are Strings, so arguments given in the wrong order still compile and are sent
     * under the wrong field names.
     */
    @POST("/ws/SendwzMsg")
    @FormUrlEncoded
    Observable<SendMessageResultBean> sendWZMsg(@Field("SendID")String SendID, @Field("InterrogationID")String InterrogationID, @Field("SendName")String SendName, @Field("ReceiveID")String ReceiveID, @Field("message")String message);

    /**
     * 员工报到 --- 获取接诊医生
     */
    @POST("api/Patient/GetDoctorList")
    @FormUrlEncoded
    Observable<BasicInfo> GetDoctorList(@Field("archivescode") String archivescode);


    /**
     * 员工报到 --- 批量报到
     */
    @POST("api/Patient/SetChatUnique")
    @FormUrlEncoded
    Observable<DataResultInfo> SetChatUnique(@Field("usercode") String usercode,@Field("usertype") String usertype);

    /**
     * 医生评价列表
     */
    @POST("api/Patient/GetDoctorEvaluateList")
    @FormUrlEncoded
    Observable<BasicInfo> GetDoctorEvaluateList(@Field("doctorid") String doctorid, @Field("rowindex") String rowindex);

    /**
     * 获取医生信息
     */
    @POST("api/Patient/GetDoctorInfo")
    @FormUrlEncoded
    Observable<BasicInfo> GetDoctorInfo(@Field("doctorid") String doctorid, @Field("archivescode") String archivescode);

    /**
     * 库信息
     */
    @POST("api/Patient/SelectInterrogation")
    @FormUrlEncoded
    Observable<BasicInfo> SelectInterrogation(@Field("usercode") String usercode);

    /**
     * 添加/更新问诊信息
     */
    @POST("api/Patient/InsertInterrogation")
    @FormUrlEncoded
    Observable<BasicInfo> InsertInterrogation(@Field("UserName") String UserName,
                                              @Field("UserCode") String UserCode,
                                              @Field("IsGXY") String IsGXY,
                                              @Field("GxyYear") String GxyYear,
                                              @Field("Ismedicine") String Ismedicine,
                                              @Field("mImg1") String mImg1,
                                              @Field("mImg2") String mImg2,
                                              @Field("mImg3") String mImg3,
                                              @Field("Disease") String Disease,
                                              @Field("otherdisease") String otherdisease,
                                              @Field("isAllergy") String isAllergy,
                                              @Field("AllergyHistory") String AllergyHistory,
                                              @Field("Isgestation") String Isgestation,
                                              @Field("describe") String describe,
                                              @Field("Laboratoryimg1") String Laboratoryimg1,
                                              @Field("Laboratoryimg2") String Laboratoryimg2,
                                              @Field("Laboratoryimg3") String Laboratoryimg3,
                                              @Field("Isallow") String Isallow,
                                              @Field("medicineList") String medicineList
                                              );



    /**
     * 历史问诊列表
     */
    @POST("api/Patient/GetInterrogationHistoryList")
    @FormUrlEncoded
    Observable<BasicInfo> GetInterrogationHistoryList(@Field("usercode") String usercode);

    /**
     * 获取问诊信息
     */
    @POST("api/Patient/GetInterrogationInfo")
    @FormUrlEncoded
    Observable<BasicInfo> GetInterrogationInfo(@Field("InterrogationId") String InterrogationId);

    /**
     *指定/取消接诊医生
     */
    @POST("api/Patient/SetInterrogationDoctorSJ")
    @FormUrlEncoded
    Observable<BasicInfo> SetInterrogationDoctorSJ(@Field("archivescode") String archivescode, @Field("Interrogationid") String Interrogationid);
    /**
     * Variant of SetInterrogationDoctorSJ that also sends a Doctorid field; both share the
     * archivescode and Interrogationid fields and the BasicInfo result, and a null Doctorid drops
     * that field from the form.
     */
    @POST("api/Patient/SetInterrogationDoctor")
    @FormUrlEncoded
    Observable<BasicInfo> SetInterrogationDoctor(@Field("archivescode") String archivescode, @Field("Interrogationid") String Interrogationid, @Field("Doctorid") String Doctorid);

    /**
     * 结束问诊
     */
    @POST("api/Patient/OverInterrogation")
    @FormUrlEncoded
    Observable<BasicInfo> OverInterrogation(@Field("interrogationid") String interrogationid);

    /**
     * 取消问诊
     */
    @POST("api/Patient/CancleInterrogation")
    @FormUrlEncoded
    Observable<BasicInfo> CancleInterrogation(@Field("interrogationid") String interrogationid);

    /**
     * 用户是否缴费
     */
    @POST("api/Patient/Userfollow")
    @FormUrlEncoded
    Observable<BasicInfo> UserFollow(@FieldMap Map<String, Object> map);


    /**
     * 评价医生
     */
    @POST("api/Patient/DoctorEvaluate")
    @FormUrlEncoded
    Observable<BasicInfo> DoctorEvaluate(@FieldMap Map<String, Object> map);

    /**
     * 上传图片
     */
    @Multipart
    @POST("api/Patient/UploadImg")
    Observable<BasicInfo> UploadImg(@PartMap Map<String, okhttp3.RequestBody> body);
    /**
     * Multipart upload under the host-root /api/ywcontol path, answering with a
     * SendImageResultBean rather than the BasicInfo that UploadImg returns; each map key becomes a
     * part name and each RequestBody its content.
     */
    @Multipart
    @POST("/api/ywcontol/UpdateImg")
    Observable<SendImageResultBean> UpdateImg(@PartMap Map<String, okhttp3.RequestBody> body);
    /**
     * Same multipart shape and SendImageResultBean result as UpdateImg but posted to UpdateVoice;
     * the Java method name differs from the path, so match by path when tracing requests.
     */
    @Multipart
    @POST("/api/ywcontol/UpdateVoice")
    Observable<SendImageResultBean> updateRecording(@PartMap Map<String, RequestBody> body);

    /**
     *上传外诊聊天图片
     */
    @Multipart
    @POST("/api/ywcontol/UploadWzImg")
    Observable<SendImageResultBean> UpdateWzImg(@PartMap Map<String, RequestBody> body);
    /**
     * Counterpart of updateRecording for the UploadWzVoice path, paired the same way UpdateWzImg
     * pairs with UpdateImg; takes the same part map and returns the same result type.
     */
    @Multipart
    @POST("/api/ywcontol/UploadWzVoice")
    Observable<SendImageResultBean> updateWzRecording(@PartMap Map<String, RequestBody> body);

    /**
     * Sends websocketId as the only form field to /ws/pre-connect and returns a MyBean; a null
     * argument is omitted from the form, so the server would receive no websocketId at all.
     */
    @POST("/ws/pre-connect")
    @FormUrlEncoded
    Observable<MyBean> connect(@Field("websocketId") String websocketid);
}
