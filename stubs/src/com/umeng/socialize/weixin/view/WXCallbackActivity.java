// Stands in for Umeng's WeChat callback activity: the base of the app's WeChat entry, which hands
// WeChat's callback intent to onReq/onResp itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
}
