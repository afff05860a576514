/*
 * Builds Retrofit service proxies for two backends, the MyWenzhenServer interface on
 * ApiConstants.BASE_URL and the BaseNetApi interface on UrlConstant.baseUrl, and sends both
 * through one shared OkHttpClient. The client is built once in the static initializer, so every
 * proxy reuses its timeouts, retry setting and logging. Each proxy decodes with a lenient Gson
 * that has StringNullAdapter registered for String values, and with an RxJava call adapter, so
 * interface methods return Observables. A separate helper turns string maps into multipart parts
 * for the @PartMap upload endpoints.
 */
package vellania.health.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import vellania.health.SysApplication;
import vellania.health.module.UrlConstant;
import vellania.health.net.api.ApiConstants;
import vellania.health.net.api.BaseNetApi;
import vellania.health.net.api.MyWenzhenServer;
import vellania.health.utils.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Set only by initOkHttpClient, which the static block runs when the class is initialized, so
     * it is non-null before either getter can run and is shared by every proxy createApi builds.
     */
    private static OkHttpClient mOkHttpClient;
    static {
        // Runs on first use of the class and reads SysApplication.getInstance().getCacheDir(), so
        // the application instance must already be reachable then; an exception here fails class
        // initialization and every later use of this class.
        initOkHttpClient();
    }

    /**
     * 生成 医患端api
     *
     * @return MyWenzhenServer
     */
    public static MyWenzhenServer getMyInquiryServer() {
        // Each call builds a new Gson, Retrofit and proxy, so a caller that wants one instance
        // should keep the returned object.
        return createApi(MyWenzhenServer.class, ApiConstants.BASE_URL);
    }

    /**
     * 登陆注册找回密码 账号中心
     */
    public static BaseNetApi getBaseServer() {
        // BaseNetApi paths start with a slash, so Retrofit resolves them against the host root of
        // this base URL and drops any path it carries.
        return createApi(BaseNetApi.class, UrlConstant.baseUrl);
    }

    /**
     * Retrofit.Builder throws IllegalArgumentException if baseUrl cannot be parsed as an HTTP URL;
     * the returned object turns each annotated interface method into a call on mOkHttpClient.
     */
    private static <T> T createApi(Class<T> clazz, String baseUrl) {
        // Lenient mode lets responses with malformed JSON, such as unquoted names or single-quoted
        // strings, parse instead of failing the whole call.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringNullAdapter())
                .setLenient()
                .create();
        // The RxJava adapter is required because both interfaces return rx.Observable; the Gson
        // converter handles both the JSON @Body maps and the response beans.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(clazz);
    }

    private static void initOkHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status, timing and size, not headers
        // or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // The second check under the class lock keeps a concurrent caller from building a second
        // client.
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    Cache cache = new Cache(new File(SysApplication.getInstance().getCacheDir(), "HttpCache"), 1024 * 1024 * 10);
                    // Every call through any proxy gets up to 20 seconds each to connect, write
                    // and read, and OkHttp may retry a request after some connection failures.
                    mOkHttpClient = new OkHttpClient.Builder()
                                    .addInterceptor(logging)
                                    .retryOnConnectionFailure(true)//断网重连
                                    .connectTimeout(20, TimeUnit.SECONDS)
                                    .writeTimeout(20, TimeUnit.SECONDS)
                                    .readTimeout(20, TimeUnit.SECONDS)
                                    .build();
                }
            }
        }
    }

    public static Map<String, RequestBody> generateRequestBody(Map<String, String> map) {
        Map<String, RequestBody> list = new HashMap<>();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            list.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), map.get(key) == null ? "" : map.get(key)));
        }
        return list;
    }

    private static class UserAgentInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", "android")
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }

    private static class CacheInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (CommonUtil.isNetworkAvailable(SysApplication.getInstance())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            Response originalResponse = chain.proceed(request);
            if (CommonUtil.isNetworkAvailable(SysApplication.getInstance())) {
                int maxAge = 60 * 60;
                // 有网络时 设置缓存超时时间1个小时
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 无网络时，设置超时为1天
                int maxStale = 60 * 60 * 24;
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }

}
