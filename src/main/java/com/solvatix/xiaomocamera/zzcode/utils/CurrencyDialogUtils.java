/*
 * Shows one prompt dialog in several setups: overheating, a low-energy message with caller text,
 * and low battery. The dialog is inflated once from temperature_layout. Each show method rewrites
 * the title, toggles the two button rows and the second text line, then shows the same
 * AlertDialog. Taps and key events close the dialog and report to the DialogInterface registered
 * with setDialogInterfaceListener. The know button reports ok, the cancel button and any key
 * report cancel, and the close button reports disConnect.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

//提示界面
public class CurrencyDialogUtils implements View.OnClickListener {

    private final Activity context;
    private RelativeLayout cancelTextViewLayout,knowTextViewLayout;
    private TextView temperatureText,temperatureText2,iKnow;
    private CharSequence temperatureTitle;
    private AlertDialog alertDialog;
    private DialogInterface dialogInterface;
    public CurrencyDialogUtils(Activity context){
        this.context=context;
        AlertDialog.Builder filterAnimationBuilder = new AlertDialog.Builder(context);
        alertDialog = filterAnimationBuilder.create();
        View temperatureLayout = View.inflate(context, R.layout.temperature_layout, null);
        alertDialog.setView(temperatureLayout, 0, 0, 0, 0);
        // Any key, back included, closes the dialog and reports cancel. Returning true consumes
        // every key event, and the isShowing check keeps a key event that reaches this listener
        // after dismissal from reporting cancel again.
        alertDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    //点击取消
                    if (dialogInterface != null) {
                        dialogInterface.cancel();
                    }
                }
                return true;
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
        cancelTextViewLayout=temperatureLayout.findViewById(R.id.cancelTextViewLayout);
        knowTextViewLayout=temperatureLayout.findViewById(R.id.knowTextViewLayout);
        temperatureText=temperatureLayout.findViewById(R.id.temperatureText);
        // Kept so showTemperatureDialog can put the layout's own title back after
        // showEnevergyDialog or showBatteryDialog has replaced it.
        temperatureTitle=temperatureText.getText();
        temperatureText2=temperatureLayout.findViewById(R.id.temperatureText2);
        temperatureText.setOnClickListener(this);
        TextView temperatureCancel = temperatureLayout.findViewById(R.id.temperatureCancel);
        temperatureCancel.setOnClickListener(this);
        TextView temperatureColose =temperatureLayout.findViewById(R.id.temperatureColose);
        temperatureColose.setOnClickListener(this);
        iKnow=temperatureLayout.findViewById(R.id.iKnow);
        iKnow.setOnClickListener(this);
    }

    /**
     * 展示过热界面
     * @param flag（flag=0表示正在过热提示界面，flag=其他表示已经过热提示界面）
     */
    public void showTemperatureDialog(int flag) {
        // Only 0 picks the "know" layout. Any other value, negatives included, picks the
        // cancel/close layout. temperatureText is set back to the text the layout gave it.
        temperatureText.setText(temperatureTitle);
        if (flag == 0) {//提示过热,flag=0表示显示知道不知道提示界面
            cancelTextViewLayout.setVisibility(View.GONE);
            knowTextViewLayout.setVisibility(View.VISIBLE);
            temperatureText2.setVisibility(View.GONE);
        } else {//断开,flag不为零表示显示确定断开提示界面
            cancelTextViewLayout.setVisibility(View.VISIBLE);
            knowTextViewLayout.setVisibility(View.GONE);
            temperatureText2.setVisibility(View.VISIBLE);
            // Rewritten on every call because showEnevergyDialog and showBatteryDialog put other
            // text into this same view.
            temperatureText2.setText(context.getResources().getString(R.string.closeshoushi));
        }
        alertDialog.show();
    }
    //电量过低提示
    public void showEnevergyDialog(String title, String content) {
            // Always uses the know row with the second line shown, so the only button offered
            // reports ok.
            temperatureText.setText(title);
            cancelTextViewLayout.setVisibility(View.GONE);
            knowTextViewLayout.setVisibility(View.VISIBLE);
            temperatureText2.setVisibility(View.VISIBLE);
            temperatureText2.setText(content);
            alertDialog.show();
    }
    // 电池电量低提示
    public void showBatteryDialog(int flag) {
        // The title is fixed to the low-battery string. flag then picks the rows as in
        // showTemperatureDialog: 0 gives the know row, and any other value gives the cancel/close
        // row plus the battery text.
        temperatureText.setText(context.getResources().getString(R.string.camerabatterylow));
        //提示电池电量低
        if (flag == 0) {
            cancelTextViewLayout.setVisibility(View.GONE);
            knowTextViewLayout.setVisibility(View.VISIBLE);
            temperatureText2.setVisibility(View.GONE);
        } else {
            cancelTextViewLayout.setVisibility(View.VISIBLE);
            knowTextViewLayout.setVisibility(View.GONE);
            temperatureText2.setVisibility(View.VISIBLE);
            temperatureText2.setText(context.getResources().getString(R.string.battery));
        }
        alertDialog.show();
    }
    @Override
    public void onClick(View v) {
        // Each case dismisses before calling back, and only if the dialog is showing, so a
        // callback runs only for a tap on a visible dialog.
        int id = v.getId();
        switch (id) {
            //点击了遥控界面
            case R.id.iKnow:
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    //点击了遥控界面
                    if (dialogInterface != null) {
                        dialogInterface.ok();
                    }
                }
                break;
            //点击取消
            case R.id.temperatureCancel:
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    //点击取消
                    if (dialogInterface != null) {
                        dialogInterface.cancel();
                    }
                }
                break;
            //点击关闭
            case R.id.temperatureColose:
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    //断开wifi
                    if (dialogInterface != null) {
                        dialogInterface.disConnect();
                    }
                }
                break;
        }
    }
    /**
     * Callbacks run after the dialog is already dismissed, so an implementation can show it again
     * from inside them.
     */
    public interface DialogInterface{
        void disConnect();//断开wifi
        void cancel();//点击取消
        void ok();  //点击遥控界面
    }

    /**
     * Replaces any earlier listener; null turns callbacks off, since each call site checks for
     * null.
     */
    public void setDialogInterfaceListener(DialogInterface dialogInterface){
        this.dialogInterface=dialogInterface;

    }
}
