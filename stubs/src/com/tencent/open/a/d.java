// Stands in for the Tencent open SDK's log helpers that f calls: level check and external storage space.
package com.tencent.open.a;

import android.os.Environment;

import java.io.File;

public class d {

    public static class a {
        public static boolean a(int levels, int level) {
            return (levels & level) != 0;
        }
    }

    public static class b {
        // Null when no external storage is mounted.
        public static c b() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            return new c(Environment.getExternalStorageDirectory());
        }
    }

    public static class c {
        private final File folder;

        c(File folder) {
            this.folder = folder;
        }

        // Free bytes.
        public long c() {
            return folder.getUsableSpace();
        }
    }
}
