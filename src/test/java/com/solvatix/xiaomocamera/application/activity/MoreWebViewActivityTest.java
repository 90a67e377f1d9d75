/*
 * Covers two web-page screens that are started with the same three extras: SuperTitle, ThisTitle
 * and StringURL. show builds either activity with those extras, and assertShowsThePage checks that
 * the WebView loaded the URL and that both title views show the passed text. The first test also
 * checks that the back control finishes the screen. The second checks that the client page's help
 * link starts MoreWebViewActivity with the help URL from the string resources.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreWebViewActivityTest {

    private static <T extends Activity> T show(Class<T> type) {
        // Robolectric's WebView does not fetch pages, so only the URL the view was asked to load
        // is compared, not any page content.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("SuperTitle", "Home")
                .putExtra("ThisTitle", "Help").putExtra("StringURL", "http://127.0.0.1:1/page/help.html")).setup().get();
    }

    private static void assertShowsThePage(Activity activity) {
        assertEquals("http://127.0.0.1:1/page/help.html", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_super_title)).getText().toString());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void showsItsPageUnderItsTitlesAndBackCloses() {
        MoreWebViewActivity activity = show(MoreWebViewActivity.class);
        assertShowsThePage(activity);
        activity.findViewById(R.id.backLayout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theClientPageShowsItsPageAndOpensTheHelpPage() {
        MoreWebViewClientActivity activity = show(MoreWebViewClientActivity.class);
        assertShowsThePage(activity);
        activity.findViewById(R.id.tv_more_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(activity.getString(R.string.activity_more_help_url), help.getStringExtra("StringURL"));
    }
}
