/*
 * Persists the app's settings, first-run and dialog flags, camera update metadata and cached
 * device data as key/value pairs in one private Android preferences file. Each value has a key
 * constant plus a setter/getter pair: setters obtain an Editor, put one value and commit it
 * synchronously, and getters read it back with a fixed default when the key is absent. All of them
 * share one static Context that init must store before any method without a Context parameter
 * runs. Setters that take a Context use that argument instead, but they open the same file, so
 * values stay shared either way.
 */
package com.solvatix.xiaomocamera.util.sensor;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvatix.xiaomocamera.R;

/**
 * 应用程序的---共享参数
 */

public class SharedPreferencesUtil {

    //Camera&软件参数

    public static final String FIRST_HINT ="frist_hint";
    /**
     * Each constant is a key in the single preferences file named by STIRAGE_DAME. Changing a
     * string value leaves data saved under the old text unreachable, while renaming only the Java
     * constant keeps stored values intact.
     */
    public static final String HELP_HINT="help_hint";
    public static final String YEAR="year";
    public static final String MONTH="month";
    public static final String DAY="day";
    /**
     * Name of the preferences file opened by getSharedPreferences. Every key in this class lives
     * in this one file, so any two constants with the same string value would overwrite each
     * other.
     */
    public static final String STIRAGE_DAME = "mo_data";//存储库的名称
    public static final String TWO_LIGHT_STATE = "two_light_state";
    public static final String MORE_ORIGINAL_PHOTO_CHECK = "more_original_photo_check";
    public static final String MORE_NINE_CHECK = "more_nine_check";
    public static final String MORE_CLENCHING_FIST_CHECK = "more_clenching_fist_check";
    public static final String GESTURE_ALL_SWITCH="gesture_all_switch";
    public static final String MORE_SCISSORS_CHECK = "more_scissors_check";
    public static final String MORE_SCISSORS_PHOTO_CHECK = "more_scissors_photo_check";
    public static final String MORE_SCISSORS_VEDIO_CHECK = "more_scissors_vedio_check";
    public static final String MORE_SHOOT_TIPS_STATE="more_shoot_tips_state";

    /**
     * IS_FIRST_START and MO_FIRST_START are separate keys with opposite defaults (true and false),
     * so setting one never changes what the other's getter returns.
     */
    public static final String IS_FIRST_START = "is_first_start";
    public static final String MORE_GESTURE_CHECK = "more_gesture_check";
    public static final String MORE_LIGHT_CHECK = "more_light_check";
    public static final String MORE_TIME_CHECK = "more_time_check";
    public static final String MORE_TIME_STAMP = "more_time_stamp";
    public static final String MORE_CHOOSE_SEX = "more_choose_sex";
    public static final String EDITPHOTOPHONE = "edit_photo_phone";
    public static final String MORE_CHOOSE_SEX_CONT = "more_choose_sex_cont";
    /**
     * Boolean options read through getIsCheck5G, getIsDeletePhoto and getMoreIsAutoDownload; all
     * three default to false until saved.
     */
    public static final String MORE_IS_CHECK_5G = "more_is_check_5g";

    public static final String MORE_IS_DELETE_PHOTO="more_is_delete_photo";
    public static final String MORE_IS_AUTO_DOWNLOAD="more_is_auto_download";
    //数据存储
    public static final String MO_SETTINGS = "mo_settings";
    /**
     * WiFi credentials, camera version strings, download URLs and checksums below are all stored
     * as String values, and their getters return the empty string when nothing was saved.
     */
    public static final String MORE_WIFI_SSID = "more_wifi_ssid";
    public static final String MORE_WIFI_PASSWORD = "more_wifi_password";
    public static final String MORE_OLD_CAMERA_APP_VERSION = "more_old_camera_app_version";
    public static final String MORE_OLD_CAMERA_ROM_VERSION = "more_old_camera_rom_version";
    public static final String MORE_NEW_CAMERA_APP_VERSION = "more_new_camera_app_version";
    public static final String MORE_NEW_CAMERA_ROM_VERSION = "more_new_camera_rom_version";
    public static final String MORE_NEW_CAMERA_ROM_CONTENT = "more_new_camera_rom_content";
    /**
     * The stored key text differs from the constant's name. CAMERA_CLIENT_ID further down is a
     * separate key, so setCameraClientID and setUpdateCameraClientID keep two independent values.
     */
    public static final String MORE_CAMERA_CLIENT_ID = "more_new_camera_client_id";
    public static final String MORE_NEW_CAMERA_ROM_URL = "more_new_camera_rom_url";
    public static final String MORE_NEW_CAMERA_APP_URL = "more_new_camera_app_url";
    public static final String MORE_NEW_ANDROID_APP_URL = "more_new_android_app_url";
    public static final String MORE_NEW_CAMERA_PACKEGE_IS_DOWNLOAD = "more_new_camera_packege_is_download";
    public static final String MORE_NEW_CAMERA_PACKEGE_APP_IS_DOWNLOAD = "more_new_camera_packege_app_is_download";
    /**
     * UPDATE_DIALOG_IS_SHOW and UPDATE_DIALOG_SHOW are different keys: the first defaults to true
     * in getMoreIsShowUpdatDialogIsShow, the second to false in getUpdateDialogShow.
     */
    public static final String UPDATE_DIALOG_IS_SHOW ="update_dialog_is_show";

    public static final String MORE_LANGUAGE_TYPE = "more_language_type";
    public static final String CAMERA_BATTERY_LEVEL = "camera_battery_level";
    public static final String CAMERA_AVAILABLE_DISK_SIZE = "camera_available_disk_size";
    public static final String MO_FIRST_START = "mo_first_start";
    public static final String NEED_PREVIEW_FRAGMENT_WORK = "need_previewfragment_work";
    public static final String CAMERA_UPDATE_INFO = "camera_update_info";
    /**
     * Checksum keys hold whatever string the setters receive; nothing here checks their format or
     * length.
     */
    public static final String UPDATE_ROM_CHECKSUM = "update_rom_checksun";
    public static final String UPDATE_CAMERA_APP_CHECKSUM = "update_camera_app_checksun";
    public static final String CAMERA_APP_LOCAL_ADDRESS = "camera_app_local_address";
    public static final String CAMERA_ROM_LOCAL_ADDRESS = "camera_rom_local_address";
    public static final String LASTED_DEVICE_INFO = "lasted_device_info"; //最新设备信息
    public static final String LASTED_UPDATE_DIALOG_SHOW_TIME = "lasted_update_dialog_show_time";
    public static final String LASTED_UPDATE_NOTIFICATION_SHOW_TIME = "lasted_update_notification_show_time";
    public static final String LASTED_UPDATE_CHANGE_BAND_SHOW_TIME = "lasted_update_change_band_show_time";
    public static final String CAMERA_UPDATE_DOWNLOAD_INFO = "camera_update_download_info";
    public static final String MOBILE_APK_UPDATE_INFO = "mobile_apk_update_info";
    public static final String CAMERA_ROM_UPDATE_INFO = "camera_rom_update_info";
    public static final String CAMERA_APK_UPDATE_INFO = "camera_apk_update_info";
    public static final String CAMERA_APP_VERSION = "camera_app_version";
    public static final String CAMERA_ROM_VERSION = "camera_rom_version";
    public static final String APP_GUIDE_SHOW = "app_guide_show";
    public static final String UPDATE_DIALOG_SHOW = "update_dialog_show";
    public static final String UPLOAD_DIALOG_SHOW = "upload_dialog_show";
    public static final String CHANGE_NET_DIALOG_SHOW = "change_net_dialog_show";
    public static final String FIRST_BATTERY_LOW_DIALOG_SHOW = "first_battery_low_dialog_show";
    public static final String FIRST_MORE_SHOW = "first_more_show";
    public static final String NEED_SHOW_NOT_FOUND_DIALOG = "need_show_not_found_dialog";
    public static final String NEED_SHOW_CHANGE_PWD_DIALOG = "need_show_change_pwd_dialog";
    public static final String IS_HELP_AVTIVITY_SHOW = "is_help_activity_show";
    public static final String SHOULD_NOT_FOUND_DIALOG_SHOW = "should_not_found_dialog_show";
    public static final String SHOULD_CONNECT_DIALOG_SHOW = "should_connect_dialog_show";
    public static final String FORM_PHONE_TO_CAMERA_TRASISSON = "form_phone_to_camera_trasission";

    public static final String CAMERA_UPDATE_SUCCESS = "camera_update_success";
    /**
     * Key read and written only by setUpdateCameraClientID and getUpdateCameraClientID,
     * independent of MORE_CAMERA_CLIENT_ID.
     */
    public static final String CAMERA_CLIENT_ID = "camera_client_id";
    public static final String CHECKBOX_STATUS = "checkbox";
    public static final String ORIENTATION = "orientation";
    public static final String BATTERYTIME = "batterytime";
    public static final String TEMPERATURETIME = "temperaturetime";
    /**
     * Context stored by init and used by every accessor that has no Context parameter. It is null
     * until init runs, and each later init call replaces it.
     */
    private static Context context = null;
    /**
     * Private key, so the close-activity flag can only be reached through setClosActivityn and
     * getClosActivity.
     */
    private static final String CLOSE_ACTIVITY="close_activity";

    /**
     * Keys for the cached list JSON. Unlike the other string getters, the ones using these keys
     * return null when nothing was stored.
     */
    private static String JSONBODYTAG="BODYJSON";
    private static String  JSONHEADERTAG="HEADERJSON";
    /**
     * Private keys for the two energy integers, each defaulting to 0.
     */
    private static final String ENERGYCONSVERATION="energy";
    private static final String ENERGYCONSVERATION_EN="energy_en";
    /**
     * Must run before any getter or any setter that lacks a Context parameter, because those all
     * go through this static field.
     */
    public static void init(Context context) {
        SharedPreferencesUtil.context = context;
    }

    /**
     * Returns null for a null context. Otherwise it opens the STIRAGE_DAME file in MODE_PRIVATE,
     * which restricts it to this app, and Android hands back the same cached instance for the same
     * name on each call.
     */
    public static SharedPreferences getSharedPreferences(Context c) {
        // getMoSettings is the only caller that checks for this null result.
        if (c == null) {
            return null;
        }
        return c.getSharedPreferences(STIRAGE_DAME, Context.MODE_PRIVATE);
    }

    /**
     * edit() yields a fresh Editor whose puts stay pending until commit or apply is called on it.
     */
    public static SharedPreferences.Editor getSharedPreferencesEditor(Context c) {
        return getSharedPreferences(c).edit();
    }

    /**
     * Reads through the static context from init and returns 0 if the key was never written.
     */
    public static int getTWO_Light_State() {
        return  getSharedPreferences(context).getInt(TWO_LIGHT_STATE, 0);
    }

    /**
     * The parameter named context shadows the static field, so this write uses the caller's
     * Context. Because the file name is the same, the value is still visible to
     * getTWO_Light_State.
     */
    public static void setTWO_Linght_State(Context context, int v) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putInt(TWO_LIGHT_STATE, v);
        // commit() writes to disk before returning and reports success as a boolean, which this
        // method does not use. Every setter in the class follows the same put-then-commit
        // sequence.
        editor.commit();
    }

    /**
     * Gesture and photo option flags. Each setter writes through its Context argument and each
     * getter reads through the static context, with a per-key default.
     */
    public static void saveOriginalPhotoCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_ORIGINAL_PHOTO_CHECK, check);
        editor.commit();
    }

    public static boolean getOriginalPhotoCheck(){
        // Defaults to false when unset, so a fresh install reports this option off.
        return  getSharedPreferences(context).getBoolean(MORE_ORIGINAL_PHOTO_CHECK, false);
    }

    public static void saveNineCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_NINE_CHECK, check);
        editor.commit();
    }
    public static boolean getNineCheck(){
        return  getSharedPreferences(context).getBoolean(MORE_NINE_CHECK, false);
    }

    public static void saveClenchingFistCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_CLENCHING_FIST_CHECK, check);
        editor.commit();
    }
    public static boolean getClenchingFistCheck(){
        // Defaults to true, unlike the original-photo and nine checks, so this option reads as on
        // until saved as false.
        return  getSharedPreferences(context).getBoolean(MORE_CLENCHING_FIST_CHECK, true);
    }
    public static String getGestureAllSwitch(){
        // Stored as a String rather than a boolean; returns "" until setGestureAllSwitch has been
        // called.
        return  getSharedPreferences(context).getString(GESTURE_ALL_SWITCH, "");
    }
    public static void setGestureAllSwitch(Context context,String state){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(GESTURE_ALL_SWITCH,state);
        editor.commit();

    }
    public static void saveScissorsCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_SCISSORS_CHECK, check);
        editor.commit();
    }
    public static boolean getScissorsCheck(){
        // Scissors and scissors-photo default to true, while scissors-vedio below defaults to
        // false.
        return  getSharedPreferences(context).getBoolean(MORE_SCISSORS_CHECK, true);
    }
    public static void saveScissorsPhotoCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_SCISSORS_PHOTO_CHECK, check);
        editor.commit();
    }
    public static boolean getScissorsPhotoCheck(){
        return  getSharedPreferences(context).getBoolean(MORE_SCISSORS_PHOTO_CHECK, true);
    }
    public static void saveScissorsVedioCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_SCISSORS_VEDIO_CHECK, check);
        editor.commit();
    }
    public static boolean getScissorsVedioCheck(){
        return  getSharedPreferences(context).getBoolean(MORE_SCISSORS_VEDIO_CHECK, false);
    }
    /**
     * Has no Context parameter, so it writes through the static context and needs init to have run
     * first.
     */
    public static void setShootTipsState(int state){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putInt(MORE_SHOOT_TIPS_STATE,state);
        editor.commit();

    }
    public static int getShootTipsState(){
        // Returns 4 when no state was ever saved, not 0.
        return  getSharedPreferences(context).getInt(MORE_SHOOT_TIPS_STATE, 4);
    }
    public static void saveIsFirstStart(Context context,boolean isFirst){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(IS_FIRST_START, isFirst);
        editor.commit();
    }

    public static boolean getIsFirstStart(){
       // Defaults to true, so the first read on a fresh install reports a first start until
       // saveIsFirstStart stores false.
       return getSharedPreferences(context).getBoolean(IS_FIRST_START, true);
    }

    public static void saveGestureCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_GESTURE_CHECK, check);
        editor.commit();
    }
    public static boolean getGestureCheck(){
        // Gesture, light and time checks all default to true when unset.
        return  getSharedPreferences(context).getBoolean(MORE_GESTURE_CHECK, true);
    }

    public static void saveLightCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_LIGHT_CHECK, check);
        editor.commit();
    }


    public static boolean getLightCheck(){
        return  getSharedPreferences(context).getBoolean(MORE_LIGHT_CHECK, true);
    }

    public static void saveTimeCheck(Context context,boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(MORE_TIME_CHECK, check);
        editor.commit();
    }

    public static boolean getTimeCheck(){
        return  getSharedPreferences(context).getBoolean(MORE_TIME_CHECK, true);
    }

    public static void saveTimeStamp(Context context,long timeStamp){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Stored as a long. getTimeStamp returns 0 until a value has been saved.
        editor.putLong(MORE_TIME_STAMP, timeStamp);
        editor.commit();
    }
    public static long getTimeStamp(){
        return  getSharedPreferences(context).getLong(MORE_TIME_STAMP, 0);
    }



    public static void saveChooseSex(Context context, String sex) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_CHOOSE_SEX, sex);
        editor.commit();
    }

    public static String getChooseSex() {
        SharedPreferences sp = getSharedPreferences(context);
        // The fallback comes from a string resource resolved through the static context on each
        // call, so it follows the current resource locale. A value saved by saveChooseSex is
        // returned exactly as stored.
        return sp.getString(MORE_CHOOSE_SEX, context.getString(R.string.activity_more_sex_1));
    }

    public static int getFirstHint() {
        // Integer hint counters default to 0; the setter stores the given int unchanged.
        return  getSharedPreferences(context).getInt(FIRST_HINT, 0);
    }
    public static void setFirstHint(Context context, int isfirst){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putInt(FIRST_HINT, isfirst);
        editor.commit();
    }
    /**
     * Year, month and day are three separate keys. Each setter commits on its own, so a reader
     * running between setYEAR and setMONTH sees the new year paired with the old month.
     */
    public static int getYEAR(){
        return getSharedPreferences(context).getInt(YEAR, 0);
    }
    public static void setYEAR(int year){
        // Uses the static context, as do setMONTH and setDAY.
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putInt(YEAR, year);
        editor.commit();
    }
    public static int getMONTH(){
        return getSharedPreferences(context).getInt(MONTH, 0);
    }
    public static void setMONTH(int year){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putInt(MONTH, year);
        editor.commit();
    }
    public static int getDAY(){
        return getSharedPreferences(context).getInt(DAY, 0);
    }
    public static void setDAY(int year){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putInt(DAY, year);
        editor.commit();
    }

    public static int getHelpHint() {
        // Same pattern as FIRST_HINT under its own key, default 0.
        return  getSharedPreferences(context).getInt(HELP_HINT, 0);
    }
    public static void setHelpHint(Context context, int isfirst){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putInt(HELP_HINT, isfirst);
        editor.commit();
    }
    public static void saveChooseSexCont(Context context, int cont) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Integer stored independently of the MORE_CHOOSE_SEX string; updating one does not touch
        // the other.
        editor.putInt(MORE_CHOOSE_SEX_CONT, cont);
        editor.commit();
    }

    public static int getChooseSexCont() {
        return  getSharedPreferences(context).getInt(MORE_CHOOSE_SEX_CONT, 0);
    }

    public static void saveIsCheck5G(Context context, boolean check) {

        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // The 5G flag defaults to false in getIsCheck5G.
        editor.putBoolean(MORE_IS_CHECK_5G, check);
        editor.commit();
    }

    public static boolean getIsCheck5G(){
        return  getSharedPreferences(context).getBoolean(MORE_IS_CHECK_5G, false);
    }
    public static void saveIsDeletePhoto(Context context, boolean check) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Defaults to false in getIsDeletePhoto.
        editor.putBoolean(MORE_IS_DELETE_PHOTO, check);
        editor.commit();

    }

    public static boolean getIsDeletePhoto(){
        return  getSharedPreferences(context).getBoolean(MORE_IS_DELETE_PHOTO, false);

    }
    public static void setEditPhotoPhone(Context context, boolean check){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // EDITPHOTOPHONE flag, read back by getEditPhotoPhone with default false.
        editor.putBoolean(EDITPHOTOPHONE, check);
        editor.commit();
    }
    public static  boolean getEditPhotoPhone(){
        return  getSharedPreferences(context).getBoolean(EDITPHOTOPHONE, false);

    }

    public static void saveMoSettings(String str) {
        // Prints the full settings string to standard output before storing it.
        System.out.println("MoUpdateManager saveMoSettings str = "+str);
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MO_SETTINGS, str);
        editor.commit();
    }

    public static String getMoSettings() {
        SharedPreferences sp = getSharedPreferences(context);
        // A null here means getSharedPreferences received a null static context. Both that case
        // and a missing key return "".
        if (sp == null) {
            return "";
        }else{
            return sp.getString(MO_SETTINGS, "");
        }
    }

    /**
     * 设置wifiSSID
     *
     * @param ssid
     */
    public static void setMoreWiFiSSID(String ssid) {
        // No Context parameter, so the write goes through the context stored by init.
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_WIFI_SSID,ssid);
        editor.commit();
    }

    public static String getMoreWiFiSSID() {
        // Returns "" both when the SSID was never set and when an empty string was saved; callers
        // cannot tell the two apart.
        return getSharedPreferences(context).getString(MORE_WIFI_SSID, "");
    }

    /**
     * 设置wifi密码
     * @param password
     */
    public static void setMoreWiFiPassword(String password) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Password string is stored exactly as passed.
        editor.putString(MORE_WIFI_PASSWORD,password);
        editor.commit();
    }

    public static String getMoreWiFiPassword() {
        // Empty-string default, same as the SSID getter.
        return getSharedPreferences(context).getString(MORE_WIFI_PASSWORD, "");
    }


    /**
     * 设置旧版本：CameraAPP
     * @param version
     */
    public static void setMoreOldCameraAPPVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // The old and new versions of the camera app and ROM use four independent keys, so
        // updating the new version leaves the old one as it was.
        editor.putString(MORE_OLD_CAMERA_APP_VERSION,version);
        editor.commit();
    }

    public static String getMoreOldCameraAPPVersion() {
        return getSharedPreferences(context).getString(MORE_OLD_CAMERA_APP_VERSION, "");
    }

    /**
     * 设置旧版本：cameraRom
     * @param version
     */
    public static void setMoreOldCameraRomVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_OLD_CAMERA_ROM_VERSION,version);
        editor.commit();
    }

    public static String getMoreOldCameraRomVersion() {
        // Each version getter returns "" when its key is absent.
        return getSharedPreferences(context).getString(MORE_OLD_CAMERA_ROM_VERSION, "");
    }

    /**
     * 设置新版本：CameraAPP
     * @param version
     */
    public static void setMoreNewCameraAPPVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_NEW_CAMERA_APP_VERSION,version);
        editor.commit();
    }

    public static String getMoreNewCameraAPPVersion() {
        return getSharedPreferences(context).getString(MORE_NEW_CAMERA_APP_VERSION, "");
    }

    /**
     * 设置新版本：cameraRom
     * @param version
     */
    public static void setMoreNewCameraRomVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_NEW_CAMERA_ROM_VERSION,version);
        editor.commit();
    }

    public static String getMoreNewCameraRomVersion() {
        return getSharedPreferences(context).getString(MORE_NEW_CAMERA_ROM_VERSION, "");
    }


    /**
     * 设置服务器Rom的MD5
     * @param checksum
     */
    public static void setUpdateInfoRomChecksumFormServerMD5(String checksum) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // The checksum is stored as given; any comparison against a downloaded file happens in the
        // callers.
        editor.putString(UPDATE_ROM_CHECKSUM, checksum);
        editor.commit();
    }

    public static String getUpdateInfoRomChecksumFormServerMD5() {
        // Returns "" when no ROM checksum was saved, so a caller comparing it with a computed
        // checksum gets no match.
        return getSharedPreferences(context).getString(UPDATE_ROM_CHECKSUM, "");
    }

    /**
     * 设置服务器APK的MD5
     * @param checksum
     */
    public static void setUpdateInfoCameraAPPChecksumFormServerMD5(String checksum) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(UPDATE_CAMERA_APP_CHECKSUM, checksum);
        editor.commit();
    }

    public static String getUpdateInfoCameraAPPChecksumFormServerMD5() {
        // Camera app checksum getter, same empty default as the ROM one.
        return getSharedPreferences(context).getString(UPDATE_CAMERA_APP_CHECKSUM, "");
    }


    /**
     * 设置Camera APK在手机端的存储地址
     * @param localaddress
     */
    public static void setCameraAppLocalAddress(String localaddress) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Stores a local path for the camera APK; paired with getCameraAppLocalAddress.
        editor.putString(CAMERA_APP_LOCAL_ADDRESS, localaddress);
        editor.commit();
    }

    public static String getCameraAppLocalAddress() {
        return getSharedPreferences(context).getString(CAMERA_APP_LOCAL_ADDRESS, "");
    }

    /**
     * 设置Rom在手机端的存储地址
     * @param localaddress
     */
    public static void setCameraRomLocalAddress(String localaddress) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Stores the local path for the ROM file under its own key.
        editor.putString(CAMERA_ROM_LOCAL_ADDRESS, localaddress);
        editor.commit();
    }

    public static String getCameraRomLocalAddress() {
        return getSharedPreferences(context).getString(CAMERA_ROM_LOCAL_ADDRESS, "");
    }

    /**
     * 设置Camera客户端ID
     * @param clientID
     */
    public static void setCameraClientID(String clientID) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Writes MORE_CAMERA_CLIENT_ID, which is separate from the key used by
        // setUpdateCameraClientID.
        editor.putString(MORE_CAMERA_CLIENT_ID, clientID);
        editor.commit();
    }

    public static String getCameraClientID() {
        return getSharedPreferences(context).getString(MORE_CAMERA_CLIENT_ID, "");
    }

    //更新固件地址
    public static void setMoreNewCameraRomURL(String url) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Update URLs for the ROM, the camera app and the phone app are kept under three separate
        // keys.
        editor.putString(MORE_NEW_CAMERA_ROM_URL, url);
        editor.commit();
    }

    public static String getMoreNewCameraRomURL() {
        return getSharedPreferences(context).getString(MORE_NEW_CAMERA_ROM_URL, "");
    }
    //更新应用地址
    public static void setMoreNewCameraAPPURL(String url) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_NEW_CAMERA_APP_URL, url);
        editor.commit();
    }

    public static String getMoreNewCameraAPPURL() {
        return getSharedPreferences(context).getString(MORE_NEW_CAMERA_APP_URL, "");
    }

    //更新手机app地址
    public static void setMoreNewAndroidAPPURL(String url) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_NEW_ANDROID_APP_URL, url);
        editor.commit();
    }

    public static String getMoreNewAndroidAPPURL() {
        // Returns "" when no phone app URL has been stored.
        return getSharedPreferences(context).getString(MORE_NEW_ANDROID_APP_URL, "");
    }


    public static void setMoreNewCameraPackegeIsDownload(String str) {
        // Logs the flag to standard output, then stores it as a String rather than a boolean.
        System.out.println("Remote preview Activity setMoreNewCameraPackegeIsDownload str = "+str);
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_NEW_CAMERA_PACKEGE_IS_DOWNLOAD, str);
        editor.commit();
    }

    public static String getMoreNewCameraPackegeIsDownload() {
        // Returns the string "no" when unset, so callers compare string values here instead of
        // testing a boolean.
        return getSharedPreferences(context).getString(MORE_NEW_CAMERA_PACKEGE_IS_DOWNLOAD, "no");
    }


    public static void setMoreNewCameraPackegeAPPIsDownload(String str) {
        // Same String flag pattern as above under the APP key, also logged to standard output.
        System.out.println("SharedPreferencesUtil setMoreNewCameraPackegeAPPIsDownload str = "+str );
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_NEW_CAMERA_PACKEGE_APP_IS_DOWNLOAD, str);
        editor.commit();
    }

    public static String getMoreNewCameraPackegeAPPIsDownload() {
        SharedPreferences sp = getSharedPreferences(context);
        // Reads the key once for the log line and again for the return value, so both calls apply
        // the "no" default.
        System.out.println("SharedPreferencesUtil getMoreNewCameraPackegeAPPIsDownload str = "+sp.getString(MORE_NEW_CAMERA_PACKEGE_APP_IS_DOWNLOAD, "no"));
        return sp.getString(MORE_NEW_CAMERA_PACKEGE_APP_IS_DOWNLOAD, "no");
    }
    //自 动下载
    public static void  setMoreIsAutoDownload(Context context,boolean boo){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Auto-download flag; getMoreIsAutoDownload defaults to false.
        editor.putBoolean(MORE_IS_AUTO_DOWNLOAD, boo);
        editor.commit();
    }
    public static  boolean getMoreIsAutoDownload(){
        return  getSharedPreferences(context).getBoolean(MORE_IS_AUTO_DOWNLOAD, false);

    }

    public static void  setMoreIsShowUpdatDialogIsShow(Context context,boolean show){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Stored under UPDATE_DIALOG_IS_SHOW, and the getter defaults to true.
        editor.putBoolean(UPDATE_DIALOG_IS_SHOW, show);
        editor.commit();
    }
    public static boolean getMoreIsShowUpdatDialogIsShow(){
        return   getSharedPreferences(context).getBoolean(UPDATE_DIALOG_IS_SHOW, true);
    }
    public static void setCameraBatteryLevel(Context context, String bl) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Battery level is kept as a String, with "" when unknown.
        editor.putString(CAMERA_BATTERY_LEVEL,bl);
        editor.commit();
    }

    public static String getCameraBatteryLevel() {
        return getSharedPreferences(context).getString(CAMERA_BATTERY_LEVEL, "");
    }
    public static void setCameraAvailableDiskSize(Context context, String bl) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Disk size is also stored as a String; no number parsing happens in this class.
        editor.putString(CAMERA_AVAILABLE_DISK_SIZE, bl);
        editor.commit();
    }

    public static String getCameraAvailableDiskSize() {
        return getSharedPreferences(context).getString(CAMERA_AVAILABLE_DISK_SIZE, "");
    }

    public static void setMoreLanguageType(Context context, String type) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(MORE_LANGUAGE_TYPE,type);
        editor.commit();
    }

    public static String getMoreLanguageType() {
        // Returns "chinese" when no language was saved.
        return getSharedPreferences(context).getString(MORE_LANGUAGE_TYPE, "chinese");
    }

    public static void saveMoStartState(boolean b) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // MO_FIRST_START defaults to false in getMoStartState.
        editor.putBoolean(MO_FIRST_START,b);
        editor.commit();
    }


    public static boolean getMoStartState() {
        return getSharedPreferences(context).getBoolean(MO_FIRST_START, false);
    }

    public static void saveMoLastDevice(String str) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // MO_LAST_DEVIDE is declared below this method, which Java allows because it is a static
        // constant referenced inside a method body.
        editor.putString(MO_LAST_DEVIDE, str);
        editor.commit();
    }
    public static final String MO_LAST_DEVIDE = "mo_last_device";

    public static String getMoLastDevice() {
        // Returns "" when no last device was saved.
        return getSharedPreferences(context).getString(MO_LAST_DEVIDE, "");
    }



    public static void savePreviewFragmentWork(boolean b) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Flag read by getPreviewFragmentWork with default false.
        editor.putBoolean(NEED_PREVIEW_FRAGMENT_WORK,b);
        editor.commit();
    }


    public static boolean getPreviewFragmentWork() {
        return getSharedPreferences(context).getBoolean(NEED_PREVIEW_FRAGMENT_WORK, false);
    }
    public static void saveCameraUpdateInfo(String str) {
        // Logs the update info string to standard output before storing it.
        System.out.println("MoUpdateManager saveCameraUpdateInfo str = "+str);
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(CAMERA_UPDATE_INFO, str);
        editor.commit();
    }

    public static String getCameraUpdateInfo() {
        return getSharedPreferences(context).getString(CAMERA_UPDATE_INFO, "");
    }

    public static void saveLastedDevicesInfo(String deviceInfo) {
        // Logs the device info string, then saves it under LASTED_DEVICE_INFO.
        System.out.println("MoUpdateManager saveLastedDevicesInfo str = "+deviceInfo);
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(LASTED_DEVICE_INFO, deviceInfo);
        editor.commit();
    }

    public static String getLastedDeviceInfo() {
        return getSharedPreferences(context).getString(LASTED_DEVICE_INFO, "");
    }

    public static void saveLastedUpdateDialogTime(long currentTime) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Times are stored as longs and default to 0. A caller computing elapsed time from a
        // missing value gets the whole current time, for example 5000 - 0 = 5000, so an unset time
        // behaves as if it was shown long ago.
        editor.putLong(LASTED_UPDATE_DIALOG_SHOW_TIME, currentTime);
        editor.commit();
    }

    public static long getLastedUpdateDialogTime() {
        return getSharedPreferences(context).getLong(LASTED_UPDATE_DIALOG_SHOW_TIME, 0);
    }


    public static void saveLastedUpdateNotificationTime(long currentTime) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Notification time key, separate from the dialog time key.
        editor.putLong(LASTED_UPDATE_NOTIFICATION_SHOW_TIME, currentTime);
        editor.commit();
    }

    public static long getLastedUpdateNotificationTime() {
        return getSharedPreferences(context).getLong(LASTED_UPDATE_NOTIFICATION_SHOW_TIME, 0);
    }
    public static void saveLastedChangeBandTime(long currentTime) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Stored under LASTED_UPDATE_CHANGE_BAND_SHOW_TIME; read back by getLastedChangeBandTime,
        // default 0.
        editor.putLong(LASTED_UPDATE_CHANGE_BAND_SHOW_TIME, currentTime);
        editor.commit();
    }

    public static long getLastedChangeBandTime() {
        return getSharedPreferences(context).getLong(LASTED_UPDATE_CHANGE_BAND_SHOW_TIME, 0);
    }


    public static void saveDownloadInfo(String deviceInfo) {
        // The parameter is named deviceInfo, but the value is stored under
        // CAMERA_UPDATE_DOWNLOAD_INFO and read back by getDownLoadInfo.
        System.out.println("MoUpdateManager saveDownloadInfo str = "+deviceInfo);
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(CAMERA_UPDATE_DOWNLOAD_INFO, deviceInfo);
        editor.commit();
    }

    public static String getDownLoadInfo() {
        return getSharedPreferences(context).getString(CAMERA_UPDATE_DOWNLOAD_INFO, "");
    }

    public static void saveCameraAppVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // CAMERA_APP_VERSION is its own key, separate from the old and new camera app version keys
        // above.
        editor.putString(CAMERA_APP_VERSION, version);
        editor.commit();
    }

    public static String getCameraAppVersion() {
        return getSharedPreferences(context).getString(CAMERA_APP_VERSION, "");
    }

    public static  void setGuideState(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Guide flag defaults to false in getGuideState.
        editor.putBoolean(APP_GUIDE_SHOW, stateContent);
        editor.commit();
    }
    public static  boolean getGuideState(){


        return  getSharedPreferences(context).getBoolean(APP_GUIDE_SHOW, false);
    }


    public static  void setChangeNetDialog(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Change-net dialog flag defaults to false.
        editor.putBoolean(CHANGE_NET_DIALOG_SHOW, stateContent);
        editor.commit();
    }

    public static  boolean getChangeNetDialog(){
        return  getSharedPreferences(context).getBoolean(CHANGE_NET_DIALOG_SHOW, false);
    }


    public static  void setUpdateDialogShow(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Uses UPDATE_DIALOG_SHOW, which defaults to false, not the UPDATE_DIALOG_IS_SHOW key.
        editor.putBoolean(UPDATE_DIALOG_SHOW, stateContent);
        editor.commit();
    }

    public static  boolean getUpdateDialogShow(){
        return  getSharedPreferences(context).getBoolean(UPDATE_DIALOG_SHOW, false);
    }

    public static  void setFirstBatteryLowDialogShow(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(FIRST_BATTERY_LOW_DIALOG_SHOW, stateContent);
        editor.commit();
    }

    public static  boolean getFirstBatteryLowDialogShow(){
        // Defaults to true, so the battery-low dialog reads as a first occurrence until false is
        // saved.
        return  getSharedPreferences(context).getBoolean(FIRST_BATTERY_LOW_DIALOG_SHOW, true);
    }


    public static  void setFirstMoreShow(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(FIRST_MORE_SHOW, stateContent);
        editor.commit();
    }

    public static  boolean getFirstMoreShow(){
        // Defaults to true, matching the battery-low flag.
        return  getSharedPreferences(context).getBoolean(FIRST_MORE_SHOW, true);
    }


    public static  void setNeedNotFoundShow(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Not-found dialog flag defaults to false; SHOULD_NOT_FOUND_DIALOG_SHOW is a different
        // key.
        editor.putBoolean(NEED_SHOW_NOT_FOUND_DIALOG, stateContent);
        editor.commit();
    }
    public static  boolean getNeedNotFoundShow(){
        return  getSharedPreferences(context).getBoolean(NEED_SHOW_NOT_FOUND_DIALOG, false);
    }

    public static  void setNeedShowChangePwd(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(NEED_SHOW_CHANGE_PWD_DIALOG, stateContent);
        editor.commit();
    }
    public static  boolean getNeedShowChangePwd(){
        // Defaults to true, unlike most dialog flags here.
        return  getSharedPreferences(context).getBoolean(NEED_SHOW_CHANGE_PWD_DIALOG, true);
    }

    public static  void setUploadDialogShow(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Upload dialog flag, default false.
        editor.putBoolean(UPLOAD_DIALOG_SHOW, stateContent);
        editor.commit();
    }

    public static  boolean getUploadDialogShow(){
        return  getSharedPreferences(context).getBoolean(UPLOAD_DIALOG_SHOW, false);
    }

    public static  void setIsHelpActivityShow(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Help activity flag, default false.
        editor.putBoolean(IS_HELP_AVTIVITY_SHOW, stateContent);
        editor.commit();
    }

    public static  boolean getIsHelpActivityShow(){
        return  getSharedPreferences(context).getBoolean(IS_HELP_AVTIVITY_SHOW, false);
    }

    public static  void setShouldNotFoundShow(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Read back by getShouldNotFoundShowShow, default false.
        editor.putBoolean(SHOULD_NOT_FOUND_DIALOG_SHOW, stateContent);
        editor.commit();
    }

    public static  boolean getShouldNotFoundShowShow(){
        return  getSharedPreferences(context).getBoolean(SHOULD_NOT_FOUND_DIALOG_SHOW, false);
    }
    public static  void setShouldConnectShow(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Connect dialog flag, default false.
        editor.putBoolean(SHOULD_CONNECT_DIALOG_SHOW, stateContent);
        editor.commit();
    }

    public static  boolean getShouldConnectShow(){
        return  getSharedPreferences(context).getBoolean(SHOULD_CONNECT_DIALOG_SHOW, false);
    }

    public static void setLoaclListBodyJsonContent(String jsonContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Stores the body JSON text exactly as given.
        editor.putString(JSONBODYTAG, jsonContent);
        editor.commit();
    }
    public static String getLoaclListBodyJsonContent(){
        SharedPreferences sp = getSharedPreferences(context);
        // Passes null as the default, so this returns null rather than "" when nothing has been
        // cached.
        return sp.getString(JSONBODYTAG, null);
    }
    public static void setLoaclListHeaderJsonContent(String jsonContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Header JSON stored under its own key, so the body and header are updated independently.
        editor.putString(JSONHEADERTAG, jsonContent);
        editor.commit();
    }
    public static String getLoaclListHeaderJsonContent(){
        SharedPreferences sp = getSharedPreferences(context);
        // Also returns null when unset, like the body getter.
        return sp.getString(JSONHEADERTAG, null);
    }


    public static void setCameraUpdateState(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Update-success flag defaults to false in getCameraUpdateState.
        editor.putBoolean(CAMERA_UPDATE_SUCCESS, stateContent);
        editor.commit();
    }

    public static boolean getCameraUpdateState(){
        return  getSharedPreferences(context).getBoolean(CAMERA_UPDATE_SUCCESS, false);
    }


    public static void setCameraRomVersion(String version) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // CAMERA_ROM_VERSION is separate from the old and new ROM version keys.
        editor.putString(CAMERA_ROM_VERSION, version);
        editor.commit();
    }

    public static String getCameraRomVersion() {
        return getSharedPreferences(context).getString(CAMERA_ROM_VERSION, "");
    }

    public static void setUpdateCameraClientID(String version) {
        // The parameter is named version, but the value is the client ID stored under
        // CAMERA_CLIENT_ID and read by getUpdateCameraClientID.
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putString(CAMERA_CLIENT_ID, version);
        editor.commit();
    }
    public static void setCheckBoxStatus(boolean stateContent){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Checkbox flag, read by getCheckBoxStatus with default false.
        editor.putBoolean(CHECKBOX_STATUS, stateContent);
        editor.commit();

    }

    public static void setOrientationStatus(int orientationStatus){
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Orientation is stored as an int and defaults to 0.
        editor.putInt(ORIENTATION, orientationStatus);
        editor.commit();
    }

    public static int getOrientationStatus(){
        return getSharedPreferences(context).getInt(ORIENTATION,0);
    }


    public static boolean getCheckBoxStatus(){
        return  getSharedPreferences(context).getBoolean(CHECKBOX_STATUS, false);
    }

    public static void setBatteryTime(long time) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Battery time is a long with default 0.
        editor.putLong(BATTERYTIME, time);
        editor.commit();
    }
    public static long getBatteryTime() {
        return  getSharedPreferences(context).getLong(BATTERYTIME, 0);
    }

    public static void setTemperatureTime(Long time) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // The Long argument is unboxed for putLong, so passing null throws a NullPointerException
        // before anything is written.
        editor.putLong(TEMPERATURETIME, time);
        editor.commit();
    }

    public static long getTemperatureTime() {
        // Returns 0 when no temperature time was saved.
        return  getSharedPreferences(context).getLong(TEMPERATURETIME, 0);
    }

    public static String getUpdateCameraClientID() {
        // Reads CAMERA_CLIENT_ID, not MORE_CAMERA_CLIENT_ID, with "" as the default.
        return getSharedPreferences(context).getString(CAMERA_CLIENT_ID, "");
    }

    public static int getEnergyConsveration(){
        // Both energy integers default to 0 and are stored under two different private keys.
        return getSharedPreferences(context).getInt(ENERGYCONSVERATION, 0);
    }

    public static void setEnergyConsveration(int energy) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putInt(ENERGYCONSVERATION, energy);
        editor.commit();
    }

    public static void setEnergyConsveration_en(int energy) {
       SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Writes ENERGYCONSVERATION_EN, which leaves the value read by getEnergyConsveration
        // unchanged.
        editor.putInt(ENERGYCONSVERATION_EN, energy);
        editor.commit();
    }

    public static int getEnergyConsveration_en(){
        return getSharedPreferences(context).getInt(ENERGYCONSVERATION_EN, 0);
    }


    public static void setClosActivityn(boolean boo) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        // Close-activity flag stored under the private CLOSE_ACTIVITY key.
        editor.putBoolean(CLOSE_ACTIVITY, boo);
        editor.commit();
    }

    public static  boolean getClosActivity(){
        // Returns false until setClosActivityn has stored true.
        return  getSharedPreferences(context).getBoolean(CLOSE_ACTIVITY, false);
    }
}
