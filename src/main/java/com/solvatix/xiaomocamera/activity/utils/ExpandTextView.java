package com.solvatix.xiaomocamera.activity.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines (the max lines set before setCloseText) ending in "…"; a tap opens
 * the whole text when it is longer than that, a second tap closes it again.
 */
public class ExpandTextView extends TextView implements View.OnClickListener {

    private int width;
    private int closeLines;
    private boolean isOpen;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    /** The width in pixels the text is laid out in, to know whether it is longer than the closed lines. */
    public void initWidth(int width) {
        this.width = width;
    }

    public void setCloseText(CharSequence text) {
        closeLines = getMaxLines();
        isOpen = false;
        setText(text);
    }

    @Override
    public void onClick(View v) {
        StaticLayout layout = new StaticLayout(getText(), getPaint(), Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        if (isOpen || layout.getLineCount() > closeLines) {
            isOpen = !isOpen;
            setMaxLines(isOpen ? Integer.MAX_VALUE : closeLines);
        }
    }
}
