/*
 * Runs HTTP transfers against a file server on a shared pool of three background threads and
 * reports results back through a Handler. Downloads POST to a URL and stream the body into a local
 * file, with percentage progress and cancellation. String requests return the response body.
 * Uploads send each mapped file through NetTcpFileSendThread after an HTTP announce request.
 * Worker threads never call listeners directly: they post Messages whose what code selects the
 * callback, so results arrive on the thread that built the instance, and an upload worker blocks
 * in wait() after each file until the upload callbacks notify it.
 */
package com.braviza.moxapp.sdfilemanager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brasario.filesmanager.http.NetTcpFileSendThread;
import com.braviza.moxapp.http.GetResultUtils;
import com.braviza.moxapp.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadUtils implements WifiUploadListener, com.brasario.filesmanager.http.WifiUploadListener {
    /**
     * Static, so every instance shares these three threads; at most three requests of any kind run
     * at once and the rest queue.
     */
    private static Executor mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Message what codes; each value selects one case in handler, so all of them must stay
     * distinct.
     */
    private final int NOTIFY_DOWNLOAD_DATA = 1;
    private final int NOTIFY_DOWNLOAD_STATUS = 2;
    private final int NOTIFY_UPLOAD_STATUS = 4;
    private final int NOTIFY_DELETE_DATA = 5;
    /**
     * Sent as the whole upload request body, or appended after the zip bytes.
     */
    private final String LINE_END = "\r\n";// 回车
    private final int NOTIFY_DOWNLOAD_PROGRESS = 1001;
    private final int NOTIFY_DOWNLOAD_CANCEL = 1002;
    /**
     * Checked by the download loop and never reset by it, so it stays set until setCancel(false);
     * a download started while it is true stops after its first read and writes nothing.
     */
    private boolean isCancel = false;
    private DataCallback callback;
    private DataCallbackReturnBoolean callbackBoolean;
    private DataCallbackReturnString callbackString;
    /**
     * Runnable of the upload now running, read by the upload callbacks to find the monitor to
     * notify; null until the first upload starts.
     */
    private UpRunnable upRunnable = null;
    /**
     * Held by an UpRunnable for its whole run, so uploads on one instance go one after another
     * even though the pool has three threads.
     */
    private final Object uploadLock = new Object();
    /**
     * Set by postZipConnect once the TCP send thread is started; UpRunnable clears it before each
     * file and waits only if it became true, since otherwise no callback will come.
     */
    private boolean sendStarted = false;

    public HttpRequestListener downStartListener;
    public HttpRequestListener downProgressListener;
    public HttpRequestListener downCompleteListener;
    public HttpRequestListener downCancelListener;
    public HttpRequestListener downErrorListener;

    public interface HttpRequestListener {
        void onDownStartListener();
        void onDownProgressListener(int progress);
        void onDownCompleteListener(boolean isSuccess);
        void onDownCancelListener(boolean isCancel);
        void onDownErrorListener();
    }

    public interface DataCallback {
        public void response(String url, byte[] bytes);
    }

    public interface DataCallbackReturnBoolean {
        public void response(boolean isSuccess);
    }

    public interface DataCallbackReturnString {
        public void response(String result);
    }

    public DownloadUtils() {}
    public DownloadUtils(DataCallback cb) {
        callback = cb;
    }

    public DownloadUtils(DataCallbackReturnBoolean cb) {
        callbackBoolean = cb;
    }

    public DownloadUtils(DataCallbackReturnString cb) {
        callbackString = cb;
    }

    /**
     * Bound to the Looper of the thread that constructs this object, so instances must be built on
     * a thread with a Looper, and every callback runs there. Each case calls its callback or
     * listener without a null check, so the one matching a request must be set before that request
     * is made.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url;
            switch (msg.what) {
                case NOTIFY_DOWNLOAD_DATA:
                    url = msg.getData().getString("url");
                    byte[] bytes = (byte[]) msg.obj;
                    callback.response(url, bytes);
                    break;
                case NOTIFY_DOWNLOAD_PROGRESS:
                    downProgressListener.onDownProgressListener((Integer) msg.obj);
                    break;
                case NOTIFY_DOWNLOAD_STATUS:
                    downCompleteListener.onDownCompleteListener((Boolean) msg.obj);
                    break;
                case NOTIFY_DOWNLOAD_CANCEL:
                    downCancelListener.onDownCancelListener((Boolean) msg.obj);
                    break;
                case NOTIFY_UPLOAD_STATUS:
                    callbackBoolean.response((Boolean) msg.obj);
                    break;
                case NOTIFY_DELETE_DATA:
                    callbackString.response((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sends a bodiless POST to url on the pool and hands the response text, or null on any
     * failure, to callbackString; the url also travels in the Message bundle.
     */
    public void request(final String url) {
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    Message message = Message.obtain();
                    message.what = NOTIFY_DELETE_DATA;
                    message.obj = postConnect(url);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Downloads url into the file at fileName on the pool and reports true to downCompleteListener
     * only when the whole body was saved and not cancelled.
     */
    public void request(final String url, final String fileName) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean sucess = postConnect(url,fileName);
                Message message = Message.obtain();
                message.what = NOTIFY_DOWNLOAD_STATUS;
                message.obj = sucess;
                handler.sendMessage(message);
            }
        });
    }

    public void request(final String url, Map<String,String> fileMap) {
        // Uploads on this instance run one at a time. Each UpRunnable stores itself in upRunnable
        // when it starts, so the upload callbacks wake the one that is running.
        mExecutor.execute(new UpRunnable(url,fileMap));
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Blocking download used by request(url, fileName): any non-200 status or exception yields
     * false, and the finally block deletes the target file whenever the result is false, including
     * a partly written file after a cancel.
     */
    public boolean postConnect(String urlPath,String fileName) {
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream bis = null;
        boolean sucess = false;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 设置请求方式为POST
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "text/html");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            if (conn.getResponseCode() == 200) {
                // -1 when the server sends no length, in which case no progress messages are
                // posted.
                int fileLength = conn.getContentLength();
                bis = conn.getInputStream();
                Log.e("ElD", "fileName = "+fileName);
                fos = new FileOutputStream(fileName);
                byte[] buf = new byte[4096]; int len = 0;
                long loadSize = 0;
                // The read happens before the cancel check, so a chunk read after cancel is set is
                // dropped, not written.
                while ((len = bis.read(buf)) != -1&& !isCancel) {
                    loadSize += len;
                    fos.write(buf, 0, len);
                    if (fileLength > 0) {
                    Message message = Message.obtain();
                    message.what = NOTIFY_DOWNLOAD_PROGRESS;
                    // Percentage of bytes written so far, multiplied as a long before dividing:
                    // with 8192 bytes in total, after the first 4096-byte chunk it posts
                    // 4096*100/8192 = 50.
                    message.obj = (int)(loadSize*100/fileLength);
                    handler.sendMessage(message);
                    }
                }
                if(isCancel){
                    Message message = Message.obtain();
                    message.what = NOTIFY_DOWNLOAD_CANCEL;
                    message.obj = isCancel;
                    handler.sendMessage(message);
                }
                fos.flush();
                fos.close(); bis.close();
                // A cancelled transfer counts as a failure, so the finally block deletes the file.
                sucess = !isCancel;
            } else { return false; }
        } catch (ProtocolException e) { e.printStackTrace();return false;}
         catch (IOException e) { e.printStackTrace(); return false;
        } catch (Exception e) {e.printStackTrace();return false; }
        finally { closeQuietly(fos); closeQuietly(bis); if (conn != null){conn.disconnect();}
            if(!sucess) { deleteFile(fileName); }
        }
        return sucess;
    }

    /**
     * Logs and swallows close errors; used in finally blocks so a failed close cannot replace the
     * method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try { c.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /**
     * Deletes only if present; a failed delete is ignored.
     */
    private void deleteFile(String fileName){
        File file = new File(fileName);
        if(file.exists())file.delete();
    }

    /**
     * Zips albumMap via ZipUtil.zip into a timestamp-named .zip at the root of external storage,
     * POSTs its bytes followed by CRLF to urlPath with the type query appended, and returns the
     * response lines joined without line breaks. Returns null on an exception and also when the
     * status is not 200; the zip is deleted in the finally block either way.
     */
    private String postZipConnect(String urlPath, int type,
                                  Map<String, String> albumMap) {
        String result = null;
        String url = urlPath + "?type=" + type;
        HttpURLConnection conn = null;
        String fileName = null;
        try {
            URL urlRequest = new URL(url);
            conn = (HttpURLConnection) urlRequest.openConnection();
            conn.setRequestMethod("POST");
            // The 30-second value set below replaces this one.
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "text/html");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            fileName = (Environment.getExternalStorageDirectory() + "/"
                    + System.currentTimeMillis() + ".zip");

            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            if (albumMap != null) {
                ZipUtil.zip(fileName, albumMap);
                InputStream is = new FileInputStream(fileName);
                byte[] buffer = new byte[1024];
                int c;
                while ((c = is.read(buffer)) != -1) {
                    ds.write(buffer, 0, c);
                }
                is.close();
                ds.write(LINE_END.getBytes());
                ds.flush();
            }
            // Closing the stream ends the body; the status and reply are read only after that.
            ds.close();

            if (conn.getResponseCode() == 200) {
                StringBuilder sb = new StringBuilder();
                String retData;
                BufferedReader bb = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                while ((retData = bb.readLine()) != null) {
                    sb.append(retData);
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
            // 删除文件
            if (fileName != null)
                deleteFile(fileName);
        }
        Log.d("Maff", " url is " + url + "  :      result is " + result);
        return result;
    }

    /**
     * Static POST with an empty body and a 5-second connect timeout, with no read timeout set.
     * Returns the response lines concatenated without separators, or null for a malformed path, a
     * non-200 status or any exception.
     */
    public static String postConnect(String path) {
        URL url;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        HttpURLConnection conn = null;
        String result;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // getResponseCode both sends the request and waits for the status line.
            if (conn.getResponseCode() == 200) {
                StringBuilder sb = new StringBuilder();
                String retData = null;
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                while ((retData = br.readLine()) != null) {
                    sb.append(retData);
                }
                result = sb.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        Log.d("Maff", " url is " + path + "   ；      result is " + result);
        return result;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks; returns null if the file is missing or
     * a read fails.
     */
    private static byte[] File2byte(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Each setter only stores its listener; handler calls the progress, complete and cancel
     * listeners.
     */
    public void setDownStartListener(HttpRequestListener listener){
        downStartListener = listener;
    }

    public void setDownProgressListener(HttpRequestListener listener){
        downProgressListener = listener;
    }

    public void setDownCompleteListener(HttpRequestListener listener){
        downCompleteListener = listener;
    }

    public void setDownCancelListener(HttpRequestListener listener){
        downCancelListener = listener;
    }

    public void setDownErrorListener(HttpRequestListener listener){
        downErrorListener = listener;
    }

    /**
     * Announces one upload and starts the file transfer. The query carries type, the address from
     * GetResultUtils.getBracketIp() and the hex-encoded name, and the body is a lone CRLF when
     * name is non-null. NetTcpFileSendThread then sends fileName with this object as its listener.
     * Returns true only on status 200.
     */
    private boolean postZipConnect(String urlPath, int type, String fileName, String name){
        HttpURLConnection conn = null;
        LogUtil.LogD("postZipConnect","url is "+urlPath);
        // Hex-encoding keeps the name to 0-9 and A-F, so it needs no further URL escaping.
        String url = urlPath + "?type=" + type+"&ip=" + GetResultUtils.getBracketIp()+"&name=" + encode(name);
        try {
            URL urlRequest = new URL(url);
            conn = (HttpURLConnection) urlRequest.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "text/html");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            BufferedOutputStream ds = new BufferedOutputStream(conn.getOutputStream());
            if(null != name) {
                ds.write(LINE_END.getBytes());
                ds.flush();
            }
            ds.close();
            // The file itself is sent over a separate TCP thread, which reports back via the upload callbacks
            Thread time = new Thread(new NetTcpFileSendThread(fileName,this));
            time.start();
            // Set only after start(), so an exception before this point leaves it false and
            // UpRunnable does not wait; an exception after it returns false while the TCP thread
            // still runs and will call back.
            sendStarted = true;
            if (conn.getResponseCode() == 200) {
                StringBuilder sb = new StringBuilder();
                String retData;
                BufferedReader bb = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                while ((retData = bb.readLine()) != null) {
                    sb.append(retData);
                }
                sb.toString();
                // Any 200 returns true. The file being sent is the user's own and stays.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        // Reached on a non-200 status.
        return false;
    }

    /**
     * Maps each byte of str, in the platform default charset, to two uppercase hex digits, high
     * nibble first: "A" is byte 0x41 and becomes "41". Masking before the shift keeps the index in
     * 0..15 for negative bytes too, so byte -1 gives 0xF0>>4 = 15 and 0x0F = 15, which is "FF".
     */
    public static String encode(String str)
    {
        byte[] bytes=str.getBytes();
        StringBuilder sb=new StringBuilder(bytes.length*2);

        for(int i=0;i<bytes.length;i++)
        {

            sb.append(hexString.charAt((bytes[i]&0xf0)>>4));
            sb.append(hexString.charAt((bytes[i]&0x0f)>>0));
        }

        return sb.toString();
    }
    /**
     * Digit table indexed by nibble value in encode.
     */
    private static String  hexString="0123456789ABCDEF";

    /**
     * Called from the TCP send thread. Both callbacks only wake the waiting UpRunnable and record
     * nothing, so the upload result comes from postZipConnect alone. The runnable holds its own
     * monitor from the start of postZipConnect until wait(), so a callback that arrives early
     * blocks here until the wait begins, and its notify is not lost.
     */
    @Override
    public void uploadSucceedCallback(String filePaths) {
        synchronized (upRunnable) {
            upRunnable.notify();
        }
    }
    @Override
    public void uploadFailedCallback(String filePaths) {
        synchronized (upRunnable) {
            upRunnable.notify();
        }
    }

    /**
     * Uploads each entry of fileMap in turn, passing the key as the name and the value as the file
     * path, and waits between files for the TCP transfer to finish.
     */
    class UpRunnable implements Runnable{
        String url = null;
        Map<String,String> fileMap = null;
        public  UpRunnable(String tUrl,Map<String, String> tFileMap){
            url = tUrl;
            fileMap = tFileMap;
        }
        @Override
        public void run() {
            synchronized(uploadLock){
            // Published inside uploadLock so the callbacks notify this runnable and not an earlier
            // one.
            upRunnable = this;
            synchronized(this){
                // Overwritten for each file, so the reported result is that of the last entry
                // only; an empty map reports false.
                boolean sucess = false;
                for (Map.Entry<String,String> entry : fileMap.entrySet()) {
                    sendStarted = false;
                    sucess = postZipConnect(url, 0,entry.getValue(),entry.getKey());
                    if (sendStarted) {
                    // wait() releases this monitor so a callback can enter; an interrupt is logged
                    // and the loop moves on to the next file.
                    try {
                        // Woken by the upload callbacks once this file is sent
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    }
                }
                // Posted once after all files, and delivered to callbackBoolean through handler.
                Message message = Message.obtain();
                message.what = NOTIFY_UPLOAD_STATUS;
                message.obj = sucess;
                handler.sendMessage(message);
            }
            }
        }
    }
}
