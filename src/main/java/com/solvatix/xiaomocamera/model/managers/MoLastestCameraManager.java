/*
 * Keeps the most recently used camera Wi-Fi records as a newest-first list of at most 20 entries,
 * in one shared instance. The first getInstance call loads the list from shared preferences, and
 * every change writes the whole list back as a JSON array. Index 0 is the current camera:
 * getLastDevice, getLaseDeviceSSID and getLastObject all read that entry, as a JSON string, as the
 * quoted SSID, or as a parsed record.
 */
package com.solvatix.xiaomocamera.model.managers;

import android.text.TextUtils;

import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新被使用的相机
 *
 */
public class MoLastestCameraManager{

	private static MoLastestCameraManager instance = null;
	private static Object lock = new Object();

	/**
	 * Creation is guarded by lock, so only one instance is built. Because the constructor calls
	 * load, the first call also reads shared preferences.
	 */
	public static MoLastestCameraManager getInstance(){
		synchronized (lock) {
			if (instance == null){
				instance = new MoLastestCameraManager();
			}
		}
		return instance;
	}
	
	private MoLastestCameraManager(){
		load();
	}
	
	private ArrayList<MoreWifiHistoricaRecord> mCameras = new ArrayList<MoreWifiHistoricaRecord>();
	
	/**
	 * Records are matched by wifi name. A matching record is removed and the new one is put at
	 * index 0; if nothing matches, the new one is simply prepended. For example, [A, B, C] plus a
	 * newer B gives [B', A, C]. Stored records with an empty name never match. Entries past 20 are
	 * dropped from the end, which is the oldest. A null camera changes nothing and saves nothing.
	 */
	public void addCamera(MoreWifiHistoricaRecord camera){
		if(camera != null){
			int size = mCameras.size();
			boolean isExisted = false;
			for(int i = 0; i < size; i++){
				MoreWifiHistoricaRecord tmpCamera = mCameras.get(i);
				String ssid = tmpCamera.getWifiName();
				if(!TextUtils.isEmpty(ssid) && ssid.equals(camera.getWifiName())){
					isExisted = true;
					mCameras.remove(tmpCamera);
					mCameras.add(0, camera);
				}
			}
			if(!isExisted){
				mCameras.add(0, camera);
			}
			while(mCameras.size() > 20){
				mCameras.remove(mCameras.size() - 1);
			}
			save();
		}
	}
	
	private void save(){
		JSONArray jsonArray = new JSONArray();
		for(int i = 0; i < mCameras.size(); i++){
			jsonArray.put(mCameras.get(i).toJson());
		}
		String content = jsonArray.toString();
		SharedPreferencesUtil.saveLastedDevicesInfo(content);
	}
	
	/**
	 * Any exception is swallowed. An empty or invalid stored string leaves the list empty, and
	 * entries parsed before a bad entry stay in the list.
	 */
	private void load(){
		try {
			String content = SharedPreferencesUtil.getLastedDeviceInfo();
			JSONArray tmpArray = new JSONArray(content);
			for(int i = 0; i < tmpArray.length(); i++){
				MoreWifiHistoricaRecord tmpCamera = new MoreWifiHistoricaRecord();
				tmpCamera.parseData(tmpArray.getJSONObject(i));
				mCameras.add(tmpCamera);
			}
		} catch (Exception e) {
			
		}
	}
	

	/**
	 * Callers treat an empty result as "no camera used yet".
	 */
	public String getLastDevice(){
		if(mCameras != null){
			if(mCameras.size() > 0){
				return mCameras.get(0).toJson().toString();
			}
		}
		return "";
	}
	
	public void clearCameras(){
		if(mCameras != null){
			mCameras.clear();
			save();
		}
	}
	
	/**
	 * Returns the live list. Changes a caller makes are written to preferences only by the next
	 * addCamera or clearCameras.
	 */
	public ArrayList<MoreWifiHistoricaRecord> getmCameras() {
		return mCameras;
	}

	/**
	 * The value is read from the newest record's "wifiName" key. The result is always wrapped in
	 * double quotes, even when there is no device or the key is missing.
	 */
	public String getLaseDeviceSSID(){
		String ssid = "";
		String lastDevice = getLastDevice();
		if(!TextUtils.isEmpty(lastDevice)){
			try {
				JSONObject jsonObject = new JSONObject(lastDevice);
				if(jsonObject.has("wifiName")){
					ssid = jsonObject.optString("wifiName");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		return "\"" + ssid + "\"";
	}
	/**
	 * With no device this returns a new, unfilled record, not null. It returns null only when the
	 * stored JSON fails to parse.
	 */
	public MoreWifiHistoricaRecord getLastObject(){
		MoreWifiHistoricaRecord wifiHistoricaRecord=new MoreWifiHistoricaRecord();
		String lastDevice = getLastDevice();
		if(!TextUtils.isEmpty(lastDevice)){
			try {
				JSONObject jsonObject = new JSONObject(lastDevice);
				wifiHistoricaRecord.parseData(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				wifiHistoricaRecord=null;
			}
		}
		return  wifiHistoricaRecord;
	}
	
}
