// Stands in for TuSDK's camera options: records what is set.
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {
    public boolean enableFaceDetection;
    private boolean saveToAlbum, enableFilters, showFilterDefault, enableFilterConfig, saveLastFilter, autoSelectGroupDefaultFilter,
            enableFiltersHistory, enableOnlineFilter, displayFiltersSubtitles, enableCaptureWithVolumeKeys, enableLongTouchCapture, enablePreview;

    public void setSaveToAlbum(boolean value) { saveToAlbum = value; }

    public void setEnableFilters(boolean value) { enableFilters = value; }

    public void setShowFilterDefault(boolean value) { showFilterDefault = value; }

    public void setEnableFilterConfig(boolean value) { enableFilterConfig = value; }

    public void setSaveLastFilter(boolean value) { saveLastFilter = value; }

    public void setAutoSelectGroupDefaultFilter(boolean value) { autoSelectGroupDefaultFilter = value; }

    public void setEnableFiltersHistory(boolean value) { enableFiltersHistory = value; }

    public void setEnableOnlineFilter(boolean value) { enableOnlineFilter = value; }

    public void setDisplayFiltersSubtitles(boolean value) { displayFiltersSubtitles = value; }

    public void setEnableCaptureWithVolumeKeys(boolean value) { enableCaptureWithVolumeKeys = value; }

    public void setEnableLongTouchCapture(boolean value) { enableLongTouchCapture = value; }

    public void setEnablePreview(boolean value) { enablePreview = value; }

    /**
     * The settings above are ignored and every call returns the same plain fragment, whereas TuSDK
     * builds a camera fragment configured by these options.
     */
    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
