package com.zenlevex.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric plays the device. It grants the permissions, puts a few photos and videos
 * in the media stand-in, has no network, and follows the app's own navigation from its launcher
 * activity to Home's first tab, printing and drawing each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void startsAndReachesHomeWithTheAlbums() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Reports no active network to the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MediaFixture.register();
        MediaFixture.addImage("DCIM/Camera", "beach.png");
        MediaFixture.addImage("DCIM/Camera", "dunes.png");
        MediaFixture.addImage("Pictures/Trips", "harbour.png");
        MediaFixture.addVideo("Movies/Clips", "waves.mp4");

        // The launcher is looked up from the manifest rather than named, so the test follows
        // whatever activity the app starts with. get(0) needs at least one.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        Activity splash = start(Class.forName(launchers.get(0).activityInfo.name), main);
        show(splash);
        // Eight seconds let the splash's delays pass before it moves on.
        idle(8);
        Activity start = follow(splash);
        show(start);
        start.findViewById(R.id.btnstart).performClick();
        Activity home = follow(start);
        // Home asks for permissions when it starts; answering lets it read the media.
        grantRequestedPermissions(home);
        idle(2);
        show(home);

        assertEquals(HomeActivity.class, home.getClass());
        RecyclerView albums = home.findViewById(R.id.grid_view_album_select);
        // The two image folders, DCIM/Camera and Pictures/Trips, give at least 2 albums.
        assertTrue(albums.getAdapter().getItemCount() >= 2);
        // The first cover holds the decoded picture: the placeholder colour has no size of its own.
        ImageView cover = albums.getChildAt(0).findViewById(R.id.image_view_album_image);
        assertTrue(cover.getDrawable().getIntrinsicWidth() > 0);
    }

    static Activity start(Class<?> activityClass, Intent intent) {
        // setup() runs create, start, post-create and resume, then makes the window visible.
        return Robolectric.buildActivity((Class<? extends Activity>) activityClass, intent).setup().get();
    }

    static Activity follow(Activity from) throws ClassNotFoundException {
        // Consumes the next started intent and launches it as it is, so its extras reach the new
        // activity. Throws a NullPointerException when nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()), next);
    }

    /** Answers the app's last permission request as the system does once they are granted, which ends the request. */
    static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // All zeros: 0 is PackageManager.PERMISSION_GRANTED, so every requested permission reads
        // as granted.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Activity keeps this flag while a request is pending and answers further requests with
        // empty results. Clearing it lets the app ask again.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
    }

    /** Lets the app's delays pass on the main looper, and its worker threads run meanwhile. */
    static void idle(int seconds) throws InterruptedException {
        // Each second is ten steps, each moving the looper clock by 100 ms and sleeping 10 ms of
        // real time. idle(2) moves 2 s of app time in about 0.2 s.
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Lays the screen out and draws it, three times, letting the main looper and Glide's worker
     * run in between, so that its pictures load and their cross-fades end. Then prints the
     * activity's class and visible texts, and writes the last drawing to target/screens/.
     */
    static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = null;
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                idle(1);
            }
            // A fixed 480 by 800 screen, so drawings are comparable from run to run.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("screen " + activity.getClass().getName() + ": " + texts);
        File dir = new File("target/screens");
        // Relative to the working directory; mkdirs does nothing when the folder exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees add
        // no texts.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
