/*
 * Shows a dialog that cannot be cancelled, telling the user the camera was not found, with three
 * ways out: a help page in an in-app web view, the system Wi-Fi picker for connecting by hand, and
 * a contact action. onCreate inflates and wires every view, so the listeners exist only once the
 * dialog has been shown for the first time. A failed-connection frame animation starts at
 * creation. dismissDialog stops it and clears the application-wide reference
 * MoCameraApplication.mNotFoundCameraDialog; closing with plain dismiss leaves that field set.
 */
package com.solvatix.xiaomocamera.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewClientActivity;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.util.MoFileUtil;

public class NotFoundCameraDialog extends Dialog {


    private static final int CALL_PHONE_REQUEST_CODE = 1;//拨号请求码
    /**
     * Held as an Activity rather than a plain Context; it starts every screen this dialog opens.
     */
    private Activity mContext;

    private View mConnectHandLayout;//通过手动连接设备
    private TextView mConnectByHand;
    private TextView mCallText;//联系我们
    private ImageView mNotFoundImage;
    private AnimationDrawable mAnimationDrawable;
    private WindowManager.LayoutParams params;
    View view;
    private ImageView mHelpBtn;//帮助界面


    public NotFoundCameraDialog(Activity context) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.getWindow().getCurrentFocus();
    }

    //记录窗口属性
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        this.params = params;
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        view = View.inflate(mContext, R.layout.dialog_lost_connect, null);
        setContentView(view);
        // Neither the back key nor a touch outside closes the dialog, so it stays open until
        // dismiss or dismissDialog is called.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        mConnectHandLayout = findViewById(R.id.dialog_lost_connect_hand_layout);
        mConnectByHand = (TextView) findViewById(R.id.dialog_lost_connect_hand);
        mCallText = (TextView) findViewById(R.id.dialog_lost_connect_call);
        //设置下划线
        setBottomLine(mCallText);
        mNotFoundImage = (ImageView) findViewById(R.id.dialog_lost_connect_image);
        mNotFoundImage.setImageResource(R.drawable.wifi_connect_failed_anim);
        // The cast holds only while wifi_connect_failed_anim is an animation-list drawable;
        // getDrawable returns the drawable set on the line above.
        mAnimationDrawable = (AnimationDrawable) mNotFoundImage.getDrawable();
        mAnimationDrawable.start();

        mHelpBtn = (ImageView) findViewById(R.id.dialog_lost_connect_help_btn);
        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MoreWebViewClientActivity.class);
                // The three string extras carry the back label, the page title and the help URL
                // under the keys SuperTitle, ThisTitle and StringURL.
                intent.putExtra("SuperTitle", mContext.getResources().getString(R.string.lsq_back));
                intent.putExtra("ThisTitle", mContext.getResources().getString(R.string.connect_robotmo));
                intent.putExtra("StringURL", getContext().getString(R.string.activity_more_help_connect_camera_url));
                mContext.startActivity(intent);
            }
        });
        // 帮助文字后附带带下划线的手动连接提示
         String mHelpDocument = mContext.getResources().getString(R.string.notFindHelp3);
        String mLinkDocument = mContext.getResources().getString(R.string.search_wifi_dialog_first_hand);
       // The text is the help sentence, a line break, then the manual-connect hint in grey and
       // underlined; both resource strings are inserted as HTML, so any markup in them is
       // rendered.
       Spanned html = Html.fromHtml(mHelpDocument + "<br/><font color='#777777'><u>" + mLinkDocument + "</u></font>");

        mConnectByHand.setText(html);

        // The listener is on the whole layout, not only the text, so a tap anywhere in it opens
        // the system Wi-Fi network picker.
        mConnectHandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                mContext.startActivity(intent);
            }
        });

        mCallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callNumber();
            }
        });
    }

    /**
     * 设置TextView下划线
     */
    private void setBottomLine(final TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 国内打开拨号界面，否则通过邮件联系
     */
    private void callNumber() {
        // AppConfig.isChina chooses the channel: true opens the dialer with the number filled in,
        // and ACTION_DIAL does not place the call itself; false passes a localized string to
        // MoFileUtil.isNotEmail.
        if (AppConfig.isChina()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "4000000000");
            intent.setData(data);
            mContext.startActivity(intent);
        } else {
            MoFileUtil.isNotEmail(getContext(),
                    getContext().getString(R.string.dialog_not_found_camera_sub_title_4_phone));
        }


    }


    /**
     * dismiss关闭Dialog，并且设置Dialog为空
     */
    public void dismissDialog() {
        // Any exception is swallowed. The static reference in MoCameraApplication is cleared
        // even if stop or dismiss throws.
        try {
            // mAnimationDrawable is still null if dismissDialog runs before onCreate, so the null
            // check lets the dialog be closed at any point.
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
            dismiss();
        } catch (Exception e) {
        } finally {
            MoCameraApplication.mNotFoundCameraDialog = null;
        }
    }
}
