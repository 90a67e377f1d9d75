/*
 * Downloads a queue of remote images and videos, one item at a time, into a fixed local directory,
 * fetching each file as byte ranges on parallel threads. A public entry point stores the list and
 * the caller's handler, then posts START_DOWLOAD to nextHandler. nextHandler picks the current
 * item's URL and calls the private startMultiThreadDownload, which probes the length, preallocates
 * the file and starts one DownloadRunnable per range. The range thread that brings completeThread
 * up to threadCount posts DOWLOAD_NEXT, which reports the item and starts the next one. The caller
 * gets what 1 after each item, 2 after the last and 3 on a failure.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.tipsdow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 类介绍：下载图片的工具类
 */
public class DownloadUtils {


    private final Context context;

    public DownloadUtils(Context context) {
        this.context = context;
    }

    /**
     * Every file of every batch is written here, and isInsideDir checks each target path against
     * this directory.
     */
    private final String pathDir = "/storage/emulated/0/DCIM/XiaoMo";
    /**
     * threadCount, completeThread and failed are shared by all range threads of the current file;
     * completeThread and failed are changed only while holding this instance's lock.
     */
    private int threadCount;//线程个数
    private int completeThread;//完成的线程个数
    private boolean failed;//当前文件是否已报告失败
    private Handler callBackHandler;//用于回调给外面的handler

    /**
     * list, moMedia and downCount are read and changed only by the entry points and nextHandler,
     * never by the download threads.
     */
    private ArrayList<MoMedia> list;
    private MoMedia moMedia;
    private final int START_DOWLOAD = 0;//开始下载
    private final int DOWLOAD_NEXT = 1;//下载下一张
    private final int DOWLOADING = 2;//下载中
    private final int DOWLOAD_COMPLETE = 3;//下载完成
    /**
     * Index into list of the item being downloaded; DOWLOAD_NEXT advances it only after reporting
     * the item that just finished.
     */
    private int downCount = 0;//下载的张数计数
    private Message message;
    private MoMedia moMediaData;

    /**
     * 下载多张图片
     *
     * @param list     图片列表
     * @param handler  回调的Handler
     */
    public void startMultiThreadDownload(ArrayList<MoMedia> list, Handler handler) {
        this.list = list;
        this.callBackHandler = handler;
        nextHandler.sendEmptyMessage(START_DOWLOAD);
    }

    /**
     * 下载单张图片
     *
     * @param moMedia  图片对象
     * @param handler  回调的Handler
     */
    public void startMultiThreadDownload(MoMedia moMedia, Handler handler) {
        this.moMediaData = moMedia;
        this.list = new ArrayList<>();
        this.list.add(moMedia);
        this.callBackHandler = handler;
        nextHandler.sendEmptyMessage(START_DOWLOAD);
    }

    @SuppressLint("HandlerLeak")
    private Handler nextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = null;
            switch (msg.what) {
                case START_DOWLOAD:
                    // On the first item downCount is still 0. A type other than "image" or "video"
                    // leaves url null, so the length probe fails and what 3 is reported.
                    moMedia = list.get(downCount);
                    String type = moMedia.getmType();
                    if (type.equals("image")) {
                        url = ((MoImage) moMedia).getmFileUri();
                    } else if (type.equals("video")) {
                        url = ((MoVideo) moMedia).getmFileUri();
                    }
                    startMultiThreadDownload(url, pathDir, 5);
                    break;
                case DOWLOAD_NEXT:
                    // Reports the finished item as what 1, with arg1 its index and obj the item
                    // itself, before downCount moves on.
                    message = new Message();
                    message.what = 1;
                    message.arg1 = downCount;
                    message.obj = moMedia;
                    callBackHandler.sendMessage(message);
                    downCount++;
                    // Starts another item only while one remains; after the last item downCount
                    // equals list.size() and nothing more is started.
                    if (downCount <= list.size() - 1) {
                        moMedia = list.get(downCount);
                        String nextType = moMedia.getmType();
                        if (nextType.equals("image")) {
                            url = ((MoImage) moMedia).getmFileUri();
                        } else if (nextType.equals("video")) {
                            url = ((MoVideo) moMedia).getmFileUri();
                        }
                        startMultiThreadDownload(url, pathDir, 5);
                    }
                    break;
                case DOWLOAD_COMPLETE:
                    // DOWLOAD_COMPLETE is queued right after DOWLOAD_NEXT, so downCount has
                    // already been advanced when it runs; with 3 items it reaches 3 only after the
                    // third item's NEXT, and the earlier COMPLETE messages do nothing.
                    if (downCount == list.size()) {
                        System.out.println("所有照片下载成功了");
                        message = new Message();
                        message.what = 2;
                        callBackHandler.sendMessage(message);
                    }
                    break;
            }
        }
    };

    /**
     * 开启多线程下载
     *
     * @param url         图片的url
     * @param dir         本地文件存放的目录
     * @param threadCount 开启线程的数量
     */
    private void startMultiThreadDownload(String url, String dir, int threadCount) {
        // Resets the shared per-file state before any range thread of this file exists.
        this.threadCount = threadCount;
        this.completeThread = 0;
        this.failed = false;

        // The length request and file creation run on a new thread, which keeps the network and
        // disk work off nextHandler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int fileLength = getRemoteServerFileLength(url);
                // The length is -1 on a non-200 answer, on an exception, or when the server sends
                // no usable Content-Length. No DOWLOAD_NEXT is sent then, so the queue stops at
                // this item, and the caller is told through reportFailure.
                if (fileLength == -1) {
                    System.out.println("请求服务器文件长度失败, 停止下载!");
                    reportFailure();
                    return;
                }
                //取url中最后一个"."之后的扩展名, 以当前时间作为文件名
                String f = ".";
                // For a url ending in "/a.jpg" the extension is ".jpg", and the local name is the
                // current millisecond count followed by ".jpg".
                int indexF = url.lastIndexOf(f);
                String substring = url.substring(indexF, url.length());
                String fileName = System.currentTimeMillis() + substring;

                //在本地创建一个与服务器文件大小一样的占位文件
                File file = new File(dir, fileName);
                if (!isInsideDir(new File(dir), file)) {
                    System.out.println("文件路径不在下载目录内, 停止下载!");
                    return;
                }
                try {
                    //RandomAccessFile可以对文件进行读取和写入的操作，同时可以对文件进行分块读入，分块写入
                    RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                    //设置本地文件的长度和服务器一致
                    raf.setLength(fileLength);
                    // The file is closed at full length before the range threads open it, so each
                    // thread can seek anywhere inside it.
                    raf.close();
                    System.out.println("本地文件创建成功, 路径: " + file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    reportFailure();
                    return;
                }

                // 计算每个线程需要下载的文件区间, 平分!
                int blockSize = fileLength / threadCount;

                // Integer division leaves the remainder to the last thread, and ranges are
                // inclusive. A 1003-byte file with 5 threads gives blockSize 200 and ranges 0-199
                // through 600-799, with the last range 800-1002.
                for (int threadID = 0; threadID < threadCount; threadID++) {
                    int startIndex = threadID * blockSize;
                    int endIndex = (threadID + 1) * blockSize - 1;

                    // 如果threadID是最后一个线程, 结束位置要特殊计算
                    if (threadID == (threadCount - 1)) {
                        endIndex = fileLength - 1;
                    }

                    // 开启线程下载
                    new Thread(new DownloadRunnable(url, file.getPath(), startIndex, endIndex, threadID)).start();
                }
            }
        }).start();
    }

    /**
     * Sends what 3 to the caller once per file; the queue stops at the failed item, because
     * completeThread can no longer reach threadCount.
     */
    private void reportFailure() {
        boolean first;
        // The flag is tested and set under the same lock that guards completeThread, so when
        // several range threads fail together only the first one sends what 3.
        synchronized (this) {
            first = !failed;
            failed = true;
        }
        if (first) {
            callBackHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The added separator keeps a
     * sibling such as ".../XiaoMo2/x" from counting as inside ".../XiaoMo". An IOException counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 请求服务器文件的长度, 只获取文件的长度
     *
     * @param url 文件的url
     * @return int 服务器文件的长度, 失败时为-1
     */
    protected int getRemoteServerFileLength(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A GET is opened only to read the response headers; disconnect in finally releases
            // the connection without reading the body.
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            int responseCode = conn.getResponseCode();
            //只有responseCode为200时才返回文件长度
            if (responseCode == 200) {
                return conn.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return -1;
    }

    /**
     * 单个线程下载文件的任务类
     */
    class DownloadRunnable implements Runnable {
        private String url;
        private File localFile;
        private int threadID;
        private int start;
        private int end;


        /**
         * 构造器
         *
         * @param url       文件URL
         * @param localPath 文件的路径
         * @param start     当前线程的开始位置
         * @param end       当前线程的结束位置
         * @param threadID  当前线程ID
         */
        public DownloadRunnable(String url, String localPath, int start, int end, int threadID) {
            this.url = url;
            this.localFile = new File(localPath);
            this.start = start;
            this.end = end;
            this.threadID = threadID;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            int record = 0;

            try {
                System.out.println("线程" + threadID + ", 开始下载了, 下载的范围是: " + start + "~" + end);
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                // The range is inclusive, for example "bytes=800-1002" for the last of five parts
                // of a 1003-byte file.
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);

                // Only 206 Partial Content is accepted. A 200 would mean the server ignored the
                // range and sent the whole file, which cannot be written at this offset, so it is
                // reported as a failure.
                int code = conn.getResponseCode();

                // 判断状态码是否是下载部分内容的状态码206
                if (code == 206) {
                    int length = conn.getContentLength();
                    System.out.println("线程" + threadID + ", 请求成功, 内容长度为: " + length);
                    InputStream is = conn.getInputStream();
                    RandomAccessFile raf = new RandomAccessFile(localFile, "rwd");
                    try {
                        // Each thread writes from its own offset, and the ranges do not overlap,
                        // so the threads share the file without locking.
                        raf.seek(start);

                        byte[] buffer = new byte[1024 * 1024];
                        int len = -1;

                        while ((len = is.read(buffer)) != -1) {
                            raf.write(buffer, 0, len);
                            record += len;
                        }
                    } finally {
                        //关闭文件
                        raf.close();
                        is.close();
                    }
                    System.out.println("线程 " + threadID + ", 下载完成了.");

                    // 判断每一个线程是否都完成下载, 只有全部完成, 才能提示下载全部完成
                    boolean allComplete;
                    // Incrementing and comparing under one lock means only one thread sees
                    // completeThread reach threadCount, so the queue advances once per file.
                    synchronized (DownloadUtils.this) {
                        completeThread++;
                        allComplete = completeThread == threadCount;
                    }
                    if (allComplete) {
                        nextHandler.sendEmptyMessage(DOWLOAD_NEXT);
                        nextHandler.sendEmptyMessage(DOWLOAD_COMPLETE);

                        //发送广播刷新媒体库
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localFile.getAbsolutePath())));
                    }
                } else {
                    reportFailure();
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportFailure();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    }
}
