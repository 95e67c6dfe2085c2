package com.belneza.datingapp.network;

import android.os.Handler;
import android.os.Looper;

import com.belneza.datingapp.DatingApplication;
import com.belneza.datingapp.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app. Relative paths of {@link DatingApi} resolve against
 * the base_url setting; absolute URLs (@Url and absolute @GET paths) pass through unchanged, except
 * Instagram's, which go to the instagram_api_url setting. Callbacks run on the main thread, as
 * Retrofit does on a device, wherever the app runs.
 */
public class RetrofitClient {
    private static DatingApi datingApi;

    public static DatingApi get() {
        if (datingApi == null) {
            final String instagramUrl = DatingApplication.getInstance().getString(R.string.instagram_api_url);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                if (request.url().host().equals("api.instagram.com")) {
                    String path = request.url().toString().substring(request.url().toString().indexOf('/', 8) + 1);
                    request = request.newBuilder().url(instagramUrl + path).build();
                }
                return chain.proceed(request);
            }).build();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(DatingApplication.getInstance().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            datingApi = retrofit.create(DatingApi.class);
        }
        return datingApi;
    }
}
