/*
 * Downloads pictures and thumbnails with an HTTP GET into the images and thumbnails directories
 * under external storage. The constructor of the single instance creates both directories. Each
 * public method builds a fresh file path and hands it to doDownload. The callback writes the bytes
 * to that path and then tells the listener where the file is, or passes null when the request
 * failed.
 */
package com.solvatix.xiaomocamera.model.managers;

import android.os.Environment;
import android.util.Log;

import com.solvatix.xiaomocamera.util.MD5;
import com.solvatix.xiaomocamera.util.MoFileUtil;
import com.solvatix.xiaomocamera.util.http.AsyncHttpMethod;
import com.solvatix.xiaomocamera.util.http.CallBack;
import com.solvatix.xiaomocamera.util.http.PiPiHttpTask;
import com.solvatix.xiaomocamera.util.http.PiPiResult;

import java.io.File;
import java.util.HashMap;

public class MoPictureManager {

	private static MoPictureManager instance = null;
	private static Object lock = new Object();

	public static MoPictureManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new MoPictureManager();
			}
		}
		return instance;
	}

	private static final String PATH_IMAGES = "/images";
	private static final String PATH_THUMBNAILS = "/thumbnails";
	private static final String TAG = MoPictureManager.class.getSimpleName();

	private MoPictureManager() {
		File dirPath = Environment.getExternalStorageDirectory();
		MoFileUtil.createDir(dirPath.getAbsolutePath() + PATH_IMAGES);
		MoFileUtil.createDir(dirPath.getAbsolutePath() + PATH_THUMBNAILS);
	}

	public void downloadPicture(String url, MoDownloadPictureListener listener) {
		File file = Environment.getExternalStorageDirectory();
		// The name is the MD5 of the current time plus a random number, so two downloads in the
		// same millisecond still get different names. No file extension is added.
		String path = file.getAbsolutePath() + PATH_IMAGES + "/"
				+ MD5.getMD5("" + System.currentTimeMillis() + Math.random());
		doDownload(url, path, listener);
	}

	public void downloadThumbnail(String url, MoDownloadPictureListener listener) {
		File file = Environment.getExternalStorageDirectory();
		String path = file.getAbsolutePath() + PATH_THUMBNAILS + "/" + MD5.getMD5("" + System.currentTimeMillis() + Math.random());
		doDownload(url, path, listener);
	}

	/**
	 * The file is saved before the listener is called, so the listener can open the path at once.
	 * The result of saveFile is not checked; only result.isSucceeded() decides whether the
	 * listener gets the path.
	 */
	private void doDownload(String url, final String localPath, final MoDownloadPictureListener listener) {
		Log.d(TAG, "download url = " + url);
		AsyncHttpMethod.requestByGet(url, null, new CallBack() {
			@Override
			public void success(PiPiHttpTask task, byte[] bt,
					HashMap<String, String> headers, PiPiResult result) {

				if (result.isSucceeded()) {
					MoFileUtil.saveFile(localPath, bt);
				}
				if (listener != null) {
					listener.downloadComplete(result.isSucceeded() ? localPath : null);
				}
			}
		});
	}

	/** localPath is null when the server did not answer with success, so nothing was saved. */
	public interface MoDownloadPictureListener {
		public void downloadComplete(String localPath);
	}
}
