package com.solvatix.xiaomocamera.zzcode.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchA6Test {
    @Test
    public void t() throws Exception {
        android.content.ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues(); v.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/XiaoMo/a.jpg"); v.put(MediaStore.Images.Media.DATE_ADDED, 1600000000L);
        Uri u = null;
        try { u = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v); } catch (Throwable e) { System.out.println("INSERT " + e); }
        System.out.println("URI " + u);
        Cursor c = r.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        System.out.println("CURSOR " + c + " " + (c == null ? -1 : c.getCount()));
    }
}
