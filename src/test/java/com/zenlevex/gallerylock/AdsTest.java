/*
 * Robolectric tests drive the app's interstitial, native and banner slots, the lock and thank-you
 * promotion screens, the push service and a view tracker, all against a local MockWebServer. setUp
 * points the ad library's base, logo and banner urls at a fresh server and empties the ad
 * library's static lists and counters, so each test sees only the answers it enqueues. A request
 * with no answer queued waits on the server, which is why the thank-you test can take a request
 * first and answer it later. Tests read navigation through started(), move the main looper with
 * Launch.idle, and poll with awaitMain while OkHttp's threads deliver answers.
 */
package com.zenlevex.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appodeal.ads.BannerView;
import com.google.firebase.messaging.RemoteMessage;
import com.my.target.aa;
import com.my.target.bw;
import com.my.target.cz_2;
import com.my.target.ir;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;
import com.ralrirex.app_advertise.AddUtils_1.LockScreenActivity;
import com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads.Exit_ads;
import com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads.Ad_UnitId_ads;
import com.ralrirex.app_advertise.AddUtils_1.PrefManager_data;
import com.ralrirex.app_advertise.AddUtils_1.ThankActivity;
import com.ralrirex.app_advertise.Intertial.constant.Utils;
import com.zenlevex.gallerylock.FCM.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The ad helpers over the Appodeal stand-in, the view API, push and the tracker. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The Robolectric application, used for preferences, permissions and the notification manager.
     */
    private Application app;
    /**
     * A new server for each test, started in setUp and shut down in tearDown; the ad code reaches
     * it only through Utils.base_url.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // Set before any screen is built so every ad request of the test goes to this server; the
        // logo and banner urls are derived from it by folder name.
        Utils.base_url = server.url("/").toString();
        Utils.app_logo_url = Utils.base_url + "AppLogo/";
        Utils.app_banner_url = Utils.base_url + "AppBanner/";
        // These lists are static and outlive a test, so new empty ones make each test start with
        // no lock, exit or unit-id entries.
        All_Banner_Data.lock_add_list = new ArrayList<>();
        All_Banner_Data.exit_add_list = new ArrayList<>();
        All_Banner_Data.ad_unitId_adsList = new ArrayList<>();
        // Intertial_44's counter and pending intent are static too; resetting them gives the
        // pacing test a known first call.
        Intertial_44.inter_count = 1;
        Intertial_44.changeIntent = null;
        // ir.fired is static; clearing it keeps other tests' entries out of the tracker test's
        // list comparisons.
        ir.fired.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down here keeps each test on its own server.
        server.shutdown();
    }

    /**
     * No ad network answers, so every interstitial load fails; the test checks that each AdShowQue
     * path still starts its target exactly once, either at once or after the failure.
     */
    @Test
    public void interstitialPacingOpensEachIntentOnce() throws Exception {
        // The splash's preload runs before any AdShowQue: its failed load navigates nowhere.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Consumes the splash's first started intent so the next started() call returns its
        // navigation.
        shadowOf(splash).getNextStartedActivity(); // its permission request
        // The unit-id entry is added only after the splash is set up, so check_for_ad finds it and
        // its preload did not.
        All_Banner_Data.ad_unitId_adsList.add(new Ad_UnitId_ads("k", "k", "k", "k", "k"));
        splash.check_for_ad();
        // Advances the main looper seven seconds in 100 ms steps, letting the splash's posted work
        // and failed load run.
        Launch.idle(7);
        assertEquals(Start.class.getName(), started(splash));
        // A second read returns null, so Start was opened once and not again by the failed load.
        assertNull(started(splash));

        // Stored as the string "2"; with inter_count reset to 1 in setUp, the first two clicks
        // trace to counts 1 and 2 against it.
        new PrefManager_data(app).setInter_ad_count("2");
        Activity start = Launch.start(Start.class, new Intent());
        // Call 1 is below the count: Home opens at once, and the later failed load adds nothing.
        start.findViewById(R.id.btnstart).performClick();
        assertEquals(HomeActivity.class.getName(), started(start));
        Launch.idle(1);
        assertNull(started(start));
        // Call 2 reaches the count: the ad is tried, and Home opens once after the failed load.
        start.findViewById(R.id.btnstart).performClick();
        // On the ad path nothing starts until the load has an outcome.
        assertNull(started(start));
        Launch.idle(1);
        assertEquals(HomeActivity.class.getName(), started(start));
        // Another second passes with no further start, so the failure path opens Home once, not
        // twice.
        Launch.idle(1);
        assertNull(started(start));
        // The clicks keep Start open; only the "FAIL" call below finishes it.
        assertFalse(start.isFinishing());

        // "FAIL" also finishes the caller.
        Intertial_44.AdShowQue(0, start, new Intent(start, HomeActivity.class), "FAIL", 0);
        // Home opens once more after the failed load, and this time the caller is finishing.
        Launch.idle(1);
        assertEquals(HomeActivity.class.getName(), started(start));
        assertNull(started(start));
        assertTrue(start.isFinishing());
    }

    /**
     * With no ad loaded, the screens that host native or banner slots keep their placeholders and
     * none of them finishes.
     */
    @Test
    public void nativeAndBannerSlotsLeaveTheirScreensWorking() throws Exception {
        // Storage permissions and a mounted state let Home read the media rows registered next.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MediaFixture.register();
        // Eight albums fill adapter positions 0 to 7, so position 8 exists and can be checked as
        // the ad slot.
        for (int i = 0; i < 8; i++) {
            MediaFixture.addImage("Albums/a" + i, "p.png");
        }
        Activity start = Launch.start(Start.class, new Intent());
        Activity change = Launch.start(ChangePassword.class, new Intent());
        Activity home = Launch.start(HomeActivity.class, new Intent());
        // Answers Home's pending permission request, after which its grid fills.
        Launch.grantRequestedPermissions(home);
        androidx.recyclerview.widget.RecyclerView grid = home.findViewById(R.id.grid_view_album_select);
        // More than eight items with eight albums means the slot was added beside them.
        awaitMain(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 8);
        // A 4000-pixel height gives the grid room to bind position 8, so
        // findViewHolderForAdapterPosition does not return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        assertEquals(2, grid.getAdapter().getItemViewType(8)); // the grid's ad slot
        View slot = grid.findViewHolderForAdapterPosition(8).itemView;
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.home_tab)).getTabAt(2).select();
        // One second lets the tab switch settle before the containers are read.
        Launch.idle(1);

        // No ad loads: each native container keeps only its placeholder, shown.
        for (View container : new View[]{start.findViewById(R.id.rl_native_ad), change.findViewById(R.id.rl_native_banner_ad), slot}) {
            // One child only: nothing was added beside the placeholder.
            assertEquals(1, ((ViewGroup) container).getChildCount());
            assertEquals(View.VISIBLE, ((ViewGroup) container).getChildAt(0).getVisibility());
        }
        // The banner slot of Private holds the network's (empty) banner view.
        ViewGroup banner = home.findViewById(R.id.rl_banner);
        // Appodeal's BannerView is added to the slot even though no banner loads.
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        assertFalse(start.isFinishing() || change.isFinishing() || home.isFinishing());
    }

    /**
     * Each case pairs the shown_app_id the server returns with the url the lock screen's WebView
     * must load: a bare host gains http, and the market-scheme links are turned into the store's
     * https pages.
     */
    @Test
    public void lockScreenLoadsTheAnsweredAppUrl() throws Exception {
        // The entry's second field, "7", is the view id the lock screen asks for, as the request
        // path checked below shows.
        All_Banner_Data.lock_add_list.add(new Exit_ads("1", "7", "true", "a"));
        String[][] cases = {{"https://promo.test/app", "https://promo.test/app"},
                {"market://details?id=com.promo", "https://play.google.com/store/apps/details?id=com.promo"},
                {"promo.test", "http://promo.test"},
                {"market://search?q=promo", "https://play.google.com/store/search?q=promo"}};
        for (String[] c : cases) {
            // Enqueued first, so the request the new screen sends is answered at once.
            server.enqueue(new MockResponse().setBody(viewAnswer("4", c[0], "")));
            LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
            // takeRequest waits up to five seconds for the screen's lookup.
            assertEquals("/getviewbyid?view_id=7", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            WebView web = lock.findViewById(R.id.webview_lock);
            // The load happens on the main looper after OkHttp's thread answers, so the test polls
            // instead of idling a fixed time.
            awaitMain(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertEquals(c[1], shadowOf(web).getLastLoadedUrl());
            // Back is called on each screen and must not finish it.
            lock.onBackPressed();
            assertFalse(lock.isFinishing());
        }
    }

    /**
     * ThankActivity asks for its exit entry's view only when the entry is enabled, then replaces
     * the placeholder with a web page or an app card.
     */
    @Test
    public void thankScreenShowsTheExitPromotion() throws Exception {
        // None enabled: no request, the placeholder stays alone.
        All_Banner_Data.exit_add_list.add(new Exit_ads("1", "9", "false", "a"));
        ThankActivity thank = Robolectric.buildActivity(ThankActivity.class).setup().get();
        Launch.idle(1);
        assertEquals(0, server.getRequestCount());
        ViewGroup ad = thank.findViewById(R.id.rl_ad);
        assertEquals(1, ad.getChildCount());
        assertEquals(View.VISIBLE, thank.findViewById(R.id.img_banner).getVisibility());

        // Enabled: view "4" is the thank-you web page, view "1" the live app's card.
        All_Banner_Data.exit_add_list.set(0, new Exit_ads("1", "9", "TRUE", "a"));
        // The flag "TRUE" in capitals counts as enabled. The three answers are two view "4" links
        // and one view "1" app record; urls holds each expected WebView url, and null marks the
        // card case.
        String[] answers = {viewAnswer("4", "promo.test/x", ""), viewAnswer("4", "market://search?q=promo", ""), viewAnswer("1", "5", "Promo Cam")};
        String[] urls = {"http://promo.test/x", "https://play.google.com/store/search?q=promo", null};
        for (int i = 0; i < 3; i++) {
            // A new screen per answer; its request is taken before the answer is queued, so the
            // screen waits with only its placeholder meanwhile.
            ThankActivity shown = Robolectric.buildActivity(ThankActivity.class).setup().get();
            assertEquals("/getviewbyid?view_id=9", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            ViewGroup slot = shown.findViewById(R.id.rl_ad);
            View placeholder = shown.findViewById(R.id.img_banner);
            server.enqueue(new MockResponse().setBody(answers[i])); // the server answers only now
            // Polling ends when the slot's only child is something other than the placeholder.
            awaitMain(() -> slot.getChildCount() == 1 && slot.getChildAt(0) != placeholder);
            assertEquals(View.GONE, placeholder.getVisibility());
            // A web answer must show its normalized url; the card answer shows the app name from
            // s_apps.
            if (urls[i] != null) {
                WebView web = slot.findViewById(R.id.webview_native);
                assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            } else {
                assertEquals("Promo Cam", ((TextView) slot.findViewById(R.id.txt_app)).getText().toString());
            }
        }
    }

    /**
     * The push service posts a notification with the message's title and body on the app's
     * channel, opens Start on tap with the picture url, and fetches the picture for a big-picture
     * style.
     */
    @Test
    public void pushPostsTheNotificationWithItsPicture() throws Exception {
        // A 4 by 4 PNG is the body the server returns for the picture url.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        Map<String, String> data = new HashMap<>();
        // The picture url travels in the message's data under the key "picture".
        data.put("picture", server.url("/pic.png").toString());

        // setupService creates the service through its lifecycle before the message is handed
        // over.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data, "New photos", "Your vault is ready"));

        // The first notification the shadow manager recorded.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New photos", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your vault is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.notification_channel_id), n.getChannelId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's sound is the resource at this id; the next assertion ties the id to the
        // raw/notification resource.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/2131820546"), manager.getNotificationChannel(n.getChannelId()).getSound());
        assertEquals("raw/notification", app.getResources().getResourceName(2131820546).split(":")[1]);
        // The saved intent of the content PendingIntent: tapping opens Start and passes the
        // picture url on.
        Intent content = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Start.class.getName(), content.getComponent().getClassName());
        assertEquals(data.get("picture"), content.getStringExtra("picture"));
        // The picture was fetched from the server while the message was handled.
        assertEquals("/pic.png", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // The BigPictureStyle template shows the fetched bitmap was used for the expanded view.
        assertEquals("android.app.Notification$BigPictureStyle", n.extras.getString(Notification.EXTRA_TEMPLATE));

        // A data-only message, with no notification payload, still replaces the notification.
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), null, null));
        // Index 0 now holds the new notification, which has no title.
        assertNull(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * Feeds positions to the tracker built from three bw entries and checks, step by step, which
     * of them ir.fired holds and in what order.
     */
    @Test
    public void trackerFiresEachStatOnceAfterEnoughVisibleTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View video = new View(activity);
        // Gives the tracked view a real size inside an attached window.
        root.addView(video, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Runs pending layout work so the view is laid out before tracking starts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        cz_2 source = new cz_2();
        bw a = new bw("a", 50f, 2, 0, 0);
        bw b = new bw("b", 50f, 3, 0, 0);
        bw c = new bw("c", 50f, 1, 10, 12);
        // The three entries go into cz_2's cP() list before aa.b builds the tracker from that
        // source.
        Collections.addAll(source.cP(), a, b, c);
        aa tracker = aa.b(source);
        tracker.a(video);
        // aa.d() weighs a position step against the wall time since the last call: seconds one by
        // one are never a seek, and a jump of several seconds is one since the test takes no time.
        for (int s = 0; s <= 2; s++) {
            // Positions 0, 1 and 2 are fed as successive calls.
            tracker.c(s);
        }
        assertEquals(Collections.singletonList(a), ir.fired);
        video.setVisibility(View.INVISIBLE); // too little visibility: b starts over
        tracker.c(3);
        video.setVisibility(View.VISIBLE);
        for (int s = 4; s <= 6; s++) {
            tracker.c(s);
        }
        tracker.c(20); // a seek forward: b starts over again
        // After positions 4 to 6 and the jump to 20, only a has fired.
        assertEquals(1, ir.fired.size());
        for (int s = 21; s <= 23; s++) {
            tracker.c(s);
        }
        // Positions 21 to 23 add b after a.
        assertEquals(java.util.Arrays.asList(a, b), ir.fired);
        tracker.c(10); // a seek back into c's range
        tracker.c(11);
        tracker.c(12);
        // Positions 10 to 12 add c, giving all three in the order a, b, c.
        assertEquals(java.util.Arrays.asList(a, b, c), ir.fired);
    }

    /**
     * Builds the JSON of a view lookup: status "1" and one view_posts entry with the given view
     * and shown_app_id. An empty appName leaves s_apps empty; otherwise it holds one live app
     * record, for example viewAnswer("1", "5", "Promo Cam") gives app_id "5" matching shown_app_id
     * "5".
     */
    private static String viewAnswer(String view, String shownAppId, String appName) {
        String app = appName.isEmpty() ? "" : "{\"app_id\":\"5\",\"app_name\":\"" + appName + "\",\"app_logo\":\"l.png\",\"app_rate\":\"4.5\","
                + "\"app_banner\":\"b.png\",\"app_link\":\"market://details?id=com.promo\",\"app_short_desc\":\"d\",\"app_fb_ads\":\"\","
                + "\"app_admob_ads\":\"\",\"app_startup_ads\":\"\",\"app_live\":\"true\",\"app_account_name\":\"\",\"app_update_date\":\"\"}";
        return "{\"status\":\"1\",\"view_posts\":[{\"view_id\":\"9\",\"view\":\"" + view + "\",\"shown_app_id\":\"" + shownAppId + "\","
                + "\"is_intertial\":\"false\",\"is_banner\":\"false\",\"is_native_banner\":\"false\",\"is_native_intertial\":\"true\","
                + "\"is_medium_rectangle\":\"false\",\"s_apps\":[" + app + "]}]}";
    }

    /**
     * Pops the next intent the activity started and returns its class name, or null when none is
     * left; each call consumes one intent.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the main looper until the condition holds, while OkHttp's threads answer. */
    private static void awaitMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds with a 20 ms sleep each, after which the assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // Runs the main looper's due tasks, then sleeps so worker threads can post their
            // results.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
