/*
 * Decides whether a camera rom update can use the update.zip bundled in the app assets instead of
 * a server download. Three fixed fields describe the bundled package: from version, target version
 * and checksum. The last used camera's rom version, taken from MoLastestCameraManager, must equal
 * the from version. localUpdate compares that against the stored download description and the
 * server update info. saveDownloadInfo stores the bundled package as the pending download through
 * MoUpdateCompareManager. copyZipToSD copies the asset to /Download/update.zip and then calls
 * prepareUpdate on the callback.
 */
package com.solvatix.xiaomocamera.model.managers;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.model.data.MoUpdateInfo;
import com.solvatix.xiaomocamera.util.MoFileUtil;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class MoUpdateManager {
	private static MoUpdateManager instance = null;
	private static Object lock = new Object();
	
	private MoUpdateManagerCallback mCallback;
	/**
	 * Refreshed from the newest camera record by initLastROMVersion and checkLocalPackage. It
	 * stays empty until such a record exists.
	 */
	private String mLastedROMVersion = "";
	/**
	 * The camera rom version the bundled package upgrades from. localUpdate and checkLocalPackage
	 * require the last camera to be on this version.
	 */
	private String mFromROMVersion = "1.3";
	private String mTargetROMVersion = "1.5";
	/**
	 * The expected checksum of the bundled package. It is written into the download description by
	 * saveDownloadInfo.
	 */
	private String mTargetFileMD5 = "a13e7c9aaec9fb0db7cba9d0b83358ec";
	private File mRomPath;
	
	private MoUpdateManager(){
		init();
	}
	
	public static MoUpdateManager getInstance(){
		synchronized (lock) {
			if(instance == null){
				instance = new MoUpdateManager();
			}
		}
		return instance;
	}
	
	public void init(){
		mRomPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/update.zip");
		initLastROMVersion();
	}
	
	/**
	 * The debug line calls checkLocalPackage, so this can also store the camera client id as a
	 * side effect.
	 */
	public void initLastROMVersion(){
		if(MoLastestCameraManager.getInstance().getLastObject()!=null){
			mLastedROMVersion =  MoLastestCameraManager.getInstance().getLastObject().getmRomFromVersion();
			System.out.println("MoUpdateManager mLastedROMVersion = " + mLastedROMVersion +"  boolean = " + checkLocalPackage(AppContext.getInstance()));
		}

	}

	public void setMoUpdateCallback(MoUpdateManagerCallback callback) {
		this.mCallback = callback;
	}
	
	public interface MoUpdateManagerCallback{
		public void prepareUpdate();
	}
	
	/**
	 * True only when Util.isUpdateFileExists(context) holds and the last camera's rom version
	 * equals mFromROMVersion. On true, it also saves MoSettingManager's current camera client id
	 * as the update camera id.
	 */
	public boolean checkLocalPackage(Context context){
		if(MoLastestCameraManager.getInstance().getLastObject()!=null){
			mLastedROMVersion =  MoLastestCameraManager.getInstance().getLastObject().getmRomFromVersion();
		}
		boolean flag = false;
		if(Util.isUpdateFileExists(context)   &&  mFromROMVersion.equals(mLastedROMVersion)){
			flag = true;
		}
		if(flag){

			SharedPreferencesUtil.setUpdateCameraClientID(MoSettingManager.getInstance().getmCameraClientID());

		}
		return flag;
	}
	
	/**
	 * 根据保存的下载信息判断是否使用本地升级包
	 * @return used local updating package,return true else return false
	 */
	public boolean localUpdate(Context context){
		initLastROMVersion();
		String download =  SharedPreferencesUtil.getDownLoadInfo();
		String update =  SharedPreferencesUtil.getCameraUpdateInfo();
		boolean ret = false;
		if(mFromROMVersion.equals(mLastedROMVersion)){
			if(TextUtils.isEmpty(update)){
				// no data, means use local package update
				ret = checkLocalPackage(context);
			}else{
				if(TextUtils.isEmpty(download)){
					// no local data, means use local package update
					ret = checkLocalPackage(context);
				}else{
					System.out.println("MoUpdateManager localUpdate 11111");
					MoUpdateInfo updateInfo = getDownLoadInfo();
					MoUpdateInfo downloadInfo = new MoUpdateInfo();
					try {
						JSONObject downloadObj = new JSONObject(download);
						downloadInfo.parseData(downloadObj);
					} catch (Exception e) {
						System.out.println("MoUpdateManager localUpdate 22222");
						return ret;
					}
					float targetVersion;
					try {
						targetVersion = Float.valueOf(downloadInfo.getmTargetVersion());
					} catch (Exception e) {
						return ret;
					}
					// This bound equals mTargetROMVersion, so a stored download beyond the bundled
					// package is not replaced by the local update.
					float tempVersion = 1.5f;
					if(updateInfo != null && updateInfo.getmDownloadType().equals("rom") && !updateInfo.getmFromVersion().equals(mFromROMVersion)){
						//update info is not for this version
						System.out.println("MoUpdateManager localUpdate 33333");
					}else{
						if(downloadInfo.getmDownloadType().equals("rom") && downloadInfo.getmFromVersion().equals(mFromROMVersion)
								&& targetVersion <= tempVersion){
							System.out.println("MoUpdateManager localUpdate 44444");
							ret = true;
						}else{
							System.out.println("MoUpdateManager localUpdate 55555");
						}
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Clearing the stored info first makes setMoUpdateInfo save without comparing, so doSave's
	 * file deletions do not run. The local zip path is stored as the download URL.
	 */
	public void saveDownloadInfo(){
		SharedPreferencesUtil.saveDownloadInfo("");
		MoUpdateInfo updateInfo = new MoUpdateInfo();
		updateInfo.setmDownloadType("rom");
		updateInfo.setmFromVersion(mFromROMVersion);
		updateInfo.setmMD5Check(mTargetFileMD5);
		updateInfo.setmTargetVersion(mTargetROMVersion);
		updateInfo.setmDownloadURL(mRomPath.getAbsolutePath());
		updateInfo.setmIsMD5Checked(false);
		MoUpdateCompareManager.getInstance().setMoUpdateInfo(updateInfo);
	}

	/**
	 * Any existing update.zip is deleted first, then the asset is copied in 1024-byte chunks.
	 * prepareUpdate is called only after a full copy. If any step fails, the finally block removes
	 * the partly written file.
	 */
	public void copyZipToSD(Context context) {
		if(mRomPath.exists()){
			MoFileUtil.removeFile(mRomPath.getAbsolutePath());
		}
		System.out.println("MoUpdateManager copyZipToSD start");

		OutputStream myOutput = null;
		InputStream myInput = null;
		boolean copied = false;
		try {
			myOutput = new FileOutputStream(mRomPath);
			myInput = context.getAssets().open("update.zip");
			int length;
			byte[] buffer = new byte[1024];
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myInput.close();
			myOutput.close();
			copied = true;
			System.out.println("MoUpdateManager copyZipToSD done");

			if(mRomPath != null && mRomPath.exists()){
				if(mCallback != null){
					mCallback.prepareUpdate();
				}
			}
		} catch (Exception e) {
			System.out.println("MoUpdateManager copyZipToSD exception = " + e.getMessage());
		} finally {
			// Closing again is harmless after the normal close. On the exception path, these calls
			// are what close the streams.
			MoFileUtil.closeQuietly(myInput);
			MoFileUtil.closeQuietly(myOutput);
			if(!copied && mRomPath.exists()){
				MoFileUtil.removeFile(mRomPath.getAbsolutePath());
			}
		}
	}

	/**
	 * Reads the server update info from preferences. It expects a "data" object holding "app",
	 * "capp" and "rom", each with an update_status. The first status that is not "0" wins, checked
	 * in the order rom, capp, app. An app-only update gives a description with an empty type. A
	 * missing object or key throws, and the result is null.
	 */
	private MoUpdateInfo getDownLoadInfo(){
		MoUpdateInfo mUpdateInfo = null;
			String  updateInfo =  SharedPreferencesUtil.getCameraUpdateInfo();
		try {
			JSONObject object = new JSONObject(updateInfo);
			JSONObject jsonaData=object.optJSONObject("data");
			JSONObject objectAPP=jsonaData.optJSONObject("app");
			String updateStatusApp = objectAPP.getString("update_status");

			JSONObject objCapp=jsonaData.optJSONObject("capp");
			String updateStatusCApp = objCapp.getString("update_status");

			JSONObject objRom=jsonaData.optJSONObject("rom");
			String updateStatusRom = objRom.getString("update_status");



			if(!updateStatusRom.equals("0")){
				System.out.println("------ConnectWifiService---已获取服务器信息 是否下包---------");
				String version = objRom.optString("version");//版本号
				String fromVersion = objRom.optString("old_version");
				String checksum  = objRom.optString("checksum");
				String fromServerRomUrl = objRom.optString("url");

				mUpdateInfo = new MoUpdateInfo();
				mUpdateInfo.setmDownloadType("rom");
				mUpdateInfo.setmFromVersion(fromVersion);
				mUpdateInfo.setmMD5Check(checksum);
				mUpdateInfo.setmTargetVersion(version);
				mUpdateInfo.setmDownloadURL(fromServerRomUrl);
				mUpdateInfo.setmIsMD5Checked(false);
			}else if(!updateStatusCApp.equals("0")){
				String version = objCapp.optString("version");
				String checksum  = objCapp.optString("checksum");
				String fromServerCamAPPUrl = objCapp.optString("url");

				mUpdateInfo = new MoUpdateInfo();
				mUpdateInfo.setmDownloadType("apk");
				mUpdateInfo.setmMD5Check(checksum);
				mUpdateInfo.setmTargetVersion(version);
				mUpdateInfo.setmDownloadURL(fromServerCamAPPUrl);
				mUpdateInfo.setmIsMD5Checked(false);
			}else if(!updateStatusApp.equals("0")){
				mUpdateInfo = new MoUpdateInfo();
				mUpdateInfo.setmDownloadType("");
				mUpdateInfo.setmFromVersion("");
			}
		} catch (Exception e) {
		}
		return  mUpdateInfo;

	}

	
}
