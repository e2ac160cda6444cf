/*
 * Robolectric checks of the banner singleton. A show requested before loading attaches the panel
 * once the load answer runs on the main looper, and layout and visibility calls act on that panel.
 * A failed load retries after the reload interval. A tablet screen selects the larger unit, and
 * destory makes getInstance build a new banner. Listener calls are recorded in calls for order
 * checks.
 */
package com.common.android.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.*;
import android.widget.FrameLayout;

import com.common.android.ads.platform.dfp.MkBannerDfp;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.welmetor.android_wingsmaker.AppActivity;
import net.welmetor.android_wingsmaker.AppActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MkBannerDfpTest {
	private AppActivity activity;
	private final List<String> calls = new ArrayList<>();

	/**
	 * getInstance keeps one banner across calls, so each test destroys it to give the next a fresh
	 * one.
	 */
	@After
	public void tearDown() {
		MkBannerDfp.getInstance(activity).destory();
	}

	private MkBannerDfp startBanner() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		MkBannerDfp banner = MkBannerDfp.getInstance(activity);
		banner.setAdsListener(new AdsListener() {
			public void onAdsLoaded(AdType t) { calls.add("loaded"); }
			public void onAdsFailed(AdType t, AdsErrorCode e) { calls.add("failed"); }
			public void onAdsExpanded(AdType t) { calls.add("expanded"); }
			public void onAdsCollapsed(AdType t) { calls.add("collapsed"); }
		});
		return banner;
	}

	/**
	 * Load answers and panel attachment wait on the main looper until this runs them.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showBeforeLoadShowsOnceLoadedAtTheBottomAndRemoveDetaches() {
		MkBannerDfp banner = startBanner();
		banner.preload();
		banner.show();
		View panel = banner.getAdView();
		// Before the load answer runs, show leaves the panel detached.
		assertNull(panel.getParent());
		idle();
		assertSame(activity.findViewById(android.R.id.content), panel.getParent());
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) panel.getLayoutParams()).gravity);

		banner.setVisible(false);
		banner.setLayout(new FrameLayout.LayoutParams(100, 50, Gravity.TOP));
		assertEquals(View.INVISIBLE, panel.getVisibility());
		// setLayout takes the gravity but keeps the panel full width, ignoring the width of 100
		// passed in.
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, panel.getLayoutParams().width);
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) panel.getLayoutParams()).gravity);

		banner.remove();
		// The second remove adds no second collapsed call, as the list below shows.
		banner.remove();
		idle();
		assertNull(panel.getParent());
		assertEquals(Arrays.asList("loaded", "expanded", "collapsed"), calls);
	}

	@Test
	public void failedLoadReloadsAndAThrowingLoadFreesTheNext() {
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		// Sets the phone unit so that the request is answered with a failure.
		metaData.putString("Phone Banner", "");
		MkBannerDfp banner = startBanner();
		long before = AppActivityTest.analytics("ads/request");
		banner.preload();
		// The second preload, made while the first is still loading, sends no request: the count
		// rises by one.
		banner.preload();
		idle();
		assertEquals(before + 1, AppActivityTest.analytics("ads/request"));
		assertEquals(Arrays.asList("failed"), calls);
		// Advancing 30 seconds, the reload interval, fires exactly one retry request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(before + 2, AppActivityTest.analytics("ads/request"));
		banner.destory();
		metaData.remove("Phone Banner");
		// With the entry removed, the new banner's load throws. Two failures so far plus this
		// preload's report make three calls without any idling, so the throw is reported at once.
		startBanner().preload();
		assertEquals(3, calls.size());
	}

	@Test
	public void tabletTakesPadUnitAndDestoryMakesANewBanner() {
		// xlarge counts as a tablet, so the pad unit and a 728 by 90 size are expected.
		RuntimeEnvironment.setQualifiers("xlarge");
		MkBannerDfp banner = startBanner();
		banner.show();
		idle();
		PublisherAdView adView = (PublisherAdView) ((ViewGroup) banner.getAdView()).getChildAt(0);
		assertEquals("/6499/example/pad-banner", adView.getAdUnitId());
		assertEquals(728, adView.getAdSizes()[0].getWidth());
		assertEquals(90, adView.getAdSizes()[0].getHeight());
		banner.destory();
		// After destory, getInstance builds a new banner.
		assertNotSame(banner, MkBannerDfp.getInstance(activity));
	}
}
