/*
 * Robolectric tests of PhoneAlbumFragment, the phone page of PhotoListActivity. Its data is rows
 * in MediaRows, registered as the MediaStore provider, plus real files under the external storage
 * directory. setUp writes five items, of which only the three under DCIM/XiaoMo are expected on
 * screen, and waits for them. Tests read the list through shownIds, which joins the shown items'
 * ids in list order. The video's thumbnail depends on the size, duration and frame registered for
 * its path with ShadowMediaMetadataRetriever. Deletions are checked both on disk and in
 * MediaRows.rows.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.phone;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.choose;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.fragment;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.openAlbum;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.shownItems;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotolisAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAlbumFragmentTest {

    /** The phone's media store, holding the rows the test puts in; images and videos kept apart as on a phone. */
    public static class MediaRows extends ContentProvider {
        /**
         * The list is static so that the provider instance Robolectric creates and the test share
         * it, and setUp clears it before each test. Each row maps column names to values and adds
         * a "kind" of "images" or "video". The kind is matched against the query URI, whose
         * MediaStore path contains /images/ or /video/.
         */
        static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns in the requested order, and a column
            // the row lacks reads as null. Selection and sort order are ignored, so rows come back
            // in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                if (uri.getPath().contains("/" + row.get("kind") + "/")) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Only the row of the URI's kind whose _id matches the first selection argument is
            // removed; the selection text itself is ignored. The return is the number of rows
            // removed, 0 when none matched.
            rows.removeIf(row -> uri.getPath().contains("/" + row.get("kind") + "/") && row.get("_id").toString().equals(args[0]));
            return before - rows.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private PhotoListActivity activity;
    private RecyclerView list;
    private final List<File> files = new ArrayList<>();

    /**
     * An image is written as a real 8x8 JPEG so it can be decoded; any other kind gets a one-byte
     * file. _id is the row count plus one, so setUp's rows get ids 1 to 5 in call order.
     * date_added is in seconds, and every row gets a duration of 5000.
     */
    private void add(String kind, String path, long addedSeconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        if (kind.equals("images")) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            Files.write(file.toPath(), new byte[]{1});
        }
        files.add(file);
        Map<String, Object> row = new HashMap<>();
        row.put("kind", kind);
        row.put("_id", MediaRows.rows.size() + 1);
        row.put("_data", file.getPath());
        row.put("date_added", addedSeconds);
        row.put("duration", 5000);
        MediaRows.rows.add(row);
    }

    @Before
    public void setUp() throws Exception {
        MediaRows.rows.clear();
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The rows are ids 1 Image_a (…000), 2 Video_b (…300), 3 c.jpg (…200), 4
        // DCIM/Camera/other.jpg (…400) and 5 thumbnailstemp/XiaoMo.jpg (…500). The test expects
        // only ids 1 to 3 to show. Id 4 sits in another folder, and id 5 is left out although it
        // is the newest.
        add("images", "DCIM/XiaoMo/Image_a.jpg", 1500000000);
        add("video", "DCIM/XiaoMo/Video_b.mp4", 1500000300);
        add("images", "DCIM/XiaoMo/c.jpg", 1500000200);
        add("images", "DCIM/Camera/other.jpg", 1500000400);
        add("images", "thumbnailstemp/XiaoMo.jpg", 1500000500);
        String video = files.get(1).getPath();
        // The video is described as 64 by 48 with a duration of 5000 ms. Its frame is registered
        // at 2,500,000 µs, which is 2.5 s, half of that duration.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(video, 2500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        activity = openAlbum(new Intent().putExtra("activity", 1));
        list = fragment(activity, PhoneAlbumFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> shownItems(list) == 3);
    }

    private String shownIds() {
        StringBuilder ids = new StringBuilder();
        for (MoMedia media : ((PhotolisAdapter) list.getAdapter()).getMomediaWrraper().getListUIitemBeans()) {
            ids.append(media.getmID());
        }
        return ids.toString();
    }

    @Test
    public void showsTheDownloadedMediaNewestFirstWithVideoThumbnailsAndDeletesTheChosenOne() {
        // The expected order is newest first by date_added: id 2 at …300, id 3 at …200, id 1 at
        // …000. The video's thumbnail must exist as a JPEG named after the video in
        // thumbnailstemp.
        assertEquals("231", shownIds());
        String thumbnail = ((PhotolisAdapter) list.getAdapter()).getMomediaWrraper().getListUIitemBeans().get(0).getmThumbnailFileUri();
        assertTrue(thumbnail.endsWith("/thumbnailstemp/Video_b.jpg") && new File(thumbnail).exists());
        ImageView photo = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.im1);
        waitFor(() -> photo.getDrawable() != null);
        activity.findViewById(R.id.tv_choose).performClick();
        // Index 1 is id 3, c.jpg, which is files.get(2). After the confirm, two items must show,
        // that file must be gone and four rows must remain. A fresh onResume must then list ids 2
        // and 1.
        choose(list, 1);
        activity.findViewById(R.id.im_pho_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> shownItems(list) == 2);
        assertFalse(files.get(2).exists());
        assertEquals(4, MediaRows.rows.size());
        fragment(activity, PhoneAlbumFragment.class).onResume();
        waitFor(() -> "21".equals(shownIds()));
    }

    @Test
    public void aVideoWithoutAnExtensionIsListedWithTheRestAndARowWithoutAPathIsPassedOver() throws Exception {
        // Video_d has no extension and no registered metadata. The copied row keeps row 0's images
        // kind but gets id 7 and a null _data. The expected "6231" puts id 6 first as the newest
        // at …600 and leaves id 7 out.
        add("video", "DCIM/XiaoMo/Video_d", 1500000600);
        Map<String, Object> pathless = new HashMap<>(MediaRows.rows.get(0));
        pathless.put("_id", 7);
        pathless.put("_data", null);
        MediaRows.rows.add(pathless);
        fragment(activity, PhoneAlbumFragment.class).onResume();
        waitFor(() -> "6231".equals(shownIds()));
    }

    @Test
    public void deletingAllEmptiesTheAppsFolder() {
        // Delete-all must remove only the three files in DCIM/XiaoMo. Rows 4 and 5 stay, which
        // makes two rows, and local_error must show in place of the list.
        activity.findViewById(R.id.tv_choose).performClick();
        activity.findViewById(R.id.tv_phone_del_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> activity.findViewById(R.id.local_error).getVisibility() == View.VISIBLE);
        assertFalse(files.get(0).exists() || files.get(1).exists() || files.get(2).exists());
        assertEquals(2, MediaRows.rows.size());
    }
}
