// Stands in for TuSDK's fragment base: nothing is shown.
package org.lasque.tusdk.impl.activity;

public class TuFragment {
    /** Called by TuSdkHelperComponent when the fragment would be presented. */
    public void present() {
    }
}
