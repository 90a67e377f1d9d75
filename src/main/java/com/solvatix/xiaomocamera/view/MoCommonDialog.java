/*
 * Stores the title and hint resource ids and applies them in onCreate, which runs when the dialog
 * is first shown. The OK button only dismisses. The subclasses here just pass fixed strings to the
 * constructor.
 */
package com.solvatix.xiaomocamera.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

/**
 * A camera warning: a title, an optional hint and one button that closes it.
 */
public class MoCommonDialog extends Dialog {
    private int mTitleRes;
    private boolean mShowHint;
    private int mHintRes;

    public MoCommonDialog(Context context, int titleRes, boolean showHint, int hintRes) {
        super(context, R.style.dialog);
        mTitleRes = titleRes;
        mShowHint = showHint;
        mHintRes = hintRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mo_common);
        ((TextView) findViewById(R.id.dialog_mo_common_title)).setText(mTitleRes);
        TextView hint = (TextView) findViewById(R.id.dialog_mo_common_hint);
        // With showHint false, hintRes is never read and the hint view is removed from the layout,
        // so any id may be passed.
        if (mShowHint) {
            hint.setText(mHintRes);
        } else {
            hint.setVisibility(View.GONE);
        }
        findViewById(R.id.dialog_mo_common_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
