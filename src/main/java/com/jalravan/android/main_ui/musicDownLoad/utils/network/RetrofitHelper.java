/*
 * Builds one JalravanServer per base URL the first time it is asked for, and keeps it in services;
 * later calls with the same URL get the cached one. Each client carries an interceptor that sets
 * User-Agent from the package name and version name. When withToken is true, it also adds a Bearer
 * Authorization header read from AppPreference at request time. Calls are adapted for RxJava, and
 * bodies are converted with Gson.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.network;

import android.content.Context;

import common.BaseApplication;
import common.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.ApplicationConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 services of JalravanServer: the app's server, its ThinkSNS community ("sns/" under the
 * same host) and the nickname check. Requests carry the User-Agent and, to the app's own host, the
 * user's token, as RetrofitManager sends them.
 */
public class RetrofitHelper {
    private static final String FILTER_HOST = "http://www.hoapi.com/";
    private static RetrofitHelper instance;
    /**
     * Keyed by the full base URL, so every distinct path passed to getFilterNickname gets its own
     * client and service.
     */
    private final Map<String, JalravanServer> services = new HashMap<>();

    public static RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    public JalravanServer getService() {
        // The hostname is read on every call, so a changed hostname produces a new cache entry
        // rather than reusing the old service.
        return service(ApplicationConfig.getInstance().getHostname(), true);
    }

    public JalravanServer getTSService() {
        // Retrofit requires a base URL to end in '/', which the "sns/" suffix keeps.
        return service(ApplicationConfig.getInstance().getHostname() + "sns/", true);
    }

    public JalravanServer getFilterNickname(String path) {
        // Passes false, so requests to this host carry no Authorization header.
        return service(FILTER_HOST + path, false);
    }

    /**
     * Synchronized so that two threads asking for the same URL cannot both build a service and put
     * it in the map.
     */
    private synchronized JalravanServer service(String baseUrl, final boolean withToken) {
        JalravanServer service = services.get(baseUrl);
        if (service == null) {
            final Context context = BaseApplication.getContext();
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder()
                            .header("User-Agent", Utils.getApplicationPackageName(context) + "/"
                                    + Utils.getApplicationVersionName(context));
                    // The token is fetched per request, not when the client is built, so a login
                    // after the service is cached still sends the current token.
                    if (withToken) {
                        request.header("Authorization", "Bearer " + AppPreference.getInstance().getToken());
                    }
                    // header() replaces any value of the same name already on the request rather
                    // than adding a second one.
                    return chain.proceed(request.build());
                }
            }).build();
            service = new Retrofit.Builder().baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(JalravanServer.class);
            services.put(baseUrl, service);
        }
        return service;
    }
}
