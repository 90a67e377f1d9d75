/*
 * Builds and shows an Activity's one-off dialogs: a two-button confirm, a save progress dialog
 * that turns into a saved message, and a save-failed notice that closes itself. It also shows
 * three busy dialogs that return their AlertDialog to the caller. Instances come only from
 * getDialogUtilsInfo, which makes a new one each call, so the listener and the saved dialog fields
 * belong to that instance alone. showSaveSystemImageDialog must run before
 * dismissSystemSaveImageDialog on the same instance, because the latter uses the dialog and
 * layouts the former stores. All of these dialogs ignore outside taps, and most set their window's
 * dim to zero.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;

public class DialogUtils {
    private final Activity activity;
    private DialogButtonLinstener dialogButtonLinstener;
    private RelativeLayout saveRelativeLayout,doanLoadOnePictureFilterSave;
    private LottieAnimationView lottieAnimationView;
    /**
     * Set by each of the three busy-animation methods, so it holds only the latest one; the caller
     * also gets the same dialog back.
     */
    public AlertDialog mDeleteDialog;

    private AlertDialog systemSaveImageDeleteDialog;
    private DialogUtils(Activity activity){
        this.activity=activity;
    }
    /**
     * Each call returns a fresh instance; nothing is cached.
     */
    public static DialogUtils getDialogUtilsInfo(Activity activity){
        return new DialogUtils(activity);
    }
    /**
     * 弹出对话框
     */
    public void showDialog(){
        AlertDialog.Builder builderdel = new AlertDialog.Builder(activity, R.style.dialog);
        AlertDialog mDeleteDialog = builderdel.create();
        View viewdel = View.inflate(activity, R.layout.filterclosedialog_layout, null);
        mDeleteDialog.setView(viewdel, 0, 0, 0, 0);
        TextView btn_pos = viewdel.findViewById(R.id.btn_pos_text);
        TextView btn_nag = viewdel.findViewById(R.id.btn_nag_text);

        // The positive view reports through cancel and then closes the dialog, while the negative
        // view closes it first and then reports sure.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogButtonLinstener != null) {
                    dialogButtonLinstener.cancel();
                }
                mDeleteDialog.dismiss();

            }
        });
        btn_nag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteDialog.dismiss();
                if (dialogButtonLinstener != null) {
                    dialogButtonLinstener.sure();
                }
            }
        });
        // The back key is not intercepted here, so it can still close the dialog without either
        // callback.
        mDeleteDialog.setCanceledOnTouchOutside(false);
        mDeleteDialog.show();
    }

    /**
     * 设置对话框按钮点击事件
     */
    public void setDialogButtonLinstener(DialogButtonLinstener dialogButtonLinstener) {
        this.dialogButtonLinstener = dialogButtonLinstener;
    }

    /**
     * Callbacks are optional; with no listener set, either button just closes the dialog.
     */
    public interface DialogButtonLinstener {
        void cancel();

        void sure();
    }

    /**
     * 展示保存对话框
     */
    public void showSaveSystemImageDialog() {
        AlertDialog.Builder builderdel = new AlertDialog.Builder(activity, R.style.dialog);
        systemSaveImageDeleteDialog = builderdel.create();
        View viewdel = View.inflate(activity, R.layout.filtersavesystemdialog_layout, null);
        // Kept in a field, and a later call replaces it along with the dialog and both layouts.
        lottieAnimationView = viewdel.findViewById(R.id.videoLogin_Animation_View_DialogSave);
        lottieAnimationView.setScale(1.2f);
        lottieAnimationView.loop(true);
        if (AppConfig.isChina()) {
            lottieAnimationView.setAnimation("dialogAnimation.json");
        } else {
            lottieAnimationView.setAnimation("dialogAnimation_en.json");
        }
        saveRelativeLayout=viewdel.findViewById(R.id.saveRelativeLayout);
        doanLoadOnePictureFilterSave=viewdel.findViewById(R.id.doanLoadOnePictureFilterSave);
        // The saved-message layout starts hidden; dismissSystemSaveImageDialog reveals it in place
        // of doanLoadOnePictureFilterSave.
        saveRelativeLayout.setVisibility(View.GONE);
        systemSaveImageDeleteDialog.setView(viewdel, 0, 0, 0, 0);
        systemSaveImageDeleteDialog.setCanceledOnTouchOutside(false);
        lottieAnimationView.playAnimation();
        systemSaveImageDeleteDialog.show();
        // The dim is set to zero once the dialog is shown, so the screen behind stays undarkened.
        Window window = systemSaveImageDeleteDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        // Consuming every key, back included, leaves dismissSystemSaveImageDialog as the only way
        // to close this dialog.
        systemSaveImageDeleteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

    }


    /**
     * 保存失败提示
     */
    public void showBlockDialog(){
        AlertDialog.Builder builderdel = new AlertDialog.Builder(activity, R.style.dialog);
        // No other method here holds a reference, so apart from the back key it closes only
        // through the timer below.
        AlertDialog systemSaveImageErrorDeleteDialog = builderdel.create();
        View viewdel = View.inflate(activity, R.layout.filtersavesystemerrordialog_layout, null);
        systemSaveImageErrorDeleteDialog.setView(viewdel, 0, 0, 0, 0);
        systemSaveImageErrorDeleteDialog.setCanceledOnTouchOutside(false);
        systemSaveImageErrorDeleteDialog.show();
        Window window = systemSaveImageErrorDeleteDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);


        //启动一个定时器
        Handler handler = new Handler() {
        };
        // new Handler() binds to the calling thread's Looper, so call this on the main thread; the
        // notice stays up for 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                systemSaveImageErrorDeleteDialog.dismiss();
            }
        }, 1000);


    }
    /**
     * 结束保存手机系统图片动画
     */
    public void dismissSystemSaveImageDialog(){
        Handler handler = new Handler() {
        };
        // The dialog closes 1000 ms later, but the layout swap below runs at once, so the saved
        // message is what shows during that second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                systemSaveImageDeleteDialog.dismiss();
            }
        }, 1000);
        doanLoadOnePictureFilterSave.setVisibility(View.GONE);
        saveRelativeLayout.setVisibility(View.VISIBLE);
    }
    /**
     * 显示滤镜动画
     */
    public AlertDialog showFilteranimation(String jsonStr) {
        AlertDialog.Builder filterAnimationBuilder = new AlertDialog.Builder(activity, R.style.dialog_filter);
        // Replaces the field with the new dialog; an earlier one stays open until closed through
        // the reference returned for it.
        mDeleteDialog = filterAnimationBuilder.create();
        View filteranimationlayout = View.inflate(activity, R.layout.filteranimation, null);
        mDeleteDialog.setView(filteranimationlayout, 0, 0, 0, 0);
        LottieAnimationView lottieAnimationView=filteranimationlayout.findViewById(R.id.videoLogin_Animation_View_DialogFilter);
        lottieAnimationView.setScale(1.2f);
        lottieAnimationView.loop(true);
        lottieAnimationView.setAnimation(jsonStr);
        // Stopping the looping animation on dismiss keeps it from running on after the dialog is
        // gone.
        mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                lottieAnimationView.cancelAnimation();
            }
        });
        lottieAnimationView.playAnimation();
        mDeleteDialog.setCanceledOnTouchOutside(false);
        mDeleteDialog.show();
        Window window = mDeleteDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        // Returning true swallows every key, including back, so the caller must dismiss the
        // returned dialog.
        mDeleteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        return mDeleteDialog;
    }

    /**
     * 显示连拍动画
     */
    public AlertDialog showSeriesanimation(String jsonStr) {
        // Same steps as showFilteranimation but inflates series_animation_dialog; each call
        // replaces mDeleteDialog just as that method does.
        AlertDialog.Builder filterAnimationBuilder = new AlertDialog.Builder(activity, R.style.dialog_filter);
        mDeleteDialog = filterAnimationBuilder.create();
        View filteranimationlayout = View.inflate(activity, R.layout.series_animation_dialog, null);
        mDeleteDialog.setView(filteranimationlayout, 0, 0, 0, 0);
        LottieAnimationView lottieAnimationView=filteranimationlayout.findViewById(R.id.videoLogin_Animation_View_DialogFilter);
        lottieAnimationView.setScale(1.2f);
        lottieAnimationView.loop(true);
        lottieAnimationView.setAnimation(jsonStr);
        mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                lottieAnimationView.cancelAnimation();
            }
        });
        lottieAnimationView.playAnimation();
        mDeleteDialog.setCanceledOnTouchOutside(false);
        mDeleteDialog.show();
        Window window = mDeleteDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        mDeleteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        return mDeleteDialog;
    }
    /**
     * 显示Gallfy 保存保存显示动画
     */
    public AlertDialog showImageExplorFganimation() {
        // Shows image_animation_dialog with no Lottie animation and no dismiss listener. Like the
        // other two it swallows all keys, so the caller must dismiss the dialog it returns.
        AlertDialog.Builder filterAnimationBuilder = new AlertDialog.Builder(activity, R.style.dialog_filter);
        mDeleteDialog = filterAnimationBuilder.create();
        View filteranimationlayout = View.inflate(activity, R.layout.image_animation_dialog, null);
        mDeleteDialog.setView(filteranimationlayout, 0, 0, 0, 0);
        ProgressBar progressBar=filteranimationlayout.findViewById(R.id.imageProgressBar);

        mDeleteDialog.setCanceledOnTouchOutside(false);
        mDeleteDialog.show();
        Window window = mDeleteDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        mDeleteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        return mDeleteDialog;
    }
}
