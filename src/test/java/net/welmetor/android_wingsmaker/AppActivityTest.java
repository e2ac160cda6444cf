/*
 * Robolectric checks of the activity's start-up and of NewsBlast, run against a local news server
 * on port 8765 that starts before each test. RecordingActivity is the news listener and appends
 * each report to news. awaitNews polls and idles the main looper because results come from a
 * worker thread. analytics counts events by their log lines, as the analytics singleton only logs
 * them.
 */
package net.welmetor.android_wingsmaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.common.android.ads.platform.dfp.MkBannerDfp;
import com.common.android.analyticscenter.AnalyticsCenterJni;
import com.common.android.newsblast.*;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sun.net.httpserver.HttpServer;

import newsblast.NewsBlastServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private HttpServer server;
    private RecordingActivity activity;

    // Records what NewsBlast tells it.
    public static class RecordingActivity extends AppActivity {
        final List<Object> news = new ArrayList<>();
        public void onMessage(NewsBean message) { news.add(message); }
        public void onClose() { news.add("close"); }
        public void onRedirectAndClose() { news.add("redirect"); }
        public void onError(ErrorCode code) { news.add(code); }
    }

    @Before
    public void setUp() throws Exception {
        server = NewsBlastServer.start(8765);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The banner singleton outlives the activity, so it is destroyed to keep tests apart.
        MkBannerDfp.getInstance(activity).destory();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), running main-looper tasks each
     * round; it stops early once news holds count entries, otherwise it times out.
     */
    private void awaitNews(int count) throws InterruptedException {
        for (int i = 0; i < 100 && activity.news.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static long analytics(String text) {
        return ShadowLog.getLogsForTag("AnalyticsCenter").stream().filter(l -> l.msg.contains(text)).count();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private NewsBlast newsBlast(int platformCode) {
        // Only create() runs, so the activity is never resumed, and only the test drives this
        // NewsBlast.
        activity = Robolectric.buildActivity(RecordingActivity.class).create().get();
        NewsBlast newsBlast = new NewsBlast(activity, platformCode);
        newsBlast.registerListener(activity);
        newsBlast.doNewsBlast_always();
        return newsBlast;
    }

    @Test
    public void startUpSetsUpAllAndShowsNewsOnFirstResumeOnly() throws Exception {
        ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).setup();
        activity = controller.get();
        // setup() runs the full start-up: platform code 32, one session start and one banner load
        // log are expected.
        assertEquals(32, activity.getPlatformCode());
        assertEquals(1, analytics("session start"));
        assertEquals(1, analytics("ads/load/banner"));
        MkBannerDfp banner = MkBannerDfp.getInstance(activity);
        banner.show();
        PublisherAdView adView = (PublisherAdView) ((ViewGroup) banner.getAdView()).getChildAt(0);
        assertEquals("/6499/example/banner", adView.getAdUnitId());

        awaitNews(1);
        // Waiting for a second report after pause and resume times out and the count stays one, so
        // news appears on the first resume only.
        controller.pause().resume();
        awaitNews(2);
        assertEquals(1, activity.news.size());
        assertEquals("Wings Maker 1.3", shadowOf(dialog()).getTitle().toString());
        assertEquals("New planes and skies to fly!", shadowOf(dialog()).getMessage().toString());

        // Open reports redirect and starts a viewer for the item's link.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitNews(2);
        assertEquals("redirect", activity.news.get(1));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://localhost:8765/googleplay", viewer.getDataString());
    }

    @Test
    public void engineAnswersAndEventsFollowEnableEvent() {
        activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        assertFalse(activity.getDebugMode());
        assertTrue(activity.enableEvent());
        long before = analytics("ads/request");
        AnalyticsCenterJni.getInstace().logEvent("ads", "request", "banner");
        // Replacing the session's activity with one that disables events silences the next
        // logEvent, so only the earlier request is counted.
        AnalyticsCenterJni.getInstace().startSession(new AppActivity() {
            public boolean enableEvent() { return false; }
        }, 7);
        AnalyticsCenterJni.getInstace().logEvent("ads", "request", "banner");
        assertEquals(before + 1, analytics("ads/request"));
    }

    @Test
    public void openUrlStartsAViewerOrAnswersFalse() {
        activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        assertTrue(AppActivity.openURL("http://example.com/"));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://example.com/", viewer.getDataString());
        // A null URL gives false rather than starting a viewer.
        assertFalse(AppActivity.openURL(null));
    }

    @Test
    public void newsWaitsForContinueNewsAndItsCloseButtonCloses() throws Exception {
        NewsBlast newsBlast = newsBlast(32);
        // A paused NewsBlast reports nothing to news, so this wait gives the fetch time to finish
        // while no dialog appears.
        awaitNews(1);
        assertNull(dialog());
        // Shows the waiting item at once, reporting it as the first entry.
        newsBlast.continueNews();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        awaitNews(2);
        assertEquals("close", activity.news.get(1));
    }

    @Test
    public void noNewsForPlatformAndUnreachableServerReportTheirErrors() throws Exception {
        // The test expects no item with code 31 in the served list, so NO_NEWS is reported.
        newsBlast(31);
        awaitNews(1);
        assertEquals(Arrays.asList(ErrorCode.NO_NEWS), activity.news);
        // With the server stopped the fetch cannot connect, giving NETWORK_ERROR; the new activity
        // starts with an empty news list.
        server.stop(0);
        newsBlast(32);
        awaitNews(1);
        assertEquals(Arrays.asList(ErrorCode.NETWORK_ERROR), activity.news);
    }
}
