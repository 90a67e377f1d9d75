/*
 * Stores one pending update download, of type rom or apk, as JSON in shared preferences.
 * setMoUpdateInfo stores a new description directly when nothing is saved. Otherwise compare
 * decides whether it replaces the saved one; replacing also deletes the rom and app files at their
 * saved local addresses and mFileName. pushChecked checks the saved description against the last
 * used camera from MoLastestCameraManager, and also checks that the downloaded package exists
 * under /Download.
 */
package com.solvatix.xiaomocamera.model.managers;

import android.os.Environment;
import android.text.TextUtils;

import com.solvatix.xiaomocamera.model.data.MoUpdateInfo;
import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.util.MoFileUtil;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 比较差异 和sp文件保存下载信息
 *
 */
public class MoUpdateCompareManager {
	
	/**
	 * doSave deletes this file when the saved description is replaced.
	 */
	private String mFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/moupdateinfo.md";
	
	private MoUpdateCompareManager(){
		
	}
	
	private static MoUpdateCompareManager instance = null;
	private static Object lock = new Object();
	
	public static MoUpdateCompareManager getInstance(){
		synchronized (lock) {
			if(instance == null){
				instance = new MoUpdateCompareManager();
			}
		}
		return instance;
	}
	
	/**
	 * Stores an empty string, so the next setMoUpdateInfo saves without comparing.
	 */
	public void removeUpdateFile(){
		SharedPreferencesUtil.saveDownloadInfo("");
	}
	/**
	 * 设置下载内容，如果是与之前的下载内容相同，就不置换
	 * @param updateInfo
	 */
	public void setMoUpdateInfo(MoUpdateInfo updateInfo){
		if(updateInfo != null){
			String content = load();
			if(TextUtils.isEmpty(content)){
				save(updateInfo);
			}else{
				compare(updateInfo);
			}
		}
	}
	
	/**
	 * The old package files are deleted before the new description is stored, so no package left
	 * over from the replaced description remains on disk.
	 */
	private void doSave(MoUpdateInfo updateInfo){
		// delete app's file and rom's file
		String romLocalAddress = SharedPreferencesUtil.getCameraRomLocalAddress();
		String appLocalAddress = SharedPreferencesUtil.getCameraAppLocalAddress();
		MoFileUtil.remove(romLocalAddress);
		MoFileUtil.remove(appLocalAddress);
		MoFileUtil.remove(mFileName);
		save(updateInfo);
	}
	
	/**
	 * 比较一下 如果新数据跟老数据有不同 return false 否则 true
	 * @param updateInfo
	 * @return 如果相同，返回true
	 */
	private boolean compare(MoUpdateInfo updateInfo){
		MoUpdateInfo localInfo = new MoUpdateInfo();
		try {
			JSONObject jsonObject = new JSONObject(load());
			localInfo.parseData(jsonObject);
		} catch (Exception e) {
			// the saved content is not valid json
			doSave(updateInfo);
			return false;
		}
		// an apk update does not replace a saved rom download
		if(!"apk".equals(updateInfo.getmDownloadType()) || !"rom".equals(localInfo.getmDownloadType())){
			if("rom".equals(updateInfo.getmDownloadType()) && "apk".equals(localInfo.getmDownloadType())){
				// delete local content
				doSave(updateInfo);
				return false;
			}else if("apk".equals(localInfo.getmDownloadType())){
				if(!localInfo.getmTargetVersion().equals(updateInfo.getmTargetVersion())){
					// delete local content
					doSave(updateInfo);
					return false;
				}
			}else if("rom".equals(localInfo.getmDownloadType())){
				if(!localInfo.getmFromVersion().equals(updateInfo.getmFromVersion())){
					// delete local content
					doSave(updateInfo);
					return false;
				}else{
					if(!localInfo.getmTargetVersion().equals(updateInfo.getmTargetVersion())){
						// delete local content
						doSave(updateInfo);
						return false;
					}
				}
			}
		}
		return true;
	}
	/*
	 * 版本号对比
	 * */
	public boolean pushChecked(){
		MoreWifiHistoricaRecord lastedDevices=new MoreWifiHistoricaRecord();
		MoUpdateInfo localInfo = new MoUpdateInfo();
		JSONObject lastDeviceObj;
		try {
			lastDeviceObj = new JSONObject(MoLastestCameraManager.getInstance().getLastDevice());
			lastedDevices.parseData(lastDeviceObj);
			JSONObject localObject = new JSONObject(load());
			localInfo.parseData(localObject);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		File fileCameraApp ;
		File fileCameraRom ;
		System.out.println("-------MoUpdateCompareManager---113--------lastDeviceObj = " + lastDeviceObj.toString());
		if("rom".equals(localInfo.getmDownloadType())){
			if(lastedDevices.getmRomFromVersion().equals(localInfo.getmFromVersion())){
				 fileCameraRom = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/update.zip");
				if(! fileCameraRom.exists()){
					SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("no");
					return false;
				}else
					return true;
			}
		}else if("apk".equals(localInfo.getmDownloadType())){
			if(!lastedDevices.getmApkFromVersion().equals(localInfo.getmTargetVersion())){
				fileCameraApp = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/moxcamera.apk");
				if(! fileCameraApp.exists()){
					SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("no");
					return false;
				}else
					return true;
			}
		}
			return false;
	}
	
	private void save(MoUpdateInfo updateInfo){
		String content = updateInfo.toJSON().toString();
		SharedPreferencesUtil.saveDownloadInfo(content);
	}
	
	private String load(){
		String str = SharedPreferencesUtil.getDownLoadInfo();
		return str;
	}
	
	/**
	 * Returns null when the saved description is empty or is not valid JSON.
	 */
	public MoUpdateInfo getUpdatingInfo(){
		MoUpdateInfo info = null;
		try {
			String updateInfo = SharedPreferencesUtil.getDownLoadInfo();
			JSONObject object;
			object = new JSONObject(updateInfo);
			info = new MoUpdateInfo();
			info.parseData(object);
		} catch (Exception e) {

		}
		return info;
	}
	
	
}
