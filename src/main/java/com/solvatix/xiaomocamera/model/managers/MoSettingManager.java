/*
 * Holds the camera app's settings in memory as one lazily created instance and persists them as a
 * single JSON string through SharedPreferencesUtil. Construction runs load(), which parses the
 * stored string and passes each key it finds to the matching setter. Most setters call save(),
 * which rebuilds the whole JSON from every persisted field and writes it back, so each change
 * rewrites the full record. parseSettings() applies a settings reply from the camera through the
 * same setters, while battery, disk sizes, ROM version and charging state live only in memory. The
 * gesture helpers combine the master gesture switch with each gesture's own switch, and
 * setGestureSwitch() writes those combined flags into an outgoing JSON object.
 */
package com.solvatix.xiaomocamera.model.managers;

import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小摩的配置管理类.
 * 在整个app的生命周期保活
 */
public class MoSettingManager {
    //自定义的拍摄持续时间
    private int mCustomDurTime = 30;
    //自定义的拍摄间隔时间
    private int mCustomInterTime = 3;
    //9宫格的时间间隔.默认3秒
    private int mContinuous9InterTime = 3;
    //16宫格的时间间隔.默认五秒.
    private int mContinuous16InterTime = 5;

    //定时拍摄的类型，是定时拍照还是定时录像
    private int mTimingMode;
    /**
     * Persisted as timing_state and restored only by load(); parseSettings() does not read that
     * key, so a camera reply leaves it unchanged.
     */
    private int mTimingState = 0;
    //是否支持Hdr
    private int mSupportHdr = 0;
    //HDR开关状态
    private int mHdrState = 0;
    //gesture的总开关，默认支持
    private int mGestureAll = 1;
    //5G预览状态
    private int mIs5GOn;
    //ZSD开
    private int mIsZSDOn;
    //手势状态
    private int isGestureOn = 1;

    /**
     * Persisted as setting_light; the default of 1 stays in effect until load() finds a stored
     * value or parseSettings() receives one.
     */
    private int isLightEffect = 1;
    /**
     * Persisted as setting_beauty with a default of 0; both the stored record and a camera reply
     * can overwrite it through setIsFaceBeautyOn().
     */
    private int isFaceBeautyOn = 0;

    public int getIsLightEffect() {
        return isLightEffect;
    }

    /**
     * Like most setters here, this assigns the field and then calls save(), so each call rewrites
     * the whole JSON record rather than only the changed key.
     */
    public void setIsLightEffect(int isLightEffect) {
        this.isLightEffect = isLightEffect;
        save();
    }

    public int getIsFaceBeautyOn() {
        return isFaceBeautyOn;
    }

    public void setIsFaceBeautyOn(int isFaceBeautyOn) {
        this.isFaceBeautyOn = isFaceBeautyOn;
        save();
    }

    //闪光灯状态.默认关闭
    private int mFlashState = 0;
    //手电筒状态,默认关闭
    private int mTorchState = 0;
    //自动拍照状态,默认开启
    private int mAutoPhotoState = 1;
    /**
     * Saved under camera_current_mode. While it is null, JSONObject.put leaves the key out, so the
     * saved record lacks it until a mode is set.
     */
    private String mCameraCurrentMode;

    //时光印章的状态
    private int mTimeSealState;

    //用户的性别
    private int mGender;

    //手势识别的支持状态
    private int mGestureSupport;
    /**
     * Stored under gesture_victory_do_what; defaults to 0 and changes only through
     * setmGestureDoWhat(), which saves immediately.
     */
    private int mGestureDoWhat = 0;
    //是否开启握拳手势
    private int mGesturePalmFistEnable = 1;
    //是否开启胜利手势
    private int mGestureVictoryEnable = 1;

    //手势视频拍摄时长
    private int mGestureTakeVideoDuration = 20;

    public long getmTakeVideoMills() {
        return mTakeVideoMills;
    }

    /**
     * load() and parseSettings() both feed this setter from take_video_mills with optLong. That
     * call yields 0 when the value is present but not numeric, so a malformed entry resets the
     * field to 0 instead of keeping the old value.
     */
    public void setmTakeVideoMills(long mTakeVideoMills) {
        this.mTakeVideoMills = mTakeVideoMills;
        save();
    }

    //视频拍摄的毫秒数
    private long mTakeVideoMills;

    public long getmTakeVideoDuration() {
        return mTakeVideoDuration;
    }

    /**
     * Saved under take_video_duration, which load() and parseSettings() also read, so the value
     * comes from storage or a camera reply.
     */
    public void setmTakeVideoDuration(long mTakeVideoDuration) {
        this.mTakeVideoDuration = mTakeVideoDuration;
        save();
    }

    //视频拍摄时长
    private long mTakeVideoDuration;

    public long getmAutoTakePhotoMills() {
        return mAutoTakePhotoMills;
    }

    /**
     * Saves immediately; the value round-trips through auto_take_photo_mills as a long, so nothing
     * is narrowed between storage and this field.
     */
    public void setmAutoTakePhotoMills(long mAutoTakePhotoMills) {
        this.mAutoTakePhotoMills = mAutoTakePhotoMills;
        save();
    }

    //定时拍照的毫秒数
    private long mAutoTakePhotoMills;

    public long getmAutoTakePhotoDuration() {
        return mAutoTakePhotoDuration;
    }

    /**
     * Persisted as auto_take_photo_duration and restored by both load() and parseSettings()
     * through optLong.
     */
    public void setmAutoTakePhotoDuration(long mAutoTakePhotoDuration) {
        this.mAutoTakePhotoDuration = mAutoTakePhotoDuration;
        save();
    }

    //定时拍照时长
    private long mAutoTakePhotoDuration;

    //当前的摄像头的模式（拍照，录像，定时拍等）
    public String getmCameraCurrentMode() {
        return mCameraCurrentMode;
    }

    /**
     * Saves at once; load() passes the stored text back through optString, so a saved mode string
     * reads back unchanged.
     */
    public void setmCameraCurrentMode(String mCameraCurrentMode) {
        this.mCameraCurrentMode = mCameraCurrentMode;
        this.save();
    }

    public int getmContinuous9InterTime() {
        return mContinuous9InterTime;
    }

    /**
     * No range check is made: 0 or negative values are stored and saved as given, and load()
     * restores them the same way. The default before any stored value is 3.
     */
    public void setmContinuous9InterTime(int mContinuous9InterTime) {
        this.mContinuous9InterTime = mContinuous9InterTime;
        this.save();
    }

    public int getmContinuous16InterTime() {
        return mContinuous16InterTime;
    }

    /**
     * The default is 5 until replaced; parseSettings() never reads continuous_16_inter_time, so
     * only this setter and load() change it.
     */
    public void setmContinuous16InterTime(int mContinuous16InterTime) {
        this.mContinuous16InterTime = mContinuous16InterTime;
        this.save();
    }

    public int getmCustomDurTime() {
        return mCustomDurTime;
    }

    /**
     * Persisted under dur_time. Only load() and direct callers reach this setter, because
     * parseSettings() does not read that key.
     */
    public void setmCustomDurTime(int mCustomDurTime) {
        this.mCustomDurTime = mCustomDurTime;
        this.save();
    }


    public int getmCustomInterTime() {
        return mCustomInterTime;
    }

    /**
     * Persisted under inter_time with a default of 3; like dur_time it is not taken from camera
     * replies.
     */
    public void setmCustomInterTime(int mCustomInterTime) {
        this.mCustomInterTime = mCustomInterTime;
        this.save();
    }

    public int getmTimingMode() {
        return mTimingMode;
    }

    /**
     * Stored as timing_mode. Any int is accepted, and load() restores it with optInt, which turns
     * a non-numeric stored value into 0.
     */
    public void setmTimingMode(int mTimingMode) {
        this.mTimingMode = mTimingMode;
        this.save();
    }

    public int getmTimingState() {
        return mTimingState;
    }

    public void setmTimingState(int mTimingState) {
        this.mTimingState = mTimingState;
        this.save();
    }

    /**
     * Calls save(), but the record that save() builds has no support_hdr key, so this capability
     * lasts only for the running process. parseSettings() sets it to 0 whenever a reply lacks the
     * key.
     */
    public int getmSupportHdr() {
        return mSupportHdr;
    }

    public void setmSupportHdr(final int mSupportHdr) {
        this.mSupportHdr = mSupportHdr;
        this.save();
    }

    /**
     * Kept as an int so it fits the JSON record; any nonzero value reads as true, so 0 gives false
     * and 1 or 2 give true.
     */
    public boolean getmHdrState() {
        return mHdrState == 0 ? false : true;
    }

    /**
     * Converts to 1 or 0 before saving, so after this call hdr_state in the stored record is 0 or
     * 1.
     */
    public void setmHdrState(boolean mHdrState) {
        this.mHdrState = mHdrState ? 1 : 0;
        this.save();
    }

    public int getmGestureAll() {
        return mGestureAll;
    }

    /**
     * Master gesture switch; getGestureVictory() and getPalmFistVictory() return 1 only while this
     * is exactly 1.
     */
    public void setmGestureAll(int mGestureAll) {
        this.mGestureAll = mGestureAll;
        this.save();
    }

    public int getmIs5GOn() {
        return mIs5GOn;
    }

    /**
     * Stored as setting_5g. load() and parseSettings() both pass through here, so a camera reply
     * also rewrites the stored record.
     */
    public void setmIs5GOn(int mIs5GOn) {
        this.mIs5GOn = mIs5GOn;
        this.save();
    }

    public int getmIsZSDOn() {
        return mIsZSDOn;
    }

    /**
     * Stored as setting_zsd and restored by load() and parseSettings(); any int is kept as given.
     */
    public void setmIsZSDOn(int mIsZSDOn) {
        this.mIsZSDOn = mIsZSDOn;
        this.save();
    }

    public int getIsGestureOn() {
        return isGestureOn;
    }

    /**
     * Persisted as setting_gesture; both the stored record and a camera reply reach it through
     * this setter.
     */
    public void setIsGestureOn(int isGestureOn) {
        this.isGestureOn = isGestureOn;
        save();
    }

    public int getmFlashState() {
        return mFlashState;
    }

    /**
     * Any int is stored. Nothing links it to the torch state, which is saved separately as
     * setting_torch.
     */
    public void setmFlashState(int mFlashState) {
        this.mFlashState = mFlashState;
        this.save();
    }

    public int getmTorchState() {
        return mTorchState;
    }

    public void setmTorchState(int mTorchState) {
        this.mTorchState = mTorchState;
        this.save();
    }

    public int getmAutoPhotoState() {
        return mAutoPhotoState;
    }

    public void setmAutoPhotoState(int mAutoPhotoState) {
        this.mAutoPhotoState = mAutoPhotoState;
        // The auto-photo state defaults to 1 and is saved as setting_autophoto; a reply value
        // overrides it without checks.
        this.save();
    }

    //时光印章状态
    public int getmTimeSealState() {
        return mTimeSealState;
    }

    public void setmTimeSealState(int mTimeSealState) {
        this.mTimeSealState = mTimeSealState;
        // Saved as setting_timeseal and read back from both storage and camera replies.
        this.save();
    }

    //用户性别设置
    public int getmGender() {
        return mGender;
    }

    public void setmGender(int mGender) {
        this.mGender = mGender;
        // Saved as setting_gender without validation, so any int from storage or a reply is kept.
        this.save();
    }


    //摄像头应用的版本号
    private String mCameraVersion;

    public String getmCameraVersion() {
        return mCameraVersion;
    }

    /**
     * Saved under camera_app_version. A null version is left out of the record by JSONObject.put,
     * and on load optString returns the stored value as text.
     */
    public void setmCameraVersion(String mCameraVersion) {
        this.mCameraVersion = mCameraVersion;
        this.save();
    }

    //ROM版本号
    private String mCameraROMVersion;

    public String getmCameraROMVersion() {
        return mCameraROMVersion;
    }

    /**
     * Unlike most setters, this one does not call save(), and save() has no ROM version key, so
     * the value is lost when the process ends and must come again from parseSettings().
     */
    public void setmCameraROMVersion(String mCameraROMVersion) {
        this.mCameraROMVersion = mCameraROMVersion;
    }

    //设备标识
    private String mCameraClientID;

    public String getmCameraClientID() {
        return mCameraClientID;
    }

    /**
     * Calls save(), but the saved record has no client-ID key, so the ID stays in memory only
     * until the next camera reply replaces it.
     */
    public void setmCameraClientID(String mCameraClientID) {
        this.mCameraClientID = mCameraClientID;
        this.save();
    }

    //剩余空间
    private String mCameraAvailableDiskSize;

    public String getmCameraAvailableDiskSize() {
        return mCameraAvailableDiskSize;
    }

    /**
     * In memory only: there is no save() call, so the latest camera reply is the only source of
     * this text.
     */
    public void setmCameraAvailableDiskSize(String mCameraAvailableDiskSize) {
        this.mCameraAvailableDiskSize = mCameraAvailableDiskSize;
    }

    //总空间
    private String mCameraDiskSize;

    public String getmCameraDiskSize() {
        return mCameraDiskSize;
    }

    /**
     * Like the free space, the total disk size is held only in memory and refreshed from each
     * reply that carries it.
     */
    public void setmCameraDiskSize(String mCameraDiskSize) {
        this.mCameraDiskSize = mCameraDiskSize;
    }

    //剩余电量
    private String mCameraBatteryLevel;

    public String getmCameraBatteryLevel() {
        return mCameraBatteryLevel;
    }

    /**
     * The battery level is kept as the reply's text and never persisted.
     */
    public void setmCameraBatteryLevel(String mCameraBatteryLevel) {
        this.mCameraBatteryLevel = mCameraBatteryLevel;
    }

    /**
     * Filled from camera_is_charging and not persisted; it stays false until a reply says
     * otherwise.
     */
    private boolean mCameraIsCharging;

    public boolean ismCameraIsCharging() {
        return mCameraIsCharging;
    }

    /**
     * parseSettings() passes the result of optBoolean, which gives false unless the value is true
     * or the string "true".
     */
    public void setmCameraIsCharging(boolean mCameraIsCharging) {
        this.mCameraIsCharging = mCameraIsCharging;
    }

    //wifi SSID
    private String mCameraWifiSSID;

    public String getmCameraWifiSSID() {
        return mCameraWifiSSID;
    }

    /**
     * Instead of going into the JSON record, the SSID is handed straight to SharedPreferencesUtil,
     * so save() is not needed here.
     */
    public void setmCameraWifiSSID(String mCameraWifiSSID) {
        this.mCameraWifiSSID = mCameraWifiSSID;
        SharedPreferencesUtil.setMoreWiFiSSID(mCameraWifiSSID);
    }

    //wifi密码
    private String mCameraWifiPassword;

    public String getmCameraWifiPassword() {
        return mCameraWifiPassword;
    }

    /**
     * Kept out of the JSON record like the SSID and passed to SharedPreferencesUtil as soon as it
     * is set.
     */
    public void setmCameraWifiPassword(String mCameraWifiPassword) {
        this.mCameraWifiPassword = mCameraWifiPassword;
        SharedPreferencesUtil.setMoreWiFiPassword(mCameraWifiPassword);
    }

    public int getmGestureSupport() {
        return mGestureSupport;
    }

    /**
     * Fed from support_gesture_victory. save() does not write that key, and parseSettings() sets 0
     * here when a reply lacks it.
     */
    public void setmGestureSupport(int mGestureSupport) {
        this.mGestureSupport = mGestureSupport;
        save();
    }

    public int getmGestureDoWhat() {
        return mGestureDoWhat;
    }

    public void setmGestureDoWhat(int mGestureDoWhat) {
        // Saves right away; a camera reply that includes gesture_victory_do_what overwrites it.
        this.mGestureDoWhat = mGestureDoWhat;
        save();
    }

    public int getmGesturePalmFistEnable() {
        return mGesturePalmFistEnable;
    }

    public void setmGesturePalmFistEnable(int mGesturePalmFistEnable) {
        // The default of 1 means palm-fist is enabled until storage or a reply says otherwise; it
        // still only counts when gesture_all is 1.
        this.mGesturePalmFistEnable = mGesturePalmFistEnable;
        save();
    }

    public int getmGestureVictoryEnable() {
        return mGestureVictoryEnable;
    }

    public void setmGestureVictoryEnable(int mGestureVictoryEnable) {
        // Same pattern as the palm-fist flag; getGestureVictory() combines it with the master
        // switch.
        this.mGestureVictoryEnable = mGestureVictoryEnable;
        save();
    }

    public int getmGestureTakeVideoDuration() {
        return mGestureTakeVideoDuration;
    }

    public void setmGestureTakeVideoDuration(int mGestureTakeVideoDuration) {
        // Saved as gesture_take_video_duration with a default of 20; no bounds are checked.
        this.mGestureTakeVideoDuration = mGestureTakeVideoDuration;
        save();
    }

    /**
     * Stored as setting_exposure. Its setter does not call save(), so a change reaches storage
     * only when some other setter next triggers save().
     */
    private int mExposure = 0;

    public int getmExposure() {
        return mExposure;
    }

    public void setmExposure(final int mExposure) {
        this.mExposure = mExposure;
    }

    //是否支持格式化SD卡
    private int mSupportFormatSDCard;

    public int getmSupportFormatSDCard() {
        return mSupportFormatSDCard;
    }

    public void setmSupportFormatSDCard(int mSupportFormatSDCard) {
        // parseSettings() writes 0 here when a reply omits support_format_sd_card, so a capability
        // seen earlier does not carry over to a reply without it.
        this.mSupportFormatSDCard = mSupportFormatSDCard;
        save();
    }

    //摄像头工作状态
    private String mCameraWorkingState;

    public String getmCameraWorkingState() {
        return mCameraWorkingState;
    }

    /**
     * The state is kept as a string, but save() writes it as an integer; if Integer.valueOf cannot
     * parse the value, or it is null, save() leaves the key out. Example: "2" is saved as 2, and
     * load() reads it back with optString as "2".
     */
    public void setmCameraWorkingState(String mCamearWorkingState) {
        this.mCameraWorkingState = mCamearWorkingState;
        save();
    }

    //是否支持自动拍摄
    private int mSupportAutoTakePhoto;

    public int getmSupportAutoTakePhoto() {
        return mSupportAutoTakePhoto;
    }

    public void setmSupportAutoTakePhoto(int mSupportAutoTakePhoto) {
        // Reset to 0 by parseSettings() when a reply lacks camera_support_auto_take_photo.
        this.mSupportAutoTakePhoto = mSupportAutoTakePhoto;
        save();
    }

    //是否支持手势总开关
    private int mSupportGestureAllEnable;

    public int getmSupportGestureAllEnable() {
        return mSupportGestureAllEnable;
    }

    //传入的值不会被保存
    public void setmSupportGestureAllEnable(int mSupportGestureAllEnable) {

    }

    //数据的持久化存储
    public void save() {

        // Builds a fresh object from the current fields on every call, so the string handed to
        // saveMoSettings() carries every persisted field, not a merge with the old string.
        JSONObject json = new JSONObject();
        // Each put sits in its own try, so a single failure, such as a non-numeric working state
        // here, drops only that key and the rest are still written.
        try {
            json.put("camera_working_state", Integer.valueOf(mCameraWorkingState));
        } catch (Exception ex) {
        }
        try {
            json.put("take_video_mills", mTakeVideoMills);
        } catch (Exception ex) {
        }
        try {
            json.put("take_video_duration", mTakeVideoDuration);
        } catch (Exception ex) {
        }
        try {
            json.put("auto_take_photo_mills", mAutoTakePhotoMills);
        } catch (Exception ex) {
        }
        try {
            json.put("auto_take_photo_duration", mAutoTakePhotoDuration);
        } catch (Exception ex) {
        }
        try {
            json.put("camera_current_mode", mCameraCurrentMode);
        } catch (Exception ex) {
        }
        try {
            json.put("continuous_9_inter_time", mContinuous9InterTime);
        } catch (Exception ex) {
        }
        try {
            json.put("continuous_16_inter_time", mContinuous16InterTime);
        } catch (Exception ex) {
        }

        try {
            json.put("inter_time", mCustomInterTime);
        } catch (Exception ex) {
        }
        try {
            json.put("dur_time", mCustomDurTime);
        } catch (Exception ex) {
        }
        try {
            json.put("timing_mode", mTimingMode);
        } catch (Exception ex) {
        }
        try {
            json.put("timing_state", mTimingState);
        } catch (Exception ex) {
        }
        try {
            json.put("setting_5g", mIs5GOn);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_zsd", mIsZSDOn);
        } catch (Exception ex) {
        }

        try {
            // hdr_state is written as the stored int, not as the boolean returned by
            // getmHdrState().
            json.put("hdr_state", mHdrState);
        } catch (Exception ex) {
        }

        try {
            json.put("gesture_all", mGestureAll);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_gesture", isGestureOn);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_light", isLightEffect);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_beauty", isFaceBeautyOn);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_flash", mFlashState);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_torch", mTorchState);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_autophoto", mAutoPhotoState);
        } catch (Exception ex) {
        }

        try {
            // The dormancy fields are declared further down, but their initialisers run before the
            // constructor body, so their defaults of 5 and 1 are already set when load() first
            // triggers save().
            json.put("setting_dormancy_time", mDormancyTime);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_support_set_dormancy", mSupportSetDormancy);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_timeseal", mTimeSealState);
        } catch (Exception ex) {
        }

        try {
            json.put("setting_gender", mGender);
        } catch (Exception ex) {
        }

        try {
            json.put("gesture_victory_do_what", mGestureDoWhat);
        } catch (Exception ex) {
        }

        try {
            json.put("gesture_palm_fist_enable", mGesturePalmFistEnable);
        } catch (Exception ex) {
        }

        try {
            json.put("gesture_victory_enable", mGestureVictoryEnable);
        } catch (Exception ex) {
        }

        try {
            json.put("gesture_take_video_duration", mGestureTakeVideoDuration);
        } catch (Exception ex) {
        }

        try {
            // Written here even though setmExposure() does not save, so exposure reaches storage
            // on the next save() from any other setter.
            json.put("setting_exposure", mExposure);
        } catch (Exception ex) {
        }

        try {
            json.put("camera_app_version", mCameraVersion);
        } catch (Exception ex) {
        }


        // Prints the full record, with every stored setting, to standard output before writing it.
        System.out.println("MoSettingManager content save = " + json.toString());

        // One string holds all the settings, so the last save() call wins; values set without
        // save() are written only when a later setter saves.
        SharedPreferencesUtil.saveMoSettings(json.toString());
    }

    //数据的持久化读取本地存储中的读取
    private void load() {
        // Reads the record written by save(); the keys below mirror those in save() plus several
        // capability keys.
        String contentStr = SharedPreferencesUtil.getMoSettings();
        System.out.println("MoSettingManager content load = " + contentStr);
        JSONObject content;
        // If the stored text cannot be parsed, the constructor throws and load() returns early,
        // leaving every field at its declared default.
        try {
            content = new JSONObject(contentStr);
        } catch (Exception ex) {
            return;
        }
        // Each key goes through its public setter, which calls save(), so load() rewrites storage
        // once for every key it applies. Later steps read from the parsed content object, not from
        // storage, so these intermediate saves do not change what gets loaded.
        try {
            if (true == content.has("camera_working_state")) {
                setmCameraWorkingState(content.optString("camera_working_state"));
            }
        } catch (Exception ex) {
        }
        try {
            // optLong keeps the full long range, so large millisecond values survive the round
            // trip.
            if (content.has("take_video_mills")) {
                setmTakeVideoMills(content.optLong("take_video_mills"));
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("take_video_duration")) {
                setmTakeVideoDuration(content.optLong("take_video_duration"));
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("auto_take_photo_mills")) {
                setmAutoTakePhotoMills(content.optLong("auto_take_photo_mills"));
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("auto_take_photo_duration")) {
                setmAutoTakePhotoDuration(content.optLong("auto_take_photo_duration"));
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("camera_current_mode")) {
                setmCameraCurrentMode(content.optString("camera_current_mode"));
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("continuous_9_inter_time")) {
                int continuous_time = content.optInt("continuous_9_inter_time");
                setmContinuous9InterTime(continuous_time);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("continuous_16_inter_time")) {
                int continuous_time = content.optInt("continuous_16_inter_time");
                setmContinuous16InterTime(continuous_time);
            }
        } catch (Exception ex) {
        }
        // The custom interval and duration are restored only here; parseSettings() never touches
        // them.
        try {
            if (content.has("inter_time")) {
                int inter_time = content.optInt("inter_time");
                setmCustomInterTime(inter_time);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("dur_time")) {
                int dur_time = content.optInt("dur_time");
                setmCustomDurTime(dur_time);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("timing_mode")) {
                int timing_mode = content.optInt("timing_mode");
                setmTimingMode(timing_mode);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("timing_state")) {
                int timing_state = content.optInt("timing_state");
                setmTimingState(timing_state);
            }
        } catch (Exception ex) {
        }
        // Any nonzero stored number becomes true, matching getmHdrState(); for example 2 loads as
        // true and is saved back as 1.
        try {
            if (content.has("hdr_state")) {
                int hdr_state = content.optInt("hdr_state");
                setmHdrState(hdr_state == 0 ? false : true);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("gesture_all")) {
                int gesture_all = content.optInt("gesture_all");
                setmGestureAll(gesture_all);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("setting_5g")) {
                int is_5g_on = content.optInt("setting_5g");
                setmIs5GOn(is_5g_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("setting_zsd")) {
                int is_zsd_on = content.optInt("setting_zsd");
                setmIsZSDOn(is_zsd_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("setting_gesture")) {
                int gesture_on = content.optInt("setting_gesture");
                // The stored gesture switch value is passed on as is.
                setIsGestureOn(gesture_on);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("setting_light")) {
                int light_effect = content.optInt("setting_light");
                setIsLightEffect(light_effect);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("setting_beauty")) {
                int face_beauty_on = content.optInt("setting_beauty");
                setIsFaceBeautyOn(face_beauty_on);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("setting_flash")) {
                int flash_on = content.optInt("setting_flash");
                setmFlashState(flash_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("setting_torch")) {
                int torch_on = content.optInt("setting_torch");
                setmTorchState(torch_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("setting_autophoto")) {
                int autophoto_on = content.optInt("setting_autophoto");
                setmAutoPhotoState(autophoto_on);
            }
        } catch (Exception ex) {
        }
        try {
            // The dormancy time is restored from storage with optInt; a non-numeric stored value
            // gives 0.
            if (content.has("setting_dormancy_time")) {
                int dorman_time = content.optInt("setting_dormancy_time");
                setmDormancyTime(dorman_time);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("setting_support_set_dormancy")) {
                int support_dormancy = content.optInt("setting_support_set_dormancy");
                setmSupportSetDormancy(support_dormancy);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("setting_timeseal")) {
                int timeseal_state = content.optInt("setting_timeseal");
                setmTimeSealState(timeseal_state);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("setting_gender")) {
                int gender = content.optInt("setting_gender");
                setmGender(gender);
            }
        } catch (Exception ex) {
        }


        // The capability keys below are applied only when present; unlike in parseSettings(), a
        // missing key leaves the current value unchanged.
        try {
            if (content.has("support_gesture_victory")) {
                int support_gesture = content.optInt("support_gesture_victory");
                setmGestureSupport(support_gesture);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("support_format_sd_card")) {
                int support_format_sd_card = content.optInt("support_format_sd_card");
                setmSupportFormatSDCard(support_format_sd_card);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("support_hdr")) {
                int support_hdr = content.optInt("support_hdr");
                setmSupportHdr(support_hdr);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("camera_support_auto_take_photo")) {
                int support_auto_take_photo = content.optInt("camera_support_auto_take_photo");
                setmSupportAutoTakePhoto(support_auto_take_photo);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("support_gesture_all_enable")) {
                int support_gesture_all_enalbe = content.optInt("support_gesture_all_enable");
                setmSupportGestureAllEnable(support_gesture_all_enalbe);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("gesture_victory_do_what")) {
                int gesture_do_what = content.optInt("gesture_victory_do_what");
                setmGestureDoWhat(gesture_do_what);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("gesture_palm_fist_enable")) {
                int gesture_palm_fist_enable = content.optInt("gesture_palm_fist_enable");
                setmGesturePalmFistEnable(gesture_palm_fist_enable);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("gesture_victory_enable")) {
                int gesture_victory_enable = content.optInt("gesture_victory_enable");
                setmGestureVictoryEnable(gesture_victory_enable);
            }
        } catch (Exception ex) {
        }

        try {
            if (content.has("gesture_take_video_duration")) {
                int gesture_take_video_duration = content.optInt("gesture_take_video_duration");
                setmGestureTakeVideoDuration(gesture_take_video_duration);
            }
        } catch (Exception ex) {
        }

        try {
            // setmExposure() does not save, but the setmCameraVersion() step that follows does,
            // which writes the restored exposure back out.
            if (content.has("setting_exposure")) {
                int exposure = content.optInt("setting_exposure");
                setmExposure(exposure);
            }
        } catch (Exception ex) {
        }
        try {
            if (content.has("camera_app_version")) {
                String camera_app_version = content.optString("camera_app_version");
                setmCameraVersion(camera_app_version);
            }
        } catch (Exception ex) {
        }
    }

    //解析摄像头传来的配置信息的回复.
    private static final String CAMERA_WORKING_STATE = "camera_working_state";
    /**
     * The keys below are shared by parseSettings() and setGestureSwitch() and match the names
     * save() and load() use for the same fields.
     */
    private static final String SETTING_KEY = "settings";
    private static final String CUSTOM_DUR_TIME = "dur_time";
    private static final String TAKE_VIDEO_MILLS = "take_video_mills";
    private static final String TAKE_VIDEO_DURATION = "take_video_duration";
    private static final String AUTO_TAKE_PHOTO_MILLS = "auto_take_photo_mills";
    private static final String AUTO_TAKE_PHOTO_DURATION = "auto_take_photo_duration";
    private static final String CUSTOM_INTER_TIME = "inter_time";
    private static final String TIMING_MODE = "timing_mode";
    private static final String TIMING_STATE = "timing_state";
    private static final String SETTING_5G = "setting_5g";
    private static final String SETTING_ZSD = "setting_zsd";
    private static final String SETTING_GESTURE = "setting_gesture";
    private static final String SETTING_LIGHT = "setting_light";
    private static final String SETTING_BEAUTY = "setting_beauty";
    private static final String HDR_STATE = "hdr_state";
    private static final String GESTURE_ALL = "gesture_all";
    private static final String SETTING_FLASH = "setting_flash";
    private static final String SETTING_TORCH = "setting_torch";
    private static final String SETTING_AUTOPHOTO = "setting_autophoto";
    private static final String SETTING_EXPOSURE = "setting_exposure";
    private static final String CONTINUOUS_9_INTER_TIME = "continuous_9_inter_time";
    private static final String CONTINUOUS_16_INTER_TIME = "continuous_16_inter_time";
    private static final String CAMERA_CURRENT_MODE = "camera_current_mode";

    private static final String SETTING_TIMESEAL = "setting_timeseal";
    private static final String SETTING_GENDER = "setting_gender";

    private static final String GESTURE_PALM_FIST_ENABLE = "gesture_palm_fist_enable";
    private static final String GESTURE_VICTORY_ENABLE = "gesture_victory_enable";
    private static final String GESTURE_VICTORY_DO_WHAT = "gesture_victory_do_what";
    private static final String GESTURE_TAKE_VIDEO_DURATION = "gesture_take_video_duration";

    private static final String SUPPORT_GESTURE_VICTORY = "support_gesture_victory";
    private static final String SUPPORT_FORMAT_SD_CARD = "support_format_sd_card";
    private static final String CAMERA_SUPPORT_AUTO_TAKE_PHOTO = "camera_support_auto_take_photo";
    private static final String SUPPORT_GESTURE_ALL_ENABLE = "support_gesture_all_enable";
    private static final String SUPPORT_HDR = "support_hdr";
    private static final String CAMERA_APP_VERSION = "camera_app_version";
    /**
     * The keys from here to the Wi-Fi password are read only by parseSettings(); none of them is
     * in the record that save() writes.
     */
    private static final String CAMERA_ROM_VERSION = "camera_rom_version";
    private static final String CAMERA_CLIENT_ID = "camera_client_id";
    private static final String CAMERA_AVAIABLE_DISK_SIZE = "camera_available_disk_size";
    private static final String CAMERA_DISK_SIZE = "camera_disk_size";
    private static final String CAMERA_BETTERY_LEVEL = "camera_battery_level";
    private static final String CAMERA_IS_CHARGING = "camera_is_charging";
    private static final String CAMERA_WIFI_NAME = "camera_wifi_ssid";
    private static final String CAMERA_WIFI_PASSWORD = "camera_wifi_password";
    private static final String SETTING_DORMANCY_TIME = "setting_dormancy_time";
    private static final String SETTING_SETTING_SET_DORMANCY = "setting_support_set_dormancy";


    /**
     * Applies a settings reply from the camera: keys that are present go through the setters, and
     * a failure on one key is caught so the rest are still applied. It does not read the timing,
     * custom interval, continuous-shot, HDR state or gesture_all keys, so those keep their values.
     */
    public void parseSettings(JSONObject object) {

        // optString turns a numeric reply value into its decimal text, so 3 becomes "3" before
        // reaching the setter.
        try {
            if (true == object.has(CAMERA_WORKING_STATE)) {
                setmCameraWorkingState(object.optString(CAMERA_WORKING_STATE));
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(TAKE_VIDEO_MILLS)) {
                setmTakeVideoMills(object.optLong(TAKE_VIDEO_MILLS));
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(TAKE_VIDEO_DURATION)) {
                setmTakeVideoDuration(object.optLong(TAKE_VIDEO_DURATION));
            }
        } catch (Exception ex) {
        }


        try {
            if (object.has(AUTO_TAKE_PHOTO_MILLS)) {
                setmAutoTakePhotoMills(object.optLong(AUTO_TAKE_PHOTO_MILLS));
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(AUTO_TAKE_PHOTO_DURATION)) {
                setmAutoTakePhotoDuration(object.optLong(AUTO_TAKE_PHOTO_DURATION));
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(CAMERA_CURRENT_MODE)) {
                setmCameraCurrentMode(object.optString(CAMERA_CURRENT_MODE));
            }
        } catch (Exception ex) {
        }

        // Each saving setter below rewrites the stored record, so a reply with many keys causes
        // many writes through SharedPreferencesUtil.
        try {
            if (object.has(SETTING_5G)) {
                int is_5g_on = object.optInt(SETTING_5G);
                setmIs5GOn(is_5g_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(SETTING_ZSD)) {
                int is_zsd_on = object.optInt(SETTING_ZSD);
                setmIsZSDOn(is_zsd_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(SETTING_GESTURE)) {
                int gesture_on = object.optInt(SETTING_GESTURE);
                setIsGestureOn(gesture_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(SETTING_LIGHT)) {
                int light_on = object.optInt(SETTING_LIGHT);
                setIsLightEffect(light_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(SETTING_BEAUTY)) {
                int beauty_on = object.optInt(SETTING_BEAUTY);
                setIsFaceBeautyOn(beauty_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(SETTING_FLASH)) {
                int flash_on = object.optInt(SETTING_FLASH);
                setmFlashState(flash_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(SETTING_TORCH)) {
                int torch_on = object.optInt(SETTING_TORCH);
                setmTorchState(torch_on);
            }
        } catch (Exception ex) {
        }
        try {
            if (object.has(SETTING_AUTOPHOTO)) {
                int autophoto_on = object.optInt(SETTING_AUTOPHOTO);
                setmAutoPhotoState(autophoto_on);
            }
        } catch (Exception ex) {
        }
        // optInt turns a value sent as the string "10" into 10, while non-numeric text gives 0.
        try {
            if (object.has(SETTING_DORMANCY_TIME)) {
                int dorman_time = object.optInt(SETTING_DORMANCY_TIME);
                setmDormancyTime(dorman_time);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(SETTING_SETTING_SET_DORMANCY)) {
                int support_dormancy = object.optInt(SETTING_SETTING_SET_DORMANCY);
                setmSupportSetDormancy(support_dormancy);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(SETTING_TIMESEAL)) {
                int timeseal_state = object.optInt(SETTING_TIMESEAL);
                setmTimeSealState(timeseal_state);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(SETTING_GENDER)) {
                int gender = object.optInt(SETTING_GENDER);
                // The gender read from the reply is passed on as is.
                setmGender(gender);
            }
        } catch (Exception ex) {
        }


        // The five capability keys from here on follow a different rule: a reply that omits one
        // sets that capability to 0 instead of keeping the earlier value.
        try {
            if (object.has(SUPPORT_GESTURE_VICTORY)) {
                int support_gesture = object.optInt(SUPPORT_GESTURE_VICTORY);
                setmGestureSupport(support_gesture);
            } else {
                setmGestureSupport(0);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(SUPPORT_FORMAT_SD_CARD)) {
                int support_format_sd_card = object.optInt(SUPPORT_FORMAT_SD_CARD);
                setmSupportFormatSDCard(support_format_sd_card);
            } else {
                setmSupportFormatSDCard(0);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(SUPPORT_HDR)) {
                int support_hdr = object.optInt(SUPPORT_HDR);
                setmSupportHdr(support_hdr);
            } else {
                setmSupportHdr(0);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(CAMERA_SUPPORT_AUTO_TAKE_PHOTO)) {
                int support_auto_take_photo = object.optInt(CAMERA_SUPPORT_AUTO_TAKE_PHOTO);
                setmSupportAutoTakePhoto(support_auto_take_photo);
            } else {
                setmSupportAutoTakePhoto(0);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(SUPPORT_GESTURE_ALL_ENABLE)) {
                int support_gesture_all_enalbe = object.optInt(SUPPORT_GESTURE_ALL_ENABLE);
                setmSupportGestureAllEnable(support_gesture_all_enalbe);
            } else {
                setmSupportGestureAllEnable(0);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(CAMERA_APP_VERSION)) {
                String camera_app_version = object.optString(CAMERA_APP_VERSION);
                setmCameraVersion(camera_app_version);
            }
        } catch (Exception ex) {
        }

        // The ROM version, client ID, disk sizes, battery level and charging state are refreshed
        // here and kept in memory only.
        try {
            if (object.has(CAMERA_ROM_VERSION)) {
                String camera_rom_version = object.optString(CAMERA_ROM_VERSION);
                setmCameraROMVersion(camera_rom_version);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(CAMERA_CLIENT_ID)) {
                String camera_client_id = object.optString(CAMERA_CLIENT_ID);
                setmCameraClientID(camera_client_id);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(CAMERA_AVAIABLE_DISK_SIZE)) {
                String camera_available_disk_size = object.optString(CAMERA_AVAIABLE_DISK_SIZE);
                setmCameraAvailableDiskSize(camera_available_disk_size);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(CAMERA_DISK_SIZE)) {
                String camera_disk_size = object.optString(CAMERA_DISK_SIZE);
                setmCameraDiskSize(camera_disk_size);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(CAMERA_BETTERY_LEVEL)) {
                String camer_battery_level = object.optString(CAMERA_BETTERY_LEVEL);
                setmCameraBatteryLevel(camer_battery_level);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(CAMERA_IS_CHARGING)) {
                // optBoolean gives true only for a boolean true or the string "true"; anything
                // else, including 1, gives false.
                boolean camera_is_charging = object.optBoolean(CAMERA_IS_CHARGING);
                setmCameraIsCharging(camera_is_charging);
            }
        } catch (Exception ex) {
        }

        // The SSID and password bypass the JSON record; their setters store them in their own
        // preferences.
        try {
            if (object.has(CAMERA_WIFI_NAME)) {
                String camera_wifi_ssid = object.optString(CAMERA_WIFI_NAME);
                setmCameraWifiSSID(camera_wifi_ssid);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(CAMERA_WIFI_PASSWORD)) {
                String camera_wifi_password = object.optString(CAMERA_WIFI_PASSWORD);
                setmCameraWifiPassword(camera_wifi_password);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(SUPPORT_GESTURE_VICTORY)) {
                int gesture_do_what = object.optInt(SUPPORT_GESTURE_VICTORY);
                setmGestureSupport(gesture_do_what);
            }
        } catch (Exception ex) {
        }

        try {
            // The gesture action and the per-gesture switches are saved one by one as they arrive,
            // each call rewriting the whole record.
            if (object.has(GESTURE_VICTORY_DO_WHAT)) {
                int gesture_do_what = object.optInt(GESTURE_VICTORY_DO_WHAT);
                setmGestureDoWhat(gesture_do_what);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(GESTURE_PALM_FIST_ENABLE)) {
                int palm_fist_enable = object.optInt(GESTURE_PALM_FIST_ENABLE);
                setmGesturePalmFistEnable(palm_fist_enable);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(GESTURE_VICTORY_ENABLE)) {
                int victory_enable = object.optInt(GESTURE_VICTORY_ENABLE);
                setmGestureVictoryEnable(victory_enable);
            }
        } catch (Exception ex) {
        }

        try {
            if (object.has(GESTURE_TAKE_VIDEO_DURATION)) {
                int victory_video_duration = object.optInt(GESTURE_TAKE_VIDEO_DURATION);
                setmGestureTakeVideoDuration(victory_video_duration);
            }
        } catch (Exception ex) {
        }

        // This is the last step and setmExposure() does not save, so the received exposure stays
        // unsaved until some later setter calls save().
        try {
            if (object.has(SETTING_EXPOSURE)) {
                int victory_exposure = object.optInt(SETTING_EXPOSURE);
                setmExposure(victory_exposure);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Returns 1 only when the master switch and the victory switch are both exactly 1; any other
     * pair, including values like 2, gives 0. Example: gesture_all 1 with victory 0 gives 0. It
     * reads through getInstance(), which is this same object because the private constructor is
     * only reached from there.
     */
    public int getGestureVictory() {
        if (getInstance().getmGestureAll() == 0 && getInstance().getmGestureVictoryEnable() == 0) {
            return 0;
        }
        if (getInstance().getmGestureAll() == 0 && getInstance().getmGestureVictoryEnable() == 1) {
            return 0;
        }
        if (getInstance().getmGestureAll() == 1 && getInstance().getmGestureVictoryEnable() == 0) {
            return 0;
        }
        if (getInstance().getmGestureAll() == 1 && getInstance().getmGestureVictoryEnable() == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Same table as getGestureVictory() but against the palm-fist switch: gesture_all 0 with
     * palm-fist 1 gives 0, and both at 1 gives 1.
     */
    public int getPalmFistVictory() {
        if (getInstance().getmGestureAll() == 0 && getInstance().getmGesturePalmFistEnable() == 0) {
            return 0;
        }
        if (getInstance().getmGestureAll() == 0 && getInstance().getmGesturePalmFistEnable() == 1) {
            return 0;
        }
        if (getInstance().getmGestureAll() == 1 && getInstance().getmGesturePalmFistEnable() == 0) {
            return 0;
        }
        if (getInstance().getmGestureAll() == 1 && getInstance().getmGesturePalmFistEnable() == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Writes the combined flags into the caller's object, replacing any palm-fist and victory
     * entries already there, so the outgoing values respect the master switch even while the
     * stored per-gesture switches are still 1.
     */
    public void setGestureSwitch(JSONObject jsonObject) {
        try {
            // A failed put is logged and does not stop the second put.
            jsonObject.put(GESTURE_PALM_FIST_ENABLE, getPalmFistVictory());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put(GESTURE_VICTORY_ENABLE, getGestureVictory());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //休眠时长
    private int mDormancyTime = 5;

    public int getmDormancyTime() {
        return mDormancyTime;
    }

    /**
     * Stored as setting_dormancy_time and restored by both load() and parseSettings(); the default
     * of 5 holds until one of them supplies a value.
     */
    public void setmDormancyTime(int mDormancyTime) {
        this.mDormancyTime = mDormancyTime;
        save();
    }

    //是否支持设置休眠时长
    private int mSupportSetDormancy = 1;

    public int getmSupportSetDormancy() {
        return mSupportSetDormancy;
    }

    /**
     * Persisted as setting_support_set_dormancy. Unlike the capability flags reset by
     * parseSettings(), a reply without this key leaves the current value, 1 by default, unchanged.
     */
    public void setmSupportSetDormancy(int mSupportSetDormancy) {
        this.mSupportSetDormancy = mSupportSetDormancy;
        this.save();
    }

    //定义的单例模式
    private static MoSettingManager instance = null;
    /**
     * Guards lazy creation so that concurrent first calls build only one instance.
     */
    private static Object lock = new Object();

    /**
     * The constructor, and with it load() and its chain of save() calls, runs while the lock is
     * held, so other threads wait until the stored settings are fully applied. Later calls still
     * take the lock before returning the cached instance.
     */
    public static MoSettingManager getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new MoSettingManager();
            }

        }
        return instance;
    }


    /**
     * Private so that getInstance() is the only way to create it; load() runs after all field
     * initialisers, so stored values override the declared defaults.
     */
    private MoSettingManager() {
        load();
    }
}
