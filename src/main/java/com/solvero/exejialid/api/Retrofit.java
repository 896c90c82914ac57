/*
 * Builds and caches the ApiService that the screens use. An OkHttp interceptor stamps every
 * request with signing, session, device and school headers, reading the shared values at send
 * time.
 */
package com.solvero.exejialid.api;

import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.util.Base64Util;
import com.solvero.exejialid.util.Util;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.GsonConverterFactory;

/**
 * 接口客户端：Retrofit + Gson，每个请求带上与图片上传相同的请求头，以及所选学校的 school_id。
 */
public class Retrofit {
    /**
     * 后台地址（以 "/" 结尾）。接口和两个图片上传都以它为前缀，测试可改成别的地址。
     */
    public static String BASE_URL = "http://localhost:8080/xc/";

    /**
     * Cached service, together with the BASE_URL it was built for.
     */
    private static ApiService apiService;
    private static String apiServiceUrl;

    /**
     * BASE_URL 改变后重新创建客户端。
     */
    public static synchronized ApiService getApiService() {
        // Rebuilds on the first call and whenever BASE_URL no longer matches the cached URL;
        // synchronized keeps concurrent callers from building twice.
        if (apiService == null || !BASE_URL.equals(apiServiceUrl)) {
            OkHttpClient client = new OkHttpClient();
            client.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    // Seconds since the epoch, for example 12345678 ms gives "12345".
                    String timestamp = System.currentTimeMillis() / 1000 + "";
                    // The token is the MD5 of the Base64 form of that timestamp string, so the
                    // server can check it against the timestamp header.
                    String token = Util.md5(Base64Util.encode(timestamp.getBytes()));
                    // 未登录时（如登录接口）没有 authxcid，发送空值
                    String authxcid = MyApplication.rector == null ? null : MyApplication.rector.getAuthxcid();
                    Request request = originalRequest.newBuilder()
                            .header("token", token)
                            .header("timestamp", timestamp)
                            .header("authxcid", authxcid == null ? "" : authxcid)
                            .header("platform", "android")
                            .header("version", MyApplication.VERSION_NAME == null ? "" : MyApplication.VERSION_NAME)
                            .header("appsource", "2")
                            .header("market", MyApplication.MARKET)
                            .header("sysversion", MyApplication.SYSVERSION)
                            .header("model", MyApplication.MODEL)
                            .header("screen", MyApplication.SCREEN)
                            // 驾校页切换的学校，未选择时为空（服务器按校长自己的学校）
                            .header("school_id", MyApplication.schoolModelData == null ? "" : MyApplication.schoolModelData.getId() + "")
                            .build();
                    // The request goes on with the rebuilt headers; header() replaces any value of
                    // the same name already set.
                    return chain.proceed(request);
                }
            });
            apiService = new retrofit.Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Records which URL the cached service points at, for the check above.
            apiServiceUrl = BASE_URL;
        }
        return apiService;
    }
}
