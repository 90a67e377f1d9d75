/*
 * Routes messages from the camera connection to handlers keyed by an action string, and most
 * handlers turn the message into an Android broadcast sent through the application context. One
 * shared instance builds a map from action names to processor objects. Callers look up a processor
 * with getHandler and then call its execute method with the connection and the parsed JSON
 * message. The processors do not use the connection. Most of them ignore the message body and only
 * copy a few fields into intent extras.
 */
package com.solvatix.xiaomocamera.model.managers;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.seldara.socket.Connection;
import com.solvatix.xiaomocamera.AppContext;

import java.util.HashMap;

import org.json.JSONObject;

public class MoCameraCommandHandler {
	private static final String TAG = MoCameraCommandHandler.class.getSimpleName();
	
	/**
	 * Created lazily on the first getInstance call and then returned to every later caller; lock
	 * guards the creation step.
	 */
	private static MoCameraCommandHandler instance = null;
    private static Object lock = new Object();

	public static final String PATH_PICTURES = "/images/";
	public static final String PATH_THUMBNAILS = "/thumbnails";
	
	private Handler mHandler;
	
	/**
	 * The null check and the construction both run while holding lock, so two threads that call
	 * this at the same time cause only one constructor run.
	 */
	public static MoCameraCommandHandler getInstance() {
        synchronized (lock) {
            if (null == instance) {
            	instance = new MoCameraCommandHandler();
            }
        }
        return instance;
    }
	
	/**
	 * Maps an incoming action name to the processor that handles it. It is filled only in the
	 * constructor, and each processor object is reused for every message with that action.
	 */
	private HashMap<String, MoBaseCommandProcessor> table = new HashMap<String, MoBaseCommandProcessor>();
	
	/**
	 * Registers every supported action. HashMap.put replaces an earlier entry, so registering the
	 * same key twice keeps only the last processor.
	 */
	private MoCameraCommandHandler() {
		table.put("take_photo_result", 			new MoTakePhotoResultProcessor());
		table.put("take_video_result", 			new MoTakeVideoResultProcessor());
		table.put("take_image_series_result", 	new MoTakeImageSeriesResultProcessor());
		table.put("delete_complete", 			new MoDeleteResultProcessor());
		table.put("in_process", 				new MoProcessingResultProcessor());
		table.put("pong", 						new MoPongProcessor());
		table.put("sd_card_mounted", 			new MoSDCardMountedProcessor());
		table.put("sd_card_eject", 				new MoSDCardEjectProcessor());
		table.put("storage_low", 				new MoStorageLowProcessor());
		table.put("storage_30",		 			new MoStorage30Processor());
		table.put("battery_low", 				new MoBatteryLowProcessor());
		table.put("battery_30", 				new MoBattery30Processor());
		table.put("temperature_55", 			new MoTemperature55Processor());
		table.put("temperature_58", 			new MoTemperature58Processor());
		table.put("count_down_3s", 				new CountDown3sProcessor());
		table.put("smile_detection",			new SmileDetectionProcessor());
		// The incoming key is delete_image_series_item_result, but the processor broadcasts under
		// a different action name, remove_image_series_item_result.
		table.put("delete_image_series_item_result",
												new RemoveImageSeriesItemResultProcessor());
		table.put("camera_error",				new MoCameraErrorProcessor());
		
		table.put("camera_update_success",new CameraUpdateSuccessProcessor());
		table.put("camera_download_rom_failed",new CameraDownloadRomFailedProcessor());
		table.put("camera_download_apk_failed",new CameraDownLoadApkFailedProcessor());
		table.put("format_sd_card_state",new FormatSDCardProcessor());
		table.put("gesture_take_video",new MoGestureTakeVideoProcessor());
		// The incoming stop_auto_take_photo is broadcast as auto_take_photo_count. Receivers must
		// listen for that name, not for the key used here.
		table.put("stop_auto_take_photo",new MoAutoTakePhotoCountProcessor());
		// The incoming sd_card_state produces a need_format_sd_card broadcast, and only for one
		// state value.
		table.put("sd_card_state",new MoSDCardStateProcessor());
		table.put("camera_to_background",new MoCameraToBackgroundProcessor());
		table.put("camera_to_front",new MoCameraToFrontProcessor());
		table.put("camera_do_not_take_continuous",new MoCameraDoNotTakeContinuousProcessor());
		table.put("camera_do_not_auto_take_photo",new MoCameraDoNotAutoTakePhotoProcessor());
		table.put("camera_do_not_take_video",new MoCameraDoNotTakeVideoProcessor());
	}
	
	/**
	 * Returns null for a null or empty action and for any action that is not in the table, so
	 * callers must check for null before calling execute.
	 */
	public MoBaseCommandProcessor getHandler(String action) {
		if (TextUtils.isEmpty(action))
			return null;
		
		return table.get(action);
	}
	/**
	 * Declared as an inner, non-static class, so every processor belongs to the enclosing handler
	 * instance. Subclasses get the connection and the parsed message, either of which they may
	 * ignore.
	 */
	public abstract class MoBaseCommandProcessor {
		
		public abstract void execute(Connection connection, JSONObject msg);
	}
	
	private class MoTakePhotoResultProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			try {
				// getJSONObject throws when image is missing or is not an object. The catch below
				// then swallows the error and nothing is broadcast. For example,
				// {"image":{"id":1}} sends the extra image="{"id":1}".
				JSONObject imageObject = msg.getJSONObject("image");
				Intent intent = new Intent();
				intent.setAction("take_photo_result");
				// The nested object is re-serialized to a string, so receivers must parse the
				// extra back into JSON.
				intent.putExtra("image", imageObject.toString());

				if (AppContext.getInstance() != null) {
					AppContext.getInstance().sendBroadcast(intent);
				}
			} catch (Exception e) {
			}
		}
	}
	
	private class MoTakeVideoResultProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			try {
				// Same flow as the photo result, but it reads the video object. If video is
				// absent, no broadcast is sent.
				JSONObject imageObject = msg.getJSONObject("video");
				Intent intent = new Intent();
				intent.setAction("take_video_result");
				intent.putExtra("video", imageObject.toString());

				if (AppContext.getInstance() != null) {
					AppContext.getInstance().sendBroadcast(intent);
				}
			} catch (Exception e) {
			}
		}
	}
	
	private class MoTakeImageSeriesResultProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			try {
				Intent intent = new Intent();
				intent.setAction("take_image_series_result");
				// The whole incoming message, not one field, is forwarded as a string under
				// image_series.
				intent.putExtra("image_series", msg.toString());
				
				if (AppContext.getInstance() != null) {
					AppContext.getInstance().sendBroadcast(intent);
				}
			} catch (Exception e) {
			}
		}
	}
	
	private class MoDeleteResultProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			try {
				Intent intent = new Intent();
				intent.setAction("delete_complete");
				// The whole message is forwarded under the same image_series extra key that the
				// series result uses.
				intent.putExtra("image_series", msg.toString());
				
				if (AppContext.getInstance() != null) {
					AppContext.getInstance().sendBroadcast(intent);
				}
			} catch (Exception e) {
			}
		}
	}
	
	private class MoProcessingResultProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			// Carries no extras, so receivers learn only that the camera reported it is busy.
			Intent intent = new Intent();
			intent.setAction("in_process");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Registered so that pong messages resolve to a processor, but execute does nothing with them.
	 */
	private class MoPongProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			
		}
	}
	
	private class MoSDCardMountedProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			// This and the following status processors broadcast an action equal to the incoming
			// key and add no extras. They do not read msg, so a null message still produces the
			// broadcast.
			Intent intent = new Intent();
			intent.setAction("sd_card_mounted");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	private class MoSDCardEjectProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			Intent intent = new Intent();
			intent.setAction("sd_card_eject");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	private class MoStorageLowProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			Intent intent = new Intent();
			intent.setAction("storage_low");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	private class MoStorage30Processor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			Intent intent = new Intent();
			intent.setAction("storage_30");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	private class MoBatteryLowProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			Intent intent = new Intent();
			intent.setAction("battery_low");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	private class MoBattery30Processor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			Intent intent = new Intent();
			intent.setAction("battery_30");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	private class MoTemperature55Processor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			// Each temperature key is a separate action, so a receiver must register for both
			// temperature_55 and temperature_58 to see either one.
			Intent intent = new Intent();
			intent.setAction("temperature_55");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	private class MoTemperature58Processor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			Intent intent = new Intent();
			intent.setAction("temperature_58");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * 3秒倒计时事件
	 */
	private class CountDown3sProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			// Broadcasts only the action, with no countdown value attached.
			Intent intent = new Intent();
			intent.setAction("count_down_3s");

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * 微笑拍照事件
	 */
	private class SmileDetectionProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			Intent intent = new Intent();
			intent.setAction("smile_detection");
			
			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * delete图像序列其中一个item
	 */
	private class RemoveImageSeriesItemResultProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			// A null message is dropped without a broadcast.
			if(null != msg) {
				Log.i("DDDDDDDDDDDDDD", "删除单张  "+msg.toString());
				try {
					// optString returns an empty string when image_series is absent, so a
					// broadcast still goes out in that case.
					String imageSeries = msg.optString("image_series");
					Intent intent = new Intent();
					intent.setAction("remove_image_series_item_result");
					intent.putExtra("image_series", imageSeries);
					if (AppContext.getInstance() != null) {
						AppContext.getInstance().sendBroadcast(intent);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
	
	/**
	 * camera异常事件
	 */
	private class MoCameraErrorProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			if (AppContext.getInstance() != null) {
				// Sends a broadcast with only the action set, and it ignores any error details in
				// the message.
				AppContext.getInstance().sendBroadcast(new Intent("camera_error"));
			}
		}
	}
	
	private class CameraUpdateSuccessProcessor extends MoBaseCommandProcessor{
		@Override
		public void execute(Connection connection, JSONObject msg) {
			if (AppContext.getInstance() != null) {
				// The broadcast is sent first, and then the socket manager's connected flag is
				// cleared. Both steps happen only when the application context exists.
				AppContext.getInstance().sendBroadcast(new Intent("camera_update_success"));
				MoSocketManager.getInstance().setIsConnected(false);
				System.out.println("string callback CameraUpdateSuccessProcessor execute");
			}
		}
	}
	
	private class CameraDownloadRomFailedProcessor extends MoBaseCommandProcessor{
		@Override
		public void execute(Connection connection, JSONObject msg) {
			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(new Intent("camera_download_rom_failed"));
			}
		}
	}
	private class CameraDownLoadApkFailedProcessor extends MoBaseCommandProcessor{
		@Override
		public void execute(Connection connection, JSONObject msg) {
			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(new Intent("camera_download_apk_failed"));
			}
		}
	}
	
	private class FormatSDCardProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			if(msg != null) {
				// optInt yields 0 when state is missing or not numeric. The value travels as an
				// int extra whose name matches the action.
				int state = msg.optInt("state");
				Intent intent = new Intent("format_sd_card_state");
				intent.putExtra("format_sd_card_state", state);
				// The broadcast is sent only for a non-null message.
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * take video事件
	 */
	private class MoGestureTakeVideoProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			// Starts at 0 so that a null msg, which makes the next call throw into the empty
			// catch, still sends a broadcast with duration 0.
			int duration = 0;
			try {
				 // The explicit default 0 covers a missing or non-numeric duration field.
				 duration = msg.optInt("duration",0);
			} catch (Exception e) {
			}
			Intent intent = new Intent();
			intent.setAction("gesture_take_video");
			intent.putExtra("duration", duration);

			if (AppContext.getInstance() != null) {
				AppContext.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * 拍照状态和剩余数量
	 */
	private class MoAutoTakePhotoCountProcessor extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			try {
				// Each opt call falls back to 0 for a missing field. For example,
				// {"count":5,"is_stop":1} gives count=5, duration=0 and is_stop=1.
				int count = msg.optInt("count");
				// The duration is read as a long, so receivers must fetch it with the long getter,
				// not the int getter.
				long duration = msg.optLong("duration");
				int isStop = msg.optInt("is_stop");
				System.out.println("MoAutoTakePhotoCountProcessor count = "+count);
				Intent intent = new Intent();
				intent.setAction("auto_take_photo_count");
				intent.putExtra("count", count);
				intent.putExtra("duration", duration);
				intent.putExtra("is_stop", isStop);
				
				AppContext.getInstance().sendBroadcast(intent);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * state 1=需要格式化
	 */
	private class MoSDCardStateProcessor  extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
			try {
				int state = msg.optInt("state");
				System.out.println("MoSDCardStateProcessor state = "+state);
				// Only state 1 triggers the broadcast. A missing state reads as 0, and any other
				// value sends nothing.
				if(state ==1) {
					Intent intent = new Intent("need_format_sd_card");
					AppContext.getInstance().sendBroadcast(intent);
				}
			} catch (Exception e) {
			}
		}
	}
	
	private class MoCameraToBackgroundProcessor  extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
				// Signals the camera moving to the background and carries no extras.
				Intent intent = new Intent();
				intent.setAction("camera_to_background");
				AppContext.getInstance().sendBroadcast(intent);
		}
	}
	private class MoCameraToFrontProcessor  extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
				// Counterpart of the background event, with the same shape: action only and no
				// extras.
				Intent intent = new Intent();
				intent.setAction("camera_to_front");
				AppContext.getInstance().sendBroadcast(intent);
		}
	}
	private class MoCameraDoNotTakeContinuousProcessor  extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
				// Each of the three refusal processors logs its action under the same tag and then
				// broadcasts the action name unchanged.
				Log.e("*-*-*-", "broadcase camera action==camera_do_not_take_continuous");
				Intent intent = new Intent();
				intent.setAction("camera_do_not_take_continuous");
				AppContext.getInstance().sendBroadcast(intent);
		}
	}
	private class MoCameraDoNotAutoTakePhotoProcessor  extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
				Log.e("*-*-*-", "broadcase camera action==camera_do_not_auto_take_photo");
				Intent intent = new Intent();
				intent.setAction("camera_do_not_auto_take_photo");
				AppContext.getInstance().sendBroadcast(intent);
		}
	}
	private class MoCameraDoNotTakeVideoProcessor  extends MoBaseCommandProcessor {
		@Override
		public void execute(Connection connection, JSONObject msg) {
				// The message body is not read here either, so receivers get only the action.
				Log.e("*-*-*-", "broadcase camera action==camera_do_not_take_video");
				Intent intent = new Intent();
				intent.setAction("camera_do_not_take_video");
				AppContext.getInstance().sendBroadcast(intent);
		}
	}

}
