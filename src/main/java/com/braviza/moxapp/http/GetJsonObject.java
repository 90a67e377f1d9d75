/*
 * Builds the JSON header object that requests carry. A HeadInfo with a usable uid supplies the
 * header fields directly. Otherwise the fields are read from the shared preferences file and
 * stamped with the current time from getCurrTime. Either path returns null if putting a field
 * throws JSONException.
 */
package com.braviza.moxapp.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.braviza.moxapp.http.entity.HeadInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJsonObject {

	/**
	 * HEADER在USER不等于空时，以USER为准，根据USER获取信息
	 * 
	 * @param headInfo
	 * @return
	 */
	public static JSONObject getJsonHeader(Context context, HeadInfo headInfo) {
		JSONObject jsonObject = null;
		// Only a null HeadInfo or a uid equal to the empty string falls back to preferences; a
		// null uid fails the equals check, so it takes the explicit branch.
		if (headInfo == null || "".equals(headInfo.getUid())) {
			jsonObject = getJsonHeader(context);
		} else {
			// This branch writes version but no os_type, and uses the HeadInfo's stored login time
			// rather than the current time.
			jsonObject = new JSONObject();
			try {
				jsonObject.put(HttpConstants.header.UID, headInfo.getUid());
				jsonObject.put(HttpConstants.header.DEVICE_ID,
						headInfo.getDeviceId());
				jsonObject.put(HttpConstants.header.LOGIN_TIME,
						headInfo.getLoginTime());
				jsonObject.put(HttpConstants.header.VERSION,
						headInfo.getVersion());
			} catch (JSONException e) {
				e.printStackTrace();
				jsonObject = null;
			}
		}

		return jsonObject;
	}

	public static JSONObject getJsonHeader(Context context) {

		// Reads the private preferences file named by HttpConstants.FILE; missing keys fall back
		// to an empty string, or 0 for os_type.
		SharedPreferences sp = context.getSharedPreferences(
				HttpConstants.FILE, Context.MODE_PRIVATE);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(HttpConstants.header.UID, sp.getString(
					HttpConstants.header.UID, ""));
			jsonObject.put(HttpConstants.header.DEVICE_ID, sp.getString(
					"device_id", ""));
			jsonObject.put(HttpConstants.header.OS_TYPE, sp.getInt(
					HttpConstants.header.OS_TYPE, 0));
			jsonObject.put(HttpConstants.header.LOGIN_TIME, getCurrTime());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		return jsonObject;
	}

	// 获取当前日期
	public static String getCurrTime() {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
		// output uses the default time zone with 24-hour time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String str = formatter.format(curDate).toString();
		return str;
	}
}
