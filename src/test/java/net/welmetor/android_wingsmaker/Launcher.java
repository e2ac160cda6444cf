package net.welmetor.android_wingsmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.common.android.ads.platform.dfp.MkBannerDfp;

import newsblast.NewsBlastServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// The app's start, not a test (README: mvn -q test -Dtest=Launcher): runs AppActivity with the
// NewsBlast replacement up, and prints the app's log and what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Sends the app's log to the console.
        ShadowLog.stream = System.out;
        NewsBlastServer.start(8765);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Waits up to 5 s (100 x 50 ms) for the news dialog; with none, only the banner line is
        // printed.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
        if (news != null)
            System.out.println("screen: news \"" + shadowOf(news).getTitle() + "\": " + shadowOf(news).getMessage());
        MkBannerDfp banner = MkBannerDfp.getInstance(activity);
        View panel = banner.getAdView();
        // Shown means attached to a parent and VISIBLE.
        System.out.println("screen: banner loaded = " + banner.isLoad() + ", shown = "
                + (panel.getParent() != null && panel.getVisibility() == View.VISIBLE));
    }
}
