/*
 * Downloads a ROM update package through the Android system DownloadManager and verifies it
 * against a checksum from the server. downloadPackegerManager deletes any earlier update.zip,
 * enqueues a request for it in the public Download folder, stores the download ID under its own
 * preferences key and registers a completion receiver. Each completion broadcast triggers
 * queryDownloadStatus, which finds the download by the stored ID, broadcasts success or failure,
 * verifies the file on success and unregisters the receiver once the download has finished either
 * way.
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

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 系统方式下载安装包
 */
public class DownloadManagerUtil {
	    
    private DownloadManager downloadManager;
    private SharedPreferences prefs;
	public String mUpdateFileName;
	private Handler mHandler;
	private Context context;
	DownloadManager.Request request;
	String mCheckSum;
	public static final String FILE_NAME = "update.zip";
	/**
	 * Differs from the key in DownloadAppManagerUtil, so the ROM and APK downloads do not
	 * overwrite each other's stored ID.
	 */
	private static final String DL_ID = "downloadIdsdfs";
	long Id;
	public static final String DOWNLOAD_ROM_SUCCESS = "download_rom_success";
	public static final String DOWNLOAD_ROM_FAILED = "download_rom_failed";
	public DownloadManagerUtil(Context context) {	
		downloadManager = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}

	/**
	 * downloadurl is the package URL, filename is used only in a log line, and
	 * serverUpdateCheckSum is kept for comparison when the download completes.
	 */
	public void downloadPackegerManager(String downloadurl, String filename, String serverUpdateCheckSum) {
		/**
		 * 下载问遍之前把本地之前的就文件删除
		 */
		mUpdateFileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/"+FILE_NAME;
		// Deleting the old package also resets the ROM downloaded flag to "no", so the flag does
		// not point at a removed file.
		if (!TextUtils.isEmpty(mUpdateFileName) && MoFileUtil.isFileExists(mUpdateFileName)){
			MoFileUtil.removeFile(mUpdateFileName);
			SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("no");
	    }
		mCheckSum = serverUpdateCheckSum;
		// 设置下载路径
		Uri uri = Uri.parse(encodeGB(downloadurl));	
		if (request == null){
			request = new DownloadManager.Request(uri);
		}
		
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);  
        request.setAllowedOverRoaming(true);
        
        MimeTypeMap mtm = MimeTypeMap.getSingleton();  
        // MimeTypeMap returns null when the URL's extension is unknown.
        String mineType = mtm.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadurl));  
        
        request.allowScanningByMediaScanner();  
        request.setMimeType(mineType);  
        // 在通知栏中显示，默认就是显示的  
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);  
		//设置下载在手机下载界面可见
		request.setVisibleInDownloadsUi(true);
		request.setTitle(context.getApplicationContext().getString(R.string.update_download_packeger));
		//设置下载保存在SD卡指定目录下
		 request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
         System.out.println("-----rom---文件名称----"+FILE_NAME);
		Id = downloadManager.enqueue(request);
		// Written synchronously so the ID is readable before any completion broadcast arrives.
		prefs.edit().putLong(DL_ID, Id).commit();
		
		System.out.println("------DownloadManagerUtil--rom---文件本地地址----"+" = sdcard/Download/"+filename);
		
		// Registered and later unregistered on the application context; both calls must use the
		// same one.
		context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	 
	public String encodeGB(String string)
    {
        String[] str = string.split("/");
        for (int i = 1; i < str.length; i++)
        {
            try
            {
                str[i] = i == 2 ? str[i] : URLEncoder.encode(str[i], "UTF-8");// 转换成utf-8         
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }  
            str[0] = str[0] + "/" + str[i];
        }
        // URLEncoder turns spaces into "+", which become "%20" here; literal plus signs were
        // already encoded as "%2B".
        str [0] = str[0].replaceAll("\\+", "%20");// 处理空格
        return str[0];
    }

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's download ID is only logged; the lookup uses the stored ID.
			System.out.println("-----rom---收到广播----"+intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
			queryDownloadStatus();
		}
	};

	/**
	 * 查询下载状态
	 * 下载完成之后先进行数据校验，校验未通过则删除本地文件。
	 */
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		// If no ID is stored the filter uses 0, no row matches and the method only closes the
		// cursor.
		query.setFilterById(prefs.getLong(DL_ID, 0));
		Cursor c = downloadManager.query(query);
		boolean isRun = c.moveToFirst();
		System.out.println("-----UpdateDownloadPackegeDialog------queryDownloadStatus()--- 下载rom已经开始，检查状态----"+isRun);
		if (isRun) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			// Paused and pending fall through to the running case's break, logging each; nothing
			// else happens and the receiver stays registered.
			case DownloadManager.STATUS_PAUSED:
				System.out.println("------下载状态----STATUS_PAUSED---------");
			case DownloadManager.STATUS_PENDING:
				System.out.println("------下载状态----STATUS_PENDING---------");
			case DownloadManager.STATUS_RUNNING:
				System.out.println("------下载状态----STATUS_RUNNING---------");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// Unlike the APK path, no progress dialog is dismissed here; success is broadcast
				// before the checksum is checked.
				Intent mIntent = new Intent();
				mIntent.setAction(DOWNLOAD_ROM_SUCCESS);
				context.sendBroadcast(mIntent);
				SharedPreferencesUtil.setUpdateDialogShow(false);
				System.out.println("---UpdateDownloadPackegeDialog---" + "rom下载完成----");
				//将数据保存到默认文件夹
				String mRomFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/"+FILE_NAME;
				//MD5校验
				String mLocalRomMDA = MD5Util.getPackageMd5(new File(mRomFilePath));
				System.out.println("Remote preview Activity download 11111");
				// A null local or server checksum fails; on a match the package is marked
				// downloaded and the camera client ID is recorded.
				if (mLocalRomMDA != null && mLocalRomMDA.equals(mCheckSum)) {
					SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("yes");
					SharedPreferencesUtil.setUpdateCameraClientID(MoSettingManager.getInstance().getmCameraClientID());
					System.out.println("Remote preview Activity download 22222");
				}else {
					System.out.println("Remote preview Activity download 33333");
					SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("no");
					// 下载文件校验失败，删除本地保存的文件
					SharedPreferencesUtil.saveCameraUpdateInfo("");
					MoFileUtil.removeFile(mRomFilePath);
				}
				context.getApplicationContext().unregisterReceiver(receiver);
				break;
			case DownloadManager.STATUS_FAILED:

				System.out.println("Remote preview Activity download 55555");
				System.out.println("------下载状态----STATUS_FAILED---------");
				// Drops the download from DownloadManager and the stored ID before reporting
				// failure.
				downloadManager.remove(prefs.getLong(DL_ID, 0));
                prefs.edit().remove(DL_ID).commit();
                SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("no");
                Intent romDownloadFailedIntent = new Intent();
                romDownloadFailedIntent.setAction(DOWNLOAD_ROM_FAILED);
				context.sendBroadcast(romDownloadFailedIntent);
				context.getApplicationContext().unregisterReceiver(receiver);
				break;
			}
		}
		// Runs on every path, including when no row matched.
		c.close();
	}

}
