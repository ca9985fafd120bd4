/*
 * Robolectric tests that drive the vault screens of HomeActivity. Each test first plants hidden
 * files in the vault folders with lock. It then opens the home screen on its Private tab and that
 * tab's Photos or Videos tab with openVault. Grid cells are tapped and long-pressed, and the sort
 * dialog, the bottom bar, the album popup menu and the unlock confirmation are driven in turn.
 * Assertions check the grid's names and order, started intents, files on disk, media rows counted
 * through MediaFixture, and the "oldPath" list held in Preferenc, while setUp resets the static
 * state these checks read before every test.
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.zenlevex.gallerylock.fragment.HidePhoto;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.utils.Utills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The hidden photos and videos of the open vault, reached from HomeActivity through
 * Home's "Private" tab and Private's Photos/Videos tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * lock picks the vault folder by reference comparison against these two constants, so callers
     * must pass exactly IMAGES or VIDEOS.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes to the same preferences the screens read, so the "oldPath" list and "isLockStatus"
     * set here are seen by the app.
     */
    private final Preferenc preferenc = new Preferenc(app);
    /**
     * Root for every expected path: original folders, "Gallery Backup" and the vault folders all
     * hang off it.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        // With both storage permissions granted, the screens can read and move the files the tests
        // plant.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null active network makes connectivity checks see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Installs the media fixture that addImage, addVideo and count work against in every test.
        MediaFixture.register();
        // Both vault roots end in a slash and sit under the test's own storage, so lock and the
        // rename checks resolve inside it.
        Utills.SDCARD_PATH_IMAGE = storage + "/.PhotoGallery1/image/";
        Utills.SDCARD_PATH_VIDEO = storage + "/.PhotoGallery1/video/";
        // These statics keep the last viewed list and path across tests; clearing them means each
        // assertion reflects only this test's taps.
        AdCodeKeyLocker.arrayType = null;
        AdCodeKeyLocker.imagePath = null;
        InnerImageSelect.sendImg = null;
        HidePhoto.sendHideImage = null;
        // FileProvider keeps its roots in a static map: drop those of an earlier test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void hiddenPhotosListOpenSelectSortAndUnlock() throws Exception {
        // Four hidden photos: beach.png with a recorded old path, zebra.png without one, and one
        // image each in the albums Alps and Trip.
        File beach = lock(MediaFixture.addImage("DCIM/Camera", "beach.png"), "", true, IMAGES);
        File zebra = lock(MediaFixture.addImage("DCIM/Camera", "zebra.png"), "", false, IMAGES);
        lock(MediaFixture.addImage("DCIM/Alps", "peak.png"), "Alps", false, IMAGES);
        File trip = lock(MediaFixture.addImage("DCIM/Trip", "pier.png"), "Trip", false, IMAGES);
        Activity home = openVault(0);
        GridView grid = home.findViewById(R.id.grid_view_private_photo_album);
        // The "no hidden photos" hint stays hidden while the vault holds items.
        assertEquals(View.GONE, home.findViewById(R.id.hintNoHideImageLayout).getVisibility());
        // Albums first, then files, each by name A to Z (the saved default "Name", "Asending").
        assertEquals("[Alps, Trip, beach.png, zebra.png]", names(grid));

        // A tap on the second album opens that album's first image in the viewer.
        cell(home, grid, 1).performClick();
        // getNextStartedActivity consumes the intent, so later checks in this test see only newer
        // launches.
        assertEquals(ImageEditor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("private", AdCodeKeyLocker.arrayType);
        assertEquals(trip.getPath(), AdCodeKeyLocker.imagePath);

        // Sort by name, descending, through the toolbar's sort dialog.
        HomeActivity.btnSort.performClick();
        // sortBy reads the latest dialog, which is the one btnSort just opened.
        sortBy(R.id.name, R.id.descending);
        assertEquals("[Trip, Alps, zebra.png, beach.png]", names(grid));
        // A tap after the sort still opens the viewer on the vault's own list, at that image.
        cell(home, grid, 3).performClick();
        // viewer is the activity started by the tap, brought up by Launch.follow, so its counter
        // and state can be read.
        Activity viewer = Launch.follow(home);
        assertFalse(viewer.isFinishing());
        // Cell 3 of the four sorted entries is the last one, shown one-based as "4 / 4".
        assertEquals("4 / 4", ((TextView) viewer.findViewById(R.id.txtCount)).getText().toString());
        assertEquals(beach.getPath(), AdCodeKeyLocker.imagePath);

        // Long-press selects beach.png; unlock sends it back to its recorded old path.
        longPress(cell(home, grid, 3));
        // The long-press marks the model behind cell 3 as selected and brings up the bottom
        // control bar.
        assertTrue(((ImageModel) grid.getAdapter().getItem(3)).isSelected);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottomControlLayout).getVisibility());
        // Its emptied folder is gone by now: the unlock makes it again.
        assertTrue(new File(storage, "DCIM/Camera").delete());
        // beach.png goes back to its path from "oldPath", which also needs the folder recreated.
        unlock(home, R.id.btnImageUnloackButton);
        File restored = new File(storage, "DCIM/Camera/beach.png");
        assertTrue(restored.exists() && !beach.exists());
        // The restored file gets exactly one media row again, and its entry leaves the "oldPath"
        // list.
        assertEquals(1, MediaFixture.count(IMAGES, restored.getPath()));
        assertTrue(preferenc.getListString("oldPath").isEmpty());
        grid = home.findViewById(R.id.grid_view_private_photo_album);
        assertEquals("[Trip, Alps, zebra.png]", names(grid));
        // Select-all, then a tap on its one file, ends the selection.
        HomeActivity.btnSelectAll.performClick();
        cell(home, grid, 2).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.bottomControlLayout).getVisibility());

        // Select-all selects the files; zebra.png has no recorded path and goes to "Gallery Backup".
        HomeActivity.btnSelectAll.performClick();
        unlock(home, R.id.btnImageUnloackButton);
        File backup = new File(storage, "Gallery Backup/zebra.png");
        assertTrue(backup.exists() && !zebra.exists());
        assertEquals(1, MediaFixture.count(IMAGES, backup.getPath()));
        // Only the two albums remain once both top-level files are unlocked.
        assertEquals("[Trip, Alps]", names(home.findViewById(R.id.grid_view_private_photo_album)));
    }

    @Test
    public void hiddenPhotosBottomBarAndAlbumMenu() throws Exception {
        // Two top-level photos and a two-image album named Trip.
        File a = lock(MediaFixture.addImage("DCIM/Camera", "a.png"), "", false, IMAGES);
        File b = lock(MediaFixture.addImage("DCIM/Camera", "b.png"), "", false, IMAGES);
        lock(MediaFixture.addImage("DCIM/Trip", "t1.png"), "Trip", false, IMAGES);
        lock(MediaFixture.addImage("DCIM/Trip", "t2.png"), "Trip", false, IMAGES);
        Activity home = openVault(0);
        GridView grid = home.findViewById(R.id.grid_view_private_photo_album);
        assertEquals("[Trip, a.png, b.png]", names(grid));

        // Wallpaper needs exactly one selected image.
        longPress(cell(home, grid, 1));
        assertFalse(home.findViewById(R.id.edit_ic).isShown());
        // Tapping b.png during a selection adds it, giving two selected images, which the
        // wallpaper button rejects with a toast and no launch.
        cell(home, grid, 2).performClick();
        home.findViewById(R.id.setWallpaper_ic).performClick();
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // A second tap on b.png deselects it, leaving a.png alone, so the wallpaper chooser wraps
        // an ATTACH_DATA intent for a.png's file Uri.
        cell(home, grid, 2).performClick();
        home.findViewById(R.id.setWallpaper_ic).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent wallpaper = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals(Uri.fromFile(a), wallpaper.getData());
        // Share with the one selected image wraps a SEND_MULTIPLE intent whose first stream is
        // a.png.
        home.findViewById(R.id.share_ic).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Uri.fromFile(a), share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        home.findViewById(R.id.delete_ic).performClick();
        // The delete dialog's confirm button is btndeleteimage; disk checks follow Launch.idle.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        Launch.idle(1);
        assertFalse(a.exists());
        grid = home.findViewById(R.id.grid_view_private_photo_album);
        assertEquals("[Trip, b.png]", names(grid));
        // The delete ends the selection: a tap views again.
        cell(home, grid, 1).performClick();
        assertEquals(ImageEditor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The album menu: details, rename (the files move), then delete.
        albumMenu(home, grid, 0, 2);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Trip", text(details, R.id.txtAlbumName));
        assertEquals("2 Files.", text(details, R.id.txtAlbumItem));
        // Menu item 0 is rename; the new name comes from the dialog's edit1 field.
        albumMenu(home, grid, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit1)).setText("Holiday");
        rename.findViewById(R.id.btnDoneRename).performClick();
        Launch.idle(1);
        File holiday = new File(Utills.SDCARD_PATH_IMAGE, "Holiday");
        // Both Trip images now sit in vault/Holiday, and Trip no longer exists.
        assertEquals(2, holiday.list().length);
        assertFalse(new File(Utills.SDCARD_PATH_IMAGE, "Trip").exists());
        // Moving inside the vault creates no media row for the renamed files.
        assertEquals(0, MediaFixture.count(IMAGES, new File(holiday, "t1.png").getPath()));
        grid = home.findViewById(R.id.grid_view_private_photo_album);
        assertEquals("[Holiday, b.png]", names(grid));
        // Menu item 1 deletes the whole album folder.
        albumMenu(home, grid, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        Launch.idle(1);
        assertFalse(holiday.exists());
        assertEquals("[b.png]", names(home.findViewById(R.id.grid_view_private_photo_album)));

        // Unlock keeps a b.png already in "Gallery Backup": the hidden one stays hidden.
        File kept = MediaFixture.addImage("Gallery Backup", "b.png");
        HomeActivity.btnSelectAll.performClick();
        unlock(home, R.id.btnImageUnloackButton);
        // The name clash leaves the hidden b.png in the vault and the existing backup file
        // untouched, still with a single row.
        assertTrue(b.exists() && kept.exists());
        assertEquals(1, MediaFixture.count(IMAGES, kept.getPath()));
    }

    @Test
    public void hiddenVideosPlaySelectSortUnlockAndRename() throws Exception {
        // The video vault mirrors the photo test: clip.mp4 with a recorded old path, surf.mp4
        // without, plus albums Alps and Reels.
        File clip = lock(MediaFixture.addVideo("Movies/Clips", "clip.mp4"), "", true, VIDEOS);
        File surf = lock(MediaFixture.addVideo("Movies/Clips", "surf.mp4"), "", false, VIDEOS);
        lock(MediaFixture.addVideo("Movies/Alps", "ski.mp4"), "Alps", false, VIDEOS);
        File reel = lock(MediaFixture.addVideo("Movies/Reels", "reel.mp4"), "Reels", false, VIDEOS);
        Activity home = openVault(1);
        GridView grid = home.findViewById(R.id.grid_view_private_video_album);
        assertEquals("[Alps, Reels, clip.mp4, surf.mp4]", names(grid));

        // A tap plays the video once; a tap on the second album plays that album's video.
        cell(home, grid, 2).performClick();
        Activity player = Launch.follow(home);
        assertEquals(VideoEditor.class, player.getClass());
        assertEquals(clip.getPath(), player.getIntent().getStringExtra("imagePath"));
        assertEquals("3 / 4", ((TextView) player.findViewById(R.id.txtCount)).getText().toString());
        // Null here proves the tap started only one activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Tapping the Reels album plays its first video, reel.mp4.
        cell(home, grid, 1).performClick();
        assertEquals(reel.getPath(), shadowOf(home).getNextStartedActivity().getStringExtra("imagePath"));
        assertNull(shadowOf(home).getNextStartedActivity());

        HomeActivity.btnSort.performClick();
        sortBy(R.id.name, R.id.descending);
        assertEquals("[Reels, Alps, surf.mp4, clip.mp4]", names(grid));

        // Long-press selects clip.mp4; unlock puts it back at its old path with its video row.
        longPress(cell(home, grid, 3));
        assertTrue(((ImageModel) grid.getAdapter().getItem(3)).isSelected);
        // Both Movies/Clips videos were moved out by lock, so the folder is empty and deletable
        // before the unlock recreates it.
        assertTrue(new File(storage, "Movies/Clips").delete());
        unlock(home, R.id.btnVideoUnloackButton);
        File restored = new File(storage, "Movies/Clips/clip.mp4");
        assertTrue(restored.exists() && !clip.exists());
        assertEquals(1, MediaFixture.count(VIDEOS, restored.getPath()));
        grid = home.findViewById(R.id.grid_view_private_video_album);
        assertEquals("[Reels, Alps, surf.mp4]", names(grid));
        // Select-all selects only surf.mp4, and the tap deselects it, so no selection remains and
        // the unlock button hides.
        HomeActivity.btnSelectAll.performClick();
        cell(home, grid, 2).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.btnVideoUnloackButton).getVisibility());

        // The album menu renames an album: its videos move to the new folder.
        albumMenu(home, grid, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit1)).setText("Waves");
        rename.findViewById(R.id.btnDoneRename).performClick();
        Launch.idle(1);
        assertTrue(new File(Utills.SDCARD_PATH_VIDEO, "Waves/reel.mp4").exists() && !reel.exists());
        assertEquals(0, MediaFixture.count(VIDEOS, new File(Utills.SDCARD_PATH_VIDEO, "Waves/reel.mp4").getPath()));
        assertEquals("[Waves, Alps, surf.mp4]", names(home.findViewById(R.id.grid_view_private_video_album)));

        // Unlock keeps a surf.mp4 already in "Gallery Backup": the hidden one stays hidden.
        File kept = MediaFixture.addVideo("Gallery Backup", "surf.mp4");
        HomeActivity.btnSelectAll.performClick();
        unlock(home, R.id.btnVideoUnloackButton);
        assertTrue(surf.exists() && kept.exists());
        assertEquals(1, MediaFixture.count(VIDEOS, kept.getPath()));
    }

    @Test
    public void emptyVaultShowsItsHints() throws Exception {
        // With nothing planted, the hint shows, the unlock button stays hidden, and select-all
        // only toasts.
        Activity home = openVault(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.hintNoHideImageLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnImageUnloackButton).getVisibility());
        HomeActivity.btnSelectAll.performClick();
        assertEquals("No Photos Found!!", ShadowToast.getTextOfLatestToast());
        privateTab(home, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.hintNoHideVideoLayout).getVisibility());
        // A recreate, as on rotation, finds the vault tabs' container again.
        home.recreate();
        Launch.idle(1);
    }

    /** Moves a media file into the vault (or an album in it) as Lock does, and drops its row. */
    private File lock(File original, String album, boolean record, Uri uri) {
        // An empty album name puts the file at the vault's top level; otherwise it lands in a
        // subfolder named after the album.
        File hidden = new File(new File(uri == IMAGES ? Utills.SDCARD_PATH_IMAGE : Utills.SDCARD_PATH_VIDEO, album), original.getName());
        hidden.getParentFile().mkdirs();
        assertTrue(original.renameTo(hidden));
        // The original's media row is removed, so hidden files have no row, as the later counts of
        // 0 and 1 rely on.
        app.getContentResolver().delete(uri, "_data=?", new String[]{original.getPath()});
        // Only recorded files have an "oldPath" entry; unlock returns those to that path and sends
        // the others to "Gallery Backup".
        if (record) {
            ArrayList<String> oldPath = preferenc.getListString("oldPath");
            oldPath.add(original.getPath());
            preferenc.putListString("oldPath", oldPath);
        }
        return hidden;
    }

    /** HomeActivity, its "Private" tab with the vault open, then Private's tab (0 photos, 1 videos). */
    private Activity openVault(int privateTab) throws Exception {
        Activity home = Launch.start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Runtime permission requests raised at launch are granted before any tab is used.
        Launch.grantRequestedPermissions(home);
        // Stored before the Private tab is tapped, so the value is in place when that tab opens.
        preferenc.putInt("isLockStatus", 2);
        TabLayout tabs = home.findViewById(R.id.home_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        Launch.idle(1);
        if (privateTab > 0) {
            privateTab(home, privateTab);
        }
        // Draining every queued intent lets later getNextStartedActivity checks, including the
        // assertNull ones, see only launches caused by the test's own taps.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drops the permission request of Home's first tab.
        }
        return home;
    }

    private void privateTab(Activity home, int index) throws Exception {
        // R.id.tab is the Private screen's own tab layout: 0 is Photos, 1 is Videos.
        TabLayout tabs = home.findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        Launch.idle(1);
    }

    /** The image of the grid's cell at that position, once the screen is laid out. */
    private View cell(Activity home, GridView grid, int position) {
        // A GridView creates its cell views only during layout, so the whole window is measured
        // and laid out at exactly 480 by 800 first.
        View decor = home.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // Children are only the visible rows, so the adapter position is offset by the first
        // visible one: with first visible 0, position 3 is child 3.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.hide_photo_row_image);
    }

    /** Presses, holds past the long-press timeout, and releases, as a finger does. */
    private static void longPress(View view) {
        // Both events share the same down time, marking them as one gesture at (2, 2) inside the
        // view.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, 2, 0));
        // Advancing the main looper 100 ms past the long-press timeout lets the pending long-press
        // callback fire before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, 2, 0));
        // Runs whatever the release posted, such as the selection's UI updates.
        ShadowLooper.idleMainLooper();
    }

    private static String names(GridView grid) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ImageModel) grid.getAdapter().getItem(i)).name);
        }
        // ArrayList's toString gives the "[a, b]" form the assertions compare against.
        return names.toString();
    }

    private void sortBy(int key, int direction) {
        // Both radio buttons are checked, then the dialog's confirm button applies the sort.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(key)).setChecked(true);
        ((RadioButton) dialog.findViewById(direction)).setChecked(true);
        dialog.findViewById(R.id.btnSelectSort).performClick();
    }

    private void unlock(Activity home, int fab) throws Exception {
        // The unlock button opens a confirmation whose accept button shares the id btndeleteimage
        // with the delete dialog.
        home.findViewById(fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        Launch.idle(1);
    }

    /** Opens the album cell's menu (its details button) and picks item 0 rename, 1 delete, 2 details. */
    private void albumMenu(Activity home, GridView grid, int position, int item) {
        ((View) cell(home, grid, position).getParent()).findViewById(R.id.btnMoreDetails).performClick();
        // The album menu is a popup window whose content view is a ListView; performItemClick
        // passes the item index as both position and id.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        list.performItemClick(null, item, item);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
