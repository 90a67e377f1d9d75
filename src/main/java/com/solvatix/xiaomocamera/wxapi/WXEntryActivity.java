/*
 * Receives the result that the WeChat SDK hands back to the app. onCreate passes the launching
 * intent to an IWXAPI, which calls back onReq or onResp on this activity. onResp logs the outcome
 * by error code, shows a short toast only when authorization is denied, and then closes the
 * activity.
 */
package com.solvatix.xiaomocamera.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solvatix.xiaomocamera.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    private IWXAPI api;
    Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        //使用IWXAPI中的handlelntent方法
        boolean handled = api.handleIntent( getIntent(), this );
        // The handled result is only logged; a false value neither stops nor finishes the
        // activity.
        Log.i("savedInstanceState"," sacvsa"+handled);

    }

    @Override
    public void onReq(BaseReq baseReq){

    }

    @Override
    public void onResp(BaseResp resp) {
        //微信发送的请求将回调到onResp方法中，并且通过类型来区分操作的行为。

        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = ( SendAuth.Resp ) resp;
            //获取微信传回的code
            String code = newResp.code;
            Log.i( "newRespnewResp", "   code received: " + (code != null) );
        }

        //启动微信分享时的状态，成功，失败，取消
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://登录成功
                Log.i("savedInstanceState","发送成功ERR_OKERR_OK");

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://登录被取消
                Log.i("savedInstanceState","发送取消ERR_USER_CANCEL");

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://登录被拒绝
                Log.i("savedInstanceState","发送取消ERR_AUTH_DENIEDERR_AUTH_DENIEDERR_AUTH_DENIED");

                showToast(getResources().getString(R.string.shareRefuse));
                break;
            default:
                Log.i("savedInstanceState","发送返回breakbreakbreak");

                break;
        }
        // Every response, whatever its code, ends by finishing the activity, so it never stays on
        // screen after the callback.
        finish();
    }

    /**
     * Reuses the one Toast held in the field: the first call creates it, and later calls replace
     * its text and show it again, so repeated denials don't queue several toasts.
     */
    public void showToast(String context) {
        if (toast != null) {
            toast.setText(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(this, context, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
