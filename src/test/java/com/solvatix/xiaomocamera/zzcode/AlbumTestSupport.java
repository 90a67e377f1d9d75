package com.solvatix.xiaomocamera.zzcode;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.zzcode.model.AlbumModel;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotolisAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.camera.CameraStandIn;

/**
 * For the album tests: the camera stand-in on this run's loopback host, the camera's list as the app reads it,
 * and bounded waits that run the main looper meanwhile, its clock keeping pace with real time.
 */
public final class AlbumTestSupport {

    private AlbumTestSupport() {
    }

    public static CameraStandIn startCamera() throws IOException {
        MoSocketManager.getInstance().setIsConnected(false);
        return CameraStandIn.start(System.getProperty("standin.host", "127.0.0.1"), 6789, 0, 0);
    }

    /** Has the app connect to the camera now, without running the main looper meanwhile. */
    public static void connect() {
        MoSocketManager.getInstance().setIsConnected(false);
        AlbumModel.getIns().getPhotosFromCam(0, (images, count) -> { });
        long end = System.currentTimeMillis() + 60000;
        while (!MoSocketManager.getInstance().isConnected()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not connected");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One page of the camera's list from begin id start, through AlbumModel over the camera socket. */
    public static ArrayList<MoMedia> cameraList(int start) {
        final List<ArrayList<MoMedia>> pages = new ArrayList<>();
        AlbumModel.getIns().getPhotosFromCam(start, new AlbumModel.GalleryListCallback() {
            @Override
            public void onSuccess(ArrayList<MoMedia> images, int count) {
                pages.add(images);
            }
        });
        waitFor(() -> !pages.isEmpty());
        return pages.get(0);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The album screen, started with the given extras as the main screen starts it. */
    public static PhotoListActivity openAlbum(Intent intent) {
        return Robolectric.buildActivity(PhotoListActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PhotoListActivity.class)).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(PhotoListActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type);
    }

    /** The media items an album list shows, not counting its day headers. */
    public static int shownItems(RecyclerView list) {
        PhotolisAdapter adapter = (PhotolisAdapter) list.getAdapter();
        int items = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items += adapter.isSectionHeaderPosition(i) ? 0 : 1;
        }
        return items;
    }

    /** Taps the n-th media item of an album list (day headers not counted), as in select mode. */
    public static void choose(RecyclerView list, int n) {
        PhotolisAdapter adapter = (PhotolisAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (!adapter.isSectionHeaderPosition(i) && n-- == 0) {
                int position = i;
                list.scrollToPosition(position);
                waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
                return;
            }
        }
    }

    /** Runs the main looper for a while (replies and posted work of other threads). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
