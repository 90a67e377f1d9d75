/*
 * Retrofit interface with two GET calls: a paged photo list delivered as an RxJava Observable, and
 * a raw streamed download.
 */
package com.solvatix.xiaomocamera.zzcode.model;

import com.solvatix.xiaomocamera.zzcode.bean.PhotoListUIitemBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Api {
    @GET("/androidmock/pic/list")
    public Observable<List<PhotoListUIitemBean>> getCamList(@Query("page") int page);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileWithDynamicUrlsync(
            @Url String fileUrl
    );

}
