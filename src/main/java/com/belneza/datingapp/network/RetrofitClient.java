package com.belneza.datingapp.network;

import android.os.Handler;
import android.os.Looper;

import com.belneza.datingapp.DatingApplication;
import com.belneza.datingapp.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app. Relative paths of {@link DatingApi} resolve against
 * the base_url setting; absolute URLs (@Url and absolute @GET paths) pass through unchanged.
 * Callbacks run on the main thread, as Retrofit does on a device, wherever the app runs.
 */
public class RetrofitClient {
    private static DatingApi datingApi;

    public static DatingApi get() {
        if (datingApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DatingApplication.getInstance().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            datingApi = retrofit.create(DatingApi.class);
        }
        return datingApi;
    }
}
