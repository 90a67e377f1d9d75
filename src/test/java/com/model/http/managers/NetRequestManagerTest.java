/*
 * Tests NetRequestManager's content requests against the server of the ContentServer rule.
 * manager() installs on the singleton a proxy callback that records every callback into calls by
 * method name. Replies come on other threads, so tests block in waitFor until the expected names
 * appear, then check the recorded beans; ids() turns article lists into id strings. offline()
 * removes the shadow active network, after which the tests expect stored copies of the last banner
 * and list, or error callbacks with null when nothing usable is stored.
 */
package com.model.http.managers;

import static com.solvatix.xiaomocamera.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.model.http.managers.base.MoManager;
import com.solvatix.xiaomocamera.ContentServer;
import com.solvatix.xiaomocamera.activity.mode.SplashArticleBean;
import com.solvatix.xiaomocamera.activity.mode.SplashBannerPictureBean;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetRequestManagerTest {

    @Rule
    public ContentServer content = new ContentServer();

    /** The listener's calls by method name, with their first argument. */
    private final Map<String, Object> calls = new LinkedHashMap<>();

    private NetRequestManager manager() {
        NetRequestManager manager = NetRequestManager.getInstnace();
        manager.setYKGeneralCallBack((NetRequestManager.YKGeneralCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{NetRequestManager.YKGeneralCallBack.class}, (proxy, method, args) -> {
                    // Callbacks whose name ends in Error and that have more than one argument are
                    // recorded by their second argument, all others by their first; a repeated
                    // name overwrites its value but keeps its first position in the LinkedHashMap,
                    // which the key-order check in the third test relies on.
                    calls.put(method.getName(), method.getName().endsWith("Error") && args.length > 1 ? args[1] : args[0]);
                    return null;
                }));
        return manager;
    }

    private String ids(Object list) {
        StringBuilder ids = new StringBuilder();
        // The ids are joined by spaces and trimmed, so five articles give "101 102 103 104 105"
        // and an empty data list gives "".
        for (SplashArticleBean.ListContentBean article : ((SplashArticleBean) list).data) {
            ids.append(article.id).append(' ');
        }
        return ids.toString().trim();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void pagesTheArticlesByStartAndCount() throws Exception {
        // Start 0 comes back through requestListContent and start 5 through
        // loadPullRequestContent, so the two pages land under different names.
        manager().requestListContentConfirmProduct(0, 5);
        manager().requestLoadConfirmProduct(5, 5);
        assertTrue(waitFor(() -> calls.containsKey("requestListContent") && calls.containsKey("loadPullRequestContent")));
        assertEquals("101 102 103 104 105", ids(calls.get("requestListContent")));
        assertEquals("106 107 108 109 110", ids(calls.get("loadPullRequestContent")));
        manager().requestLoadConfirmProduct(10, 5);
        // Cleared after the request so waitFor cannot return at once on the earlier
        // loadPullRequestContent entry; start 10 is expected to give an empty page.
        calls.clear();
        assertTrue(waitFor(() -> calls.containsKey("loadPullRequestContent")));
        assertEquals("", ids(calls.get("loadPullRequestContent")));
    }

    @Test
    public void offlineTheLastLoadedBannerAndListComeBackFromTheStoredCopies() throws Exception {
        manager().requestBannerConfirmProduct();
        manager().requestListContentConfirmProduct(0, 5);
        assertTrue(waitFor(() -> calls.containsKey("requestHeaderListPicture") && calls.containsKey("requestListContent")));
        calls.clear();
        offline();
        // The stored banner and first page come back through both the success callback and its
        // Error counterpart.
        assertNull(manager().requestBannerConfirmProduct());
        assertNull(manager().requestListContentConfirmProduct(0, 5));
        assertNull(manager().requestLoadConfirmProduct(5, 5));
        assertEquals(3, ((SplashBannerPictureBean) calls.get("requestHeaderListPicture")).data.size());
        assertEquals(3, ((SplashBannerPictureBean) calls.get("requestHeaderListPictureError")).data.size());
        assertEquals("101 102 103 104 105", ids(calls.get("requestListContent")));
        assertEquals("101 102 103 104 105", ids(calls.get("requestListContentError")));
        // For an offline paging load the recorded value is the method's own name, so no stored
        // articles come with it.
        assertEquals("loadPullRequestError", calls.get("loadPullRequestError"));
    }

    @Test
    public void offlineWithNothingUsableStoredOnlyTheErrorsComeWithNull() {
        offline();
        // A missing stored copy and a stored reply whose data is an empty object both count as
        // nothing usable.
        for (String stored : new String[]{null, "{\"act_stat\":\"1\",\"data\":{}}"}) {
            SharedPreferencesUtil.setLoaclListHeaderJsonContent(stored);
            SharedPreferencesUtil.setLoaclListBodyJsonContent(stored);
            calls.clear();
            manager().requestBannerConfirmProduct();
            manager().requestListContentConfirmProduct(0, 5);
            assertEquals("[requestHeaderListPictureError, requestListContentError]", calls.keySet().toString());
            assertEquals("[null, null]", calls.values().toString());
        }
    }

    @Test
    public void aLikeIsKeptForThisDevice() throws Exception {
        manager().requestLikeAdd("103");
        // No callback reports the like, so a fixed sleep gives it time to reach the server before
        // the list is asked for.
        Thread.sleep(500);
        // Start 2 with count 1 picks the third article, 103, which should now show the like and a
        // count of 4.
        manager().requestListContentConfirmProduct(2, 1);
        assertTrue(waitFor(() -> calls.containsKey("requestListContent")));
        SplashArticleBean.ListContentBean article = ((SplashArticleBean) calls.get("requestListContent")).data.get(0);
        assertEquals("103", article.id);
        assertEquals(1, article.like_stat);
        assertEquals(4, article.like_count);
    }

    @Test
    public void anUnreachableServerGivesNoCallbackAndKeepsTheStoredList() throws Exception {
        manager().requestListContentConfirmProduct(0, 5);
        assertTrue(waitFor(() -> calls.containsKey("requestListContent")));
        String stored = SharedPreferencesUtil.getLoaclListBodyJsonContent();
        RuntimeEnvironment.getApplication().getSharedPreferences(MoManager.SP_SERVER, 0).edit()
                .putString(MoManager.KEY_BASE_URL, "http://127.0.0.1:1").commit();
        calls.clear();
        manager().requestListContentConfirmProduct(0, 5);
        // The result is ignored: the full wait of up to 5 s gives any late callback time to arrive
        // before the check that none did.
        waitFor(() -> !calls.isEmpty());
        assertTrue(calls.isEmpty());
        assertEquals(stored, SharedPreferencesUtil.getLoaclListBodyJsonContent());
    }
}
