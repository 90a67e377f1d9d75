/*
 * Opens the persona chooser, checks that its list has 26 entries, and clicks position 1. The label
 * for that entry, activity_more_sex_2, must then be saved in shared preferences, and the screen
 * must finish.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreChooseSexActivityTest {

    @Test
    public void pickedNameIsStoredAndTheScreenCloses() {
        MoreChooseSexActivity activity = Robolectric.buildActivity(MoreChooseSexActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.more_sex_listview);
        assertEquals(26, list.getAdapter().getCount());
        // Positions start at 0, so position 1 maps to the second label, sex_2.
        list.performItemClick(null, 1, 1);
        assertEquals(activity.getString(R.string.activity_more_sex_2), SharedPreferencesUtil.getChooseSex());
        assertTrue(activity.isFinishing());
    }
}
