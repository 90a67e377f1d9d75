/*
 * Robolectric tests of PhotolisAdapter that fill a MomediaWrraper with MoImage items and create
 * and bind view holders by hand against a RecyclerView parent. The first test checks how a
 * newest-first list is split into day sections with header rows. The other two test select mode: a
 * recycled holder must act on the item it was last bound to, and after choose-all a tap on a
 * chosen item must unchoose it. Adapter positions count the header rows, so the first media item
 * of a section comes one position after its header.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.zzcode.bean.MomediaWrraper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotolisAdapterTest {

    /**
     * Only the creation time in milliseconds is set, so the MoImage has no thumbnail unless the
     * test sets one.
     */
    private static MoMedia shot(long time) {
        MoImage image = new MoImage();
        image.setmCreateTime(time);
        return image;
    }

    @Test
    public void groupsTheNewestFirstListIntoDaysHeadedTodayYesterdayOrTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar mayDay = Calendar.getInstance();
        mayDay.set(2019, Calendar.MAY, 1, 12, 0);
        long now = System.currentTimeMillis();
        MomediaWrraper media = new MomediaWrraper();
        // The media go in newest first: two shots taken now, one exactly 24 hours earlier, and one
        // at noon on the fixed mayDay date.
        media.addAll(Arrays.asList(shot(now), shot(now), shot(now - 24 * 3600 * 1000), shot(mayDay.getTimeInMillis())));
        PhotolisAdapter adapter = new PhotolisAdapter(context, media, null);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));

        List<String> headers = new ArrayList<>();
        // Only positions that the adapter reports as section headers get a header holder. Each
        // header is recorded as its position, a space and its date text.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.isSectionHeaderPosition(i)) {
                PhotolisAdapter.CountHeaderViewHolder holder = (PhotolisAdapter.CountHeaderViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                headers.add(i + " " + holder.tvDate.getText());
            }
        }
        // Seven rows means three headers and four media. Position 0 is the today header and 1 and
        // 2 are the two current shots. Position 3 is the yesterday header and 4 the shot 24 hours
        // back. Position 5 is the header with the year.month.day date and 6 is the mayDay shot.
        assertEquals(7, adapter.getItemCount());
        assertEquals(Arrays.asList("0 " + context.getString(R.string.today), "3 " + context.getString(R.string.yesterday), "5 2019.05.01"), headers);
    }

    @Test
    public void aReusedCellWithoutAThumbnailNoLongerChoosesThePhotoItShowedBefore() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        MoMedia shown = shot(now);
        shown.setmThumbnailFileUri("/a.jpg");
        MomediaWrraper media = new MomediaWrraper();
        media.addAll(Arrays.asList(shown, shot(now)));
        PhotolisAdapter adapter = new PhotolisAdapter(context, media, null);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // Position 1 is the shot with a thumbnail and position 2 the one without, both under the
        // header at 0. One holder is bound to each in turn, as RecyclerView does when it reuses a
        // cell.
        PhotolisAdapter.CountItemViewHolder holder = (PhotolisAdapter.CountItemViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 2);
        // The tap comes in checking mode on the holder now bound to the shot without a thumbnail.
        // The chosen list must stay empty, so the holder must not still refer to the photo it
        // showed before.
        adapter.setInCheckingMode(true);
        holder.itemView.performClick();
        assertTrue(adapter.getChoosedList().isEmpty());
    }

    @Test
    public void selectAllShowsEachItemChosenAndATapUnchoosesIt() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        MoMedia first = shot(now);
        MoMedia second = shot(now);
        first.setmThumbnailFileUri("/a.jpg");
        second.setmThumbnailFileUri("/b.jpg");
        MomediaWrraper media = new MomediaWrraper();
        media.addAll(Arrays.asList(first, second));
        PhotolisAdapter adapter = new PhotolisAdapter(context, media, null);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // chooseAll runs before any holder exists, so the chooseCover checked below has to come
        // from the chosen state at bind time.
        adapter.setInCheckingMode(true);
        adapter.chooseAll();
        PhotolisAdapter.CountItemViewHolder holder = (PhotolisAdapter.CountItemViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.chooseCover.getVisibility());
        // Tapping an item that is already chosen unchooses it. The count drops from two to one,
        // both in getChoosedList and in getSelecetPhotoCount.
        holder.itemView.performClick();
        assertEquals(1, adapter.getChoosedList().size());
        assertEquals(1, adapter.getSelecetPhotoCount());
    }
}
