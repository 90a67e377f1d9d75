/*
 * Shows a centered dialog for choosing a timed shooting setup in one of three modes: a 9-frame
 * run, a 16-frame run, or a custom run with its own interval and total duration. show() loads the
 * four saved values from the MoSettingManager singleton and passes the saved timing state to
 * setSelectContinousMode, which lays out the widgets for that mode and highlights the saved
 * choices. The dialog has no click logic of its own: onClick hands every click to the
 * LeaveMyDialogListener, so any change of state comes from that listener calling
 * setSelectContinousMode, setDuration_9, setDuration_16, setCustom or setDurationState. The four
 * int fields are the shared state; the getters return them as they stand, and nothing in this
 * class writes them back to MoSettingManager.
 */
package com.solvatix.xiaomocamera.activity.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;

/**
 * Throughout the class a chosen option is shown by giving it the white text color, and every other
 * option in the same group gets R.color.c1. Interval options are addressed by index 0 to 3,
 * meaning 3, 5, 10 and 30 seconds. Duration options are addressed by index 0 to 6, meaning 30 s,
 * 1, 3, 5, 10, 20 and 30 minutes.
 */
public class SelectDurationDialog extends Dialog implements View.OnClickListener{

    private Button btn_ok, btn_cancel;
    private LinearLayout ll_duration_time;
    private TextView tv_interval_hint;
    /**
     * The three clickable mode rows; their clicks go only to the listener, which decides what mode
     * to apply.
     */
    private LinearLayout ll_continuous_9, ll_continuous_16, ll_custom;
    /**
     * Marker views for the three modes; setSelectContinousMode makes exactly one of them visible
     * for modes 0, 1 and 2.
     */
    private View view_continuous_9, view_continuous_16, view_custom;
    /**
     * Bound in onCreate to the 3 s, 5 s, 10 s and 30 s interval options, in that order, which is
     * the 0 to 3 index order used by the setters.
     */
    private TextView textView1, textView2, textView3, textView4;
    /**
     * ll_interval and ll_interval_time are always toggled as a pair, one VISIBLE and one GONE, by
     * intervalShow, intervalHide and setSelectContinousMode.
     */
    private LinearLayout ll_interval,ll_duration,ll_interval_time;
    /**
     * Summary texts: the chosen interval, and for the 9- and 16-frame modes the total run time in
     * seconds.
     */
    private TextView tv_select_interval, tv_select_duration;

    /**
     * The seven duration options for the custom mode; setCustom shows only three of them at a
     * time, picked by the chosen interval.
     */
    private TextView tv_duration_30s, tv_duration_1min, tv_duration_3min, tv_duration_5min, tv_duration_10min, tv_duration_20min, tv_duration_30min;
    private Context context;
    /**
     * Stays null when the one-argument constructor is used, in which case onClick drops every
     * click.
     */
    private LeaveMyDialogListener listener;

    private LeaveMyDialogItemClickListener leaveMyDialogItemClickListener;

    /**
     * Interval in seconds for the 9-frame mode, loaded in show() and set by setDuration_9 to 3, 5,
     * 10 or 30; it is 0 before the first show().
     */
    private int mContinuous9IntervalTime;
    /**
     * Interval in seconds for the 16-frame mode, loaded in show() and set by setDuration_16 to 3,
     * 5, 10 or 30.
     */
    private int mContinuous16IntervalTime;
    /**
     * Held in seconds; setCustom and setDurationState only ever store 30, 60, 180, 300, 600, 1200
     * or 1800.
     */
    private  int mCustomDuraTime ;//自定义时间
    /**
     * Held in seconds; setCustom only ever stores 3, 5, 10 or 30.
     */
    private  int mCustomInterTime;//自定义间隔

    /**
     * Uses the R.style.dialog theme and keeps the listener, so clicks in this dialog reach the
     * caller.
     */
    public SelectDurationDialog(Context context, LeaveMyDialogListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Uses the R.style.customDialog theme and leaves the listener null, so the dialog only
     * displays state and ignores taps.
     */
    public SelectDurationDialog(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
    }

    /**
     * Dialog runs onCreate once, the first time the dialog is shown, so every view field is null
     * until then and any setter called earlier would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set on the window and then the window's gravity is set to CENTER, so the
        // dialog is centered on screen.
        Window window = getWindow();
        window.setContentView(R.layout.select_duration_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Each tappable view registers this dialog as its click listener, which routes all of them
        // through onClick to the outside listener; plain summary views such as tv_select_interval
        // get no listener.
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        // ll_duration_time holds the custom-mode duration options; setSelectContinousMode shows it
        // only in mode 2.
        ll_duration_time = (LinearLayout) findViewById(R.id.ll_duration_time);
        tv_interval_hint = (TextView)findViewById(R.id.tv_interval_hint);
        ll_continuous_9 = (LinearLayout) findViewById(R.id.ll_continuous_9);
        ll_continuous_9.setOnClickListener(this);
        ll_continuous_16 = (LinearLayout) findViewById(R.id.ll_continuous_16);
        ll_continuous_16.setOnClickListener(this);
        ll_custom = (LinearLayout) findViewById(R.id.ll_custom);
        ll_custom.setOnClickListener(this);
        view_continuous_9 = (View) findViewById(R.id.view_continuous_9);
        view_continuous_16 = (View) findViewById(R.id.view_continuous_16);
        view_custom = (View) findViewById(R.id.view_custom);
        textView1 = (TextView) findViewById(R.id.tv_interval_3s);
        textView1.setOnClickListener(this);
        textView2 = (TextView) findViewById(R.id.tv_interval_5s);
        textView2.setOnClickListener(this);
        textView3 = (TextView) findViewById(R.id.tv_interval_10s);
        textView3.setOnClickListener(this);
        textView4 = (TextView) findViewById(R.id.tv_interval_30s);
        textView4.setOnClickListener(this);
        // The two summary texts are filled by intervalShow, setSelectContinousMode and the
        // setDuration_9 and setDuration_16 methods.
        tv_select_interval = (TextView) findViewById(R.id.tv_select_interval);
        tv_select_duration = (TextView) findViewById(R.id.tv_select_duration);

        // ll_interval, ll_duration and ll_interval_time are clickable as well, so the listener can
        // tell from the view id whether to switch between the summary and the option list.
        ll_interval = (LinearLayout)findViewById(R.id.ll_interval);
        ll_interval.setOnClickListener(this);
        ll_duration = (LinearLayout)findViewById(R.id.ll_duration);
        ll_duration.setOnClickListener(this);
        ll_interval_time = (LinearLayout)findViewById(R.id.ll_interval_time);
        ll_interval_time.setOnClickListener(this);

        // The seven duration options are each wired to onClick so the listener can call
        // setDurationState with the matching index.
        tv_duration_30s = (TextView) findViewById(R.id.tv_duration_30s);
        tv_duration_30s.setOnClickListener(this);
        tv_duration_1min = (TextView) findViewById(R.id.tv_duration_1min);
        tv_duration_1min.setOnClickListener(this);
        tv_duration_3min = (TextView) findViewById(R.id.tv_duration_3min);
        tv_duration_3min.setOnClickListener(this);
        tv_duration_5min = (TextView) findViewById(R.id.tv_duration_5min);
        tv_duration_5min.setOnClickListener(this);
        tv_duration_10min = (TextView) findViewById(R.id.tv_duration_10min);
        tv_duration_10min.setOnClickListener(this);
        tv_duration_20min = (TextView) findViewById(R.id.tv_duration_20min);
        tv_duration_20min.setOnClickListener(this);
        tv_duration_30min = (TextView) findViewById(R.id.tv_duration_30min);
        tv_duration_30min.setOnClickListener(this);

    }

    /**
     * Forwards the clicked view unchanged; the listener tells clicks apart by view id. Nothing
     * here changes state, closes the dialog or saves values, so those are all up to the listener.
     */
    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
    }

    /**
     * Switches from the interval summary to the interval option list: ll_interval goes GONE and
     * ll_interval_time becomes VISIBLE. It leaves the stored interval values alone.
     */
    public void intervalHide(){
        ll_interval.setVisibility(View.GONE);
        ll_interval_time.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of intervalHide, and it also writes the summary text as the number followed by the
     * R.string.second text, so an interval of 5 gives "5" plus that suffix. The setDuration_9 and
     * setDuration_16 methods call it right after storing a new interval.
     */
    public void intervalShow(int interval){
        ll_interval.setVisibility(View.VISIBLE);
        ll_interval_time.setVisibility(View.GONE);
        tv_select_interval.setText(interval + context.getResources().getString(R.string.second));
    }

    /**
     * 选择间隔模式和间隔时间
     */
    public void setSelectContinousMode(int intstate) {
        // Mode 0, the 9-frame run: the interval summary and duration summary are shown, the hint
        // and the custom duration list are hidden, and only the 9-frame marker is visible. The 3,
        // 5, 10 and 30 s options are then recolored from mContinuous9IntervalTime. Values other
        // than 0, 1 and 2 match no branch, and the views stay as they were.
        if(intstate ==0){
            ll_interval.setVisibility(View.VISIBLE);
            ll_interval_time.setVisibility(View.GONE);
            tv_interval_hint.setVisibility(View.GONE);


            view_continuous_9.setVisibility(View.VISIBLE);
            view_continuous_16.setVisibility(View.GONE);
            view_custom.setVisibility(View.GONE);

            // Hiding ll_duration_time is enough to hide all seven duration options; this branch
            // does not reset their individual visibility or colors.
            ll_duration_time.setVisibility(View.GONE);
            ll_duration.setVisibility(View.VISIBLE);

            // Summary values come from the stored interval. With mContinuous9IntervalTime = 10 the
            // interval text is "10" plus the second suffix and the duration text is 10*9 = "90"
            // plus the same suffix.
            tv_select_interval.setText(mContinuous9IntervalTime + context.getResources().getString(R.string.second));
            tv_select_duration.setText(mContinuous9IntervalTime*9 + context.getResources().getString(R.string.second));
            
            // Only the four interval values that the setters store are matched; any other value,
            // such as the 0 a field holds before show() loads it, leaves the option colors as they
            // were.
            switch (mContinuous9IntervalTime){
                case 3:
                    textView1.setTextColor(context.getResources().getColor(R.color.white));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 5:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.white));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 10:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.white));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 30:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.white));
                    break;
            }

        }else if (intstate ==1) {
            // Mode 1, the 16-frame run: the same layout as mode 0 but with the 16-frame marker,
            // and it reads mContinuous16IntervalTime instead.
            ll_interval.setVisibility(View.VISIBLE);
            ll_interval_time.setVisibility(View.GONE);
            tv_interval_hint.setVisibility(View.GONE);


            view_continuous_9.setVisibility(View.GONE);
            view_continuous_16.setVisibility(View.VISIBLE);
            view_custom.setVisibility(View.GONE);

            ll_duration_time.setVisibility(View.GONE);
            ll_duration.setVisibility(View.VISIBLE);

            // The total uses 16 frames. With an interval of 5 the duration text becomes 5*16 =
            // "80" plus the second suffix, and with 30 it becomes "480" plus the suffix.
            tv_select_interval.setText(mContinuous16IntervalTime + context.getResources().getString(R.string.second));
            tv_select_duration.setText(mContinuous16IntervalTime*16 + context.getResources().getString(R.string.second));
            

            // As in mode 0, only 3, 5, 10 and 30 recolor the interval options; any other stored
            // value leaves the colors untouched.
            switch (mContinuous16IntervalTime){
                case 3:
                    textView1.setTextColor(context.getResources().getColor(R.color.white));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 5:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.white));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 10:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.white));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 30:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.white));
                    break;
            }
        }else if(intstate ==2){
            // Mode 2, the custom run: only the custom marker is visible, the interval option list
            // and the hint replace the interval summary, and the duration option list replaces the
            // duration summary. tv_select_interval and tv_select_duration are not rewritten in
            // this branch.
            view_continuous_9.setVisibility(View.GONE);
            view_continuous_16.setVisibility(View.GONE);
            view_custom.setVisibility(View.VISIBLE);
            ll_interval.setVisibility(View.GONE);
            ll_interval_time.setVisibility(View.VISIBLE);
            tv_interval_hint.setVisibility(View.VISIBLE);

            ll_duration_time.setVisibility(View.VISIBLE);
            ll_duration.setVisibility(View.GONE);


            // The stored interval decides which three durations are offered: 3 s gives 30 s, 1 and
            // 3 min; 5 s gives 1, 3 and 5 min; 10 s gives 3, 5 and 10 min; 30 s gives 10, 20 and
            // 30 min. Each case shows the three matching options, hides the other four and turns
            // all seven to R.color.c1, so the second switch can then highlight the stored
            // duration.
            switch (mCustomInterTime){
                case 3:
                    textView1.setTextColor(context.getResources().getColor(R.color.white));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    //时间选择，文字恢复
                    tv_duration_30s.setVisibility(View.VISIBLE);
                    tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_1min.setVisibility(View.VISIBLE);
                    tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_3min.setVisibility(View.VISIBLE);
                    tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                    // Hidden options also get R.color.c1, so a stale white highlight cannot
                    // reappear when a later interval choice shows them again.
                    tv_duration_5min.setVisibility(View.GONE);
                    tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));

                    tv_duration_10min.setVisibility(View.GONE);
                    tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_20min.setVisibility(View.GONE);
                    tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_30min.setVisibility(View.GONE);
                    tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 5:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.white));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    //时间选择，文字恢复
                    tv_duration_30s.setVisibility(View.GONE);
                    tv_duration_1min.setVisibility(View.VISIBLE);
                    tv_duration_3min.setVisibility(View.VISIBLE);
                    tv_duration_5min.setVisibility(View.VISIBLE);
                    tv_duration_10min.setVisibility(View.GONE);
                    tv_duration_20min.setVisibility(View.GONE);
                    tv_duration_30min.setVisibility(View.GONE);

                    tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 10:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.white));
                    textView4.setTextColor(context.getResources().getColor(R.color.c1));
                    //时间选择，文字恢复
                    tv_duration_30s.setVisibility(View.GONE);
                    tv_duration_1min.setVisibility(View.GONE);
                    tv_duration_3min.setVisibility(View.VISIBLE);
                    tv_duration_5min.setVisibility(View.VISIBLE);
                    tv_duration_10min.setVisibility(View.VISIBLE);
                    tv_duration_20min.setVisibility(View.GONE);
                    tv_duration_30min.setVisibility(View.GONE);

                    tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
                case 30:
                    textView1.setTextColor(context.getResources().getColor(R.color.c1));
                    textView2.setTextColor(context.getResources().getColor(R.color.c1));
                    textView3.setTextColor(context.getResources().getColor(R.color.c1));
                    textView4.setTextColor(context.getResources().getColor(R.color.white));
                    //时间选择，文字恢复
                    tv_duration_30s.setVisibility(View.GONE);
                    tv_duration_1min.setVisibility(View.GONE);
                    tv_duration_3min.setVisibility(View.GONE);
                    tv_duration_5min.setVisibility(View.GONE);
                    tv_duration_10min.setVisibility(View.VISIBLE);
                    tv_duration_20min.setVisibility(View.VISIBLE);
                    tv_duration_30min.setVisibility(View.VISIBLE);

                    tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                    break;
            }
            //刷新 选择的拍摄时间 文字信息
            switch (mCustomDuraTime){
                // Turns the stored seconds back into the duration index that setDurationState
                // expects, from 30 → 0 up to 1800 → 6. setDurationState then stores the same value
                // again and highlights the matching option. With mCustomDuraTime = 300 this calls
                // setDurationState(3), which whites out the 5 min option. A value outside these
                // seven, including 0, changes nothing, so all seven keep the R.color.c1 set just
                // above.
                case 30:
                    setDurationState(0);
                    break;
                case 60:
                    setDurationState(1);
                    break;
                case 180:
                    setDurationState(2);
                    break;
                case 300:
                    setDurationState(3);
                    break;
                case 600:
                    setDurationState(4);
                    break;
                case 1200:
                    setDurationState(5);
                    break;
                case 1800:
                    setDurationState(6);
                    break;
            }
            
        }
    }

    /**
     * 9帧 拍摄模式下，设置 间隔时间
     */
    public void setDuration_9(int i) {
        // Sets the 9-frame interval from an option index: 0 → 3 s, 1 → 5 s, 2 → 10 s, 3 → 30 s.
        // Each case recolors the four interval options, stores the value, calls intervalShow to
        // bring back the interval summary and rewrites the total. An index outside 0 to 3 does
        // nothing. It only updates fields and views; saving the value is left to the caller.
        switch (i){
            case 0:
                textView1.setTextColor(context.getResources().getColor(R.color.white));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));
                // Storing the value before intervalShow and the total text matters, because both
                // read the field. Index 0 gives 3 s and a total of 3*9 = 27.
                mContinuous9IntervalTime=3;
                intervalShow(mContinuous9IntervalTime);
                tv_select_duration.setText(mContinuous9IntervalTime*9 + context.getResources().getString(R.string.second));
                break;
            case 1:
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.white));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));
                mContinuous9IntervalTime=5;
                intervalShow(mContinuous9IntervalTime);
                // Index 1 gives a 5 s interval and a total of 5*9 = 45.
                tv_select_duration.setText(mContinuous9IntervalTime*9 + context.getResources().getString(R.string.second));
                break;
            case 2:
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.white));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));
                mContinuous9IntervalTime=10;
                intervalShow(mContinuous9IntervalTime);
                tv_select_duration.setText(mContinuous9IntervalTime*9 + context.getResources().getString(R.string.second));
                break;
            case 3:
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.white));
                mContinuous9IntervalTime=30;
                intervalShow(mContinuous9IntervalTime);
                // Index 3 gives a 30 s interval and a total of 30*9 = 270.
                tv_select_duration.setText(mContinuous9IntervalTime*9 + context.getResources().getString(R.string.second));
                break;
        }
    }

    /**
     * 16帧 拍摄模式下，设置 间隔时间
     */
    public void setDuration_16(int i) {
        // Same as setDuration_9 but for the 16-frame mode: it stores mContinuous16IntervalTime and
        // multiplies by 16 for the total. For example, index 2 gives 10 s and 160. An index
        // outside 0 to 3 changes nothing.
        switch (i) {
            case 0:
                textView1.setTextColor(context.getResources().getColor(R.color.white));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));
                mContinuous16IntervalTime = 3;
                intervalShow(mContinuous16IntervalTime);
                // Index 0 gives a total of 3*16 = 48.
                tv_select_duration.setText(mContinuous16IntervalTime*16 + context.getResources().getString(R.string.second));
                break;
            case 1:
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.white));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));
                mContinuous16IntervalTime = 5;
                intervalShow(mContinuous16IntervalTime);
                tv_select_duration.setText(mContinuous16IntervalTime*16 + context.getResources().getString(R.string.second));
                break;
            case 2:
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.white));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));
                mContinuous16IntervalTime = 10;
                intervalShow(mContinuous16IntervalTime);
                tv_select_duration.setText(mContinuous16IntervalTime*16 + context.getResources().getString(R.string.second));
                break;
            case 3:
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.white));
                mContinuous16IntervalTime = 30;
                intervalShow(mContinuous16IntervalTime);
                // Index 3 gives a total of 30*16 = 480.
                tv_select_duration.setText(mContinuous16IntervalTime*16 + context.getResources().getString(R.string.second));
                break;
        }
    }

    /**
     * 设置 间隔模式
     */
    public void setCustom(int i) {
        // Picks the custom interval from the same 0 to 3 index and resets the custom duration to
        // the shortest option that interval offers: 3 s → 30 s, 5 s → 60 s, 10 s → 180 s, 30 s →
        // 600 s. It then shows the same three-option window as mode 2 of setSelectContinousMode
        // and whites out that default duration. Any earlier duration choice is discarded, and an
        // index outside 0 to 3 does nothing.
        switch (i) {
            case 0:

                // Both fields change together so the stored duration is always one of the options
                // visible for the new interval.
                mCustomInterTime=3;
                mCustomDuraTime=30;
                textView1.setTextColor(context.getResources().getColor(R.color.white));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));


                // Window for a 3 s interval: 30 s, 1 min and 3 min, with 30 s chosen to match the
                // mCustomDuraTime just stored.
                tv_duration_30s.setVisibility(View.VISIBLE);
                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_1min.setVisibility(View.VISIBLE);
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setVisibility(View.VISIBLE);
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setVisibility(View.GONE);
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));

                tv_duration_10min.setVisibility(View.GONE);
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setVisibility(View.GONE);
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setVisibility(View.GONE);
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));

                break;
            case 1:

                mCustomInterTime=5;
                mCustomDuraTime=60;
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.white));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));


                // Window for a 5 s interval: 1, 3 and 5 min, with 1 min chosen to match the 60 s
                // default.
                tv_duration_30s.setVisibility(View.GONE);
                tv_duration_1min.setVisibility(View.VISIBLE);
                tv_duration_3min.setVisibility(View.VISIBLE);
                tv_duration_5min.setVisibility(View.VISIBLE);
                tv_duration_10min.setVisibility(View.GONE);
                tv_duration_20min.setVisibility(View.GONE);
                tv_duration_30min.setVisibility(View.GONE);

                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case 2:
                mCustomInterTime=10;
                mCustomDuraTime=180;
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.white));
                textView4.setTextColor(context.getResources().getColor(R.color.c1));


                // Window for a 10 s interval: 3, 5 and 10 min, with 3 min chosen to match the 180
                // s default.
                tv_duration_30s.setVisibility(View.GONE);
                tv_duration_1min.setVisibility(View.GONE);
                tv_duration_3min.setVisibility(View.VISIBLE);
                tv_duration_5min.setVisibility(View.VISIBLE);
                tv_duration_10min.setVisibility(View.VISIBLE);
                tv_duration_20min.setVisibility(View.GONE);
                tv_duration_30min.setVisibility(View.GONE);

                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case 3:
                mCustomInterTime=30;
                mCustomDuraTime=600;
                textView1.setTextColor(context.getResources().getColor(R.color.c1));
                textView2.setTextColor(context.getResources().getColor(R.color.c1));
                textView3.setTextColor(context.getResources().getColor(R.color.c1));
                textView4.setTextColor(context.getResources().getColor(R.color.white));

                // Window for a 30 s interval: 10, 20 and 30 min, with 10 min chosen to match the
                // 600 s default.
                tv_duration_30s.setVisibility(View.GONE);
                tv_duration_1min.setVisibility(View.GONE);
                tv_duration_3min.setVisibility(View.GONE);
                tv_duration_5min.setVisibility(View.GONE);
                tv_duration_10min.setVisibility(View.VISIBLE);
                tv_duration_20min.setVisibility(View.VISIBLE);
                tv_duration_30min.setVisibility(View.VISIBLE);

                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
        }
    }

    /**
     * Stores the custom duration for a 0 to 6 option index (30, 60, 180, 300, 600, 1200 or 1800
     * seconds) and whites out only that option. It does not change which options are visible and
     * does not check that the index lies in the window setCustom set up, so that check is left to
     * the caller. An index outside 0 to 6 changes nothing. setSelectContinousMode also calls it to
     * repaint the highlight from a stored value.
     */
    public void setDurationState(int i) {
        switch (i) {
            case 0:
                // Index 0 means 30 s; the value stays in seconds, so index 4 stores 600 and index
                // 6 stores 1800.
                mCustomDuraTime=30;
                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case 1:
                mCustomDuraTime=60;
                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case 2:
                mCustomDuraTime=180;
                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case 3:
                mCustomDuraTime=300;
                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case 4:
                mCustomDuraTime=600;
                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case 5:
                mCustomDuraTime=1200;
                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.white));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case 6:
                mCustomDuraTime=1800;
                tv_duration_30s.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_1min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_3min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_5min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_10min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_20min.setTextColor(context.getResources().getColor(R.color.c1));
                tv_duration_30min.setTextColor(context.getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Reloads the state each time the dialog is shown, so edits left in the fields by a dismissed
     * dialog are replaced with the saved values. It also repaints the layout for the saved timing
     * state.
     */
    @Override
    public void show() {
        // super.show() runs first because it triggers onCreate on the first show; the views must
        // be bound before setSelectContinousMode below touches them.
        super.show();
        // All four fields are loaded before the layout call, because each mode branch of
        // setSelectContinousMode reads them to build its text and highlights.
        mContinuous9IntervalTime =  MoSettingManager.getInstance().getmContinuous9InterTime();
        mContinuous16IntervalTime = MoSettingManager.getInstance().getmContinuous16InterTime();
        mCustomDuraTime = MoSettingManager.getInstance().getmCustomDurTime();
        mCustomInterTime =  MoSettingManager.getInstance().getmCustomInterTime();
        // Copies the saved timing state into the manager's timing mode before the same state is
        // used to choose the dialog mode.
        MoSettingManager.getInstance().setmTimingMode(MoSettingManager.getInstance().getmTimingState());

        //刷新 选择的间隔时间 文字信息
        setSelectContinousMode(MoSettingManager.getInstance().getmTimingState());

        // Writes the four loaded values to the error log under a fixed tag; this does not affect
        // dialog state.
        Log.e("*-*-*-",mCustomInterTime+"==mCustomInterTime");
        Log.e("*-*-*-",mCustomDuraTime+"==mCustomDuraTime");
        Log.e("*-*-*-",mContinuous9IntervalTime+"==mContinuous9IntervalTime");
        Log.e("*-*-*-",mContinuous16IntervalTime+"==mContinuous16IntervalTime");
    }



    /**
     * 点击监听
     */

    public interface LeaveMyDialogItemClickListener {
        /**
         * Item-click callback type for adapter-backed lists, with the same parameters as
         * AdapterView.OnItemClickListener.
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * The only channel for user input: every registered view's click arrives here with the clicked
     * view.
     */
    public interface LeaveMyDialogListener {
        void onClick(View v);
    }

    /**
     * Returns the in-memory value in seconds, which may differ from the saved setting if the
     * listener changed it after show().
     */
    public int getContinuous9IntervalTime(){
        return mContinuous9IntervalTime;
    }

    /**
     * Returns the 16-frame interval in seconds as last set by show() or setDuration_16.
     */
    public int getContinuous16IntervalTime(){
        return  mContinuous16IntervalTime;
    }

    /**
     * Returns the custom interval in seconds as last set by show() or setCustom.
     */
    public int getCustomInterTime(){
        return  mCustomInterTime;
    }

    /**
     * Returns the custom duration in seconds, as last set by show(), setCustom or
     * setDurationState.
     */
    public int getmCustomDuraTime(){
        return  mCustomDuraTime;
    }
}
