/*
 * Declares the account-center calls as POSTs returning RxJava Observables. Each method takes
 * timestamp, nonce and signature values that the caller must supply and that are sent as HTTP
 * headers; the map arguments are written as a JSON body by the Gson converter that RetrofitHelper
 * installs.
 */
package vellania.health.net.api;

import vellania.health.activity.center.entity.PersonalBasicInfoBean;
import vellania.health.module.LoginBean;
import vellania.health.module.PerfectIdCardBean;
import vellania.health.module.RegisterBean;
import vellania.health.module.VerificationCodeBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 根路径服务器接口
 */

public interface BaseNetApi {


    /**
     * The leading slash makes Retrofit resolve this path against the host root of
     * UrlConstant.baseUrl, as it does for every method here.
     */
    @POST("/health/User/RegisterNew")
    Observable<RegisterBean> registerNew(@Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature, @Body Map<String, String> map);

    @POST("/health/NewApiUser/PersonalBasicInfo")
    Observable<PersonalBasicInfoBean> personalBasicInfo( @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Body Map<String, String> map);

    @POST("/health/User/LoginNew")
    Observable<LoginBean> postLogin( @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Body Map<String, String> map);

    @POST("/health/User/LoginByVerificationCode")
    Observable<VerificationCodeBean> loginByVerificationCode( @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Body Map<String, String> map);

    @POST("/health/User/MatchArchivesInfo")
    Observable<PerfectIdCardBean> registerIdCard(@Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature, @Body Map<String, String> map);

    /**
     * Unlike the others this sends no body: the phone value goes in the query string as uphone,
     * and a null uphone leaves the parameter out.
     */
    @POST("/health/User/SendVerificationCode")
    Observable<VerificationCodeBean> sendVerificationCode( @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Query("uphone") String uphone);

}
