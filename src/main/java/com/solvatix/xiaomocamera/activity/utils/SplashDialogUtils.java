/*
 * Builds a consent dialog once in the constructor and shows it with showSplashDialog. The dialog
 * text is HTML whose links getClickableHtml and setLinkClickable rewrite so that a tap opens
 * WebViewActivity with the link's address. The confirm button closes the dialog and stores a true
 * status only while the checkbox is ticked; otherwise the tap does nothing, and touches outside
 * the dialog are ignored.
 */
package com.solvatix.xiaomocamera.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.WebViewActivity;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

public class SplashDialogUtils {
    private AlertDialog mDeleteDialog;
    /**
     * Used both to build the dialog and to start WebViewActivity without a new-task flag, so it
     * should be an Activity.
     */
    private final Context context;
    private TextView splashDialog_TextView;
    private CheckBox splashDialog_Checkbox;
    private Button splashDialog_Button;

    public SplashDialogUtils(Context context) {
        this.context = context;
        View dialogView = View.inflate(context, R.layout.splash_dialog, null);
        //  创建dialog对象
        AlertDialog.Builder builderdel = new AlertDialog.Builder(context, R.style.dialog);
        mDeleteDialog = builderdel.create();
        mDeleteDialog.setCanceledOnTouchOutside(false);
        // Zero spacing on all four sides lets the inflated layout fill the dialog.
        mDeleteDialog.setView(dialogView, 0, 0, 0, 0);
        //  控件初始化
        splashDialog_Button = (Button) dialogView.findViewById(R.id.splashDialog_Button);
        splashDialog_TextView = (TextView) dialogView.findViewById(R.id.splashDialog_TextView);
        splashDialog_Checkbox = (CheckBox) dialogView.findViewById(R.id.splashDialog_Checkbox);
        //  确认按钮点击事件
        splashDialog_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = splashDialog_Checkbox.isChecked();
                // The isShowing check means a second tap after dismissal stores nothing again.
                if (checked && mDeleteDialog != null && mDeleteDialog.isShowing()) {
                    mDeleteDialog.dismiss();
                    SharedPreferencesUtil.setCheckBoxStatus(true);
                }
            }
        });
        //  监听复选框变化事件
        splashDialog_Checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox's look comes from its background, swapped between two mipmap images
                // on each change.
                if (isChecked){
                    //  被选中
                    splashDialog_Checkbox.setBackgroundResource(R.mipmap.common_icon_gou);
                }else {
                    //  没有被选中
                    splashDialog_Checkbox.setBackgroundResource(R.mipmap.common_icon);
                }
            }
        });


    }

    /**
     * Each call rebuilds the linked text and re-ticks the checkbox; re-ticking fires the change
     * listener only if the box was unticked, which restores the ticked image.
     */
    public void showSplashDialog() {
        //  文本内容
        String str = "我已阅读并同意<font size=\"3\" color=\"#1DA3FE\"><a href=\"http://app.example/doc/service.html\">用户隐私使用条款</a></font>及 " +
                "《<font size=\"3\" color=\"#1DA3FE\"><a href=\"http://app.example/doc/privacy.html\">用户使用协议</a></font>》";
        //  setText支持传入html文本显示为带格式的文本
        splashDialog_TextView.setText(getClickableHtml(str));
        //  让还有超连接的文字有点击属性
        splashDialog_TextView.setMovementMethod(LinkMovementMethod.getInstance());
        //  默认复选框是选中的
        splashDialog_Checkbox.setChecked(true);
        //  展示dialog
        mDeleteDialog.show();
    }

    /**
     * 获取可点击的html文本
     *
     * @return  clickableHtmlBuilder 返回自定义的生成超连接的字符串类
     */
    private CharSequence getClickableHtml(String html) {
        //  使用默认的方式生成超连接文本
        Spanned spannedHtml = Html.fromHtml(html);
        //  自定义生成超连接的字符串类
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // 获取超链接信息
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        //  循环遍历超连接 设置点击事件
        for (final URLSpan urlSpan : urls) {
            //  核心方法,完成跳转
            setLinkClickable(clickableHtmlBuilder, urlSpan);
        }
        // Html.fromHtml turns each anchor into a URLSpan, and the SpannableStringBuilder copy
        // makes the text mutable so a ClickableSpan can be added over each link; with no anchors
        // the loop never runs and only the styled text comes back.
        return clickableHtmlBuilder;
    }

    /**
     * 为超链接设置点击事件
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        //  起始位置
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        //  末尾位置
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        // The new span copies the link's start, end and flags, so it covers exactly the same
        // characters.
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                //  网址
                String url = urlSpan.getURL();
                //  用自己写的WebView浏览器打开
                Intent intent = new Intent(context, WebViewActivity.class);
                // The address, read from the original URLSpan at tap time, is passed under the key
                // url.
                intent.putExtra("url",url);
                context.startActivity(intent);
            }
        };
        // The URLSpan is left in place, so both span types cover the link.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}
