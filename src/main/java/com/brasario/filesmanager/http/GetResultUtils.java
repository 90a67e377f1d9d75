/*
 * Static helpers that build URLs for the device reached over HTTP at a settable host, and that
 * send its remote record, photo and storage-size requests. Each request method turns a path
 * constant into a full URL with getUrl, sends it through GetHttpClient.getConnect and maps the
 * reply. Record and photo replies become a BodyInfo; storage replies become an SdCardInfo. The
 * host string is static state shared with HttpRequestUrl and read or replaced only through
 * synchronized static methods. Two more helpers show a toast for a null result or an error status.
 */
package com.brasario.filesmanager.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasario.filesmanager.entity.SdCardInfo;
import com.braviza.moxapp.http.GetHttpClient;
import com.braviza.moxapp.http.GetJsonObject;
import com.braviza.moxapp.http.entity.BodyInfo;
import com.braviza.moxapp.http.entity.HeadInfo;
import com.braviza.moxapp.http.entity.StatusInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResultUtils {
	private static int status = -1;
	private static int level = -1;
	/**
	 * Host read by getUrl and by HttpRequestUrl; setIp replaces it for every later request.
	 */
	private static String ip = "192.168.43.1";

	/**
	 * The holder class delays creating the instance until getInstance first touches it; every
	 * other member is static, so the instance carries no state.
	 */
	static class SingletonHolder {
		static GetResultUtils instance = new GetResultUtils();
	}

	public static synchronized GetResultUtils getInstance() {
		return SingletonHolder.instance;
	}

	private static synchronized String getUrl(String url) {
		return ip == null || ip.equals("") ? null : ("http://" + ip
				+ HttpConstants.SERVER_PORT + url);

	}

	public static BodyInfo remoteRecordSwitch(Context ctx, String record_switch)
			throws Exception {
		String url = getUrl(HttpConstants.RECORD_SWITCH_URL);
		JSONObject params = new JSONObject();
		try {
			params.put(HttpConstants.json.REMOTE_RECORD_STATUS, record_switch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The switch value goes out twice, as a JSON field and as a query parameter of the same
		// name; RemoteRecordStatus.START appends ?record_switch=1.
		url += "?" + HttpConstants.json.REMOTE_RECORD_STATUS + "="
				+ record_switch;
		return getBodyStatus(url, params);
	}

	public static BodyInfo remoteTakePhoto(Context ctx) throws Exception {
		String url = getUrl(HttpConstants.TAKE_PHOTO_URL);
		// The photo request has no parameters of its own, only the common header object wrapped
		// under the header key.
		JSONObject header = GetJsonObject.getJsonHeader(ctx,
				HeadInfo.headInfo);
		JSONObject params = new JSONObject();

		try {
			params.put(HttpConstants.header.HEADER, header);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getBodyStatus(url, params);
	}

	private static BodyInfo getBodyStatus(String url, JSONObject params)
			throws Exception {
		BodyInfo bodyInfo = new BodyInfo();
		String connect = GetHttpClient.getConnect(url, params);
		// A null or empty reply is not parsed; it yields a BodyInfo holding StatusInfo(1,
		// NETWORK_EXCEPTION).
		if (TextUtils.isEmpty(connect)) {
			bodyInfo.setStatus(new StatusInfo(1,
					HttpConstants.NETWORK_EXCEPTION));
		} else {
			// A non-empty reply must be JSON with a body object, or getJSONObject throws a
			// JSONException to the caller; Gson then maps that object onto BodyInfo.
			JSONObject object = new JSONObject(connect);
			JSONObject bodyObject = object
					.getJSONObject(HttpConstants.json.BODY);
			Gson gson = new Gson();
			bodyInfo = gson.fromJson(bodyObject.toString(),
					new TypeToken<BodyInfo>() {
					}.getType());

		}
		return bodyInfo;
	}

	public static boolean isNetReturnNull(Context ctx, Object object) {
		boolean bl = false;
		// Returns true, after a short toast, only for a null result, so callers can stop early on
		// true.
		if (object == null) {
			Toast.makeText(ctx, HttpConstants.NETWORK_EXCEPTION,
					Toast.LENGTH_SHORT).show();
			bl = true;
		}
		return bl;

	}

	public static boolean isHandleSuccess(Context ctx, int status, String errorMsg) {
		boolean bl = false;
		// Returns true, and shows errorMsg, only when status equals SuccessCode.ERROR (0); SUCCESS
		// (1) or any other value returns false with no toast.
		if (status == HttpConstants.SuccessCode.ERROR) {// 请求失败
			Toast.makeText(ctx, errorMsg, Toast.LENGTH_SHORT).show();
			bl = true;
		}
		return bl;
	}

	public static synchronized String getBracketIp() {
		return ip;
	}

	public static synchronized SdCardInfo getSdInfo() throws Exception {
		SdCardInfo sdCardInfo = null;
		String url = getUrl(HttpConstants.SD_URL);
		// With no host set, no request is made and null is returned.
		if (url != null) {
			String connect = GetHttpClient.getConnect(url, null);
			JSONObject object = new JSONObject(connect);
			JSONObject statusObject = null;
			// Only a status.success equal to SuccessCode.SUCCESS fills the result; any other value
			// leaves it null. The four size strings come from the top level of the same reply, not
			// from the status object.
			statusObject = object.getJSONObject(HttpConstants.json.STATUS);
			int success = statusObject.getInt(HttpConstants.json.SUCCESS);
			if (success == HttpConstants.SuccessCode.SUCCESS) {// 请求成功
				sdCardInfo = new SdCardInfo();
				JSONObject jObject = new JSONObject(connect);
				sdCardInfo.setRomTotalSize(jObject.getString("rom_total"));
				sdCardInfo.setRomAvailSize(jObject.getString("rom_available"));
				sdCardInfo.setSdTotalSize(jObject.getString("sd_total"));
				sdCardInfo.setSdAvailSize(jObject.getString("sd_available"));
			}
		}
		return sdCardInfo;

	}

	public static synchronized String getIp() {
		return ip;
	}

	public static synchronized void setIp(String ip) {
		GetResultUtils.ip = ip;
	}

}
