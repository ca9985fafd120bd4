/*
 * Checks the launch path from Splash through Start to HomeActivity, Home's tab fragments and the
 * drawer's items under Robolectric. Splash's ad config request goes to a MockWebServer started in
 * setUp, whose URL replaces Utils.main_api_adver; bodies come from config and are queued before
 * Splash starts, one per launch. Static state of the advertising classes is reset in setUp, and
 * the overwritten Utils values and the default locale are put back in tearDown, because statics
 * keep their values from one test to the next in the same JVM. Started activities are read from
 * the shadow's queue of started intents, either right away or through awaitNext, which idles until
 * one appears.
 */
package com.zenlevex.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.Datas;
import com.ralrirex.app_advertise.AddUtils_1.DialogActivity;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;
import com.ralrirex.app_advertise.AddUtils_1.LockScreenActivity;
import com.ralrirex.app_advertise.AddUtils_1.PrefManager_data;
import com.ralrirex.app_advertise.AddUtils_1.ThankActivity;
import com.ralrirex.app_advertise.Intertial.constant.Utils;
import com.ralrirex.app_advertise.openMenu.AboutActivity;
import com.ralrirex.app_advertise.openMenu.AppPrefs;
import com.ralrirex.app_advertise.openMenu.DisclaimerActivity;
import com.ralrirex.app_advertise.openMenu.PrivacyPolicyActivity;
import com.zenlevex.gallerylock.fragment.FragPhoto;
import com.zenlevex.gallerylock.fragment.Home;
import com.zenlevex.gallerylock.fragment.Private;
import com.zenlevex.gallerylock.fragment.Video;
import com.zenlevex.gallerylock.utils.Preferenc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The launch, the start screen, Home's tabs and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The original values, kept so tearDown can restore them after tests point them at the mock
     * server or at local pages.
     */
    private static final String HOST = Utils.host, API = Utils.main_api_adver;
    private static final String ABOUT = Utils.about_us, PRIVACY = Utils.privacy_policy, DISCLAIMER = Utils.disclaimer;
    /**
     * Captured when the test instance is built, before any stored language is applied.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        Utils.host = "localhost";
        // Splash's config request now goes to the mock server under the path checked below.
        Utils.main_api_adver = server.url("/gl_apdl.json").toString();
        // The interstitial helper, the back flags and the ad lists are static, so each test starts
        // them from the same known values.
        Intertial_44.changeIntent = null;
        Intertial_44.inter_count = 1;
        Datas.is_from_back = false;
        Datas.is_from_dialog_back = false;
        All_Banner_Data.exit_add_list = new ArrayList<>();
        All_Banner_Data.lock_add_list = new ArrayList<>();
        All_Banner_Data.ad_unitId_adsList = new ArrayList<>();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Utils.host = HOST;
        Utils.main_api_adver = API;
        Utils.about_us = ABOUT;
        Utils.privacy_policy = PRIVACY;
        Utils.disclaimer = DISCLAIMER;
        // Restores the locale, since the language tests change what the screens apply.
        Locale.setDefault(locale);
    }

    // Online: the ad config is fetched, stored, and Start opens, as no lock entry is
    // enabled; with one enabled, LockScreenActivity opens.
    @Test
    public void splashOnlineStoresTheAdConfigAndOpensStartOrTheLockScreen() throws Exception {
        // With every permission held, Splash goes on to fetch the config instead of asking for
        // permissions.
        grantAll();
        // Two ad unit entries; the checks below show that the keys of the second one (i2, b2, r2)
        // are the ones stored.
        String units = "{\"inter_app_key\":\"i1\",\"banner_app_key\":\"b1\",\"native_app_key\":\"n1\",\"medium_app_key\":\"m1\",\"reward_app_key\":\"r1\"},"
                + "{\"inter_app_key\":\"i2\",\"banner_app_key\":\"b2\",\"native_app_key\":\"n2\",\"medium_app_key\":\"m2\",\"reward_app_key\":\"r2\"}";
        server.enqueue(new MockResponse().setBody(config("1", "3", units)));
        // The only "false" in config is the lock entry's enabled value, so the second body has an
        // enabled lock entry and the second launch opens LockScreenActivity.
        server.enqueue(new MockResponse().setBody(config("1", "3", units).replace("\"false\"", "\"true\"")));

        Activity splash = Launch.start(Splash.class, new Intent());
        assertEquals(Start.class.getName(), awaitNext(splash).getComponent().getClassName());

        assertEquals("/gl_apdl.json", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        PrefManager_data data = new PrefManager_data(splash);
        assertEquals("3", data.getInter_ad_count());
        assertEquals("i2", data.getInter_app_key());
        assertEquals("b2", data.getBanner_app_key());
        assertEquals("r2", data.getReward_app_key());
        // The raw body is stored as well as the parsed keys.
        assertTrue(data.getJsonData().contains("\"exit_ads\""));
        assertEquals(2, All_Banner_Data.ad_unitId_adsList.size());
        assertEquals("e7", All_Banner_Data.exit_add_list.get(0).getExit_id());
        assertEquals("v7", All_Banner_Data.exit_add_list.get(0).getView_id());
        assertEquals("true", All_Banner_Data.exit_add_list.get(0).getEnabled());
        // The lock entry's lock_id comes back through getExit_id.
        assertEquals("l5", All_Banner_Data.lock_add_list.get(0).getExit_id());
        assertEquals("app5", All_Banner_Data.lock_add_list.get(0).getApp_id());
        assertTrue(splash.isFinishing());

        splash = Launch.start(Splash.class, new Intent());
        assertEquals(LockScreenActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
    }

    // Odd answers: another status, a malformed body, an empty ad unit list, a server error.
    @Test
    public void splashOnlineReachesStartWhateverTheServerAnswers() throws Exception {
        grantAll();
        // Queued in order: status "0", a body that is not JSON, units "" (an empty array in
        // config) and a 500; each launch takes the next answer.
        server.enqueue(new MockResponse().setBody(config("0", "2", "{}")));
        server.enqueue(new MockResponse().setBody("<html>not json"));
        server.enqueue(new MockResponse().setBody(config("1", "2", "")));
        server.enqueue(new MockResponse().setResponseCode(500));
        for (int i = 0; i < 4; i++) {
            Activity splash = Launch.start(Splash.class, new Intent());
            assertEquals("answer " + i, Start.class.getName(), awaitNext(splash).getComponent().getClassName());
        }
        // Exactly one request per launch.
        assertEquals(4, server.getRequestCount());
    }

    // Permissions denied: a toast, and the splash stays.
    @Test
    public void splashPermissionsDeniedToastsAndStays() throws Exception {
        // Without grantAll, Splash asks for permissions; the requested names are read back and
        // every one is answered as denied with request code 200.
        Activity splash = Launch.start(Splash.class, new Intent());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Drops any intent started before the answer, so the null check below sees only what the
        // denial starts.
        shadowOf(splash).clearNextStartedActivities();
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(200, asked, denied);
        // Idles longer than elsewhere so delayed work after the denial has a chance to run.
        Launch.idle(8);
        assertEquals("PERMISSIONS Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    // The stored language, Start offline, Rate and Share.
    @Test
    public void startScreenAppliesLanguageStartsHomeRatesAndShares() throws Exception {
        offline();
        new AppPrefs(app).setLanguage("fr");
        Activity start = Launch.start(Start.class, new Intent());
        // The stored "fr" shows in the activity's resource configuration.
        assertEquals("fr", start.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Offline, the start button opens HomeActivity at once.
        start.findViewById(R.id.btnstart).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start.findViewById(R.id.btnrate).performClick();
        Intent rate = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.zenlevex.gallerylock", rate.getDataString());

        start.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zenlevex.gallerylock"));
    }

    // Online: Start goes through the interstitial helper, whose ad fails, and opens Home once.
    @Test
    public void startOnlineOpensHomeOnceThroughTheInterstitial() throws Exception {
        Activity start = Launch.start(Start.class, new Intent());
        start.findViewById(R.id.btnstart).performClick();
        int homes = 0;
        // Runs one main-looper task at a time for 200 steps and counts every HomeActivity intent,
        // so a second start of Home after the failed ad would show as 2.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.runMainLooperOneTask();
            Intent next = shadowOf(start).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                homes++;
            }
        }
        assertEquals(1, homes);
    }

    // Back: DialogActivity's No keeps Start, Yes leads to ThankActivity and ends it, and
    // Back in the dialog ends it too.
    @Test
    public void backAsksAndEndsStartOrLeadsToThanks() throws Exception {
        offline();
        // The controller is kept so Start can be paused and resumed by hand, as when the dialog
        // above it closes.
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
        Start start = controller.get();

        start.onBackPressed();
        // Back on Start opens DialogActivity instead of finishing.
        Activity dialog = Launch.follow(start);
        assertEquals(DialogActivity.class, dialog.getClass());
        dialog.findViewById(R.id.btn_no).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
        // After No, resuming Start leaves it open.
        controller.pause().resume();
        assertFalse(start.isFinishing());

        start.onBackPressed();
        dialog = Launch.follow(start);
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(ThankActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // After Yes, resuming Start finishes it, and Datas.is_from_back is false again.
        controller.pause().resume();
        assertTrue(start.isFinishing());
        assertFalse(Datas.is_from_back);

        // A fresh Start checks that Back pressed on the dialog itself also ends Start once it
        // resumes.
        ActivityController<Start> again = Robolectric.buildActivity(Start.class).setup();
        again.get().onBackPressed();
        Launch.follow(again.get()).onBackPressed();
        again.pause().resume();
        assertTrue(again.get().isFinishing());
    }

    // The tabs swap FragPhoto, Video and Private into Home's frame, each with its toolbar buttons.
    @Test
    public void homeTabsSwapTheFragmentsAndTheirToolbarButtons() throws Exception {
        offline();
        // Storage permissions are granted so Home can load its tabs without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = (HomeActivity) Launch.start(HomeActivity.class, new Intent());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof Home);
        TabLayout tabs = home.findViewById(R.id.home_tab);

        assertTrue(inFrame(home) instanceof FragPhoto);
        assertToolbar(View.VISIBLE, View.VISIBLE, View.GONE);
        // On the photo tab the add button shows a dialog, dismissed so it does not stay as the
        // latest dialog.
        HomeActivity.addAlbum.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The tab's own view is clicked, as a user would, and the idle lets the fragment swap
        // commit.
        tabs.getTabAt(1).view.performClick();
        Launch.idle(1);
        assertTrue(inFrame(home) instanceof Video);
        assertToolbar(View.VISIBLE, View.VISIBLE, View.GONE);

        tabs.getTabAt(2).view.performClick();
        Launch.idle(1);
        assertTrue(inFrame(home) instanceof Private);
        // On the private tab the add button is hidden and select-all is shown.
        assertToolbar(View.GONE, View.VISIBLE, View.VISIBLE);

        tabs.getTabAt(0).view.performClick();
        Launch.idle(1);
        assertTrue(inFrame(home) instanceof FragPhoto);
        assertToolbar(View.VISIBLE, View.VISIBLE, View.GONE);
    }

    // Home, change password (both states), the three pages and Share.
    @Test
    public void drawerItemsReachTheirScreens() throws Exception {
        offline();
        // Local addresses, read back by page from each WebView's last loaded URL.
        Utils.about_us = "http://localhost/about";
        Utils.privacy_policy = "http://localhost/privacy";
        Utils.disclaimer = "http://localhost/disclaimer";
        HomeActivity home = (HomeActivity) Launch.start(HomeActivity.class, new Intent());
        Fragment first = home.getSupportFragmentManager().findFragmentById(R.id.flContent);

        // nav_home puts a new Home instance in flContent, whose own frame starts again at
        // FragPhoto.
        select(home, R.id.nav_home);
        Fragment again = home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertTrue(again instanceof Home && again != first);
        assertTrue(inFrame(home) instanceof FragPhoto);

        // With no lock set, change password leads to SecurityQuestion; once isLockStatus is 1 it
        // opens ChangePassword.
        select(home, R.id.nav_changepassword);
        assertEquals(SecurityQuestion.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        new Preferenc(app).putInt("isLockStatus", 1);
        select(home, R.id.nav_changepassword);
        assertEquals(ChangePassword.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertEquals("http://localhost/about", page(home, R.id.about, AboutActivity.class));
        assertEquals("http://localhost/privacy", page(home, R.id.btn_privacy, PrivacyPolicyActivity.class));
        assertEquals("http://localhost/disclaimer", page(home, R.id.text_disclaim, DisclaimerActivity.class));

        select(home, R.id.text_share);
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zenlevex.gallerylock"));
    }

    // Change language stores the pick and restarts; Rate opens the market, or the web page.
    @Test
    public void drawerChangesLanguageAndRates() throws Exception {
        offline();
        HomeActivity home = (HomeActivity) Launch.start(HomeActivity.class, new Intent());
        select(home, R.id.btn_changelanguage);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the language list stores "es".
        languages.getListView().performItemClick(null, 2, 2);
        assertEquals("es", new AppPrefs(app).getLanguage());
        // Home restarts itself with a new HomeActivity intent and finishes.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        Activity start = Launch.start(Start.class, new Intent());
        // A new Start shows the Spanish label for its start button.
        assertEquals("Empezar", ((TextView) start.findViewById(R.id.btnstart)).getText().toString());

        home = (HomeActivity) Launch.start(HomeActivity.class, new Intent());
        select(home, R.id.text_rate);
        // Rate opens the market URI first.
        assertEquals("market://details?id=com.zenlevex.gallerylock", shadowOf(home).getNextStartedActivity().getDataString());

        // With checkActivities on, Robolectric throws when no activity resolves an intent; only
        // the http page gets a resolver, so the market intent fails and Rate falls back to the web
        // page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenlevex.gallerylock"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        select(home, R.id.text_rate);
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * Builds a config body with one exit entry enabled "true", one lock entry enabled "false", and
     * units placed raw between the brackets of ad_unit_id, so "" gives an empty array and "{}" one
     * empty entry.
     */
    private String config(String status, String interCount, String units) {
        return "{\"status\":\"" + status + "\",\"inter_ad_count\":\"" + interCount + "\","
                + "\"exit_ads\":[{\"exit_id\":\"e7\",\"view_id\":\"v7\",\"enabled\":\"true\",\"app_id\":\"app7\"}],"
                + "\"lock_ads\":[{\"lock_id\":\"l5\",\"view_id\":\"v5\",\"enabled\":\"false\",\"app_id\":\"app5\"}],"
                + "\"ad_unit_id\":[" + units + "]}";
    }

    /** Runs the main looper, with the worker threads going, until the activity starts another. */
    private Intent awaitNext(Activity from) throws InterruptedException {
        // Up to 30 idles; getNextStartedActivity removes the intent it returns from the shadow's
        // queue.
        for (int i = 0; i < 30; i++) {
            Launch.idle(1);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        // Reached only when no activity was started within the 30 idles.
        throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
    }

    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static Fragment inFrame(AppCompatActivity home) {
        // Home sits in flContent and holds the tab content in its child fragment manager, under
        // home_frame_layout.
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        return tabs.getChildFragmentManager().findFragmentById(R.id.home_frame_layout);
    }

    private static void assertToolbar(int add, int sort, int selectAll) {
        // The three toolbar views are static fields on HomeActivity.
        assertEquals(add, HomeActivity.addAlbum.getVisibility());
        assertEquals(sort, HomeActivity.btnSort.getVisibility());
        assertEquals(selectAll, HomeActivity.btnSelectAll.getVisibility());
    }

    private static void select(HomeActivity home, int item) throws InterruptedException {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only when the menu has the item and runs it, so a
        // missing id fails here.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        Launch.idle(1);
    }

    private static String page(HomeActivity home, int item, Class<?> screen) throws Exception {
        select(home, item);
        Activity page = Launch.follow(home);
        assertEquals(screen, page.getClass());
        // Each page's WebView is read as the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }
}
