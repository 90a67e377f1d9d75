/*
 * Moves media between a camera and the phone: it lists camera media through MoSocketManager or
 * local records through MoDatabaseManager, downloads photos, videos, series frames and thumbnails
 * over HTTP into external storage, deletes local copies and builds GIFs. Most public methods work
 * in RxJava streams on the io scheduler and report on the main thread. Every download goes through
 * writeResponseBodyToDisk, then savePicture, which reads the shared isWatermark flag and the
 * time-watermark preference to decide on a watermark, then writeFile. The two batch methods key
 * copies of the requested items by remote URL and give each copy its local path once its file is
 * written.
 */
package com.solvatix.xiaomocamera.zzcode.model;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.model.managers.MoDatabaseManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.MD5;
import com.solvatix.xiaomocamera.util.MoFileUtil;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.bean.PictureSrcDataBean;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.SeriesImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.utils.FileUtils;
import com.solvatix.xiaomocamera.zzcode.utils.ImageUtil;
import com.solvatix.xiaomocamera.zzcode.utils.gifmaker.GifMaker;
import com.solvatix.xiaomocamera.zzcode.utils.gifmaker.utils.GIfmakerUtil;
import com.solvatix.xiaomocamera.zzcode.utils.net.ServerFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AlbumModel {
    /**
     * Shared instance: getIns builds it on the first call and returns the same object afterwards,
     * so every caller shares the isWatermark flag and the lock taken on this object.
     */
    private static AlbumModel ins;

    private static final String TAG = "AlbumModel";
    /**
     * These paths are appended to the external storage root. Downloaded photos and videos both
     * land under PATH_IMAGES, while thumbnails, cache copies and GIFs use their own folders.
     */
    private static final String PATH_IMAGES="/DCIM/XiaoMo";   //照片目录
    private static final String PATH_GIF="/gif";
    private static final String PATH_THUMBNAILS="/DCIM/XiaoMo/thumbnails";
    private static final String PATH_VIDEO = "/DCIM/Camera";   //视频目录
    private static final String PATH_TEMP = "/temp";   //预下载缓存目录


    public static AlbumModel getIns() {
        if (ins == null) {
            ins = new AlbumModel();
        }
        return ins;
    }

    /**
     * Retrofit service from ServerFactory. Its calls are run with execute(), which blocks, and
     * every such call in this class is made inside a stream subscribed on the io scheduler.
     */
    private Api api = ServerFactory.create(Api.class);

    private boolean isWait;
    /**
     * Asks the camera for 20 entries starting at index start, so start 40 asks for 20 entries from
     * index 40. The socket callback's list is re-emitted through a one-item Observable so that
     * callback.onSuccess runs on the main thread whatever thread answered; totalCount is passed
     * through unchanged.
     */
    public void getPhotosFromCam( int start, final GalleryListCallback callback){
        MoSocketManager.getInstance().requestGalleryList(start, 20, new MoSocketManager.MoGalleryCallback() {
            @Override
            public void callback(final ArrayList<MoMedia> images, final int totalCount) {

                Observable.create(new ObservableOnSubscribe<ArrayList<MoMedia>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<MoMedia>> e) throws Exception {
                        e.onNext(images);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Consumer<ArrayList<MoMedia>>() {
                            @Override
                            public void accept(ArrayList<MoMedia> moMedia) throws Exception {
                                callback.onSuccess(moMedia,totalCount);
                            }
                        });
            }
        });
    }

    //获取本地图片
    public void getPhotosFromLocal(final GalleryListCallback callback){
        // Loads all image records through MoDatabaseManager and, like getPhotosFromCam, switches
        // to the main thread before calling back. The count passed to the callback is always -1
        // here.
        MoDatabaseManager.getInstance().addGetAllImagesTask(new MoDatabaseManager.GetImageCallback() {
            @Override
            public void callback(final ArrayList<MoMedia> images) {
                Observable.create(new ObservableOnSubscribe<ArrayList<MoMedia>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<MoMedia>> e) throws Exception {
                        e.onNext(images);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ArrayList<MoMedia>>() {
                            @Override
                            public void accept(ArrayList<MoMedia> moMedia) throws Exception {
                                callback.onSuccess(moMedia,-1);
                            }
                        });
            }
        });
    }
/**
 * This shared flag is read by savePicture at write time, and true skips the watermark. downCache,
 * downPicList and downPicListAndDelete set it per item and write while holding the instance lock,
 * so the value cannot change mid-save.
 */
private boolean isWatermark = true;
    //做预前下载缓存
    public void downCache(ArrayList<String> urls, final Observer observer) {
    // Turns each string in urls into a local path, one at a time on the io scheduler; the observer
    // gets one result per input, in input order. Strings not starting with http pass through
    // unchanged; an http URL reuses its cache file when one exists, else it is downloaded into
    // that file. Any failure yields an empty string instead of onError, so later URLs are still
    // handled. Cache files are written with the flag true, so they are never watermarked.
    isWatermark = true;
        Observable.fromIterable(urls)
                .map(new Function<String, String>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public String apply(String s) throws Exception {
                        // Example: "/sdcard/a.jpg" comes back as is, while an http URL u comes
                        // back as <storage>/temp/<MD5 of u>.jpg, whether it was fetched now or
                        // found from an earlier call.
                        if(s.startsWith("http")){
                            boolean has = hasTempPhoto(s);
                            // Only existence is checked, so a file left by an earlier call is
                            // reused whatever its size or age.
                            if(has){
                                s=getCachePath(s);
                            }else{
                                try{
                                    Call<ResponseBody> call = api.downloadFileWithDynamicUrlsync(s);
                                    Response<ResponseBody> response=null;
                                    // execute() blocks this io thread until the response headers
                                    // arrive; the body is then streamed to disk by
                                    // writeResponseBodyToDisk.
                                    response = call.execute();
                                    if (response.isSuccessful()) {
                                        String path = getCachePath(s);
                                        synchronized (AlbumModel.this) {
                                            isWatermark = true;
                                            writeResponseBodyToDisk(response.body(), path);
                                        }
                                        s=path;
                                    } else {
                                        Log.d("downPicList","file download errr? "+s);
                                        // The throw lands in the catch below, so an unsuccessful
                                        // HTTP status and a network or disk error both end as an
                                        // empty string for this URL.
                                        throw new RuntimeException("server contact failed");
                                    }
                                }catch (Exception e){
                                    s="";//下载失败返回空字符串
                                }
                            }
                        }
                        return s;
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    //判断是否有下载的图
    private boolean hasTempPhoto(String url)
    {
        String cachePath = getCachePath(url);
        File file = new File(cachePath);
        return file.exists();
    }
    /**
     * The cache name depends only on the full URL string: its MD5 under PATH_TEMP with a .jpg
     * suffix. The same URL always maps to the same file, and URLs that differ in any character,
     * query included, map to different files.
     */
    private String getCachePath(String url) {
        File exter = Environment.getExternalStorageDirectory();
        String path = exter.getAbsolutePath()  +PATH_TEMP+ "/" + MD5.getMD5(url) + ".jpg";
        return path;
    }

    //下载单张图
    public void downMedia(MoMedia bean, Observer observer){
        // Wraps one item in a list so a single download takes exactly the downPicList path,
        // including its watermark rule and the delete preference.
        ArrayList<MoMedia> list=new ArrayList<>();
        list.add(bean);
        downPicList(list,observer);
    }






    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };
    //批量下载图片
    public void downPicList(List<MoMedia> mediaList, final Observer observer) {
// Downloads the selected items into PATH_IMAGES. The first pass builds urls, the download order,
// and mediaHashMap, from each URL to a fresh copy that will carry the local path; the second pass
// blanks those copies' URIs; an io-thread loop then downloads one URL after another. If the setup
// throws, the exception is dropped and nothing is subscribed, so the observer gets no call at all.
try{
    ArrayList<MoMedia>newmoMedia=new ArrayList<>();
    final HashMap<String,MoMedia> mediaHashMap = new HashMap<>();
    final ArrayList<String> urls=new ArrayList<>();
    // With the delete preference on, every request URL gets "&isdelete=true" appended; lookups in
    // mediaHashMap still use the bare URL.
    final boolean isDeletePhoto = SharedPreferencesUtil.getIsDeletePhoto();
    final String del = isDeletePhoto?"&isdelete=true":"";

    for(int i=0;i<mediaList.size();i++){
        MoMedia media=mediaList.get(i);
        // Images and videos are copied field by field into new objects, so the later blanking and
        // path updates leave the caller's items untouched; a video also keeps its mTime.
        if(media instanceof com.solvatix.xiaomocamera.model.data.MoImage){
        MoMedia temMedia=new MoImage();
        temMedia.setmCreateTime(media.getCreateTime());
        temMedia.setmID(media.getmID());
        temMedia.setmThumbnailFileUri(media.getmThumbnailFileUri());
        temMedia.setmType(media.getmType());
        ((MoImage)temMedia).setmFileUri(((MoImage)media).getmFileUri());
        // A duplicate remote URI replaces its map entry, so only the later copy gets a local path,
        // while urls lists the URI twice and it is downloaded twice.
        mediaHashMap.put(((MoImage)temMedia).getmFileUri(),temMedia);
        urls.add(((MoImage)temMedia).getmFileUri());
        newmoMedia.add(temMedia);
    }else if(media instanceof MoVideo){
        MoMedia temMedia=new MoVideo();
        temMedia.setmCreateTime(media.getCreateTime());
        temMedia.setmID(media.getmID());
        temMedia.setmThumbnailFileUri(media.getmThumbnailFileUri());
        temMedia.setmType(media.getmType());
            ((MoVideo)temMedia).setmFileUri(((MoVideo)media).getmFileUri());
            ((MoVideo)temMedia).setmTime(((MoVideo)media).getmTime());
            mediaHashMap.put(((MoVideo)temMedia).getmFileUri(),temMedia);

        urls.add(((MoVideo)temMedia).getmFileUri());
        newmoMedia.add(temMedia);
    }else if(media instanceof MoImageSeries){
        // A series becomes one MoImage per frame. When SeriesImageExplorFg.pictureUrl is set, only
        // the first frame equal to it is taken, and none if no frame matches; otherwise every
        // frame is taken.
        if(SeriesImageExplorFg.pictureUrl!=null) {
            Log.i("SeriesImageExplorFg.", " != null :" + SeriesImageExplorFg.pictureUrl);
            for (int j = 0; j < ((MoImageSeries) media).getImageSeries().size(); j++) {
                String s = ((MoImageSeries) media).getImageSeries().get(j);
                if(s.equals(SeriesImageExplorFg.pictureUrl)) {
                    MoMedia temMedia = new MoImage();
                    temMedia.setmCreateTime(media.getCreateTime());
                    // getmID() returns a String, so this is concatenation: series id "7" gives
                    // frame ids "70", "71", "72" for j = 0, 1, 2.
                    temMedia.setmID(media.getmID() + j);
                    temMedia.setmThumbnailFileUri(s);
                    temMedia.setmType("image");
                    ((MoImage) temMedia).setmFileUri(s);
                    mediaHashMap.put(((MoImage) temMedia).getmFileUri(), temMedia);
                    urls.add(((MoImage) temMedia).getmFileUri());
                    newmoMedia.add(temMedia);
                    break;
                }
            }
        }else{
            Log.i("SeriesImageExplorFg.","SeriesImageExplorFg.pictureUrl = null");

            for (int j = 0; j < ((MoImageSeries) media).getImageSeries().size(); j++) {
                String s = ((MoImageSeries) media).getImageSeries().get(j);
                MoMedia temMedia=new MoImage();
                temMedia.setmCreateTime(media.getCreateTime());
                temMedia.setmID(media.getmID()+j);
                temMedia.setmThumbnailFileUri(s);
                temMedia.setmType("image");
                ((MoImage)temMedia).setmFileUri(s);
                mediaHashMap.put(((MoImage)temMedia).getmFileUri(),temMedia);
                urls.add(((MoImage)temMedia).getmFileUri());
                newmoMedia.add(temMedia);
            }
        }

    }
    }
    //删除tem 里面的连接
        for(int i=0;i<newmoMedia.size();i++){
            // The copies are the same objects stored in mediaHashMap, so each map value now holds
            // an empty URI until its download writes the local path; a copy whose download never
            // runs keeps the empty string.
            MoMedia moMediai=newmoMedia.get(i);
            if(moMediai instanceof com.solvatix.xiaomocamera.model.data.MoImage){
                ((MoImage)moMediai).setmFileUri("");
            }else if(moMediai instanceof MoVideo){
                ((MoVideo)moMediai).setmFileUri("");
            }else if(moMediai instanceof MoImageSeries){
                ArrayList<String> imageSeries = ((MoImageSeries) moMediai).getImageSeries();
                imageSeries.clear();
            }
        }

    // A one-element array lets the dispose action and the subscribe body, both anonymous classes,
    // share a mutable flag. The loop checks it only before each item, so a download already
    // running finishes before the loop stops.
    final boolean[] isCancel = {false};
    Observable.create(new ObservableOnSubscribe<Integer>() {
             @RequiresApi(api = Build.VERSION_CODES.N)
         @Override
        public void subscribe(ObservableEmitter<Integer> e) throws Exception {
             try{
            for(int i=0;i<urls.size();i++) {
                 if (isCancel[0])
                 {
                     e.onComplete();
                     break;
                 }
            File exter = Environment.getExternalStorageDirectory();
                String s=urls.get(i);
                Call<ResponseBody> call = api.downloadFileWithDynamicUrlsync(s+del);
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    MoMedia media=mediaHashMap.get(s);
                    String path = null;
                    // Under the instance lock the flag is set per type: a video gets true and a
                    // .mp4 name, a photo false and a .jpg name, so only photos can be watermarked.
                    // Names are the MD5 of the current time plus a random number, so downloading
                    // the same item again makes a new file instead of overwriting.
                    synchronized (AlbumModel.this) {
                    if(media instanceof MoVideo){
                        isWatermark = true;
                        path = exter.getAbsolutePath() + PATH_IMAGES +"/Video_"+ MD5.getMD5(System.currentTimeMillis() +""+ Math.random())+".mp4";
                    }else if(media instanceof MoImage){
                        isWatermark = false;
                        path = exter.getAbsolutePath() + PATH_IMAGES +"/Image_"+ MD5.getMD5(System.currentTimeMillis() +""+ Math.random())+".jpg";
                    }else if(media instanceof MoImageSeries){
                        isWatermark = false;
                        path = exter.getAbsolutePath() + PATH_IMAGES +"/"+ MD5.getMD5(System.currentTimeMillis() +""+ Math.random())+".jpg";
                    }
                 //先保存图片,再更新 bean 的路径
                    writeResponseBodyToDisk(response.body(), path);
                    }
                    if(media instanceof com.solvatix.xiaomocamera.model.data.MoImage){
                        ((com.solvatix.xiaomocamera.model.data.MoImage)media).setmFileUri(path);
                    }else if(media instanceof MoVideo){
                        ((MoVideo)media).setmFileUri(path);
                    }else if(media instanceof MoImageSeries){
                        ArrayList<String> imageSeries = ((MoImageSeries) media).getImageSeries();
                        imageSeries.add(path);
                    }
                    //讓系統知道這樣文件的更新
                    AppContext.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+ path)));
                    // Each success emits newmoMedia.size(), the batch total, not a running index:
                    // a batch of 3 items emits 3, 3, 3.
                    e.onNext(newmoMedia.size());
                } else {
                    // A failed response goes to the catch around the loop, which stops all
                    // remaining downloads and reports the failure to the observer's onError.
                    throw new RuntimeException("server contact failed");
                }
            }
             }catch (Exception ex){
                 // tryOnError delivers only if the observer has not disposed; after a cancel the
                 // error is dropped instead of going to the RxJava global error handler.
                 e.tryOnError(ex);
                 return;
             }
            e.onComplete();
        }
    }).doOnDispose(new Action() {
        @Override
        public void run() throws Exception {
            isCancel[0] = true;
        }
    })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    catch (Exception ex){

    }

    }
    /**
     * Makes the media store pick up one file. On API 19 and later it scans the exact path and then
     * rebroadcasts the resulting content URI as a scan request; on older versions it broadcasts
     * ACTION_MEDIA_MOUNTED for exter, which asks for a rescan of that whole directory tree.
     */
    private void updataMedia(final File exter, final String path)
    {
        if(Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(AppContext.getInstance(), new String[] { path }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            AppContext.getInstance().sendBroadcast(mediaScanIntent);
                        }
                    });
        }else {
            AppContext.getInstance().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(exter)));
        }
    }



    /**
     * Opens the asset named by the last path segment of fileName: "a/b/mark.png" opens asset
     * "mark.png". A name with no slash makes getFileName return null, and that null is what
     * FileUtils.getAssetsPicture receives.
     */
    private InputStream getAssetsFileInputStream(String fileName)
    {
        return  FileUtils.getAssetsPicture(AppContext.getInstance(),getFileName(fileName));
    }

    /**
     * Returns the text after the last '/', so "dir/" gives an empty string; with no '/' it returns
     * null. The branch depends only on start, since end is the string length.
     */
    private String getFileName(String pathandname){
        int start=pathandname.lastIndexOf("/");
        int end=pathandname.length();
        if(start!=-1 && end!=-1){
            return pathandname.substring(start+1, end);
        }else{
            return null;
        }
    }
    /**
     * Reports downPicListAndDelete progress through an app-wide broadcast with action
     * "downPicListAndDelete". For each finished item key is the remote URL, value the caller's
     * original item and isok false; the closing call sends null, null and true.
     */
    private void sendBroadcastMo(MoMedia value,String key,boolean isok){

        Intent intent = new Intent("downPicListAndDelete");
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        intent.putExtra("isok",isok);
        AppContext.getInstance().sendBroadcast(intent);
    }
    //批量下载图片当此时删除
    public void downPicListAndDelete(List<MoMedia> mediaList, final Observer observer) {
// Prepares items as downPicList does, but urlsMap also maps each remote URL to the caller's
// original item, and the download loop walks that map. Being a HashMap, it gives no guaranteed
// download order, and a repeated URL is fetched only once.
try{
        ArrayList<MoMedia>newmoMedia=new ArrayList<>();
    final HashMap<String,MoMedia> mediaHashMap = new HashMap<>();
    final Map<String,MoMedia> urlsMap=new HashMap<>();
  final boolean isDeletePhoto = SharedPreferencesUtil.getIsDeletePhoto();
    final String del = isDeletePhoto?"&isdelete=true":"";

    for(int i=0;i<mediaList.size();i++){
        MoMedia media=mediaList.get(i);
        if(media instanceof com.solvatix.xiaomocamera.model.data.MoImage){
        MoMedia temMedia=new MoImage();
        temMedia.setmCreateTime(media.getCreateTime());
        temMedia.setmID(media.getmID());
        temMedia.setmThumbnailFileUri(media.getmThumbnailFileUri());
        temMedia.setmType(media.getmType());
        ((MoImage)temMedia).setmFileUri(((MoImage)media).getmFileUri());
        mediaHashMap.put(((MoImage)temMedia).getmFileUri(),temMedia);
        // The original item, not the copy, is stored so the per-item broadcast can give listeners
        // the object they passed in, paired with its URL.
        urlsMap.put(((MoImage)temMedia).getmFileUri(),media);
        newmoMedia.add(temMedia);
    }else if(media instanceof MoVideo){
        MoMedia temMedia=new MoVideo();
        temMedia.setmCreateTime(media.getCreateTime());
        temMedia.setmID(media.getmID());
        temMedia.setmThumbnailFileUri(media.getmThumbnailFileUri());
        temMedia.setmType(media.getmType());
            ((MoVideo)temMedia).setmFileUri(((MoVideo)media).getmFileUri());
            ((MoVideo)temMedia).setmTime(((MoVideo)media).getmTime());
            mediaHashMap.put(((MoVideo)temMedia).getmFileUri(),temMedia);
        urlsMap.put(((MoVideo)temMedia).getmFileUri(),media);
        newmoMedia.add(temMedia);
    }else if(media instanceof MoImageSeries){
        if(SeriesImageExplorFg.pictureUrl!=null) {
            Log.i("SeriesImageExplorFg.", " != null :" + SeriesImageExplorFg.pictureUrl);
            for (int j = 0; j < ((MoImageSeries) media).getImageSeries().size(); j++) {
                String s = ((MoImageSeries) media).getImageSeries().get(j);
                if(s.equals(SeriesImageExplorFg.pictureUrl)) {
                    MoMedia temMedia = new MoImage();
                    temMedia.setmCreateTime(media.getCreateTime());
                    temMedia.setmID(media.getmID() + j);
                    temMedia.setmThumbnailFileUri(s);
                    temMedia.setmType("image");
                    ((MoImage) temMedia).setmFileUri(s);
                    mediaHashMap.put(((MoImage) temMedia).getmFileUri(), temMedia);
                    // Every frame URL of a series maps to the same series object, so each frame's
                    // broadcast carries the whole series as its value.
                    urlsMap.put(((MoImage) temMedia).getmFileUri(), media);
                    newmoMedia.add(temMedia);
                    break;
                }
            }
        }else{
            Log.i("SeriesImageExplorFg.","SeriesImageExplorFg.pictureUrl = null");

            for (int j = 0; j < ((MoImageSeries) media).getImageSeries().size(); j++) {
                String s = ((MoImageSeries) media).getImageSeries().get(j);
                MoMedia temMedia=new MoImage();
                temMedia.setmCreateTime(media.getCreateTime());
                temMedia.setmID(media.getmID()+j);
                temMedia.setmThumbnailFileUri(s);
                temMedia.setmType("image");
                ((MoImage)temMedia).setmFileUri(s);
                mediaHashMap.put(((MoImage)temMedia).getmFileUri(),temMedia);
                urlsMap.put(((MoImage)temMedia).getmFileUri(),media);
                newmoMedia.add(temMedia);
            }
        }
    }
    }
         //删除tem 里面的连接
        for(int i=0;i<newmoMedia.size();i++){
            MoMedia moMediai=newmoMedia.get(i);
            if(moMediai instanceof com.solvatix.xiaomocamera.model.data.MoImage){
                ((MoImage)moMediai).setmFileUri("");
            }else if(moMediai instanceof MoVideo){
                ((MoVideo)moMediai).setmFileUri("");
            }else if(moMediai instanceof MoImageSeries){
                ArrayList<String> imageSeries = ((MoImageSeries) moMediai).getImageSeries();
                imageSeries.clear();
            }
        }


    final boolean[] isCancel = {false};
    Observable.create(new ObservableOnSubscribe<Integer>() {
         @Override
         @RequiresApi(api = Build.VERSION_CODES.N)
        public void subscribe(ObservableEmitter<Integer> e) throws Exception {
            // Unlike downPicList, each item has its own try/catch: a failed download is skipped
            // with no broadcast and the loop moves on, so download failures never reach onError.
            Iterator iterator = urlsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                if (isCancel[0]) {
                    break;
                }
                Map.Entry<String, MoMedia> entry = (Map.Entry<String, MoMedia>) iterator.next();
                String s = (String) entry.getKey();
                MoMedia mo = entry.getValue();
                Log.d("downPicList","file download url? "+s);
                try{
                Call<ResponseBody> call = api.downloadFileWithDynamicUrlsync(s+del);
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    File exter = Environment.getExternalStorageDirectory();
                    String path = null;
                    MoMedia media=mediaHashMap.get(s);
                    synchronized (AlbumModel.this) {
                    if(media instanceof MoVideo){
                        isWatermark = true;
                        // Videos here get a .3gp name where downPicList uses .mp4; the watermark
                        // flag is set the same way.
                        path = exter.getAbsolutePath() + PATH_IMAGES +"/Video_"+ MD5.getMD5(System.currentTimeMillis() +""+ Math.random())+".3gp";
                    }else if(media instanceof MoImage){
                        isWatermark = false;
                        path = exter.getAbsolutePath() + PATH_IMAGES +"/Image_"+ MD5.getMD5(System.currentTimeMillis() +""+ Math.random())+".jpg";
                    }else if(media instanceof MoImageSeries){
                        isWatermark = false;
                        path = exter.getAbsolutePath() + PATH_IMAGES +"/"+ MD5.getMD5(System.currentTimeMillis() +""+ Math.random())+".jpg";
                    }
                    writeResponseBodyToDisk(response.body(), path);
                    }
                    Log.d("downPicList","file download was a success? "+path);
                    //讓系統知道這樣文件的更新
                    AppContext.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+ path)));
                    if(media instanceof com.solvatix.xiaomocamera.model.data.MoImage){
                        ((com.solvatix.xiaomocamera.model.data.MoImage)media).setmFileUri(path);
                    }else if(media instanceof MoVideo){
                        ((MoVideo)media).setmFileUri(path);
                    }else if(media instanceof MoImageSeries){
                        ArrayList<String> imageSeries = ((MoImageSeries)media).getImageSeries();
                        imageSeries.add(path);
                    }

                    // Sent after the file is written and queued for scanning; isok false marks one
                    // item done, not the whole batch.
                    sendBroadcastMo(mo,s,false);

                    e.onNext(newmoMedia.size());
                } else {
                    Log.d("downPicList","file download errr? "+s);
                    throw new RuntimeException("server contact failed");
                }
            } catch (Exception ex) {

            }

        }
            // Runs once after the loop whether items failed or the batch was cancelled, so isok
            // true only means the loop ended, not that every download succeeded.
            sendBroadcastMo(null,null,true);
         e.onComplete();
        }
    }).doOnDispose(new Action() {
        @Override
        public void run() throws Exception {
            isCancel[0] = true;
        }
    })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
}catch (Exception e){
    Log.i("Exception", "Exception :" + e.toString() );
}

    }

    //批量下载缩略图
    private void internalDown(List<MoMedia> mediaList, final Observer observer) {
        // Downloads each item's thumbnail into PATH_THUMBNAILS under a random MD5 name, stores
        // that path in the item itself and queues a database insert for its type with no
        // completion callback. A non-success status throws inside map, ending the whole stream
        // with onError, so later thumbnails are not fetched. It does not set isWatermark or take
        // the lock, so savePicture uses whatever value the flag last held.
        Observable.fromIterable(mediaList)
                .map(new Function<MoMedia, MoMedia>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public MoMedia apply(MoMedia media) throws Exception {
                    Call<ResponseBody> call2 = api.downloadFileWithDynamicUrlsync(media.getmThumbnailFileUri());
                    Response<ResponseBody> response2 = call2.execute();

                    if (response2.isSuccessful()) {
                        File exter2 = Environment.getExternalStorageDirectory();
                        String path2 = exter2.getAbsolutePath() + PATH_THUMBNAILS + "/" + MD5.getMD5(System.currentTimeMillis() +""+ Math.random())+".jpg";
                        writeResponseBodyToDisk(response2.body(), path2);
                        Log.d("downPicList","file download was a success? "+path2);
                        if(media instanceof com.solvatix.xiaomocamera.model.data.MoImage){
                            com.solvatix.xiaomocamera.model.data.MoImage moImage=((com.solvatix.xiaomocamera.model.data.MoImage)media);
                            moImage.setmThumbnailFileUri(path2);
                            MoDatabaseManager.getInstance().addInsertImageTask(moImage,null);

                        }else if(media instanceof MoVideo){
                            MoVideo moVideo=((MoVideo)media);
                            moVideo.setmThumbnailFileUri(path2);
                            MoDatabaseManager.getInstance().addInsertVideoTask(moVideo,null);

                        }else if(media instanceof MoImageSeries){
                            MoImageSeries imageSeries=((MoImageSeries)media);
                            imageSeries.setmThumbnailFileUri(path2);
                            MoDatabaseManager.getInstance().addInsertImageSeriesTask(imageSeries,null);
                        }
                    }else{
                        throw new RuntimeException("server contact failed");
                    }
                        return media;
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * Single-item form of deleteMediaListLocal.
     */
    public void deleteMediaLocal(final com.solvatix.xiaomocamera.model.data.MoMedia bean, Observer observer) {
     ArrayList<MoMedia> iitemBeans = new ArrayList<>();
        iitemBeans.add(bean);
        deleteMediaListLocal(iitemBeans, observer);
    }
    //批量删除本地图片
    public void deleteMediaListLocal(final ArrayList<com.solvatix.xiaomocamera.model.data.MoMedia> list, Observer observer) {
        // Per item on the io thread: remove the local file, delete the media store row, then pass
        // the item to the observer. Only videos and images have a file removed; other MoMedia
        // types skip that step but still have a row deleted from the images table. An exception
        // ends the stream with onError and the remaining items are left alone.
        Observable.fromIterable(list)
                .map(new Function<MoMedia, MoMedia>() {
                    //删除手机上的图片
                    public MoMedia apply(MoMedia mediaList) throws Exception {
                        if(mediaList instanceof com.solvatix.xiaomocamera.model.data.MoVideo){
                            MoFileUtil.removeFile(((com.solvatix.xiaomocamera.model.data.MoVideo)mediaList).getmFileUri());
                        }else if(mediaList instanceof com.solvatix.xiaomocamera.model.data.MoImage){
                            MoFileUtil.removeFile(((com.solvatix.xiaomocamera.model.data.MoImage)mediaList).getmFileUri());
                        }
                        return mediaList;
                    }

                })
                .map(new Function<MoMedia, MoMedia>() {
                    @Override
                    public MoMedia apply(final MoMedia mediaList) throws Exception {
                        // The phone list comes from the media store and its ids are media store
                        // ids, so the entry goes from there and the list stays in step with the files.
                        Uri table = mediaList instanceof MoVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // The deleted row count is ignored, so an id with no matching row passes
                        // without an error.
                        AppContext.getInstance().getContentResolver().delete(table, MediaStore.MediaColumns._ID + "=?", new String[]{mediaList.getmID()});
                        return mediaList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //本地批量生产gif
    public void generateGif(final ArrayList<String> mFileUriArray, final GifMaker.OnGifMakerListener listener) {
        // Decodes each URI to a Bitmap in list order on the io thread, then hands the bitmaps and
        // a new random .gif path under PATH_GIF to GifMaker.makeGifInThread. onComplete fires once
        // that call returns and nothing subscribes to the result, so listener is the caller's only
        // report of the GIF; an exception while decoding goes to the RxJava global error handler
        // and listener is never handed to GifMaker.
        io.reactivex.Observable.create(new ObservableOnSubscribe<ArrayList<Bitmap>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<Bitmap>> e) throws Exception {
                ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
                for(int i=0;i<mFileUriArray.size();i++){
                    Bitmap bitmap = GIfmakerUtil.netPicToBmp(mFileUriArray.get(i));
                    bitmaps.add(bitmap);
                }
                String filePath = Environment.getExternalStorageDirectory() + PATH_GIF + "/" + MD5.getMD5(System.currentTimeMillis() +""+ Math.random())+".gif";
                // Creates the gif directory if absent so the encoder can create the file.
                new File(filePath).getParentFile().mkdirs();

                GifMaker gifMaker = new GifMaker(40);
                gifMaker.makeGifInThread(bitmaps, filePath ,listener);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }





    /**
     * count is the camera's total for camera lists and -1 for the local list.
     */
    public interface   GalleryListCallback{
        void onSuccess(ArrayList<MoMedia> medias,int count);
    }






    /**
     * Both overloads only wrap the path in a File and pass the stream on; the watermark choice is
     * made in savePicture and the copy in writeFile.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void writeResponseBodyToDisk(ResponseBody body, String path) throws IOException {

        File pictureFile = new File(path);
        InputStream inputStream = body.byteStream();
        savePicture(inputStream, path, pictureFile);
    }
    private void writeResponseBodyToDisk(InputStream body, String path) throws IOException {
        File pictureFile = new File(path);
        InputStream inputStream = body;
        savePicture(inputStream, path, pictureFile);
    }
    //isWatermark 为 false 且开启时间水印时才加水印
    private void savePicture(InputStream inputStream, String path, File pictureFile) throws IOException {
        // Examples: a photo from downPicList (flag false) with the time option on is decoded,
        // watermarked and re-encoded as JPEG; the same photo with the option off is copied byte
        // for byte; a video or cache file (flag true) is always copied as is.
        if(!isWatermark){
        if(SharedPreferencesUtil.getTimeCheck()) {
            InputStream newInputStream = addBitmapWatermark(inputStream);
            try {
                // The original stream is not needed after decoding, so it is closed and replaced
                // by the in-memory JPEG stream that writeFile copies.
                inputStream.close();
            }
            catch (Exception e){

            }
            inputStream = newInputStream;
        }
            writeFile(inputStream, pictureFile);
        }else{
            writeFile(inputStream, pictureFile);
        }
    }

    /**
     * Recreates dest: missing parent folders are made, an existing file is deleted, then bytes are
     * copied through a 1 MiB buffer. Both streams are closed on every path, and on any error the
     * partial file is deleted before an IOException wrapping the cause is thrown.
     */
    public void writeFile(InputStream in, File dest) throws IOException {

        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (dest != null && dest.exists()) {
            dest.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            int count=0;
            byte[] buffer = new byte[1024 * 1024];
            int len ;
            //读到流末尾后再重试几次，连续 3 次无数据才结束
            while (true) {
                len = in.read(buffer);
                // Any data resets the miss counter, so only three empty reads in a row end the
                // copy. A stream already at its end costs three 30 ms sleeps, about 90 ms, and
                // leaves an empty file.
                if (len != -1) {
                    out.write(buffer, 0, len);
                    count=0;
                    continue;
                }
                count++;
                Thread.sleep(30);
                if (count >= 3) {
                    break;
                }
            }
            out.flush();
        }
        catch (Exception e)
        {
            // Errors while copying, including an interrupted sleep (a cancel), go to the caller,
            // and the partial file is removed.
            try {out.close();} catch (Exception ex1) {}
            try {in.close();} catch (Exception ex1) {}
            dest.delete();
            throw new IOException(e);
        }finally {
            try {out.close();} catch (Exception e) {}
            try {in.close();} catch (Exception e) {}
        }
    }

    /**
     * Decodes the whole picture into memory, draws the app's watermark resource on it through
     * ImageUtil.createWaterMask with both size arguments at 108 (36*3) and the saved orientation
     * status, then re-encodes it as JPEG. The two source bitmaps are recycled after the mask is
     * drawn and the result after its bytes are taken, each in its own try so one failure does not
     * stop the others. The returned JPEG carries none of the source's EXIF tags.
     */
    private InputStream addBitmapWatermark(InputStream inputStream)
    {
        Bitmap src = BitmapFactory.decodeStream(inputStream);
        Bitmap mWatermark = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), com.solvatix.xiaomocamera.R.mipmap.watermark);
        int orientationStatus=SharedPreferencesUtil.getOrientationStatus();
        Bitmap newWaterMaskBitmap = ImageUtil.createWaterMask(AppContext.getInstance(),src, mWatermark, 36*3, 36*3,orientationStatus);
        try {
            src.recycle();
        }
        catch (Exception e)
        {

        }
        try {
            mWatermark.recycle();
        }
        catch (Exception e)
        {
        }
        InputStream newInput = Bitmap2InputStream(newWaterMaskBitmap);
        try {
            newWaterMaskBitmap.recycle();
        }
        catch (Exception e)
        {

        }
        return newInput;
    }
    /**
     * Compresses at JPEG quality 100 into a byte buffer and wraps a copy of those bytes, so the
     * encoded image sits in memory twice until baos is collected; closing a ByteArrayOutputStream
     * has no effect.
     */
    private InputStream Bitmap2InputStream(Bitmap bm) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        InputStream is = new ByteArrayInputStream(baos.toByteArray());

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        return is;
    }


    /**
     * Reads twelve EXIF tags as strings, logs each and copies them into a PictureSrcDataBean; tags
     * the file lacks come back as null. An unreadable file makes the ExifInterface constructor
     * throw to the caller.
     */
    private PictureSrcDataBean getPictureData(String filePathName) throws IOException
    {
        PictureSrcDataBean pictureSrcDataBean=new PictureSrcDataBean();
        ExifInterface exifInterface=new ExifInterface(filePathName);
        String FFNumber= exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
        String FDateTime=exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
        String FExposureTime= exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
        String FFlash= exifInterface.getAttribute(ExifInterface.TAG_FLASH);
        String FFocalLength= exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
        String FImageLength= exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
        String FImageWidth= exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
        String FISOSpeedRatings= exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
        String FMake= exifInterface.getAttribute(ExifInterface.TAG_MAKE);
        String FModel= exifInterface.getAttribute(ExifInterface.TAG_MODEL);
        String FOrientation= exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
        String FWhiteBalance= exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
        //打印看看结果
        Log.i(TAG,"FFNumber:"+FFNumber);
        Log.i(TAG,"FDateTime:"+FDateTime);
        Log.i(TAG,"FExposureTime:"+FExposureTime);
        Log.i(TAG,"FFlash:"+FFlash);
        Log.i(TAG,"FFocalLength:"+FFocalLength);
        Log.i(TAG,"FImageLength:"+FImageLength);
        Log.i(TAG,"FImageWidth:"+FImageWidth);
        Log.i(TAG,"FISOSpeedRatings:"+FISOSpeedRatings);
        Log.i(TAG,"FMake:"+FMake);
        Log.i(TAG,"FModel:"+FModel);
        Log.i(TAG,"FOrientation:"+FOrientation);
        Log.i(TAG,"FWhiteBalance:"+FWhiteBalance);
        pictureSrcDataBean.fDateTime=FDateTime;
        pictureSrcDataBean.fExposureTime=FExposureTime;
        pictureSrcDataBean.fFlash=FFlash;
        pictureSrcDataBean.fFNumber=FFNumber;
        pictureSrcDataBean.fFocalLength=FFocalLength;
        pictureSrcDataBean.fImageLength=FImageLength;
        pictureSrcDataBean.fImageWidth=FImageWidth;
        pictureSrcDataBean.fISOSpeedRatings=FISOSpeedRatings;
        pictureSrcDataBean.fMake=FMake;
        pictureSrcDataBean.fModel=FModel;
        pictureSrcDataBean.fOrientation=FOrientation;
        pictureSrcDataBean.fWhiteBalance=FWhiteBalance;
        return pictureSrcDataBean;
    }

    /**
     * Writes back only the non-null fields, so a bean from getPictureData copies a source's tags
     * onto pathName and leaves that file's other tags as they were. saveAttributes rewrites the
     * file; an IOException is printed and swallowed, so the caller cannot tell whether the tags
     * were saved.
     */
    private void setPictureData(PictureSrcDataBean pictureData,String pathName)
    {
        try {
            ExifInterface exifInterface = new ExifInterface(pathName);
            if (pictureData.fFNumber != null) {
                exifInterface.setAttribute(ExifInterface.TAG_F_NUMBER, pictureData.fFNumber);
            }

            if (pictureData.fDateTime != null) {
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME, pictureData.fDateTime);
            }
            if (pictureData.fExposureTime != null) {
                exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, pictureData.fExposureTime);
            }

            if (pictureData.fFlash != null) {
                exifInterface.setAttribute(ExifInterface.TAG_FLASH, pictureData.fFlash);
            }
            if (pictureData.fFocalLength != null) {
                exifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, pictureData.fFocalLength);
            }
            if (pictureData.fImageLength != null) {
                exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, pictureData.fImageLength);
            }

            if (pictureData.fImageWidth != null) {
                exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, pictureData.fImageWidth);
            }

            if (pictureData.fISOSpeedRatings != null) {
                exifInterface.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, pictureData.fISOSpeedRatings);
            }
            if (pictureData.fModel != null) {
                exifInterface.setAttribute(ExifInterface.TAG_MODEL, pictureData.fModel);
            }
            if (pictureData.fMake != null) {
                exifInterface.setAttribute(ExifInterface.TAG_MAKE, pictureData.fMake);
            }
            if (pictureData.fOrientation != null) {
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, pictureData.fOrientation);
            }
            if (pictureData.fWhiteBalance != null) {
                exifInterface.setAttribute(ExifInterface.TAG_WHITE_BALANCE, pictureData.fWhiteBalance);
            }
            exifInterface.saveAttributes();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }
}
