/*
 * Checks that MoPictureManager.downloadPicture still calls its callback, with a null local path,
 * for a URL the ContentServer does not serve.
 */
package com.solvatix.xiaomocamera.model.managers;

import static com.solvatix.xiaomocamera.ContentServer.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvatix.xiaomocamera.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MoPictureManagerTest {

    @Rule
    public ContentServer content = new ContentServer();

    @Test
    public void aPictureTheServerDoesNotHaveGivesNoPath() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<String> path = new AtomicReference<>();
        // The callback sets the path before the done flag, so once the wait sees done, the path it
        // stored is visible.
        MoPictureManager.getInstance().downloadPicture(content.server.baseUrl() + "/no/such.jpg", localPath -> {
            path.set(localPath);
            done.set(true);
        });
        assertTrue(waitFor(done::get));
        // A null path is the expected result for a picture the server does not have.
        assertNull(path.get());
    }
}
