/*
 * Builds one shared Retrofit client for the app's JSON API and hands out service proxies from it
 * through createService. The constructor sets up one OkHttp builder with a disk cache and four
 * application interceptors, added in this order: one chooses cache or network, one appends a fixed
 * product query parameter, one sets the token and JSON headers, and one logs bodies in test mode.
 * setBaseUrl reuses that same builder to rebuild Retrofit against another host. getBookContent
 * instead builds a one-off client for the static host that decodes gzip bodies and has none of the
 * shared interceptors or the cache.
 */
package com.web.ibook.model;

import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.NetworkUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Logger tag shared by request logging and the response logging in getBookContent.
     */
    public String tag = "RxHttpManager";
    /**
     * volatile so that a Retrofit replaced by setBaseUrl on one thread is seen by createService
     * callers on other threads.
     */
    private volatile Retrofit retrofit;
    private int retryCount = 0;
    /**
     * Kept as a field so setBaseUrl can build a new client with the same cache, interceptors and
     * timeouts.
     */
    private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private volatile static HttpManager instance;

    /**
     * Double-checked locking. The unlocked check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each building a
     * manager. The volatile field makes the published instance fully visible.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }


    private HttpManager() {
        // 100 * 1024 * 1024 = 104,857,600 bytes, the size limit of the on-disk HTTP cache.
        final int maxCacheSize = 100 * 1024 * 1024;
        File cacheLocation = new File(BaseApplication.getInstance().getCacheDir(), "HttpCache");
        Cache cache = new Cache(cacheLocation, maxCacheSize);
        // 缓存拦截器
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // While offline, FORCE_CACHE lets OkHttp answer only from the cache; a request
                // with no cached entry gets a 504 response instead of a network call.
                if (!NetworkUtils.isNetworkAvailable()) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                // This check runs after the offline branch, so a URL containing both substrings,
                // such as one ending in "gender/picked", switches to FORCE_NETWORK even when
                // offline.
                String url=request.url().toString();
                if(url.contains("gender")&&url.contains("picked")) {
                    //获取性别的接口强制走网络
                        request = request.newBuilder()
                                .cacheControl(CacheControl.FORCE_NETWORK)
                                .build();
                    }

                Response response = chain.proceed(request);

                // 重建的响应未被返回，仍返回原始响应
                if (!NetworkUtils.isNetworkAvailable()) {
                    int maxAge = 0;
                    response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // 60 * 60 * 24 * 7 = 604,800 seconds, one week.
                    int maxStale = 60 * 60 * 24 * 7;
                    response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };

        Interceptor productInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originRequest=chain.request();
                String url=originRequest.url().toString();

                // For example, "/books" becomes "/books?product=hongdou" and "/books?id=3" becomes
                // "/books?id=3&product=hongdou"; the URL is edited as a string, without checking
                // existing parameters.
                if(url.contains("?")) {
                    url += "&product=hongdou";
                }else{
                    url += "?product=hongdou";

                }
                Request request=originRequest.newBuilder().url(url).build();
                return chain.proceed(request);
            }
        };

        //设置缓存
        clientBuilder.cache(cache)
                .addInterceptor(cacheInterceptor)
                .addInterceptor(productInterceptor);

        // header() replaces any value already set, so each request carries exactly one token,
        // Accept and Content-Type. The token is read from stored preferences on every request,
        // with an empty string passed as the default, so a new login applies without rebuilding
        // the client.
        clientBuilder.addInterceptor(chain -> {
            Request originRequest=chain.request();
            Request request=originRequest.newBuilder()
                                .header("token",CommonUtils.getStringWithDefault(BaseApplication.getAppContext(),AppConstants.loginTokenKey,""))
                                .header("Accept", "application/json")
                                .header("Content-Type", "application/json; charset=utf-8")
                                .method(originRequest.method(), originRequest.body())
                                .build();
            return chain.proceed(request);
        });

        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> logRequest(message));

        // BODY logs headers and full bodies of requests and responses; NONE turns this
        // interceptor's logging off outside test mode.
        if (AppConstants.testMode) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // Added after the token and product interceptors, so the log shows the request as they
        // changed it.
        clientBuilder.addInterceptor(loggingInterceptor);
        //设置超时时间
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Lets OkHttp retry a request on another route after a connection failure, within the
        // 30-second timeouts above.
        clientBuilder.retryOnConnectionFailure(true);


        // The base URL is AppConstants.apiHost; Retrofit's build() throws if a base URL with a
        // path does not end in "/".
        retrofit = new Retrofit.Builder().client(clientBuilder.build()).
                addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                baseUrl(AppConstants.apiHost).
                build();
    }

    private void logRequest(String message){
        Logger.info(tag,message);
    }

    private void logResponse(String message){
        Logger.info(tag,message);
    }

    private Retrofit getRetrofit(){
        return retrofit;
    }

    /**
     * Builds a fresh client from the shared builder, so the cache and interceptors carry over.
     * Services created before this call keep the old host; only later createService calls use the
     * new one.
     */
    public void setBaseUrl(String newBaseUrl) {
        retrofit=new Retrofit.Builder().client(clientBuilder.build()).
                addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                baseUrl(newBaseUrl).
                build();
    }

    /**
     * Builds a new client and Retrofit on every call, pointed at AppConstants.staticHost, and
     * returns BookService's observable for the given app and job ids without subscribing to it.
     */
    public Observable getBookContent(String appId,String jobId){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> logResponse(message));
        if (AppConstants.testMode) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // The decoder is added first, so it wraps the logger. The logger therefore sees the
        // response before the decoder replaces its body.
        OkHttpClient.Builder contentBuilder=new OkHttpClient().newBuilder().addInterceptor(new ResponseDecodeInterceptor()).addInterceptor(loggingInterceptor);

        Retrofit newRetrofit = new Retrofit.Builder().client(contentBuilder.build()).
                addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                baseUrl(AppConstants.staticHost).
                build();
        BookService bookService=newRetrofit.create(BookService.class);
        return bookService.bookContent(appId,jobId);
    }


    /**
     * The proxy is bound to whichever Retrofit is current at call time, so its host depends on any
     * earlier setBaseUrl.
     */
    public <T> T createService(final Class<T> serviceClass){
        return getRetrofit().create(serviceClass);
    }


}
