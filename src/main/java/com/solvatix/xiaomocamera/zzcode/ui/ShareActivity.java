/*
 * Full-screen share sheet. It is started through intent(), which packs a Serializable MoMedia and
 * a series position into the Intent; onCreate reads both back. The moments and WeChat buttons
 * check that the WeChat client is installed, and the Weibo button checks for the Sina client.
 * share() then builds a Umeng ShareAction with this activity as callback. Only image media gets
 * content attached, and only once both its file path and its thumbnail path are non-empty. Every
 * Umeng result callback and the cancel controls end in finish, which always plays the exit
 * animation.
 */
package com.solvatix.xiaomocamera.zzcode.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.util.MoNetUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

//分享的界面
public class ShareActivity extends Activity implements View.OnClickListener, UMShareListener {

    private RelativeLayout mLayoutImMoments;
    private RelativeLayout mLayoutImWeichat;
    private RelativeLayout mLayoutImWeibo;
    private TextView mTvCancle;

    private MoMedia mediaArrayList;
    private int ifSeriesPosition;

    /**
     * The MoMedia must be Serializable because onCreate reads it with getSerializableExtra; the
     * caller gets the enter animation and no exit animation.
     */
    public static void intent(Activity context, MoMedia mediaArrayList, int ifSeriesPosition) {
        Intent intent = new Intent(context, ShareActivity.class);

        intent.putExtra("MoMedias", mediaArrayList);
        intent.putExtra("seriespos", ifSeriesPosition);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_share_in, 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which would otherwise throw;
        // all three window calls come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        mTvCancle = (TextView) findViewById(R.id.tv_cancle);
        mTvCancle.setOnClickListener(this);

        mLayoutImMoments = (RelativeLayout) findViewById(R.id.layout_im_moments);
        mLayoutImMoments.setOnClickListener(this);

        mLayoutImWeichat = (RelativeLayout) findViewById(R.id.layout_im_weichat);
        mLayoutImWeichat.setOnClickListener(this);

        mLayoutImWeibo = (RelativeLayout) findViewById(R.id.layout_im_weibo);
        mLayoutImWeibo.setOnClickListener(this);

        view = findViewById(R.id.view);
        view.setOnClickListener(this);
        //获取到所要分享的文件内容
        mediaArrayList = (MoMedia) getIntent().getSerializableExtra("MoMedias");
        ifSeriesPosition = getIntent().getIntExtra("seriespos", 0);
    }

    /**
     * Set only in share(), once an image passes both path checks, and cleared in onResume. This
     * blocks repeated WeChat and moments taps until the user comes back; Weibo is not gated.
     */
    private boolean isShareWeichat = false;

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
        isShareWeichat = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
    }

    private View view;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_im_moments:     //分享至朋友圈
                if (!isShareWeichat) {
                    shareToMoment();
                }

                break;
            case R.id.layout_im_weibo:   //分享微博
                shareToWeiBo();
                break;
            case R.id.layout_im_weichat://分享微信好友
                if (!isShareWeichat) {
                    shareToWeiXin();
                }

                break;
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.view:
                // The view with id view also closes the sheet, the same as the cancel text.
                finish();
                break;
        }
    }

    // 通过友盟分享到微博
    private void shareToWeiBo() {
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
            share(SHARE_MEDIA.SINA);
        } else {
            showToast(getResources().getString(R.string.sinaClientNotInstalled));
        }
    }

    // 通过友盟分享到微信好友,需要安装微信
    private void shareToWeiXin() {
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            share(SHARE_MEDIA.WEIXIN);
        } else {
            showToast(getResources().getString(R.string.weChatClientNotInstalled));
        }
    }

    // 通过友盟分享到朋友圈,需要安装微信
    private void shareToMoment() {
        // Moments uses the WeChat install check but shares to WEIXIN_CIRCLE.
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            showToast(getResources().getString(R.string.weChatClientNotInstalled));
        }
    }

    private void share(SHARE_MEDIA plattform) {
        ShareAction shareAction = new ShareAction(this);
        // For non-image media no content is attached, and the action is still sent with only the
        // platform and the callback.
        if (mediaArrayList.isImage()) {
            //确定是图片以后，再强行换算（不用判断是不是video和Gif）
            String url1 = ((MoImage) mediaArrayList).getmFileUri();
            System.out.println("--ShareActivity---umeng---160---url1 = " + url1);
            // The empty-string test comes first and is null-safe. Returning here leaves
            // isShareWeichat false, so the user can try again.
            if ("".equals(url1) || url1 == null) {
                Toast.makeText(this, getResources().getString(R.string.addressisnull), Toast.LENGTH_SHORT).show();
                return;
            }
            UMImage umImage = new UMImage(this, new File(url1));
            String url2 = ((MoImage) mediaArrayList).getmThumbnailFileUri();
            System.out.println("--ShareActivity---umeng---167---url2 = " + url2);
            if ("".equals(url2) || url2 == null) {
                Toast.makeText(this, getResources().getString(R.string.addressisnull), Toast.LENGTH_SHORT).show();
                return;
            }
            isShareWeichat = true;
            umImage.setThumb(new UMImage(this, new File(url2)));
            shareAction.withMedia(umImage);
        }

        shareAction.setCallback(this);
        shareAction.setPlatform(plattform);
        // Exceptions thrown by share() are printed and the sheet stays open.
        try {
            shareAction.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the Umeng API's hold on this activity when the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The toast depends on MoNetUtils.getNetWorkStates: false shows shareSuccess and true
        // shows nonetstrign. The sheet closes in both cases.
        if (!MoNetUtils.getNetWorkStates(getApplicationContext())) {
            showToast(getResources().getString(R.string.shareSuccess));
        } else {
            showToast(getResources().getString(R.string.nonetstrign));
        }
        finish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The throwable's message is appended directly to the failure text.
        showToast(getResources().getString(R.string.shareFailed) + t.getMessage());
        finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the client app to Umeng so it can complete the share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Every close path comes through here, so the exit animation always applies.
        super.finish();
        overridePendingTransition(0, R.anim.anim_share_out);
    }

    Toast toast;

    /**
     * Reuses one Toast, so a new message replaces the text on screen instead of queueing behind
     * it.
     */
    public void showToast(final String s) {
        if (toast != null) {
            toast.setText(s);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
