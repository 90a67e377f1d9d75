package com.solvatix.xiaomocamera.zzcode.utils.net;

import com.braviza.moxapp.utils.SPUtil;
import com.solvatix.xiaomocamera.AppContext;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the album's Retrofit services. The live calls take absolute camera URLs (@Url); the base address
 * is the camera's and only serves relative paths.
 */
public class ServerFactory {

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl("http://" + SPUtil.getServerIP(AppContext.getInstance()) + "/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }
}
