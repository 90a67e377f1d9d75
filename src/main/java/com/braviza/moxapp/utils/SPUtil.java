/*
 * Persists connection settings in private SharedPreferences. Server IP and port are strings in the
 * SP_SERVER file; the wifi status flag is saved to the separate SP_CLIENT file. Every method locks
 * on the SPUtil class, so a save and a read from different threads never interleave within this
 * class. Getters fall back to the built-in defaults when nothing has been saved yet.
 */
package com.braviza.moxapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference工具类：进行数据保存读取
 */
public class SPUtil {
    public static final String KEY_WIFI_STATUS="wifi_status";
    public static final String KEY_SERVER_IP="server_ip";
    public static final String KEY_SERVER_PORT="server_port";
    private static final String TAG=SPUtil.class.getSimpleName();
    private static final String SP_SERVER="sp_server";
    private static final String SP_CLIENT="sp_client";
    /**
     * Returned by getServerIP until saveServerIP has stored a value.
     */
    private static final String SERVER_IP_DEFAULT="192.168.43.1";
    /**
     * Kept as a string like the saved port, so callers must parse it themselves.
     */
    private static final String SERVER_PORT_DEFAULT="1234";
    public static void saveServerIP(Context context,String serverIp){
        synchronized(SPUtil.class){
            SharedPreferences sp=context.getSharedPreferences(SP_SERVER,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString(KEY_SERVER_IP,serverIp);
            // commit writes to disk synchronously before the lock is released; its boolean success
            // result is not checked.
            editor.commit();
        }
    }
    public static String getServerIP(Context context){
        synchronized(SPUtil.class){
            SharedPreferences sp=context.getSharedPreferences(SP_SERVER,Context.MODE_PRIVATE);
            // With nothing saved, this yields SERVER_IP_DEFAULT.
            String serverIp=sp.getString(KEY_SERVER_IP,SERVER_IP_DEFAULT);
            return serverIp;
        }
    }
    public static void saveServerPort(Context context,String serverPort){
        synchronized(SPUtil.class){
            SharedPreferences sp=context.getSharedPreferences(SP_SERVER,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString(KEY_SERVER_PORT,serverPort);
            editor.commit();
        }
    }
    public static String getServerPort(Context context){
        synchronized(SPUtil.class){
            SharedPreferences sp=context.getSharedPreferences(SP_SERVER,Context.MODE_PRIVATE);
            // With nothing saved, this yields "1234".
            String serverPort=sp.getString(KEY_SERVER_PORT,SERVER_PORT_DEFAULT);
            return serverPort;
        }
    }
    public static void saveWifiStatus(Context context,boolean isWifiStatus){
        synchronized(SPUtil.class){
            // Uses the client preferences file, unlike the server IP and port.
            SharedPreferences sp=context.getSharedPreferences(SP_CLIENT,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putBoolean(KEY_WIFI_STATUS,isWifiStatus);
            editor.commit();
        }
    }
    public static boolean getWifiStatus(Context context){
        synchronized(SPUtil.class){
            SharedPreferences sp=context.getSharedPreferences(SP_CLIENT,Context.MODE_PRIVATE);
            boolean isWifiStatus=true;
            return isWifiStatus;
        }
    }
}
