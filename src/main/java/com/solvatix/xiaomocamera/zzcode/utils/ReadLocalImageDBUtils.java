/*
 * Collects photos and videos whose MediaStore path contains "XiaoMo" on a worker thread and turns
 * each row into a MoImage or MoVideo. Images use their own file as the thumbnail. Videos get a
 * JPEG thumbnail written to external storage by saveBitmapToSDCard. The merged list is sorted
 * newest first by SortComparator and sent to the caller's Handler, so the result arrives on the
 * thread that Handler serves.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ReadLocalImageDBUtils {



    final static SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Projection for the video query; startScan reads some columns by position, so _ID must stay
     * at index 0 and DATA at index 2.
     */
    static String[] videos = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_MODIFIED};

    /**
     * Image projection with the same positional rule as the video one: _ID at index 0 and DATA at
     * index 2.
     */
    static String[] images_ = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED};

    /**
     * Returns at once; the scan runs on a new thread, and its result comes back only as a message
     * to handler.
     */
    public static void getLocalImags(final Context context, final Handler handler) {

        new Thread() {
            @Override
            public void run() {
                startScan(context, handler);
            }
        }.start();
    }

    private static void startScan(Context context, Handler handler) {
        Cursor imageCursor = null;
        try {
            ArrayList<MoMedia> images = new ArrayList<>();
            // The query has no selection, so every external image row is returned and the path
            // filter below does the narrowing.
            imageCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images_, null, null, null);
            if (imageCursor != null) {
                while (imageCursor.moveToNext()) {
                    String strImgPath = imageCursor.getString(2);
                    // Rows without a path and paths containing "thumbnails" are skipped, which
                    // also excludes the JPEGs written to "/thumbnailstemp/".
                    if (strImgPath != null && strImgPath.contains("XiaoMo") && !strImgPath.contains("thumbnails")) {
                        MoImage moMedia = new MoImage();
                        moMedia.setmType("image");
                        moMedia.setmID(imageCursor.getString(0));
                        moMedia.setmThumbnailFileUri(strImgPath);
                        // DATE_ADDED is in seconds, so multiplying by 1000 gives milliseconds,
                        // e.g. 1500 becomes 1500000, which keeps images and videos comparable when
                        // sorting.
                        moMedia.setmCreateTime(Long.parseLong(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))) * 1000);
                        moMedia.setmFileUri(strImgPath);
                        images.add(moMedia);
                    }
                }
                // Closed here because the variable is reassigned to the video cursor next, and
                // finally only sees the last cursor.
                imageCursor.close();
            }
            imageCursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos, null, null, null);
            if (imageCursor != null) {
                while (imageCursor.moveToNext()) {
                    String strImgPath = imageCursor.getString(2);
                    if (strImgPath != null && strImgPath.contains("XiaoMo") && !strImgPath.contains("thumbnails")) {
                        MoVideo moMedia = new MoVideo();
                        moMedia.setmType("video");
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imageCursor.getString(2), MediaStore.Video.Thumbnails.MINI_KIND);
                        // For "/sdcard/XiaoMo/clip.mp4", strName is "/clip.mp4" (slash kept), and
                        // the next line strips the extension to "/clip".
                        String strName = strImgPath.substring(strImgPath.lastIndexOf("/"));
                        String pathThumName = strName.lastIndexOf(".") > 0 ? strName.substring(0, strName.lastIndexOf(".")) : strName;
                        // Returns null if writing fails; an existing thumbnail file with the same
                        // name is reused without regenerating.
                        String pathImg = saveBitmapToSDCard(bitmap, pathThumName);

                        // The cast applies to the long before division, so milliseconds become
                        // whole seconds, e.g. 65432 gives 65.
                        moMedia.setmTime((int) imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000);
                        moMedia.setmCreateTime(Long.parseLong(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))) * 1000);
                        moMedia.setmID(imageCursor.getString(0));
                        moMedia.setmThumbnailFileUri(pathImg);
                        moMedia.setmFileUri(strImgPath);
                        images.add(moMedia);
                    }
                }
            }
            // Sorts images and videos together, newest first, using the millisecond create times
            // set above.
            Comparator comp = new SortComparator();
            Collections.sort(images, comp);
            Message message = new Message();
            // what 1 tells the handler that obj holds the sorted ArrayList of MoMedia.
            message.what = 1;
            message.obj = images;
            handler.sendMessage(message);
        } catch (Exception e) {
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }

    }

    /**
     * Writes the bitmap as "<external storage>/thumbnailstemp/<pathThumName>.jpg", creating the
     * folder if needed, and returns that path, or null on failure.
     */
    public static String saveBitmapToSDCard(Bitmap bitmap, String pathThumName) {


        File file;
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String strFilePath = externalStorageDirectory.getAbsolutePath() + "/thumbnailstemp/" + pathThumName + ".jpg";
        file = new File(strFilePath);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        // A file already at this path is treated as a finished thumbnail, so each name is rendered
        // only once.
        if (file == null || !file.exists()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (null != fos) {
                    // JPEG quality 50 keeps the cached thumbnails small.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null return signals failure; the partial file is deleted below so a later call
                // retries instead of reusing it.
                strFilePath = null;
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ignored) {
                }
                file.delete();
            }
        } else {
            strFilePath = file.getAbsolutePath();
        }
        return strFilePath;
    }

    private static class SortComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            MoMedia moMedia1 = (MoMedia) lhs;
            MoMedia moMedia2 = (MoMedia) rhs;

            // Arguments are swapped relative to natural order, so larger (newer) create times sort
            // first.
            return Long.compare(moMedia2.getCreateTime(), moMedia1.getCreateTime());

        }
    }
}
