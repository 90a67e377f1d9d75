/*
 * Collects the SSIDs that contain "xiaomo" from the device's most recent Wi-Fi scan results. init
 * must run before scanWifi, because it creates the list, gets the WifiManager and captures the
 * scan results that scanWifi reads.
 */
package com.solvatix.xiaomocamera.model.managers;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class MoWiFiManager {
	
	private WifiManager mWifiManager;
	private List<ScanResult> mScanResults;
	private ArrayList<String> mMoSSID;
	
	private static MoWiFiManager instance = null;
	private static Object lock = new Object();
	
	public static MoWiFiManager getInstance(){
		synchronized (lock) {
			if(instance == null){
				instance = new MoWiFiManager();
			}
		}
		return instance;
	}
	public void init(Context context){
		mMoSSID  = new ArrayList<String>();
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = mWifiManager.getConnectionInfo();
		mScanResults = mWifiManager.getScanResults();
		scanWifi();
	}
	
	/**
	 * Does not start a new scan; it reads the results captured in init. Each call appends to
	 * mMoSSID without clearing it, so calling it again adds duplicates.
	 */
	public void scanWifi(){
		StringBuffer sb = new StringBuffer();
		for(ScanResult scanResult : mScanResults){
			System.out.println("wifi list = " + scanResult.toString());
			if(scanResult.SSID.contains("xiaomo")){
				mMoSSID.add(scanResult.SSID);
			}
		}
		System.out.println("wifi list = " + mMoSSID.toString());
	}
}
