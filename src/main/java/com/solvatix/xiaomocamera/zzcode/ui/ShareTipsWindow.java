/*
 * Shows a tip popup at the bottom-right of the given view's window, and the popup closes only
 * through its own close icon.
 */
package com.solvatix.xiaomocamera.zzcode.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

public class ShareTipsWindow {

    public static void show(String tips, Context context, View view) {
        // A new PopupWindow is made on each call and no reference is kept, so only the close icon
        // can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(context);
        // A background drawable, here fully transparent, is set explicitly so the popup draws no
        // default frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View root_view = LayoutInflater.from(context).inflate(R.layout.pop_share_tips, null, false);
        TextView tvTips = (TextView) root_view.findViewById(R.id.tv_tips);
        ImageView imClose = (ImageView) root_view.findViewById(R.id.im_close);
        popupWindow.setContentView(root_view);
        tvTips.setText(tips);
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        // Focusable with outside touches disabled, so a tap outside the popup does not close it.
        popupWindow.setOutsideTouchable(false);
        int xOff = 30;
        // xOff is 30 raw pixels, while yOff is 50 dp scaled by the system density; for example, at
        // density 3.0 it is 150 px.
        int yOff = (int) (50 * Resources.getSystem().getDisplayMetrics().density);
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, xOff, yOff);

    }
}
