package com.ralrirex.app_advertise.Banners.Rest;

import android.os.Handler;
import android.os.Looper;

import com.ralrirex.app_advertise.Intertial.constant.Utils;

import retrofit2.Retrofit;

/**
 * Retrofit on Utils.base_url. It is built again when base_url has changed since the last call.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The check compares text. HttpUrl normalises the URL, for example by adding a trailing
        // slash to a bare host. base_url must already be in that form, or the client is rebuilt on
        // every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Utils.base_url)) {
            // Callbacks run on the main thread, where the callers touch their views.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.base_url)
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
