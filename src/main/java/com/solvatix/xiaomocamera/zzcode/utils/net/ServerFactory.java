package com.solvatix.xiaomocamera.zzcode.utils.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the album's Retrofit services. The live calls take absolute camera URLs (@Url); the base address
 * only serves relative paths.
 */
public class ServerFactory {

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl("http://127.0.0.1/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }
}
