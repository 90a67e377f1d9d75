/*
 * Fans analytics calls out to TalkingData, Umeng and Firebase from static methods. init must run
 * first: it starts TalkingData and Umeng with the same channel value from Util and stores the
 * Firebase instance in the shared static field, and without that field onEvent silently skips
 * Firebase. onEvent sends one key to all three services, while onPageStart and onPageEnd reach
 * only TalkingData. Umeng page tracking goes through the two nested UMeng classes, which callers
 * invoke from their own resume and pause callbacks.
 */
package com.solvatix.xiaomocamera.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvatix.xiaomocamera.view.Util;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class StatisticsHelper {
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Context context) {
        //TCAgent
        TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", Util.getAppChannelValue(context));
        TCAgent.setReportUncaughtExceptions(true);
        //友盟
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", Util.getAppChannelValue(context), UMConfigure.DEVICE_TYPE_PHONE, null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    //页面打开
    public static void onPageStart(Context context, String pageRft) {
        CustomTCAgent.onPageStart(context, pageRft);
    }

    //页面关闭
    public static void onPageEnd(Context context, String pageRft) {
        CustomTCAgent.onPageEnd(context, pageRft);
    }

    //通用统计事件
    public static void onEvent(Context context, String key) {
        CustomTCAgent.onStatisticsEvent(context, key);
        HashMap<String, String> map = new HashMap<>();
        // Firebase always receives the fixed parameter result=succeed; an empty key is still sent
        // to TalkingData but skipped by the Firebase and Umeng paths.
        map.put("result", "succeed");
        //firebase
        CustomFirebaseAnalytics.onFirebaseEvent(key, map);
        //友盟
        CustomFirebaseAnalytics.onUMengContEvent(context, key);
    }

    /**
     * Firebase应用
     */
    private static class CustomFirebaseAnalytics {
        // 自定义统计Firebase事件
        private static void onFirebaseEvent(String key, HashMap<String, String> map) {
            // Example: onEvent(ctx, "guide_back") after init yields logEvent("guide_back",
            // {result: succeed}); before init the null instance check drops it.
            if (!TextUtils.isEmpty(key) && map != null && !map.isEmpty() && mFirebaseAnalytics != null) {
                Bundle mBundle = new Bundle();
                for (String mkey : map.keySet()) {
                    mBundle.putString(mkey, map.get(mkey));
                }
                mFirebaseAnalytics.logEvent(key, mBundle);
            }
        }

        //友盟推广统计
        private static void onUMengContEvent(Context context, String key) {
            //友盟推广统计：
            if (!TextUtils.isEmpty(key)) {
                MobclickAgent.onEvent(context, key);
            }
        }
    }

    /**
     * 友盟应用--使用FragmentActivity集成
     */
    public static class UMengTCAgentActivity {

        /**
         * The Activity variant pairs page timing with session timing, so onResume and onPause must
         * be called as a pair with the same classRft.
         */
        public static void onResume(Context context, String classRft) {
            MobclickAgent.onPageStart(classRft);
            MobclickAgent.onResume(context);
        }

        public static void onPause(Context context, String classRft) {
            MobclickAgent.onPageEnd(classRft);
            MobclickAgent.onPause(context);
        }

    }

    /**
     * 友盟应用--使用Fragment集成
     */
    public static class UMengTCAgentFragment {

        /**
         * The Fragment variant records only the page start and end, with no MobclickAgent onResume
         * or onPause session call.
         */
        public static void onResume(String classRft) {
            MobclickAgent.onPageStart(classRft);
        }

        public static void onPause(String classRft) {
            MobclickAgent.onPageEnd(classRft);
        }
    }

    /**
     * TD应用
     */
    private static class CustomTCAgent {
        public static void onStatisticsEvent(Context mContext, String EventID) {
            TCAgent.onEvent(mContext, EventID);
        }

        //注册TCAgent页面统计
        public static void onPageStart(Context context, String pageRft) {
            TCAgent.onPageStart(context, pageRft);
        }

        //注销TCAgent页面统计
        public static void onPageEnd(Context context, String pageRft) {
            TCAgent.onPageEnd(context, pageRft);
        }
    }
}
