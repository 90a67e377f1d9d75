// Stands in for TuSDK's album helper.
package org.lasque.tusdk.core.utils.image;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlbumHelper {
    /** A new file name from the current time. */
    public static String getAlbumFileName() {
        return new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS'.png'", Locale.US).format(new Date());
    }
}
