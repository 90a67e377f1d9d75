// Stands in for TuSDK's watermark settings: records what is set.
package org.lasque.tusdk.core.utils;

import android.graphics.Bitmap;

public class TuSdkWaterMarkOption {
    public enum TextPosition { Right }

    public enum WaterMarkPosition { BottomRight }

    private String markText, markTextColor, markTextShadowColor;
    private int markTextSize, markTextPadding;
    private Bitmap markImage;
    private TextPosition markTextPosition;
    private WaterMarkPosition markPosition;
    private float markMargin;

    public void setMarkText(String text) { markText = text; }

    public void setMarkTextColor(String color) { markTextColor = color; }

    public void setMarkTextSize(int size) { markTextSize = size; }

    public void setMarkTextShadowColor(String color) { markTextShadowColor = color; }

    public void setMarkImage(Bitmap image) { markImage = image; }

    public void setMarkTextPosition(TextPosition position) { markTextPosition = position; }

    public void setMarkPosition(WaterMarkPosition position) { markPosition = position; }

    public void setMarkMargin(float margin) { markMargin = margin; }

    public void setMarkTextPadding(int padding) { markTextPadding = padding; }
}
