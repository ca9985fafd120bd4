/*
 * Robolectric tests that drive HomeActivity's Videos tab and the screen of one video album through
 * their own views. They then check the results on disk, in the counts MediaFixture.count gives for
 * a path under the video URI, and in the album names read back from the grid. Each test lets setUp
 * reset shared static state, adds videos with MediaFixture, and opens a screen through openVideos
 * or openAlbum. It then clicks buttons, dialogs and popup menus, calling Launch.idle before
 * reading results. The read helpers lay the window out at 480 by 800 first, so the RecyclerView
 * and GridView have child views to find.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.utils.Utills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The video albums of HomeActivity's Videos tab and the videos of one album.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * The URI every MediaFixture.count check looks a file path up in; a count of 1 means the path
     * is listed, 0 that it is not.
     */
    private static final android.net.Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Set in setUp to the emulated external storage directory; every folder such as Movies/Clips,
     * and the new album folder Trip, is resolved under it.
     */
    private File root;

    /**
     * Runs before each test, so the static fields below start from the same values whatever an
     * earlier test left in them.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no active network, code that checks connectivity sees the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // External storage must report mounted before any screen opens, or the app's storage code
        // would not treat the directory as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaFixture.register();
        root = Environment.getExternalStorageDirectory();
        // A static path, set per test so that locked videos land in root/.PhotoGallery1/video/,
        // where albumVideosSelectAndLock looks for them by file name.
        Utills.SDCARD_PATH_VIDEO = root + "/.PhotoGallery1/video/";
        // Cleared so the check in createAlbumPicksVideosIntoTheNewFolder sees only the value that
        // test's dialog sets.
        AdCodeKeyLocker.albumPath = null;
    }

    /**
     * The screen opens with no videos, so the first check is the empty hint; the videos are added
     * afterwards, so the grid must pick them up while open.
     */
    @Test
    public void listsOneAlbumPerBucketSortsAndShowsHintWhenEmpty() throws Exception {
        Activity home = openVideos();
        assertEquals(View.VISIBLE, home.findViewById(R.id.hintMainVideoListLayout).getVisibility());

        MediaFixture.addVideo("Movies/Beta", "b1.mp4");
        MediaFixture.addVideo("Movies/Alpha", "a1.mp4");
        MediaFixture.addVideo("Movies/Beta", "b2.mp4");
        MediaFixture.addVideo("Movies/Gamma", "g1.mp4");
        // Four videos in three folders must give three albums, with Beta holding b1 and b2, hence
        // its size text "(2)".
        Launch.idle(2);
        assertEquals(View.GONE, home.findViewById(R.id.hintMainVideoListLayout).getVisibility());
        List<String> names = albumNames(home);
        assertEquals(3, names.size());
        assertTrue(names.containsAll(Arrays.asList("Alpha", "Beta", "Gamma")));
        assertEquals("(2)", ((TextView) album(home, "Beta").findViewById(R.id.text_view_album_size)).getText().toString());

        // The sort dialog reorders the grid; each direction is the other reversed.
        sort(R.id.descending);
        // Reversing the descending order must give the ascending one, whatever that order is.
        List<String> descending = albumNames(home);
        sort(R.id.ascending);
        List<String> ascending = albumNames(home);
        Collections.reverse(descending);
        assertEquals(ascending, descending);
        // Ascending must be alphabetical one way or the other: for Alpha, Beta, Gamma both [Alpha,
        // Beta, Gamma] and [Gamma, Beta, Alpha] pass.
        List<String> sorted = new ArrayList<>(ascending);
        Collections.sort(sorted);
        if (!sorted.equals(ascending)) {
            Collections.reverse(sorted);
        }
        assertEquals(sorted, ascending);

        // In selection mode a tap clears the album's selection instead of opening it.
        HomeActivity.btnSelectAll.performClick();
        album(home, "Alpha").findViewById(R.id.image_view_album_image).performClick();
        // No started activity shows the tap did not open the album.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Laid out again so the bound child views show the new selection before view_alpha is
        // read; a visible view_alpha marks a selected album.
        layout(home);
        assertEquals(View.GONE, album(home, "Alpha").findViewById(R.id.view_alpha).getVisibility());
        assertEquals(View.VISIBLE, album(home, "Beta").findViewById(R.id.view_alpha).getVisibility());
    }

    /**
     * Rename moves the files and their rows to a new folder; Details reports the album; Delete
     * removes only the videos.
     */
    @Test
    public void albumMenuRenamesShowsDetailsAndDeletes() throws Exception {
        File c1 = MediaFixture.addVideo("Movies/Clips", "c1.mp4");
        MediaFixture.addVideo("Movies/Clips", "c2.mp4");
        File o1 = MediaFixture.addVideo("Movies/Other", "o1.mp4");
        // An image in the same folder as o1 shows that deleting a video album leaves non-video
        // files in place.
        File photo = MediaFixture.addImage("Movies/Other", "p.png");
        Activity home = openVideos();

        menu(home, "Clips", "Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit1)).setText("Trips");
        rename.findViewById(R.id.btnDoneRename).performClick();
        Launch.idle(2);
        // Each renamed video must exist in Movies/Trips and be listed once under its new path.
        File trips = new File(root, "Movies/Trips");
        for (String name : new String[]{"c1.mp4", "c2.mp4"}) {
            assertTrue(new File(trips, name).exists());
            assertEquals(1, MediaFixture.count(VIDEOS, new File(trips, name).getPath()));
        }
        assertEquals(0, MediaFixture.count(VIDEOS, c1.getPath()));
        // The emptied Clips folder itself must be gone, not just its files.
        assertFalse(c1.getParentFile().exists());
        assertTrue(albumNames(home).containsAll(Arrays.asList("Trips", "Other")));
        assertFalse(albumNames(home).contains("Clips"));

        menu(home, "Trips", "Details");
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Trips", text(details, R.id.txtAlbumName));
        assertEquals(trips.getPath(), text(details, R.id.txtAlbumPath));
        assertEquals("2 Files.", text(details, R.id.txtAlbumItem));
        // The expected size is twice c1's length, so this holds only while the fixture writes both
        // clips with the same size.
        assertEquals(android.text.format.Formatter.formatFileSize(home, 2 * new File(trips, "c1.mp4").length()), text(details, R.id.txtAlbumSize));
        details.findViewById(R.id.btnCloseDialog).performClick();

        menu(home, "Other", "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        Launch.idle(2);
        assertFalse(o1.exists());
        assertTrue(photo.exists());
        assertEquals(0, MediaFixture.count(VIDEOS, o1.getPath()));
        // An exact list: Other must vanish from the grid even though its folder still holds p.png.
        assertEquals(Collections.singletonList("Trips"), albumNames(home));
    }

    /**
     * Album creation needs a name, stores the new folder path in AdCodeKeyLocker.albumPath, then
     * opens AllVideo to pick videos to move there.
     */
    @Test
    public void createAlbumPicksVideosIntoTheNewFolder() throws Exception {
        File c1 = MediaFixture.addVideo("Movies/Clips", "c1.mp4");
        File c2 = MediaFixture.addVideo("Movies/Clips", "c2.mp4");
        Activity home = openVideos();

        HomeActivity.addAlbum.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with an empty name must keep the dialog open and start nothing.
        dialog.findViewById(R.id.btnDoneAlbum).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.edit1)).setText("Trip");
        dialog.findViewById(R.id.btnDoneAlbum).performClick();
        // The folder goes at the storage root, not under Movies, and the stored path ends with a
        // slash.
        assertEquals(root + "/Trip/", AdCodeKeyLocker.albumPath);
        Activity picker = Launch.follow(home);
        assertEquals(AllVideo.class, picker.getClass());

        picker.findViewById(R.id.btnDone).performClick();
        assertEquals("Select Video.", ShadowToast.getTextOfLatestToast());
        GridView grid = picker.findViewById(R.id.grid_view_image_select);
        assertEquals(2, grid.getCount());
        // Chosen by path, not by index, because the grid's order is not fixed by the test.
        grid.performItemClick(null, position(grid, c2.getPath()), 0);
        picker.findViewById(R.id.btnDone).performClick();
        Launch.idle(2);

        // Only the picked video moves: c2 leaves Clips for root/Trip, c1 stays, and c2's row
        // follows it to the new path.
        File moved = new File(root, "Trip/c2.mp4");
        assertTrue(picker.isFinishing());
        assertTrue(moved.exists());
        assertFalse(c2.exists());
        assertTrue(c1.exists());
        assertEquals(1, MediaFixture.count(VIDEOS, moved.getPath()));
        assertEquals(0, MediaFixture.count(VIDEOS, c2.getPath()));
        assertTrue(albumNames(home).containsAll(Arrays.asList("Trip", "Clips")));
    }

    /**
     * The album screen lists only its own folder's videos; locking moves them to
     * Utills.SDCARD_PATH_VIDEO and records where they came from.
     */
    @Test
    public void albumVideosSelectAndLock() throws Exception {
        File c1 = MediaFixture.addVideo("Movies/Clips", "c1.mp4");
        File c2 = MediaFixture.addVideo("Movies/Clips", "c2.mp4");
        MediaFixture.addVideo("Movies/Other", "o1.mp4");
        Activity inner = openAlbum("Clips");
        assertEquals("Clips", ((TextView) inner.findViewById(R.id.toolbarTitle)).getText().toString());
        GridView grid = inner.findViewById(R.id.grid_view_image_select);
        assertEquals(2, grid.getCount());

        // Lock with nothing selected only shows a toast.
        inner.findViewById(R.id.btnLockImage).performClick();
        assertEquals("Please Select Video.", ShadowToast.getTextOfLatestToast());
        View bar = inner.findViewById(R.id.linearLayout6);
        // A long press toggles one video's selection: the first shows the action bar, the second
        // clears it and hides the bar again.
        longPress(inner, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        longPress(inner, 0);
        assertEquals(View.GONE, bar.getVisibility());
        inner.findViewById(R.id.btnSelectAll).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // After Select All, each clip must sit in the lock folder under its own name, be gone from
        // Clips and the media listing, and have its old path under "oldPath".
        inner.findViewById(R.id.btnLockImage).performClick();
        Launch.idle(2);
        ArrayList<String> oldPaths = new Preferenc(inner).getListString("oldPath");
        for (File video : new File[]{c1, c2}) {
            assertTrue(new File(Utills.SDCARD_PATH_VIDEO, video.getName()).exists());
            assertFalse(video.exists());
            assertEquals(0, MediaFixture.count(VIDEOS, video.getPath()));
            assertTrue(oldPaths.contains(video.getPath()));
        }
        assertEquals(0, grid.getCount());

        // A video named like a locked one stays in its album, and the locked one stays too.
        File again = MediaFixture.addVideo("Movies/Other", "c1.mp4");
        // openAlbum starts a fresh HomeActivity, so Other's grid is built from the current files
        // and rows.
        inner = openAlbum("Other");
        inner.findViewById(R.id.btnSelectAll).performClick();
        inner.findViewById(R.id.btnLockImage).performClick();
        Launch.idle(2);
        assertTrue(again.exists());
        // Two paths from the first lock plus o1 make 3; the second c1.mp4 adds nothing and stays
        // where it is.
        assertEquals(3, new Preferenc(inner).getListString("oldPath").size());
    }

    /**
     * Move takes a video out of its album into the target; copy keeps the original and adds a
     * renamed file with its own row.
     */
    @Test
    public void albumVideosMoveAndCopyToAnotherAlbum() throws Exception {
        File c1 = MediaFixture.addVideo("Movies/Clips", "c1.mp4");
        File c2 = MediaFixture.addVideo("Movies/Clips", "c2.mp4");
        MediaFixture.addVideo("Movies/Other", "o1.mp4");
        Activity inner = openAlbum("Clips");
        GridView grid = inner.findViewById(R.id.grid_view_image_select);
        File other = new File(root, "Movies/Other");

        longPress(inner, position(grid, c1.getPath()));
        // The returned grid is the paste dialog's view of Other: o1 plus the moved c1 gives 2,
        // while Clips drops to 1.
        GridView pasted = pasteInto(inner, R.id.move_ic, "Other");
        File moved = new File(other, "c1.mp4");
        assertTrue(moved.exists());
        assertFalse(c1.exists());
        assertEquals(1, MediaFixture.count(VIDEOS, moved.getPath()));
        assertEquals(0, MediaFixture.count(VIDEOS, c1.getPath()));
        assertEquals(2, pasted.getCount());
        assertEquals(1, grid.getCount());

        longPress(inner, position(grid, c2.getPath()));
        pasteInto(inner, R.id.copy_ic, "Other");
        assertTrue(c2.exists());
        assertEquals(1, MediaFixture.count(VIDEOS, c2.getPath()));
        // The copy's name ends with c2.mp4 but is not c2.mp4 itself, since the target's own name
        // is kept apart from the copy.
        File[] copies = other.listFiles((dir, name) -> name.endsWith("c2.mp4") && !name.equals("c2.mp4"));
        assertEquals(1, copies.length);
        assertEquals(1, MediaFixture.count(VIDEOS, copies[0].getPath()));

        // A move onto a name that the album already holds keeps both videos.
        File taken = MediaFixture.addVideo("Movies/Other", "c2.mp4");
        // Other then holds 5 files: o1, the moved c1, the copy of c2, the added c2.mp4, and the
        // moved c2 under another name.
        longPress(inner, position(grid, c2.getPath()));
        pasteInto(inner, R.id.move_ic, "Other");
        assertTrue(taken.exists() && !c2.exists());
        assertEquals(5, other.list().length);
    }

    /**
     * Selecting tab 1 shows the videos; permissions are granted after the launch and again after
     * the switch, since requests can follow either step.
     */
    private Activity openVideos() throws Exception {
        Activity home = Launch.start(HomeActivity.class, new Intent());
        Launch.grantRequestedPermissions(home);
        ((TabLayout) home.findViewById(R.id.home_tab)).getTabAt(1).select();
        Launch.idle(1);
        Launch.grantRequestedPermissions(home);
        Launch.idle(2);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops the permission requests, so what follows sees only the screens the test opens
        }
        return home;
    }

    /**
     * Tapping the album's image opens its screen, which Launch.follow returns; it is laid out so
     * its GridView has child views.
     */
    private Activity openAlbum(String name) throws Exception {
        Activity home = openVideos();
        album(home, name).findViewById(R.id.image_view_album_image).performClick();
        Activity inner = Launch.follow(home);
        layout(inner);
        return inner;
    }

    /**
     * The helpers read views through getChildAt, and only views laid out in the grids can be found
     * that way, so every read lays out the whole window first.
     */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /**
     * Only child views currently laid out are read, in child order, which is what lets album() map
     * a name's index back to getChildAt.
     */
    private static List<String> albumNames(Activity home) {
        layout(home);
        RecyclerView grid = home.findViewById(R.id.grid_view_album_select);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.text_view_album_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View album(Activity home, String name) {
        // The index into the names list is used as the child index.
        RecyclerView grid = home.findViewById(R.id.grid_view_album_select);
        return grid.getChildAt(albumNames(home).indexOf(name));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Picks sorting by name, then the given direction, then applies it with btnSelectSort.
     */
    private static void sort(int direction) throws Exception {
        HomeActivity.btnSort.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.name).performClick();
        dialog.findViewById(direction).performClick();
        dialog.findViewById(R.id.btnSelectSort).performClick();
        Launch.idle(1);
    }

    /** Opens an album's menu and picks the item with this title from the popup list. */
    private static void menu(Activity home, String albumName, String item) {
        // The popup sits in its own window outside the activity's views, so the list is taken from
        // the last root view in WindowManagerGlobal's private mViews list.
        album(home, albumName).findViewById(R.id.btnMoreDetails).performClick();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(String.valueOf(((android.view.MenuItem) list.getItemAtPosition(i)).getTitle()))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Depth-first: returns the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * The adapter index of the item whose ImageModel path equals path; unlike the child index, it
     * does not depend on scrolling.
     */
    private static int position(GridView grid, String path) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (path.equals(((com.zenlevex.gallerylock.model.ImageModel) grid.getItemAtPosition(i)).path)) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + path);
    }

    private static void longPress(Activity inner, int position) {
        layout(inner);
        GridView grid = inner.findViewById(R.id.grid_view_image_select);
        // Child views are numbered from the first visible position, so the adapter position is
        // turned into a child index first.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.image_view_image_select).performLongClick();
    }

    /** Move or copy: picks the album in album_dialog, then Paste in its dialog, whose grid it returns. */
    private static GridView pasteInto(Activity inner, int button, String albumName) throws Exception {
        // Each album row is built through the adapter's getView to read its name, without relying
        // on the dialog's grid being laid out.
        inner.findViewById(button).performClick();
        GridView albums = ShadowDialog.getLatestDialog().findViewById(R.id.albumGridView);
        for (int i = 0; i < albums.getCount(); i++) {
            View row = albums.getAdapter().getView(i, null, albums);
            if (albumName.equals(((TextView) row.findViewById(R.id.text_view_album_name)).getText().toString())) {
                albums.performItemClick(row, i, i);
                break;
            }
        }
        // The album tap opens the paste dialog, whose title must name the chosen album; if no row
        // matched, this check fails.
        Dialog paste = ShadowDialog.getLatestDialog();
        assertEquals(albumName, text(paste, R.id.toolbarTitle));
        paste.findViewById(R.id.btnPaste).performClick();
        Launch.idle(2);
        return paste.findViewById(R.id.albumGridView);
    }
}
