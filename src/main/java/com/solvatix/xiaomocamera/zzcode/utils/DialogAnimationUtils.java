/*
 * Shows and hides a looping Lottie loading animation in one of two hosts, chosen by the
 * constructor. The host is either a RelativeLayout already in the activity's views or an
 * AlertDialog built here. After loading, a dismiss method stops the animation, puts a text line in
 * its place and hides the host, at once or after a delay. The other host's fields stay null, so
 * use the show and dismiss methods that match the constructor used.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;

public class DialogAnimationUtils {
    private BaseActivity context;
    private AlertDialog downDialog;
    private View view;
    private LottieAnimationView lottieAnimationView;
    private RelativeLayout relativeLayout;
    private TextView dialogTextView;

    /**
     * Overlay mode: the animation and text views are looked up inside relativeLayout, and
     * animationUri is passed to setAnimation as given. downDialog stays null here.
     */
    public DialogAnimationUtils(RelativeLayout relativeLayout, BaseActivity context, String animationUri) {
        this.context = context;
        this.relativeLayout = relativeLayout;
        lottieAnimationView = relativeLayout.findViewById(R.id.videoLogin_Animation_View_Dialog);
        lottieAnimationView.setScale(1.2f);
        lottieAnimationView.loop(true);
        lottieAnimationView.setAnimation(animationUri);
        dialogTextView = relativeLayout.findViewById(R.id.dialogText);


    }

    private View currentFocus;

    /**
     * Dialog mode: the activity field and relativeLayout stay null, and the asset depends on
     * AppConfig.isChina(). setCancelable(false) keeps the back key from closing it, so
     * dismissDialogAnimation is what closes it.
     */
    public DialogAnimationUtils(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        downDialog = builder.create();
        downDialog.getWindow().setBackgroundDrawableResource(R.drawable.loading_animation_bg);
        view = View.inflate(context, R.layout.dialog_down_one_picture_loading, null);
        lottieAnimationView = view.findViewById(R.id.videoLogin_Animation_View_Dialog);
        dialogTextView = view.findViewById(R.id.dialogText);
        lottieAnimationView.setScale(1.2f);
        lottieAnimationView.loop(true);
        if (AppConfig.isChina()) {
            lottieAnimationView.setAnimation("dialogAnimation.json");
        } else {
            lottieAnimationView.setAnimation("dialogAnimation_en.json");
        }

        downDialog.setView(view, 0, 0, 0, 0);
        downDialog.setCancelable(false);


    }

    /**
     * 显示Dialog弹出动画
     **/
    public void showDialogAnimation() {
        if (downDialog != null) {
            downDialog.show();

            Window window = downDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // A dim of zero keeps the screen behind the dialog undarkened.
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
            lottieAnimationView.setVisibility(View.VISIBLE);
            dialogTextView.setVisibility(View.GONE);
            lottieAnimationView.playAnimation();
        }

    }

    /*
     * @desc 关闭动画
     */
    public void dismissDialogAnimation(long time, String textContent) {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.INVISIBLE);
        dialogTextView.setVisibility(View.VISIBLE);
        dialogTextView.setText(textContent);

        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread. For example, a time of 2000 leaves textContent on screen
        // for two seconds before the dialog closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                downDialog.dismiss();
            }
        }, time);


    }

    public void showRelativeLayoutAnimation() {
        if (relativeLayout != null) {
            // unClick here is balanced by click in both dismissRelativeLayoutAnimation overloads.
            context.unClick();
            lottieAnimationView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            dialogTextView.setVisibility(View.GONE);
            lottieAnimationView.playAnimation();
        }
    }

    public LottieAnimationView getLottieAnimationView() {
        return lottieAnimationView;
    }

    public void dismissRelativeLayoutAnimation(String text, long time) {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        dialogTextView.setVisibility(View.VISIBLE);
        dialogTextView.setText(text);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                relativeLayout.setVisibility(View.GONE);
                context.click();

            }
        }, time);
    }

    /**
     * Because the animation loops, this stays true from playAnimation until a dismiss method calls
     * cancelAnimation.
     */
    public boolean isAnimation() {
        return lottieAnimationView.isAnimating();
    }

    public void dismissRelativeLayoutAnimation() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        dialogTextView.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        context.click();
    }


}
