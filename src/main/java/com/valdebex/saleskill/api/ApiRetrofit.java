/*
 * Builds one OkHttp client and one Retrofit instance and exposes the ApiService proxy made from
 * them. The constructor wires a cache-header interceptor into OkHttp, binds the client to Retrofit
 * with ApiConstant's base URL, and creates the service once. getInstance hands out a lazily built
 * shared instance, and the interceptor checks connectivity through NetWorkUtils with
 * AppContext.getContext() on every request.
 */
package com.valdebex.saleskill.api;

import com.google.gson.GsonBuilder;
import com.valdebex.saleskill.AppContext;
import com.valdebex.saleskill.util.NetWorkUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    private String TAG = "ApiRetrofit";

    private static volatile ApiRetrofit mApiRetrofit = null;

    private ApiService mApiService;

    /**
     * The same interceptor is added as both an application and a network interceptor, so it runs
     * around the whole call and again around each exchange that reaches the network; connect and
     * read timeouts are 20 seconds each.
     */
    public ApiRetrofit() {

        /*            设置缓存拦截器            */
        //无网络情况下自定义拦截器
        Interceptor mCacheInterceptor = chain -> {
            // Offline request policy: max-age 0 treats any stored copy as already expired, while
            // max-stale 365 days still accepts that copy up to a year past expiry.
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.maxAge(0, TimeUnit.SECONDS);
            cacheBuilder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheBuilder.build();

            Request request = chain.request();
            if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            // Connectivity is checked again after proceed, so the header rewrite below follows the
            // network state when the response comes back, not the state from the request-side
            // check.
            Response originalResponse = chain.proceed(request);
            if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
                //有网络情况下拦截器,有网络的时候，不用去读缓存，失效时间设为0
                int maxAge = 0;
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ," + "max-age=" + maxAge)
                        .build();
            } else {
                //无网络情况下拦截器
                int maxStale = 60 * 60 * 24 * 28;
                // Offline, max-stale is 60*60*24*28 = 2,419,200 seconds, which is 28 days.
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        };

        //添加缓存拦截器

        //                        设置OkHttp        //
        mClient = new OkHttpClient.Builder()
                .addInterceptor(mCacheInterceptor)
                .addNetworkInterceptor(mCacheInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

                                //OkHttp与Retrofit绑定生成Retrofit对象//
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.BASE_SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))//Gson自解析工具
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mClient)
                .build();

        //获取api实现类
        mApiService = mRetrofit.create(ApiService.class);
    }

    private OkHttpClient mClient;
    /**
     * Built with the scalars converter ahead of Gson; Retrofit uses the first factory that accepts
     * a type, so String return types get the raw body text and every other type goes to Gson.
     */
    private final Retrofit mRetrofit;

    /**
     * The volatile field lets the unlocked check see a fully built instance, and the second check
     * inside the lock stops two racing threads from each building one.
     */
    public static ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            synchronized (Object.class) {
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }

        return mApiRetrofit;
    }

    public ApiService getApiService() {
        return mApiService;
    }

}
