/*
 * Downloads the app's APK through the Android system DownloadManager, then checks it against a
 * checksum from the server and records the result in preferences and broadcasts.
 * downloadPackegerManager deletes any earlier copy, builds and enqueues a request for a fixed file
 * in the public Download folder, saves the returned download ID in default preferences and
 * registers a completion receiver. On each completion broadcast the receiver calls
 * queryDownloadStatus, which looks the download up by that saved ID, so the ID must be stored
 * before the receiver can fire. The receiver is unregistered only after a successful or failed
 * status.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * APP安装包下载
 */
public class DownloadAppManagerUtil {

	private DownloadManager downloadManager;//系统下载管理器
	private SharedPreferences prefs;//数据保存
	public String mUpdateFileName;//下载本地文件地址
	private Handler mHandler;
	private Context context;
	DownloadManager.Request request;
	/**
	 * Set by downloadPackegerManager and compared in queryDownloadStatus; it lives on this
	 * instance, so both must run on the same object.
	 */
	private String mCheckSum;
	public static final String FILE_NAME = "moxcamera.apk";//下载文件名称
	/**
	 * Preferences key that holds the enqueued download ID between enqueue and the completion
	 * query.
	 */
	private static final String DL_APP_ID = "downloadAppIdsd";//下载的ID
	long Id;
	public static final String DOWNLOAD_APK_SUCCESS = "download_apk_success";//APP下载成功广播
	public static final String DOWNLOAD_APK_FAILED = "download_apk_failed";//APP下载失败广播
	/**
	 * The context is kept because the receiver later sends broadcasts and unregisters through it.
	 */
	public DownloadAppManagerUtil(Context context) {	
		downloadManager = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}
	/**
	 * 下载安装包管理器
	 * @param downloadurl 下载路径
	 * @param filename 下载成功之后本地文件名称
	 * @param serverCheckSum 服务器checkSum
	 */
	public void downloadPackegerManager(String downloadurl, String filename, String serverCheckSum) {
		/**
		 * 下载问遍之前把本地之前的就文件删除
		 */
		mUpdateFileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/"+FILE_NAME;
		// Deleting the old APK also resets the downloaded flag to "no", so the flag does not point
		// at a file that was just removed.
		if (!TextUtils.isEmpty(mUpdateFileName) && MoFileUtil.isFileExists(mUpdateFileName)){
			MoFileUtil.removeFile(mUpdateFileName);
			SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("no");
	    }

		mCheckSum = serverCheckSum;
		// 设置下载路径
		Uri uri = Uri.parse(encodeGB(downloadurl));	
		if (request == null){
			request = new DownloadManager.Request(uri);
		}
		
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);  
        request.setAllowedOverRoaming(true);
        
        // 获取.后面的后缀名
        MimeTypeMap mtm = MimeTypeMap.getSingleton();  
        // The type is guessed from the URL's extension; MimeTypeMap returns null for an unknown
        // one.
        String mineType = mtm.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadurl));  
        // 设置文件类型
        request.allowScanningByMediaScanner();  
        request.setMimeType(mineType);  
        // 在通知栏中显示，默认就是显示的  
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);  
		//设置下载在手机下载界面可见
		request.setVisibleInDownloadsUi(true);
		request.setTitle(context.getApplicationContext().getString(R.string.update_download_packeger));
		//设置下载保存在SD卡指定目录下
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
		System.out.println("-----app---文件名称----"+FILE_NAME);
		//加入下载队列，下载开始。
		Id = downloadManager.enqueue(request);
		// commit writes synchronously, so the ID is in preferences before the completion receiver
		// can read it.
		prefs.edit().putLong(DL_APP_ID, Id).commit();
		
		// The filename argument appears only in this log; the saved file is always named
		// FILE_NAME.
		System.out.println("------DownloadAppManagerUtil--app---文件本地地址----"+" = sdcard/Download/"+filename);
		//注册一个广播，用于监听下载状态，下载完成后会自动执行自定义的Receiver
		context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}
	 
	public String encodeGB(String string)
    {
        String[] str = string.split("/");
        for (int i = 1; i < str.length; i++)
        {
            try
            {
                str[i] = i == 2 ? str[i] : URLEncoder.encode(str[i], "UTF-8");// 转换成UTF-8        
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }  
            str[0] = str[0] + "/" + str[i];
        }
        // URLEncoder writes spaces as "+", which this turns into "%20"; a literal "+" in an
        // encoded part is already "%2B" and is not touched.
        str [0] = str[0].replaceAll("\\+", "%20");// 处理空格
        return str[0];
    }
	
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The ID carried by the intent is only logged; the status is looked up by the stored
			// ID instead.
			System.out.println("--------收到广播----"+intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
			queryDownloadStatus();
		}
	};

	/**
	 * 查询下载状态
	 * 下载完成之后先进行数据校验，校验未通过则删除本地文件。
	 */
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		// With no stored ID the filter uses 0, no row matches, moveToFirst is false and only the
		// cursor is closed.
		query.setFilterById(prefs.getLong(DL_APP_ID, 0));
		Cursor c = downloadManager.query(query);
		boolean isRun = c.moveToFirst();
		System.out.println("-----UpdateDownloadPackegeDialog------queryDownloadStatus()--- 下载已经开始，检查状态----"+isRun);
		if (isRun) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			// Paused and pending have no break and fall through, logging each label, to the
			// running case's break; the receiver stays registered while the download is in
			// progress.
			case DownloadManager.STATUS_PAUSED:
				System.out.println("------下载状态----STATUS_PAUSED---------");
			case DownloadManager.STATUS_PENDING:
				System.out.println("------下载状态----STATUS_PENDING---------");
			case DownloadManager.STATUS_RUNNING:
				System.out.println("------下载状态----STATUS_RUNNING---------");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				//步骤1:下载完成,隐藏下载进度界面
				if (MoCameraApplication.mUpdateFormServerInfoDialog != null) {
					MoCameraApplication.mUpdateFormServerInfoDialog.dismiss();
				}
				
				//步骤2：发送已经下载完成广播，并将升级对话框是否显示置为未显示状态
				Intent mIntent = new Intent();
				// The success broadcast and the dialog flag reset happen before the checksum
				// check, so they report completion, not a verified file.
				mIntent.setAction(DOWNLOAD_APK_SUCCESS);
				context.sendBroadcast(mIntent);
				SharedPreferencesUtil.setUpdateDialogShow(false);
				System.out.println("---UpdateDownloadPackegeDialog---APP 下载完成----");
				
				//步骤3:将APP下载保存到默认文件夹，获取文件的本地地址
				String mAPPLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/"+FILE_NAME;
				//步骤4:计算APP本地文件checkSum
				String mLocalPackagesCheckSum = MD5Util.getFileMD5(new File(mAPPLocalPath));
				//步骤5:与服务端传过来的checkSum进行比较
				if (mLocalPackagesCheckSum != null && mLocalPackagesCheckSum.equals(mCheckSum)) {
					SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("yes");
					SharedPreferencesUtil.setUpdateCameraClientID(MoSettingManager.getInstance().getmCameraClientID());
				}else {
					SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("no");
					// On mismatch the saved update info is cleared and the file deleted, so no
					// unverified APK stays behind.
					SharedPreferencesUtil.saveCameraUpdateInfo("");
					// 下载文件校验失败，删除本地保存的文件
					MoFileUtil.removeFile(mAPPLocalPath);
				}
				context.getApplicationContext().unregisterReceiver(receiver);
				break;
			case DownloadManager.STATUS_FAILED:
				System.out.println("------下载状态----STATUS_FAILED---------");
				// Removes the entry from DownloadManager and the stored ID, so a later query under
				// this key finds nothing.
				downloadManager.remove(prefs.getLong(DL_APP_ID, 0));
                prefs.edit().remove(DL_APP_ID).commit();
                SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("no");
                Intent apkDownloadFailedIntent = new Intent();
                apkDownloadFailedIntent.setAction(DOWNLOAD_APK_FAILED);
				context.sendBroadcast(apkDownloadFailedIntent);
				context.getApplicationContext().unregisterReceiver(receiver);
				break;
			}
		}
		// Reached on every path, including when no row was found.
		c.close();
	}

}
