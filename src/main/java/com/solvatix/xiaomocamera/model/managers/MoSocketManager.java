/*
 * Keeps one line-based JSON socket link to the camera and turns each app command into a JSON
 * message with an action field. Requests go through sendRequest, which stores the reply callback
 * in a slot for that action and queues the string on SendMessageThread; that thread hands each
 * string to doSendRequest, which reconnects when the last sign of life is older than 10 seconds
 * and then writes the line. Replies come back through processMessage, which calls and clears the
 * matching slot or passes other actions to MoCameraCommandHandler. mPongTime is the shared
 * liveness clock: pong messages and ping replies refresh it, while a Handler ping every 4 seconds
 * and SocketStateCheckThread read it to reconnect or broadcast a lost camera. Preview, destroy,
 * HDR and gesture commands are re-sent every 2 seconds through mHandler until their response
 * arrives, the last three only when the camera version passes the 1.5.0 check.
 */
package com.solvatix.xiaomocamera.model.managers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.braviza.moxapp.utils.SPUtil;
import com.seldara.socket.Connection;
import com.seldara.socket.MessageHandler;
import com.seldara.socket.SocketClient;
import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.broadcastreceiver.TemperatureDialogReceiver;
import com.solvatix.xiaomocamera.installationpackage.MoNetworkutil;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.Util;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoSocketManager {
    private static final String SERVER = "192.168.43.1:6789";
    private static final String PATH = "/action";
    
    static final String TAG = MoSocketManager.class.getSimpleName();
    
	/**
	 * Single shared instance, created on the first getInstance call; creating it starts the send
	 * thread and the first connect attempt.
	 */
	private static MoSocketManager instance = null;
	static Object lock = new Object();
	/**
	 * 200 * 1024 * 1024 = 209,715,200, computed in int arithmetic and still below the int limit of
	 * 2,147,483,647, so no overflow happens before widening to long.
	 */
	private static final long STORAGE_200 = 200 * 1024 * 1024;
    /**
     * 100 * 1024 * 1024 = 104,857,600; together with STORAGE_200 it splits free space into a
     * warning band (between the two) and a low band (this value or less).
     */
    private static final long STORAGE_100 = 100 * 1024 * 1024;
	/**
	 * Only the null check and the construction run under lock, so two early callers cannot build
	 * two instances with two send threads and two sockets; the return reads the field after the
	 * lock is released.
	 */
	public static MoSocketManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new MoSocketManager();
			}
		}
		return instance;
	}
	
	/**
	 * SocketStateCheckThread broadcasts its lost-camera intent through the context stored here,
	 * whereas the other broadcasts in this class go through AppContext.
	 */
	public void init(Context context) {
		mContext = context;
	}
	
    private Context mContext;
    private int mCompleteCount = 0;
	/**
	 * Written by connect, connectImpl, setIsConnected, requestUpdateWifi and
	 * SocketStateCheckThread; the checker flips it from pong age, so it can change without any
	 * call from the UI.
	 */
	boolean isConnected = false;// 判断是否与相机连接
	/**
	 * Each slot holds one pending reply handler for its action; a second request of the same kind
	 * overwrites the first, so only the latest caller is answered when the reply comes.
	 */
	private MoSocketCallback mGalleryCallback;
	private MoSocketCallback mDeleteCallback;
	private MoSocketCallback mSystemInfoCallback;
	private MoSocketCallback mCloseCameraCallback;
	private MoSocketCallback mVersionCallback;
	private MoSocketCallback mSetPreviewCallback;
	private MoSocketCallback mDestroyCameraCallback;
	private MoSocketCallback mHdrCallback; // HDR设置回调
	private MoSocketCallback mGesturePalmCallback; // 5手势设置回调
	private MoSocketCallback mGestureVictoryCallback; // victory手势设置回调
	private MoSocketCallback mGestureDoWhatCallback; // 设置手势做什么回调
	
	/**
	 * Runs each outgoing line on its own short-lived thread, so SendMessageThread never blocks on
	 * a reconnect or a socket write.
	 */
	private void doSendRequest(final String jsonString) {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//连接建立时间获取时间差超过10000,发起连接
				System.out.println("MoSocketManager sendRequest   " + (mPongTime != 0) + "   " + ((System.currentTimeMillis() - mPongTime) > 4000));
				// The age check and reconnect run under the instance monitor, so senders in this
				// method reconnect one at a time; because a successful connectImpl resets
				// mPongTime, the next sender sees a fresh time and skips reconnecting. Example: at
				// start mPongTime is 0, so now minus 0 is far above 10000 and the first send
				// connects.
				synchronized (MoSocketManager.this) {
					if ((System.currentTimeMillis() - mPongTime) > 10000) {
						connectImpl();
						System.out.println("MoSocketManager.getInstance().connectImpl 44444");
					}
				}
				// client stays null until a connect attempt gets past the address lookup; until
				// then the line is dropped without an error.
				if (client != null) {
					client.println(jsonString);
				}
				
			}
		}).start();

	}

	/**
	 * Uses a system_info request as the heartbeat; its reply refreshes mPongTime and drives the
	 * one-shot battery, temperature and storage warnings.
	 */
	public void ping() {
		System.out.println("MoSocketManager doPing");
		requestSystemInfos(new MoSystemInfosCallback() {
			
			@Override
			public void callback(String infos) {
				// Set before the content checks, so any reply counts as a sign of life, even an
				// empty one.
				mPongTime = System.currentTimeMillis();
				if (!TextUtils.isEmpty(infos)) {
					try {
						JSONObject systemJson = new JSONObject(infos);
						// optInt yields 0 when a key is missing, so a reply without
						// camera_battery_level reads as battery 0 and falls into the low-battery
						// branch below.
						int battery = systemJson.optInt("camera_battery_level");
						int temperature = systemJson.optInt("camera_battery_temperature");
						
						// Both disk fields must be present and numeric for Long.valueOf. mStorage
						// is camera_available_disk_size, in the same unit
						// as STORAGE_100 and STORAGE_200.
						long diskSize = Long.valueOf(systemJson.optString("camera_disk_size"));
						// Both parses happen before any warning check, so a missing or non-numeric
						// disk field throws NumberFormatException and skips the battery and
						// temperature warnings of that reply as well.
						long availableDiskSize = Long.valueOf(systemJson.optString("camera_available_disk_size"));
						long mStorage = availableDiskSize;//剩余可用值
                        // 电池第一次警告
                        if (battery < 30 && battery > 6 && mBattery30Show) {
                            // Reached for battery 7 to 29 while the flag is set; the flag is only
                            // ever set to false, so each warning here fires at most once for the
                            // life of this singleton. Example: battery 25 sends battery_30 once,
                            // and a later 20 sends nothing.
                            Intent mIntent = new Intent();
                            mIntent.setAction("battery_30");
                            AppContext.getInstance().sendBroadcast(mIntent);
                            mBattery30Show = false;
                        }
                        // 电池电量警告
                        if (battery <= 6 && mBattery6Show) {
                            // Battery 6 or less, including 0 from a missing field; this flag is
                            // independent of the one above, so a drop from 40 straight to 5 sends
                            // only battery_low.
                            Intent mIntent = new Intent();
                            mIntent.setAction("battery_low");
                            AppContext.getInstance().sendBroadcast(mIntent);
                            mBattery6Show = false;
                        } 
                        // 温度警告,温度达到53且没到上限
                        if (temperature >= 53 && temperature < 58 && mTemperature55) {
                            // Integer readings 53 to 57 inclusive; since the two temperature bands
                            // do not overlap, a jump from 52 to 60 skips this warning and sends
                            // only temperature_58.
                            Intent mIntent = new Intent();
                            mIntent.setAction(TemperatureDialogReceiver.TEMPERATURE50);
                            AppContext.getInstance().sendBroadcast(mIntent);
                            mTemperature55 = false;
                        }
                        if (temperature >= 58 && mTemperature58) {
                            // 58 and above, once per instance like the other warnings.
                            Intent mIntent = new Intent();
                            mIntent.setAction("temperature_58");
                            AppContext.getInstance().sendBroadcast(mIntent);
                            mTemperature58 = false;
                        }

                        // 存储200空间
                        if (mStorage > STORAGE_100 && mStorage < STORAGE_200 && mStorage200) {
                            // Strictly between 104,857,600 and 209,715,200. Example: 150 * 1024 *
                            // 1024 = 157,286,400 sends storage_30; exactly 209,715,200 sends
                            // nothing, and exactly 104,857,600 belongs to the low band below.
                            Intent mIntent = new Intent();
                            mIntent.setAction("storage_30");
                            if (AppContext.getInstance() != null) {
                                AppContext.getInstance().sendBroadcast(mIntent);
                            }
                            mStorage200 = false;
                        }
                        // 存储100空间
                        if (mStorage <= STORAGE_100 && mStorage100) {
                            // Covers 100 MiB and below, including zero or negative values.
                            Intent mIntent = new Intent();
                            mIntent.setAction("storage_low");
                            if (AppContext.getInstance() != null) {
                                AppContext.getInstance().sendBroadcast(mIntent);
                            }
                            mStorage100 = false;
                        }

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
					
			}
		});
	}
	
	/**
	 * Self-reposting timer on mHandler: every 4 seconds it reconnects when the last sign of life
	 * is older than 8 seconds, then pings. connect and connectImpl start it only once, guarded by
	 * mPingStarted.
	 */
	private void startPing() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// mPongTime 0 means reset by setIsConnected, which suppresses this reconnect;
				// SocketStateCheckThread turns 0 into 1, and then now minus 1 is far above 8000,
				// so the next tick reconnects. Example: last pong at t, tick at t+9 s, so it
				// reconnects.
				if (mPongTime != 0 && (System.currentTimeMillis() - mPongTime) > 8000) {
					connectImpl();
					System.out.println("MoSocketManager.getInstance().connectImpl 55555");
				}
				ping();
				// Reposting from inside the run keeps the 4-second cycle going; this anonymous
				// runnable is not stored, so nothing in this class cancels it.
				startPing();
				
			}
		}, 4000);
	}
	

	/**
	 * Millisecond time of the last sign of life from the camera; 0 after setIsConnected, 1 after
	 * SocketStateCheckThread sees 0, otherwise a real timestamp from a connect, pong or ping
	 * reply.
	 */
	private long mPongTime = 0;

	/**
	 * processMessage calls this only after the reply parsed and its action matched, so obj is
	 * never null there.
	 */
	public interface MoSocketCallback {
		public void callback(JSONObject obj);
	}
	
	/**
	 * Receives the dormant-response JSON as a string.
	 */
	public interface MoCloseCameraCallback {
		public void callback(String info);
	}
	
	public interface MoVersionCallback {
		public void callback(JSONObject obj);
	}
	
	/**
	 * totalCount is 0 and the list empty or partial when the reply lacks fields; see
	 * requestGalleryList.
	 */
	public interface MoGalleryCallback {
		public void callback(ArrayList<MoMedia> images, int totalCount);
	}
	
	/**
	 * Gets the system_info reply as its JSON text, after MoSettingManager has parsed it.
	 */
	public interface MoSystemInfosCallback {
		public void callback(String infos);
	}
	
	/**
	 * requestFlashSwitch maps these to the strings on, off and auto.
	 */
	public enum FLASH_STATE {
		ON,
		OFF,
		AUTO,
	}
	
	/**
	 * Counts non-empty system_info replies from requestSystemInfo; only the first after a reset
	 * broadcasts the connect-success dialog, and setIsConnected(false) sets it back to 0.
	 */
	private int mShowUpdateCount = 0;
	/**
	 * Once true it stays true, so connects after the first never start a second ping loop.
	 */
	private boolean mPingStarted = false;


    // 初始化属性
    private boolean mBattery30Show = true;// 电池警告第一次
    private boolean mBattery6Show = true;
    private boolean mTemperature55 = true;// 温度55度
    private boolean mTemperature58 = true;// 温度58度
    private boolean mStorage200 = true;// 存储剩余200M
    private boolean mStorage100 = true;// 存储剩余100M
    /**
     * Last requested preview state; mReSendSetpreviewState replays this value rather than the
     * value of the first call.
     */
    private boolean mPreViewState = false; // 预览状态
    private boolean mHdrState = false; // HDR状态
    /**
     * These four hold the last values passed to the gesture setters so the resend runnables can
     * repeat them.
     */
    private int mGesturePalmState = 0; // 禁用5手势
    private int mGestureVictoryState = 0; // 禁用victory手势
    private int mGestureDoWhatType = 0; // 禁用手势都是干什么
    private int mGestureDoWhatDuration = 0; // 禁用手势都是干什么
    /**
     * Queue of outgoing JSON lines, owned by SendMessageThread and touched only under its lock.
     */
    private ArrayList<String> mSendContentArray = new ArrayList<String>();
	/**
	 * Message codes for mHandler, one REMOVE and RESEND pair per retried command; they only need
	 * to be distinct from each other.
	 */
	private static final int REMOVE_PREVIEW_STATE = 0x2B67; // 预览状态
	private static final int RESEND_PREVIEW_STATE = 0x2B68;
	private static final int REMOVE_DESTROY_CAMERA = 0x2B69; // 退出发送销毁
	private static final int RESEND_DESTROY_CAMERA = 0x2B6A;
	private static final int REMOVE_HDR_STATE = 0x2B6B; // HDR状态
	private static final int RESEND_HDR_STATE = 0x2B6C;
    private static final int REMOVE_GESTURE_PALM_STATE = 0x2B6D; // 5手势
    private static final int RESEND_GESTURE_PALM_STATE = 0x2B6E;
    private static final int REMOVE_GESTURE_VICTORY_STATE = 0x2B6F; // victory手势
    private static final int RESEND_GESTURE_VICTORY_STATE = 0x2B70;
    private static final int REMOVE_GESTURE_DO_WHAT_STATE = 0x2B71; // 手势都是干什么
    private static final int RESEND_GESTURE_DO_WHAT_STATE = 0x2B72;

	// 顺序添加消息
	   private SendMessageThread mSendMessageThread = new SendMessageThread(mSendContentArray);
	    /**
	     * Created during construction with no looper argument, so it binds to the looper of the
	     * thread that first calls getInstance, and all timers in this class run there. RESEND
	     * posts the retry runnable 2 seconds later and REMOVE cancels it; both go through this one
	     * queue, so a fast reply's REMOVE is handled after the RESEND queued before the send and
	     * still cancels the retry.
	     */
	    private Handler mHandler = new Handler(){

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            if (msg.what == REMOVE_PREVIEW_STATE) {
	                mHandler.removeCallbacks(mReSendSetpreviewState);
	                System.out.println("string callback 111 REMOVE_PREVIEW_STATE");
	            } else if (msg.what == RESEND_PREVIEW_STATE) {
	                System.out.println("string callback 111 RESEND_PREVIEW_STATE mPreViewState = " + mPreViewState);
	                // The retry calls setPreviewState again, which clears the pending retry and
	                // queues RESEND once more, so the command repeats about every 2 seconds until
	                // set_preview_state_response arrives.
	                mHandler.postDelayed(mReSendSetpreviewState, 2000);
	            } else if (msg.what == REMOVE_DESTROY_CAMERA) {
	                mHandler.removeCallbacks(mReSendDestroyCamera);
	            } else if (msg.what == RESEND_DESTROY_CAMERA) {
	                mHandler.postDelayed(mReSendDestroyCamera, 2000);
	            } else if (msg.what == REMOVE_HDR_STATE) {
	                mHandler.removeCallbacks(mReSendHdrState); 
	                System.out.println("string callback 111 remove hdr state");
	            } else if (msg.what == RESEND_HDR_STATE) {
	                System.out.println("string callback 111 resend  mHdrState = " + mHdrState);
	                mHandler.postDelayed(mReSendHdrState, 2000);
	            } else if (msg.what == REMOVE_GESTURE_PALM_STATE) {
	                mHandler.removeCallbacks(mReSendGesturePalmState); 
	                System.out.println("string callback 111 remove gesture palm state");
	            } else if (msg.what == RESEND_GESTURE_PALM_STATE) {
	                System.out.println("string callback 111 resend gesture palm state+" + mGesturePalmState);
	                mHandler.postDelayed(mReSendGesturePalmState, 2000);
	            } else if (msg.what == REMOVE_GESTURE_VICTORY_STATE) {
	                mHandler.removeCallbacks(mReSendGestureVictoryState); 
	                System.out.println("string callback 111 remove gesture victory state");
	            } else if (msg.what == RESEND_GESTURE_VICTORY_STATE) {
	                mHandler.postDelayed(mReSendGestureVictoryState, 2000);
	                System.out.println("string callback 111 resend gesture victory state+" + mGestureVictoryState);
	            } else if (msg.what == REMOVE_GESTURE_DO_WHAT_STATE) {
                    mHandler.removeCallbacks(mReSendGestureDoWhatState); 
                    System.out.println("string callback 111 remove gesture do what state");
                } else if (msg.what == RESEND_GESTURE_DO_WHAT_STATE) {
                    mHandler.postDelayed(mReSendGestureDoWhatState, 2000);
                    System.out.println("string callback 111 resend gesture do what state+" + mGesturePalmState);
                }
	        }
	    };

	// 闭包
	private Runnable mReSendSetpreviewState = new Runnable() {

		@Override
		public void run() {
			// Replays the stored state; setPreviewState then re-arms the next retry itself.
			setPreviewState(mPreViewState);
			System.out.println("string callback 111 RESEND_PREVIEW_STATE 11111");
		}
	};
	
	private Runnable mReSendHdrState = new Runnable() {
		
		@Override
		public void run() {
			// setHDRState re-arms through sendEM, so this loop continues only while the camera
			// version passes the 1.5.0 check; the gesture retries below work the same way.
			setHDRState(mHdrState);
			System.out.println("mReSendHdrState send message");
		}
	};
	private Runnable mReSendGesturePalmState = new Runnable() {
		
		@Override
		public void run() {
			setGesturePalmFistEnable(mGesturePalmState);
			System.out.println("mGesturePalmState send message");
		}
	};
	private Runnable mReSendGestureVictoryState = new Runnable() {
		
		@Override
		public void run() {
			setGestureVictoryEnable(mGestureVictoryState);
			System.out.println("mGestureVictoryState send message");
		}
	};

	private Runnable mReSendGestureDoWhatState = new Runnable() {
	    
	    @Override
	    public void run() {
	        setGestureDoWhat(mGestureDoWhatType, mGestureDoWhatDuration);
	        System.out.println("mGestureDoWhatType send message");
	    }
	};
	/**
	 * sendDestroyCamera re-arms with mHandler directly, so this retry has no version check.
	 */
	private Runnable mReSendDestroyCamera = new Runnable() {
		
		@Override
		public void run() {
			sendDestroyCamera();
		}
	};
	private boolean mSocketConnected = false;
    // 标记查询查询回调
    private HashMap<String, MoSocketCallback> table = new HashMap<String, MoSocketCallback>();
	/**
	 * Holds the runnable of the last connect call; stopThread calls exit on it.
	 */
	public MyRunnable myRunnable;
	Thread thread;

	/**
	 * Both the send loop and the first connect run on background threads, so getInstance returns
	 * before any connection exists.
	 */
	private MoSocketManager() {
		(new Thread(mSendMessageThread)).start();
		
		connectOnce();
	}
	
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * Resetting mPongTime to 0 makes the next doSendRequest reconnect (now minus 0 exceeds 10000),
	 * and the state checker sets isConnected to false and mPongTime to 1 on its next round, so a
	 * true passed here lasts only until that round.
	 */
	public void setIsConnected(boolean connected) {
		isConnected = connected;
		mPongTime = 0;
		if (!connected) {
			mShowUpdateCount = 0;
		}
	}
	
	/**
	 * Fire-and-forget first connection attempt, with no callback.
	 */
	private void connectOnce() {
		(new Thread(new Runnable() {
			
			@Override
			public void run() {
			    
				connectImpl();
				System.out.println("MoSocketManager.getInstance().connectImpl 33333");
			}
		})).start();
	}
	
	/**
	 * connect reports 1 on success and -1 on failure.
	 */
	public interface IMoSocketCallback {
		void callback(int retval);
	}

	/**
	 * Same connect sequence as connectImpl, run on a new thread. It reports 1 to the callback on
	 * success and -1 on failure or any exception.
	 */
	public void connect(final IMoSocketCallback callback) {
		thread= new Thread(myRunnable=new MyRunnable() {
			@Override
			public void run() {
				InetAddress address;
				try {
					// The IP comes from stored preferences while the port is fixed at 6789, the
					// same as in connectImpl.
					address = InetAddress.getByName(SPUtil.getServerIP(AppContext.getInstance()));
					if (client != null) {
						// Closing the old client first keeps a single socket open; a reply for a
						// request sent on the old one will not arrive through it.
						client.close();
					}
					client = new SocketClient(address, 6789, new MessageHandler() {
		
						@Override
						public void onReceive(Connection connection, String msg) {
							processMessage(connection, msg);
						}
					});
					System.out.println("MoSocketManager connect");
					// The result of connect decides success; a false result leaves mPongTime and
					// the checker thread as they were.
					isConnected = client.connect(null);
					if (isConnected) {
					    //  启动状态线程
                        if (mStateCheckThread != null) {
                            // exit sets the old checker's flag and wakes it, so it stops at once
                            // instead of running beside the new one.
                            mStateCheckThread.exit();
                        }
                        // Stamped before the checker starts so its first check sees a fresh time
                        // rather than 0, which would mark the link as lost.
                        mPongTime = System.currentTimeMillis();
                        mStateCheckThread = new SocketStateCheckThread();
                        mStateCheckThread.start();
                        
                        
						System.out.println("MoSocketManager connect succeed");

						// Start the heartbeat only once per instance.
						if (!mPingStarted) {
							mPingStarted = true;
							startPing();
						}
						if (callback != null) {
							callback.callback(1);
						}
						// Queues the gallery request 1.5 s later, so together with the delays
						// below the order is thumbnail at 1.5 s, settings at 2 s and system info
						// at 5 s.
						requestFirstThumbnail();
							
						//发送连接成功后发送之前的设置到相机
						mHandler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                sendCameraSettings();
                            }
                        }, 2000);
						
                        // requestSystemInfo saves the Wi-Fi record and may broadcast the
                        // connect-success dialog; it runs after the settings push queued 2 s after
                        // connect.
                        mHandler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                requestSystemInfo();
                            }
                        }, 5000);
						// Queued at once, so this stop goes out ahead of the delayed thumbnail,
						// settings and system-info requests.
						MoSocketManager.getInstance().requestExpressionStop(null);
					} else {
						System.out.println("MoSocketManager connect failed");
						if (callback != null) {
							callback.callback(-1);
						}
					}
			} catch (Exception e) {
				System.out.println("MoSocketManager connectImpl exception  "+e.toString());
				e.printStackTrace();
				isConnected = false;
				if (callback != null) {
					callback.callback(-1);
				}
			}
			
			}
		});
		thread.start();
	}
	
	public void stopThread(){
		if(myRunnable!=null){
			myRunnable.exit();
		}
	}

	private SocketClient client = null;

	/**
	 * Connect used by the heartbeat, doSendRequest and connectOnce. It closes and replaces client
	 * on every call. On success it restarts the state-check thread and repeats the post-connect
	 * steps of connect, but without a callback. Any exception leaves isConnected false.
	 */
	public void connectImpl() {
		try {
			InetAddress address = InetAddress.getByName(SPUtil.getServerIP(AppContext.getInstance()));
			if (client != null) {
				client.close();
			}
			client = new SocketClient(address, 6789, new MessageHandler() {

				@Override
				public void onReceive(Connection connection, String msg) {
					processMessage(connection, msg);
				}
			});
			System.out.println("MoSocketManager connect");
			// On failure or exception mPongTime keeps its old value, so the staleness checks in
			// doSendRequest and startPing keep retrying.
			isConnected = client.connect(null);
			if (isConnected) {
			    //  启动状态线程
                if (mStateCheckThread != null) {
                    mStateCheckThread.exit();
                }
                mPongTime = System.currentTimeMillis();
                mStateCheckThread = new SocketStateCheckThread();
                mStateCheckThread.start();
                System.out.println("RemotePreviewActivity SocketStateCheckThread check state ------- mPongTime 11111 = " + mPongTime);
				System.out.println("MoSocketManager connect succeed");
				if (!mPingStarted) {
					mPingStarted = true;
					startPing();
				}
				requestFirstThumbnail();
				
				//发送连接成功后发送之前的设置到相机
				mHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        sendCameraSettings();
                    }
                }, 2000);
				
                mHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        requestSystemInfo();
                    }
                }, 5000);
                
				MoSocketManager.getInstance().requestExpressionStop(null);
			} else {
				System.out.println("MoSocketManager connect failed");
			}
		} catch (Exception e) {
			System.out.println("MoSocketManager connectImpl exception  "+e.toString());
			e.printStackTrace();
			isConnected = false;
		}
	}

	/** A log line's copy of a message with its Wi-Fi passwords masked, as MoreActivity leaves them out of its log. */
	private static String hidePasswords(String message) {
		// Example: {"password":"abc","camera_wifi_password":"xyz"} becomes
		// {"password":"****","camera_wifi_password":"****"}; the optional group keeps the
		// camera_wifi_ prefix when present.
		return message == null ? null : message.replaceAll("\"(camera_wifi_)?password\":\"[^\"]*\"", "\"$1password\":\"****\"");
	}

    /**
     * 添加需要发送的消息
     * @param jsonString 要发送的消息
     */
	private void sendRequest(final String jsonString, MoSocketCallback callback) {

		// Only the log line is masked; the queued message keeps the real values.
		System.out.println("MoSocketManager sendRequest content = " + hidePasswords(jsonString));
		//记录需要被回调的方法
		try {
			// The string is parsed back only to read its action; a parse failure is ignored and
			// the message is still queued without a stored callback.
			JSONObject object = new JSONObject(jsonString);
			String action = object.optString("action");
			
			// Only these actions get a slot; for every other action the callback passed in is not
			// stored and never runs. Both delete actions share mDeleteCallback, and a null
			// callback still overwrites its slot. The slot is filled before the message is queued,
			// so a reply cannot come back before its handler is stored.
			if ("get_gallery_list".equals(action)) {
				mGalleryCallback = callback;
			} else if ("delete_photos".equals(action)) {
				mDeleteCallback = callback;
			} else if ("delete_all_photos".equals(action)) {
				mDeleteCallback = callback;
			} else if ("system_info".equals(action)) {
				mSystemInfoCallback = callback;
			} else if ("camera_go_to_dormant".equals(action)) {
				mCloseCameraCallback = callback;
			} else if ("version".equals(action)) {
				mVersionCallback = callback;
			} else if ("set_camera_preview_state".equals(action)) {
			    mSetPreviewCallback = callback;
            } else if ("destroy_camera".equals(action)) {
                mDestroyCameraCallback = callback;
            } else if ("update_hdr_state".equals(action)) {
                mHdrCallback = callback;
            } else if ("gesture_palm_fist_enable".equals(action)) {
                mGesturePalmCallback = callback;
            } else if ("gesture_victory_enable".equals(action)) {
                mGestureVictoryCallback = callback;
            } else if ("gesture_do_what".equals(action)) {
                mGestureDoWhatCallback = callback;
            }
		} catch (Exception e) {
		    
		}
		
		//将要发送的消息放入需要发送的集合
		mSendMessageThread.addMessage(jsonString);
	}

	/**
	 * Called from the socket's MessageHandler for each received line; reply names differ from
	 * request names, e.g. get_gallery_list is answered by gallery_list and both delete actions by
	 * delete_complete.
	 */
	private void processMessage(Connection connection, String msg) {
		System.out.println("string callback " + hidePasswords(msg));
		JSONObject json = null;
		String action = null;
		try {
			json = new JSONObject(msg);
			// A line that is not JSON leaves action null, which matches no branch and goes to the
			// command handler lookup with null.
			action = json.optString("action");
		} catch (Exception e) {

		}
		// Each slot is cleared after one call, so a duplicate reply of the same action is ignored.
		if ("delete_complete".equals(action)) {
			if (mDeleteCallback != null) {
				mDeleteCallback.callback(json);
				mDeleteCallback = null;
			}
		} else if ("gallery_list".equals(action)) {
			if (mGalleryCallback != null) {
				mGalleryCallback.callback(json);
				mGalleryCallback = null;
			}
		} else if ("system_info".equals(action)) {
			if (mSystemInfoCallback != null) {
				System.out.println("string callback mSystemInfoCallback callback");
				// The system_info broadcast is sent only when a callback was waiting, so an
				// unrequested system_info reply changes nothing.
				mSystemInfoCallback.callback(json);
				mSystemInfoCallback = null;
				
				Intent intent = new Intent();
	            intent.setAction("system_info");
	            intent.putExtra("system_info", json.toString());
	            AppContext.getInstance().sendBroadcast(intent);
			}
		} else if ("camera_go_to_dormant_response".equals(action)) {
			if (mCloseCameraCallback != null) {
				mCloseCameraCallback.callback(json);
				mCloseCameraCallback = null;
			}
		} else if ("version".equals(action)) {
			if (mVersionCallback != null) {
				mVersionCallback.callback(json);
				mVersionCallback = null;
			}
		} else if ("pong".equals(action)) {
			// Any pong refreshes the liveness clock that doSendRequest, startPing and
			// SocketStateCheckThread read.
			mPongTime = System.currentTimeMillis();
			System.out.println("RemotePreviewActivity SocketStateCheckThread check state ------- mPongTime 22222 = " + mPongTime);
		} else if ("set_preview_state_response".equals(action)) {
		    if (mSetPreviewCallback != null) {
		        mSetPreviewCallback.callback(json);
		        mSetPreviewCallback = null;
            }
        } else if ("destroy_camera_response".equals(action)) {
            if (mDestroyCameraCallback != null) {
                mDestroyCameraCallback.callback(json);
                mDestroyCameraCallback = null;
            }
        } else if ("update_hdr_response".equals(action)) {
            if (mHdrCallback != null) {
                mHdrCallback.callback(json);
                mHdrCallback = null;
            }
        } else if ("update_gesture_palm_fist_response".equals(action)) {
            if (mGesturePalmCallback != null) {
                mGesturePalmCallback.callback(json);
                mGesturePalmCallback = null;
            }
        } else if ("update_gesture_victory_response".equals(action)) {
            if (mGestureVictoryCallback != null) {
                mGestureVictoryCallback.callback(json);
                mGestureVictoryCallback = null;
            }
        } else if ("update_gesture_do_what_response".equals(action)) {
            if (mGestureDoWhatCallback != null) {
                mGestureDoWhatCallback.callback(json);
                mGestureDoWhatCallback = null;
            }
        } else {
			// Notice and Other
			MoCameraCommandHandler.MoBaseCommandProcessor handler = MoCameraCommandHandler.getInstance().getHandler(action);
			// Actions with no registered processor are dropped.
			if (handler != null) {
				handler.execute(connection, json);
			}
		}
	}
	
	/******************** Test Code **********************/
	public void sendTestMessage(int count) {

		// The action name carries the count, e.g. count 3 sends test_message3.
		JSONObject json = new JSONObject();
		try {
			json.put("action", "test_message" + count);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				
			}
		});
	}
	
	/**
	 * Commands like this one are fire-and-forget: take_photo has no callback slot in sendRequest,
	 * so the empty callback never runs.
	 */
	public void takePhoto(int cntDown) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "take_photo");
			json.put("count_down", cntDown);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				
			}
		});
	}
	
	public void takeVideo(int cntDown, int duration) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "take_video_start");
			json.put("count_down", cntDown);
			json.put("duration", duration);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				
			}
		});
	}
	
	public void stopTakeVideo() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "take_video_stop");
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				
			}
		});
	}
	
	/**
	 * Tells the camera where to download an app package, as a URL on this phone plus its checksum.
	 */
	public void formsServerCameraAppInfo(String version, String path, String checksum) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "forms_camera_app_info");
			json.put("camera_app_version", version);
			// See generateServerURL for the URL form.
			String url = generateServerURL(path);
			json.put("camera_app_path", url);
			json.put("md5check", checksum);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				
			}
		});
	}
	
	public void formsServerCameraRomInfo(String fromVersion, String path, String checksum) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "forms_camera_rom_info");
			json.put("camera_rom_from_version", fromVersion);
			String url = generateServerURL(path);
			json.put("camera_rom_path", url);
			json.put("md5check", checksum);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				
			}
		});
	}
	
	public String generateServerURL(String path) {
		String ip = MoNetworkutil.getDeviceIP();
		String url = "http://" + ip + ":5005?uri=" + path;
		try {
			url = "http://" + ip + ":5005?uri=" + URLEncoder.encode(path, "utf-8");
		} catch (Exception e) {
			// If encoding throws, the bare path is returned instead of a URL.
			url = path;
		}
		return url;
	}
	
	/**
	 * The camera takes 1 for on and 0 for off; the light, ZSD and HDR setters below use the same
	 * mapping.
	 */
	public void changeBeauty(boolean isOn) {
		int beauty = 0;
		if (isOn) {
			beauty = 1;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("action", "setting_beauty");
			json.put("setting_beauty", beauty);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				
			}
		});
	}
	
	/**
	 * begin_id is sent as a string while count is a number. The reply arrives through
	 * mGalleryCallback on gallery_list.
	 */
	public void requestGalleryList(int beginID, int count, final MoGalleryCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "get_gallery_list");
			json.put("begin_id", beginID + "");
			json.put("count", count);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				ArrayList<MoMedia> mediaList = new ArrayList<MoMedia>();
				int totalCount = 0;
				try {
					// total_count is read first; if it is missing, getInt throws, so totalCount
					// stays 0 and the list stays empty.
					totalCount = json.getInt("total_count");
					JSONArray items = json.getJSONArray("items");
					for (int i = 0; i < items.length(); i++) {
						JSONObject data = items.getJSONObject(i);
						// Items whose type is none of image, image_series or video are skipped; a
						// JSONException stops the loop and keeps the items parsed so far.
						if ("image".equals(data.getString("type"))) {
							MoImage image = MoImage.parse(data);
							mediaList.add(image);
						} else if ("image_series".equals(data.getString("type"))) {
							MoImageSeries imageSeries = MoImageSeries.parse(data);
							mediaList.add(imageSeries);
						} else if ("video".equals(data.getString("type"))) {
							MoVideo video = MoVideo.parse(data);
							mediaList.add(video);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Called even after a parse error, so the caller always gets a list, possibly
				// empty.
				callback.callback(mediaList, totalCount);
			}
		});
	}

	public void requestFlashSwitch(FLASH_STATE state, final MoGalleryCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "flash_switch");
			
			// Default on also covers a null state, since none of the three comparisons matches.
			String stateString = "on";
			if (state == FLASH_STATE.ON) {
				stateString = "on";
			} else if (state == FLASH_STATE.OFF) {
				stateString = "off";
			} else if (state == FLASH_STATE.AUTO) {
				stateString = "auto";
			}
			json.put("operation", stateString);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {

			}
		});
	}
	
	public void requestTorchSwitch(int value, final MoGalleryCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "torch_switch");
			
			json.put("value", value);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {

			}
		});
	}
	
	public void requestTakeImageSeries(int duration, int countdown, final MoGalleryCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "take_image_series");
			
			json.put("duration", duration);
			json.put("count_down", countdown);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {

			}
		});
	}

	/**
	 * Only the SSID is logged; the password goes into the message, whose log line sendRequest
	 * masks.
	 */
	public void requestUpdateWifi(final String ssid, final String password) {
		System.out.println("requestUpdateWifi ssid = " + ssid);
		// An empty SSID or password returns without sending and leaves isConnected unchanged.
		if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			
			json.put("action", "update_wifi");
			json.put("ssid", ssid);
			json.put("password", password);
			
			String jsonString = json.toString();
			sendRequest(jsonString, new MoSocketCallback() {
				
				@Override
				public void callback(JSONObject json) {

				}
			});
			// Marked disconnected right after queueing, before SendMessageThread has written the
			// message.
			isConnected = false;
		} catch (Exception e) {
			
		}
	}

    /**
     * 1 when openBand is true, else 0.
     */
    public void requestUpdateWifiAPBand(final boolean openBand) {
        int band = 0;
        if (openBand) {
            band = 1;
        }
        try {
            JSONObject json = new JSONObject();
            
            json.put("action", "update_wifi_ap_band");
            json.put("band", band);
            
            String jsonString = json.toString();
            sendRequest(jsonString, new MoSocketCallback() {
                
                @Override
                public void callback(JSONObject json) {

                }
            });
        } catch (Exception e) {

        }
    }
    
    public void requestExpressionStart(final MoGalleryCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "take_expression_start");
        } catch (Exception e) {

        }
        String jsonString = json.toString();
        sendRequest(jsonString, new MoSocketCallback() {
            
            @Override
            public void callback(JSONObject json) {

            }
        });
    }
    
    public void requestExpressionStop(final MoGalleryCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "take_expression_stop");
        } catch (Exception e) {

        }
        String jsonString = json.toString();
        sendRequest(jsonString, new MoSocketCallback() {
            
            @Override
            public void callback(JSONObject json) {

            }
        });
    }
    
	/**
	 * The reply comes through mDeleteCallback on delete_complete; the caller's callback runs once
	 * it arrives.
	 */
	public void requestRemovePhotos(ArrayList<MoMedia> imagesToRemove, final MoDatabaseManager.AddImageCallback callback) {
		// A null list runs the callback at once and sends nothing; an empty list still sends an
		// empty image_id_array.
		if (imagesToRemove == null) {
			callback.callback();
			return;
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("action", "delete_photos");
		} catch (Exception e) {
			
		}
		
		JSONArray array = new JSONArray();
		for (MoMedia image : imagesToRemove) {
			// Sends the IDs from getmID only, in list order.
			array.put(image.getmID());

		}
		try {
			json.put("image_id_array", array);
		} catch (Exception e) {
		}

		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {
				callback.callback();

			}

		});
	}

	/**
	 * Shares mDeleteCallback with the per-item delete, so whichever delete was requested last gets
	 * the delete_complete reply.
	 */
	public void requestRemovePhotos(final MoDatabaseManager.AddImageCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "delete_all_photos");
		} catch (Exception e) {

		}

		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {
				callback.callback();

			}

		});
	}
	
	/**
	 * Pushes the settings stored on the phone to the camera after each connect, wrapped as
	 * update_settings.
	 */
	public void sendCameraSettings() {
		String jsonPreferences = SharedPreferencesUtil.getMoSettings();
		// No stored settings means nothing is sent.
		if (TextUtils.isEmpty(jsonPreferences)) {
			return;
		}
		JSONObject obj = new JSONObject();
		try {
		    JSONObject newObject=new JSONObject(jsonPreferences);
            if (obj==null) {
                return;
            }
            //手势开关
            MoSettingManager.getInstance().setGestureSwitch(newObject);
            
			// The send time is included so each push carries the phone's clock in milliseconds.
			obj.put("setting_time", System.currentTimeMillis());
			obj.put("action", "update_settings");
			obj.put("mo_settings", newObject);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		System.out.println("mo socket manager obj = " + obj.toString());
		String jsonString = obj.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
			}
		});
	}
	
	/**
	 * setting_light carries 1 or 0.
	 */
	public void requestUpdateLight(final boolean flag) {
		int open = 0;
		if (flag) {
			open = 1;
		}
		try {
			JSONObject json = new JSONObject();
			
			json.put("action", "setting_light");
			json.put("setting_light", open);
			
			String jsonString = json.toString();
			sendRequest(jsonString, new MoSocketCallback() {
				
				@Override
				public void callback(JSONObject json) {

				}
			});
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * setting_zsd carries 1 or 0.
	 */
	public void setCameraZSDEnable(final boolean flag) {
		int open = 0;
		if (flag) {
			open = 1;
		}
		try {
			JSONObject json = new JSONObject();
			
			json.put("action", "setting_zsd");
			json.put("setting_zsd", open);
			
			String jsonString = json.toString();
			sendRequest(jsonString, new MoSocketCallback() {
				
				@Override
				public void callback(JSONObject json) {

				}
			});
		} catch (Exception e) {
			
		}
	}
	
	public void requestChangeWifiChannel(int channel) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("action", "update_wifi_channel");
		} catch (Exception e1) {
			
		}
		try {
			obj.put("channel", channel);
		} catch (Exception e1) {
		
		}
		String message = obj.toString();
		sendRequest(message, new MoSocketCallback() {
			@Override
			public void callback(JSONObject json) {
				MoSettingManager.getInstance().parseSettings(json);
			}
		});
	}
	
	/**
	 * The reply goes through mSystemInfoCallback, the slot shared by ping and requestSystemInfo,
	 * so when both are pending only the latest callback runs.
	 */
	public void requestSystemInfos(final MoSystemInfosCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "system_info");
			
			// A failed package lookup is caught after action is already in place, so the request
			// still goes out without mobile_app_version.
			PackageInfo pInfo = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
			String version = pInfo.versionName;
			json.put("mobile_app_version", version);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				System.out.println("mo socket manager requestSystemInfos object = " + hidePasswords(json.toString()));
				// MoSettingManager parses the reply before the caller sees it, so getters there
				// are current in the callback.
				MoSettingManager.getInstance().parseSettings(json);
				if (callback != null) {
					callback.callback(json.toString());
				}
			}
		});
	}
	
	/**
	 * Answered by camera_go_to_dormant_response, which processMessage routes to
	 * mCloseCameraCallback.
	 */
	public void requestCloseCamera(final MoCloseCameraCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "camera_go_to_dormant");
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {
			
			@Override
			public void callback(JSONObject json) {
				if (callback != null) {
					callback.callback(json.toString());
				}
			}
		});
	}
	
	/**
	 * The callback receives the version reply JSON unchanged.
	 */
	public void requestVersion(final MoVersionCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "version");
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {
				if (callback != null) {
					callback.callback(json);
				}
			}
		});
	}

	public void sendAutoFocus() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "auto_focus");
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {

			}
		});
	}
	
	/**
	 * Unlike the gesture and HDR setters, the retry here uses mHandler directly, so it is armed
	 * for every camera version until destroy_camera_response arrives.
	 */
	public void sendDestroyCamera() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "destroy_camera");
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		// Clearing a pending retry before arming keeps a single retry timer even when this is
		// called again by the retry itself.
		mHandler.removeCallbacks(mReSendDestroyCamera);
		mHandler.sendEmptyMessage(RESEND_DESTROY_CAMERA);
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {
			    mHandler.sendEmptyMessage(REMOVE_DESTROY_CAMERA);
			}
		});
	}

	/**
	 * The second argument is sent as index, the position inside the image series.
	 */
	public void requestRemoveImageSeriesItem(String  mImageId, int dialog) {
		JSONObject json = new JSONObject();
		Log.i("DDDDDDDDDDDDDD", mImageId + ": dialog :"+ dialog);
		try {
			json.put("action", "delete_image_series_item");
		} catch (Exception e) {

		}
		try {
			json.put("image_id", mImageId);
		} catch (Exception e) {

		}
		try {
			json.put("index", dialog);
		} catch (Exception e) {

		}

		String jsonString = json.toString();
		// A null callback is passed; delete_image_series_item has no slot, so nothing is stored.
		sendRequest(jsonString, null);
	}
	
	/**
	 * Sends the tap point together with the screen size it was measured in.
	 */
	public void sendCameraXY(int x, int y, int width, int height) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "lock_focus");
			json.put("x", x);
			json.put("y", y);
			json.put("screen_width", width);
			json.put("screen_height", height);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {

			}
		});
	}
	
	public void sendStopFocus() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "stop_focus");
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {

			}
		});
	}
	
	public void sendFormatSDCard() {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "format_sd_card");
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {

			}
		});
	}
	
	public void setExposureValue(int value) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "set_exposure");
			json.put("value", value);
		} catch (Exception e) {

		}
		String jsonString = json.toString();
		sendRequest(jsonString, new MoSocketCallback() {

			@Override
			public void callback(JSONObject json) {

			}
		});
	}
	
	/**
	 * duration is sent only when type is 1; the pair is stored first so the retry repeats the same
	 * values.
	 */
	public void setGestureDoWhat(int type, int duration) {
	    mGestureDoWhatType = type;
	    mGestureDoWhatDuration = duration;
        JSONObject json = new JSONObject();
        try {
            json.put("action", "gesture_do_what");
            json.put("type", type);
            if (type == 1) {
                json.put("duration", duration);
            }
        } catch (Exception e) {

        }
        String jsonString = json.toString();
        // removeCall and sendEM act only when the camera version passes the 1.5.0 check; for older
        // versions the command goes out once with no retry.
        removeCall(mReSendGestureDoWhatState);
		sendEM(RESEND_GESTURE_DO_WHAT_STATE);
        
        sendRequest(jsonString, new MoSocketCallback() {

            @Override
            public void callback(JSONObject json) {
                sendEM(REMOVE_GESTURE_DO_WHAT_STATE);
                System.out.println("string callback 111 setGestureDoWhat");
            }
        });
    }
	
	/**
	 * Same retry pattern as setGestureDoWhat, answered by update_gesture_palm_fist_response.
	 */
	public void setGesturePalmFistEnable(int state) {
        mGesturePalmState = state;
        JSONObject json = new JSONObject();
        try {
            json.put("action", "gesture_palm_fist_enable");
            json.put("enable", state);
        } catch (Exception e) {

        }
        removeCall(mReSendGesturePalmState);
        String jsonString = json.toString();
		sendEM(RESEND_GESTURE_PALM_STATE);
		
        sendRequest(jsonString, new MoSocketCallback() {

            @Override
            public void callback(JSONObject json) {
                sendEM(REMOVE_GESTURE_PALM_STATE);
                System.out.println("string callback 111 setgesture palmfist");
            }
        });
    }
	
	/**
	 * Same retry pattern, answered by update_gesture_victory_response.
	 */
	public void setGestureVictoryEnable(int state) {
	    mGestureVictoryState = state;
        JSONObject json = new JSONObject();
        try {
            json.put("action", "gesture_victory_enable");
            json.put("enable", state);
        } catch (Exception e) {

        }
        removeCall(mReSendGestureVictoryState);
        String jsonString = json.toString();
		sendEM(RESEND_GESTURE_VICTORY_STATE);
		
        sendRequest(jsonString, new MoSocketCallback() {

            @Override
            public void callback(JSONObject json) {
                sendEM(REMOVE_GESTURE_VICTORY_STATE);
            }
        });
    }
	
	/**
	 * No retry here, and gesture_all_enable has no callback slot.
	 */
	public void setGestureAllEnable(int state) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "gesture_all_enable");
            json.put("enable", state);
        } catch (Exception e) {

        }
        String jsonString = json.toString();
        sendRequest(jsonString, new MoSocketCallback() {

            @Override
            public void callback(JSONObject json) {

            }
        });
    }
    
	/**
	 * Stores the state for the retry; true is sent as 1 and false as 0.
	 */
	public void setPreviewState(boolean state) {
        mPreViewState = state;
        int  previewState = 0;
        if (state) {
            previewState = 1;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", "set_camera_preview_state");
            json.put("state", previewState);
        } catch (Exception e) {

        }
        String jsonString = json.toString();
        
        // Arming uses mHandler directly, so preview retries run for every camera version.
        mHandler.removeCallbacks(mReSendSetpreviewState);
        mHandler.sendEmptyMessage(RESEND_PREVIEW_STATE);
        sendRequest(jsonString, new MoSocketCallback() {

            @Override
            public void callback(JSONObject json) {
                mHandler.sendEmptyMessage(REMOVE_PREVIEW_STATE);
                System.out.println("string callback 111 set_preview_state");
            }
        });
    }
	
	public void getSDCardState() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "get_sd_card_state");
        } catch (Exception e) {

        }
        String jsonString = json.toString();
        sendRequest(jsonString, new MoSocketCallback() {

            @Override
            public void callback(JSONObject json) {
               
            }
        });
    }
	
	/**
	 * duration, period and delay are sent only when state is 1; any other state sends only the
	 * state.
	 */
	public void setAutoTakePhotoState(int state, long duration, long period, int delay) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "camera_auto_take_photo");
            json.put("state", state);
            if (state == 1) {
                json.put("duration", duration);
                json.put("period", period);
                json.put("delay", delay);
            }
        } catch (Exception e) {

        }
        String jsonString = json.toString();
        sendRequest(jsonString, new MoSocketCallback() {

            @Override
            public void callback(JSONObject json) {
               
            }
        });
    }
	
	
	
	/**
	 * The stored state feeds mReSendHdrState; the retry is version-gated through removeCall and
	 * sendEM.
	 */
	public void setHDRState(boolean state) {
	    mHdrState = state;
	    JSONObject json = new JSONObject();
        int st = state ? 1 : 0;
        try {
            json.put("action", "update_hdr_state");
            json.put("state", st);
        } catch (Exception e) {
        }
        String jsonString = json.toString();
        removeCall(mReSendHdrState);
		sendEM(RESEND_HDR_STATE);
		
        sendRequest(jsonString, new MoSocketCallback() {
            @Override
            public void callback(JSONObject json) {
                sendEM(REMOVE_HDR_STATE);
                System.out.println("string callback 111 set_hdr_state");
               
            }
        });
	}
	
    public void startCameraActivity() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "start_camera_activity");
            String jsonString = json.toString();
            sendRequest(jsonString, new MoSocketCallback() {

                @Override
                public void callback(JSONObject json) {
                }
            });
        } catch (Exception e) {
        }
    }
	
	public void setCameraMode(int mode) {
	    JSONObject json = new JSONObject();
	    try {
            json.put("action", "set_camera_mode");
            json.put("mode", mode);
            String jsonString = json.toString();
            sendRequest(jsonString, new MoSocketCallback() {

                @Override
                public void callback(JSONObject json) {
                }
            });
        } catch (Exception e) {
        }
	}


	public void setFaceBeautySmooth(int value) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "set_face_beauty_smooth");
			json.put("value", value);
			String jsonString = json.toString();
			sendRequest(jsonString, new MoSocketCallback() {
				@Override
				public void callback(JSONObject json) {
				}
			});
		} catch (Exception e) {
		}
	}

	public void setFaceBeautyWhiten(int value) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "set_face_beauty_whiten");
			json.put("value", value);
			String jsonString = json.toString();
			sendRequest(jsonString, new MoSocketCallback() {

				@Override
				public void callback(JSONObject json) {
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * The value is sent under the key time, in seconds.
	 */
	public void setCustomScreenTimeout(int seconds) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "set_custom_screen_timeout");
			json.put("time", seconds);
			String jsonString = json.toString();
			sendRequest(jsonString, new MoSocketCallback() {

				@Override
				public void callback(JSONObject json) {
				}
			});
		} catch (Exception e) {
		}
	}
	
	public class MyRunnable implements Runnable {

		@Override
		public void run() {
			
		}
		
		public void exit(){
			
		}
		
	}
	
	/**
	 * FIFO send loop: each queued line is handed to doSendRequest, then the loop sleeps 80 ms.
	 * Example: five queued lines are handed off at about 0, 80, 160, 240 and 320 ms.
	 */
	private class SendMessageThread extends Thread {

	    private Object sendMessagelock = new Object();
	    ArrayList<String> mMessageList;
	    
	    public SendMessageThread(ArrayList<String> arrayList) {
	        super();
	        this.mMessageList = arrayList;
        }

	    @Override
	    public void run() {
	        super.run();
	        // Runs for the life of the process; it waits on the lock when the queue is empty
	        // instead of polling.
	        while (true) {
	            synchronized (sendMessagelock) {
	            if (mMessageList.size() > 0) {
	                // doSendRequest only starts a thread, so the lock is held briefly and
	                // addMessage is not blocked by the network.
	                String jsonString = mMessageList.remove(0);
	                doSendRequest(jsonString);
	            } else {// 当消息队列为空时,等待
                    synchronized (sendMessagelock) {
                        try {
                            // Woken by addMessage's notify, then the continue re-checks the queue.
                            sendMessagelock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
	                continue;
	            }
	            }
	            try {
	                // The sleep is outside the lock, so new messages can be queued during it.
	                Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
	        }
	        
	    }
	    
	    /**
	     * Empty or null strings are ignored; notify wakes the single waiting send loop.
	     */
	    public void addMessage(String jsonString){
	        if (!TextUtils.isEmpty(jsonString)) {
                synchronized (sendMessagelock) {
                    mMessageList.add(jsonString);
                    sendMessagelock.notify();
                }
           } 
	        
	    }
	    
	}
	
    /**
     * 1.5 s after connect, asks for the first 20 gallery items from ID 0 and broadcasts the first
     * item's thumbnail URI, or reset_thumbnail when none came back.
     */
    public void requestFirstThumbnail() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestGalleryList(0, 20, new MoGalleryCallback() {
                    public void callback(ArrayList<MoMedia> images, int totalCount) {
                        if (images != null && images.size() > 0) {
                            System.out.println("string call images = " + images.toString()); 
                            Intent mIntent = new Intent();
                            mIntent.setAction("first_thumbnail");
                            // Only the first item's thumbnail is used.
                            mIntent.putExtra("thumbnail_url", images.get(0).getmThumbnailFileUri());
                            AppContext.getInstance().sendBroadcast(mIntent);
                        } else {
                            Intent mIntent = new Intent();
                            mIntent.setAction("reset_thumbnail");
                            AppContext.getInstance().sendBroadcast(mIntent);
                        }
                    };
                });
            }
        }, 1500);
    }
	
	// -----------------------------version  1.5.0
	public void removeCall(Runnable runnable) {
		String versionInfos = MoSettingManager.getInstance().getmCameraVersion();
		// 1.5.0及以上支持
	    if ((Util.compareVersion(versionInfos, "1.5.0") == 0) || (Util.compareVersion(versionInfos, "1.5.0") == 1)) {
	        mHandler.removeCallbacks(runnable); 
	    }
	}
	
	/**
	 * Same version gate as removeCall; for any other result the message is not sent, so no retry
	 * is armed or cancelled.
	 */
	public void sendEM(int what) {
		String versionInfos = MoSettingManager.getInstance().getmCameraVersion();
		//1.5.0及以上支持
	    if ((Util.compareVersion(versionInfos, "1.5.0") == 0) || (Util.compareVersion(versionInfos, "1.5.0") == 1)) {
	        mHandler.sendEmptyMessage(what); 
	    }
	}
	private SocketStateCheckThread mStateCheckThread;
    /**
     * Watchdog restarted on each successful connect; every 4 seconds it compares mPongTime with
     * now and sets isConnected. Example: pong at t=0, checks at 4, 8 and 12 s; at 12 s the age
     * exceeds 10 s, so it broadcasts dialog_not_found_camera once and marks disconnected, and a
     * later fresh pong sets isConnected back without a broadcast.
     */
    private class SocketStateCheckThread extends Thread {
        /** Notification lock. */
        private Object stateLock = new Object();
        /**
         * Read only after each wait, so exit takes effect at the next wakeup, made immediate by
         * notifyAll.
         */
        private boolean mIsExit = false;
        public void exit() {
            mIsExit = true;
            try {
                synchronized (stateLock) {
                    stateLock.notifyAll();
                }
            } catch (Exception e) {
            }
        }
        
        @Override
        public void run() {
            super.run();
            while (true) {
                System.out.println("RemotePreviewActivity SocketStateCheckThread check mPongTime=" + mPongTime);
                //每4秒检查一次连接状态
                try {
                    synchronized (stateLock) {
                        // The timed wait sets the 4-second period and lets exit wake the thread
                        // early.
                        stateLock.wait(4000);
                    }
                } catch (Exception e) {
                    System.out.println("RemotePreviewActivity SocketStateCheckThread wait exception" + e.toString());
                }
                //通过同步线程的锁,退出线程
                if (mIsExit) {
                    // Leaving the loop ends this thread; the replacement thread is started by the
                    // connect code.
                    break;
                }
                //同步时间不为0时检查是否超时
                if (mPongTime != 0) {
                    System.out.println("RemotePreviewActivity SocketStateCheckThread check state  " + ((System.currentTimeMillis() - mPongTime) > 10000) + "  isConnected = " + isConnected + " this = " + this);
                    System.out.println("RemotePreviewActivity SocketStateCheckThread check state current millis = " + System.currentTimeMillis() + "  mPongTime = " + mPongTime + "  isConnected = " + isConnected);
                    if ((System.currentTimeMillis() - mPongTime) > 10000) {
                            // The broadcast is sent only on the change from connected to
                            // disconnected, so a long silence shows the dialog once.
                            if (isConnected) {
                                isConnected = false;
                                Intent mIntent = new Intent();
                                mIntent.setAction("dialog_not_found_camera");
                                mContext.sendBroadcast(mIntent);
                                System.out.println("RemotePreviewActivity SocketStateCheckThread check state show dialog mSocketConnected = " + isConnected);
                            }
                    } else {
                        // A fresh pong turns isConnected back to true with no broadcast.
                        if (!isConnected) {
                            isConnected = true;
                            System.out.println("RemotePreviewActivity SocketStateCheckThread check state ------- 11111 mSocketConnected = " + isConnected);
                        } 
                    }
                } else {
                    // 0 means reset by setIsConnected; setting 1 keeps the time non-zero, which
                    // lets startPing's 8-second rule reconnect on its next tick.
                    isConnected = false;
                    mPongTime = 1;
                    System.out.println("RemotePreviewActivity SocketStateCheckThread check state ------- 22222 mSocketConnected = " + isConnected);
                    System.out.println("RemotePreviewActivity SocketStateCheckThread check state ------- mPongTime 33333 = " + mPongTime);
                }
            }
        }
    }
    /**
     * Parses the system_info reply into MoSettingManager and records the camera's Wi-Fi name,
     * password, client ID and versions as history; invalid JSON is logged and nothing is saved.
     */
    private void saveWifiInfo(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                // 保存wifi历史
                MoSettingManager.getInstance().parseSettings(json);
                // The record is filled from MoSettingManager getters after parseSettings, not read
                // directly from the JSON, and is marked as not updated.
                MoreWifiHistoricaRecord mRecord = new MoreWifiHistoricaRecord();
                mRecord.setWifiName(MoSettingManager.getInstance().getmCameraWifiSSID());
                mRecord.setWifiPassword(MoSettingManager.getInstance().getmCameraWifiPassword());
                mRecord.setTime(System.currentTimeMillis());
                mRecord.setmClientID(MoSettingManager.getInstance().getmCameraClientID());
                mRecord.setmRomFromVersion(MoSettingManager.getInstance().getmCameraROMVersion());
                mRecord.setmApkFromVersion(MoSettingManager.getInstance().getmCameraVersion());
                mRecord.setmIsUpdate(false);
                
                MoLastestCameraManager.getInstance().addCamera(mRecord);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Runs 5 s after each successful connect; only a non-empty reply saves Wi-Fi info and counts
     * toward the success dialog.
     */
    public void requestSystemInfo() {
        requestSystemInfos(new MoSystemInfosCallback() {

            @Override
            public void callback(String infos) {
                if (!TextUtils.isEmpty(infos)) {
                    // 保存Info
                    saveWifiInfo(infos);
                    
                    // Only the first non-empty reply after a reset broadcasts the dialog. Example:
                    // connect, reply with count 0 broadcasts and makes it 1; a later reconnect by
                    // connectImpl without setIsConnected(false) finds 1 and shows nothing.
                    if (mShowUpdateCount == 0) {
                        Intent mIntent = new Intent();
                        mIntent.setAction("dialog_connect_device_success");
                        AppContext.getInstance().sendBroadcast(mIntent);
                    }
                    mShowUpdateCount++;
                }
            
            }
        });
    }
}
