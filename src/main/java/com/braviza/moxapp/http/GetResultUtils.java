/*
 * Turns device requests into typed results. Each public request method builds a URL from the
 * shared ip through getUrl, sends it with GetHttpClient.getConnect and parses the JSON reply.
 * getBodyStatus maps the reply's body object to a BodyInfo with Gson, while getSdInfo reads the
 * size fields into an SdCardInfo. The ip is static state shared by every caller; its accessors,
 * getUrl and getSdInfo are static synchronized, so they share the class lock. The two toast
 * helpers let UI code turn a null result or an error code into a short message.
 */
package com.braviza.moxapp.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braviza.moxapp.entity.SdCardInfo;
import com.braviza.moxapp.http.entity.BodyInfo;
import com.braviza.moxapp.http.entity.HeadInfo;
import com.braviza.moxapp.http.entity.StatusInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultUtils {

	/**
	 * Host part of every request URL; replace it through setIp so the write happens under the
	 * class lock.
	 */
	private static String ip = "192.168.43.1";
	private static int level = -1;
	private static int status = -1;

	/**
	 * The nested holder class delays creating the instance until getInstance first touches it.
	 */
	static class SingletonHolder{
		static GetResultUtils instance = new GetResultUtils();
	}
	public static synchronized GetResultUtils getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Returns null when no ip is set. getSdInfo checks for that null and skips the request.
	 */
	private static synchronized String getUrl(String url) {
		if (ip == null || ip.equals("")) {
			return null;
		}
		return HttpConstants.HTTP_URL_HEAD + ip + HttpConstants.SERVER_PORT
				+ url;
	}

	public static BodyInfo remoteRecordSwitch(Context context, String record_switch)
			throws Exception {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(HttpConstants.json.REMOTE_RECORD_STATUS,
					record_switch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The switch value travels twice: as a JSON field and as a query parameter. With "1" the
		// URL ends in /recordswitch?record_switch=1.
		return getBodyStatus(getUrl(HttpConstants.RECORD_SWITCH_URL) + "?"+ HttpConstants.json.REMOTE_RECORD_STATUS +"=" +  record_switch, jsonObject);
	}

	public static BodyInfo remoteTakePhoto(Context context) throws Exception {
		// The header comes from HeadInfo.headInfo when it has a uid, otherwise from saved
		// preferences.
		JSONObject header = GetJsonObject.getJsonHeader(context,HeadInfo.headInfo);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(HttpConstants.header.HEADER, header);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getBodyStatus(getUrl(HttpConstants.TAKE_PHOTO_URL), jsonObject);
	}

	private static BodyInfo getBodyStatus(String url, JSONObject params)
			throws Exception {
		BodyInfo status = new BodyInfo<>();
		String data = GetHttpClient.getConnect(url, params);
		// An empty or null reply is not an exception: it returns a BodyInfo whose StatusInfo is
		// built from 1 and the network-exception message.
		if (TextUtils.isEmpty(data)) {
			status.setStatus(new StatusInfo(1,
					HttpConstants.NETWORK_EXCEPTION));
		} else {
			JSONObject obj = new JSONObject(data);

			// Only the body object is mapped; getJSONObject throws JSONException if the reply has
			// no body key, and that exception reaches the caller.
			JSONObject o = obj.getJSONObject(HttpConstants.json.BODY);
			status = new Gson().fromJson(o.toString(),
					new TypeToken<BodyInfo>() {
					}.getType());
		}
		return status;
	}

	/**
	 * 描述：网络异常信息提示并处理
	 * 
	 * @param context
	 * @param statusInfo
	 * @return
	 */
	public static boolean isNetReturnNull(Context context, Object statusInfo) {
		boolean isNull = false;
		if (statusInfo == null) {
			Toast.makeText(context, HttpConstants.NETWORK_EXCEPTION,
					Toast.LENGTH_SHORT).show();
			isNull = true;
		}
		return isNull;
	}

	/**
	 * 描述：判断处理是否成功
	 * 
	 * @param context
	 * @param error
	 *            错误码
	 * @param message
	 *            错误信息
	 * @return
	 */
	public static boolean isHandleSuccess(Context context, int error,
			String message) {
		boolean isName = false;
		// Returns true, after toasting the message, only when the code equals SuccessCode.ERROR
		// (0). Any other code returns false with no toast.
		if (error == HttpConstants.SuccessCode.ERROR) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			isName = true;
		}
		return isName;
	}

	public static synchronized String getBracketIp() {
		return ip;
	}

	/**
	 * Holds the class lock for the whole network call, so setIp and getIp wait until it returns.
	 */
	public static synchronized SdCardInfo getSdInfo()
			throws Exception {
		SdCardInfo sdInfo = null;

		String url = getUrl(HttpConstants.SD_URL);
		if (url != null) {
			String result = GetHttpClient.getConnect(url, null);
			JSONObject obj = new JSONObject(result);
			JSONObject jsonObject = obj
					.getJSONObject(HttpConstants.json.STATUS);
			int success = jsonObject
					.getInt(HttpConstants.json.SUCCESS);
			// Returns null unless status.success equals 1. On 1, the four size fields are read
			// from the top level of the same reply.
			if (success == 1) {
				sdInfo = new SdCardInfo();
				JSONObject jObj;
				jObj = new JSONObject(result);
				sdInfo.setRomTotalSize(jObj.getString("rom_total"));
				sdInfo.setRomAvailSize(jObj.getString("rom_available"));
				sdInfo.setSdTotalSize(jObj.getString("sd_total"));
				sdInfo.setSdAvailSize(jObj.getString("sd_available"));
			}
		}
		return sdInfo;
	}

	public synchronized static String getIp() {
		return ip;
	}

	public synchronized static void setIp(String ip) {
		GetResultUtils.ip = ip;
	}
}
