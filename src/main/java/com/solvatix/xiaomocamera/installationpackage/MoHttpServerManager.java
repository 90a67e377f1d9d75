/*
 * Serves files from the external storage Download folder over HTTP on port 5005 using the
 * AndroidAsync AsyncHttpServer. The class is a lazily created singleton; start builds a server,
 * registers a GET handler for "/" and begins listening. The handler takes the file path from the
 * "uri" query parameter and streams that file, answering 400 when the parameter is missing and 404
 * when the path lies outside the folder or cannot be opened.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.os.Environment;
import android.util.Log;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类用于启动摄像机中的HTTP SERVER，并且响应App端获取存储空间上文件的请求
 */
public class MoHttpServerManager {

    private static final String TAG = MoHttpServerManager.class.getSimpleName();

    private static MoHttpServerManager instance = null;
    private static Object lock = new Object();

    /**
     * Creation is guarded by lock, so concurrent first calls still produce one instance.
     */
    public static MoHttpServerManager getInstance(){
        synchronized (lock){
            if(instance == null){
                instance = new MoHttpServerManager();
            }
        }
        return instance;
    }

    private MoHttpServerManager(){}

    /**
     * Each call builds and binds a new server; no reference to it is kept, and nothing here stops
     * it.
     */
    public void start(){
        Log.d(TAG, "start http server");
        AsyncHttpServer server = new AsyncHttpServer();
        List<Object> sockets = new ArrayList<Object>();
        server.get("/", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
                Log.d(TAG, "receiving http request" + request.getQuery().toString());
                Multimap multiMap = request.getQuery();
                if (multiMap == null) {
                    response.code(400);
                    response.end();
                    return;
                }
                List list = (List<String>) multiMap.get("uri");
                if (list == null || list.size() < 1) {
                    response.code(400);
                    response.end();
                    return;
                }
                // Only the first "uri" value is used; "?uri=/a&uri=/b" serves /a.
                String path = (String) list.get(0);

                int responseCode = 200;
                try {
                    // Only the update packages in the Download folder are served
                    String folder = new File(Environment.getExternalStorageDirectory(), "Download").getCanonicalPath() + File.separator;
                    if (!new File(path).getCanonicalPath().startsWith(folder)) {
                        throw new FileNotFoundException(path);
                    }
                    InputStream inputStream = MoFileUtil.loadFileAsStream(path);
                    response.code(responseCode);
                    // The length sent is whatever available() reports for the opened stream.
                    response.sendStream(inputStream,inputStream.available());
                } catch (Exception e) {
                    Log.e(TAG, "failed to load file " + path, e);
                    response.code(404);
                    response.end();
                }
            }
        });
        server.listen(5005);
    }
}
