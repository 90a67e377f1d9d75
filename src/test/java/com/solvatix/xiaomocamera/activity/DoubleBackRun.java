package com.solvatix.xiaomocamera.activity;

import static org.junit.Assert.fail;

import com.solvatix.xiaomocamera.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Run by MoMainActivityTest in a JVM of its own (not by surefire): two backs end this process. */
@RunWith(RobolectricTestRunner.class)
public class DoubleBackRun {

    @Rule
    public ContentServer content = new ContentServer();

    @Test
    public void pressBackTwice() {
        final MoMainActivity activity = Robolectric.buildActivity(MoMainActivity.class).setup().get();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("main screen finishing: " + activity.isFinishing())));
        activity.onBackPressed();
        activity.onBackPressed();
        fail("the app did not exit");
    }
}
