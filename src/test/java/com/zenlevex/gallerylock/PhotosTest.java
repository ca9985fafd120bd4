/*
 * Robolectric tests drive HomeActivity's album grid, the album menu, the new-album flow, an
 * album's image screen and the viewer by clicks on the real views, reading dialogs and popups
 * through Robolectric's shadows. setUp grants storage, removes the network, registers the media
 * provider and clears the static AdCodeKeyLocker and InnerImageSelect fields that pass the chosen
 * album and image between screens. Each check then compares files on disk, media rows via
 * MediaFixture.count, and the visible lists. Work that runs behind a progress dialog is awaited
 * with awaitTask right after the click that shows it, and grids are laid out before their rows are
 * read, since rows exist only after layout.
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
import android.text.format.Formatter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The photo albums of HomeActivity's Photos tab, a new album, an album's images and the
 * viewer, each run from the screen the app opens with media in the media stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * The table where MediaFixture records images, used in the row counts below.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No active network, so the screens' ad requests get nowhere.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaFixture.register();
        // These statics carry the chosen album and image between screens; nulling them keeps one
        // test's choice out of the next.
        AdCodeKeyLocker.bucket_id = null;
        AdCodeKeyLocker.foldername = null;
        AdCodeKeyLocker.albumPath = null;
        InnerImageSelect.sendImg = null;
    }

    /**
     * With no media, Home shows its hint; albums added while Home is open appear without reopening
     * it and can then be sorted four ways.
     */
    @Test
    public void albumsListAndSort() throws Exception {
        Activity home = home();
        View hint = home.findViewById(R.id.hintMainPhotoLayout);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // Media added after Home is open; awaitAlbums polls until the grid shows them.
        File camera = MediaFixture.addImage("DCIM/Camera", "a.png").getParentFile();
        MediaFixture.addImage("DCIM/Camera", "b.png");
        File trips = MediaFixture.addImage("Pictures/Trips", "c.png").getParentFile();
        // Camera's folder is older than Trips', so by date ascending Camera comes first, as it
        // does by name ascending, while both descending orders put Trips first.
        camera.setLastModified(1000000000000L);
        trips.setLastModified(1500000000000L);
        awaitAlbums(home, List.of("Camera (2)", "Trips (1)"));
        assertEquals(View.GONE, hint.getVisibility());

        sort(HomeActivity.btnSort, R.id.name, R.id.descending);
        assertEquals(List.of("Trips (1)", "Camera (2)"), albums(home));
        sort(HomeActivity.btnSort, R.id.lastmodified, R.id.ascending);
        assertEquals(List.of("Camera (2)", "Trips (1)"), albums(home));
        sort(HomeActivity.btnSort, R.id.lastmodified, R.id.descending);
        assertEquals(List.of("Trips (1)", "Camera (2)"), albums(home));
        sort(HomeActivity.btnSort, R.id.name, R.id.ascending);
        assertEquals(List.of("Camera (2)", "Trips (1)"), albums(home));
    }

    /**
     * Nine albums plus an ad slot; sorting must still put the right album in the first row.
     */
    @Test
    public void sortWorksWithAdSlotsAmongTheAlbums() throws Exception {
        for (int i = 1; i <= 9; i++) {
            MediaFixture.addImage("Albums/A" + i, "p.png");
        }
        Activity home = home();
        assertEquals("A1 (1)", albums(home).get(0));
        // Nine albums and one ad slot.
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.grid_view_album_select)).getAdapter().getItemCount());
        sort(HomeActivity.btnSort, R.id.name, R.id.descending);
        // By name descending A9 heads the grid.
        assertEquals("A9 (1)", albums(home).get(0));
    }

    /**
     * Row 0 is Camera and row 1 Trips; popup item 2 shows details, item 0 renames the album and
     * item 1 deletes it.
     */
    @Test
    public void albumMenuRenamesDeletesAndShowsDetails() throws Exception {
        File a = MediaFixture.addImage("DCIM/Camera", "a.png");
        File b = MediaFixture.addImage("DCIM/Camera", "b.png");
        File c = MediaFixture.addImage("Pictures/Trips", "c.png");
        File clip = MediaFixture.addVideo("Pictures/Trips", "clip.mp4");
        Activity home = home();

        albumMenu(home, 0, 2);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Camera", text(details, R.id.txtAlbumName));
        assertEquals(a.getParent(), text(details, R.id.txtAlbumPath));
        // Counts Camera's two images.
        assertEquals("2 Files.", text(details, R.id.txtAlbumItem));
        // The size is the two files' lengths summed, formatted as the app shows file sizes.
        assertEquals(Formatter.formatFileSize(home, a.length() + b.length()), text(details, R.id.txtAlbumSize));
        // The date shown is the album folder's last-modified time.
        assertEquals(new Date(a.getParentFile().lastModified()).toString(), text(details, R.id.txtAlbumCreatedOn));

        albumMenu(home, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.edit1)).setText("Holidays");
        rename.findViewById(R.id.btnDoneRename).performClick();
        // The rename runs behind a progress dialog, so the test waits for it to close.
        awaitTask();
        // The renamed album is a sibling folder called Holidays, holding both files.
        File moved = new File(a.getParentFile().getParentFile(), "Holidays/a.png");
        assertTrue(moved.exists() && new File(moved.getParentFile(), "b.png").exists());
        assertFalse(a.getParentFile().exists());
        // The media rows follow the move: the new path has a row, and the old paths have none.
        assertEquals(1, MediaFixture.count(IMAGES, moved.getPath()));
        assertEquals(0, MediaFixture.count(IMAGES, a.getPath()) + MediaFixture.count(IMAGES, b.getPath()));
        awaitAlbums(home, List.of("Holidays (2)", "Trips (1)"));

        albumMenu(home, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        awaitTask();
        assertFalse(c.exists());
        // Deleting the Trips album removes its image but leaves the video in the same folder.
        assertTrue(clip.exists());
        assertEquals(0, MediaFixture.count(IMAGES, c.getPath()));
        // Trips disappears from the grid once its only image is gone.
        awaitAlbums(home, List.of("Holidays (2)"));
    }

    /**
     * A new album needs a name, then opens AllImage to pick images, which are moved into a new
     * folder at the top of external storage.
     */
    @Test
    public void createAlbumMovesPickedImages() throws Exception {
        File a = MediaFixture.addImage("DCIM/Camera", "a.png");
        File b = MediaFixture.addImage("DCIM/Camera", "b.png");
        File c = MediaFixture.addImage("Pictures/Trips", "c.png");
        Activity home = home();

        HomeActivity.addAlbum.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with an empty name keeps the dialog open and starts no activity.
        dialog.findViewById(R.id.btnDoneAlbum).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((TextView) dialog.findViewById(R.id.edit1)).setText("Holidays");
        dialog.findViewById(R.id.btnDoneAlbum).performClick();
        Activity pick = Launch.follow(home);
        assertEquals(AllImage.class, pick.getClass());
        GridView grid = pick.findViewById(R.id.grid_view_image_select);
        // The picker lists the three images from both albums.
        assertEquals(3, grid.getAdapter().getCount());
        // Lays the picker out so its grid has child cells to click.
        layout(pick.getWindow().getDecorView());
        // Positions 0 and 2 pick a.png and c.png, as the file checks below show; b.png stays in
        // Camera.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        pick.findViewById(R.id.btnDone).performClick();
        awaitTask();

        assertTrue(pick.isFinishing());
        File album = new File(Environment.getExternalStorageDirectory(), "Holidays");
        assertFalse(a.exists() || c.exists());
        assertTrue(new File(album, "a.png").exists() && new File(album, "c.png").exists() && b.exists());
        // c.png's row now points at its new path, and its old path has no row.
        assertEquals(1, MediaFixture.count(IMAGES, new File(album, "c.png").getPath()));
        assertEquals(0, MediaFixture.count(IMAGES, c.getPath()));
        // Camera keeps one image and Holidays holds two.
        awaitAlbums(home, List.of("Camera (1)", "Holidays (2)"));
    }

    /**
     * Files are added b, a, c so the a, b, c listing shows the album screen sorts its images. The
     * selection trace below ends with a and b selected: select all turns all on, then off, which
     * closes the bar, then on again, and the tap on c.png turns it off.
     */
    @Test
    public void albumImagesOpenAfterSortSortSearchSelectAndLock() throws Exception {
        File b = MediaFixture.addImage("DCIM/Camera", "b.png");
        File a = MediaFixture.addImage("DCIM/Camera", "a.png");
        File c = MediaFixture.addImage("DCIM/Camera", "c.png");
        MediaFixture.addImage("Pictures/Trips", "t.png");
        Activity home = home();
        // Trips then Camera by name descending; sorting back ascending puts Camera in row 0 for
        // openAlbum.
        sort(HomeActivity.btnSort, R.id.name, R.id.descending);
        assertEquals(List.of("Trips (1)", "Camera (3)"), albums(home));
        sort(HomeActivity.btnSort, R.id.name, R.id.ascending);
        Activity inner = openAlbum(home, 0);
        assertEquals("Camera", ((TextView) inner.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(List.of("a.png", "b.png", "c.png"), names(inner));

        sort(inner.findViewById(R.id.btnSortImage), R.id.name, R.id.descending);
        assertEquals(List.of("c.png", "b.png", "a.png"), names(inner));
        SearchView search = (SearchView) ((Toolbar) inner.findViewById(R.id.my_toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // "B.P" matches b.png, so the search ignores case.
        search.setQuery("B.P", false);
        // Filtering runs asynchronously, so the test polls until one name is left.
        await(() -> names(inner).size() == 1);
        assertEquals(List.of("b.png"), names(inner));
        search.setQuery("", false);
        await(() -> names(inner).size() == 3);

        inner.findViewById(R.id.btnLockImage).performClick();
        assertEquals("Please Select Image.", ShadowToast.getTextOfLatestToast());
        // After the descending sort the cells read c, b, a, so cell 2 is a.png.
        cell(inner, 2).performLongClick();
        assertEquals(View.VISIBLE, inner.findViewById(R.id.linearLayout6).getVisibility());
        inner.findViewById(R.id.btnSelectAll).performClick();
        inner.findViewById(R.id.btnSelectAll).performClick();
        assertEquals(View.GONE, inner.findViewById(R.id.linearLayout6).getVisibility());
        inner.findViewById(R.id.btnSelectAll).performClick();
        cell(inner, 0).performClick();
        inner.findViewById(R.id.btnLockImage).performClick();
        // Locking runs behind a progress dialog.
        awaitTask();

        assertTrue(c.exists());
        for (File f : new File[]{a, b}) {
            assertFalse(f.exists());
            assertEquals(0, MediaFixture.count(IMAGES, f.getPath()));
            // Each locked file keeps its name under Utills.SDCARD_PATH_IMAGE, and its media row is
            // removed.
            assertTrue(new File(Utills.SDCARD_PATH_IMAGE, f.getName()).exists());
        }
        // The oldPath list in Preferenc records the two original paths.
        List<String> oldPath = new Preferenc(inner).getListString("oldPath");
        assertEquals(2, oldPath.size());
        assertTrue(oldPath.contains(a.getPath()) && oldPath.contains(b.getPath()));
        assertEquals(List.of("c.png"), names(inner));

        // Selecting and unselecting after the lock ends selection mode: a tap opens the image.
        cell(inner, 0).performLongClick();
        cell(inner, 0).performLongClick();
        cell(inner, 0).performClick();
        // The next started activity is the viewer, so selection mode has ended.
        assertEquals(ImageEditor.class.getName(), shadowOf(inner).getNextStartedActivity().getComponent().getClassName());

        // An image named like a locked one stays in its album, and the locked one stays too.
        File tripsA = MediaFixture.addImage("Pictures/Trips", "a.png");
        // A fresh Home shows the Trips image added after the first one was built.
        home = home();
        // Trips is found by its label, since its row depends on the sort.
        Activity trips = openAlbum(home, albums(home).indexOf("Trips (2)"));
        trips.findViewById(R.id.btnSelectAll).performClick();
        // Select all picks both t.png and a.png in Trips before the lock.
        trips.findViewById(R.id.btnLockImage).performClick();
        awaitTask();
        assertTrue(tripsA.exists());
        assertEquals(List.of("a.png"), names(trips));
        // Only t.png's path joins the list, taking it from 2 to 3.
        assertEquals(3, new Preferenc(inner).getListString("oldPath").size());
    }

    /**
     * Long-click selects an image, and the bottom bar then renames, shares, deletes, copies or
     * moves the selection.
     */
    @Test
    public void albumImagesDeleteRenameShareMoveAndCopy() throws Exception {
        File a = MediaFixture.addImage("DCIM/Camera", "a.png");
        File b = MediaFixture.addImage("DCIM/Camera", "b.png");
        File c = MediaFixture.addImage("DCIM/Camera", "c.png");
        File t = MediaFixture.addImage("Pictures/Trips", "t.png");
        Activity inner = openAlbum(home(), 0);

        // Selects a.png, the first cell.
        cell(inner, 0).performLongClick();
        // The bottom bar has no Edit: the code has no edit action.
        assertFalse(inner.findViewById(R.id.edit_ic).isShown());
        // A name that another image of the album has, or its own, leaves both files alone.
        for (String name : new String[]{"b.png", "a.png"}) {
            // A fresh rename dialog for each name; both clash with a.png or b.png, so neither file
            // moves.
            inner.findViewById(R.id.rename_ic).performClick();
            Dialog taken = ShadowDialog.getLatestDialog();
            ((TextView) taken.findViewById(R.id.edit1)).setText(name);
            taken.findViewById(R.id.btnDoneRename).performClick();
            assertTrue(a.exists() && b.exists());
        }
        // Tapping b.png adds it, so two are selected and rename refuses with a toast.
        cell(inner, 1).performClick();
        inner.findViewById(R.id.rename_ic).performClick();
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        inner.findViewById(R.id.share_ic).performClick();
        // Share starts a chooser that wraps an ACTION_SEND_MULTIPLE intent with both files as file
        // Uris.
        Intent chooser = shadowOf(inner).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(List.of(Uri.fromFile(a), Uri.fromFile(b)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        inner.findViewById(R.id.delete_ic).performClick();
        // The delete icon asks first; the confirm button starts the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        awaitTask();
        assertFalse(a.exists() || b.exists());
        assertEquals(0, MediaFixture.count(IMAGES, a.getPath()) + MediaFixture.count(IMAGES, b.getPath()));
        assertEquals(List.of("c.png"), names(inner));

        cell(inner, 0).performLongClick();
        inner.findViewById(R.id.rename_ic).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog starts with the image's current name.
        assertEquals("c.png", text(rename, R.id.edit1));
        ((TextView) rename.findViewById(R.id.edit1)).setText("d.png");
        rename.findViewById(R.id.btnDoneRename).performClick();
        File d = new File(c.getParent(), "d.png");
        assertTrue(d.exists() && !c.exists());
        assertEquals(1, MediaFixture.count(IMAGES, d.getPath()));
        assertEquals(0, MediaFixture.count(IMAGES, c.getPath()));
        assertEquals(List.of("d.png"), names(inner));

        cell(inner, 0).performLongClick();
        inner.findViewById(R.id.copy_ic).performClick();
        paste("Trips");
        // A filter on the ending, so the test does not fix the copy's exact name.
        File[] copies = t.getParentFile().listFiles((dir, name) -> name.endsWith("d.png"));
        assertEquals(1, copies.length);
        assertTrue(d.exists());
        assertEquals(1, MediaFixture.count(IMAGES, copies[0].getPath()));

        // No new long-click: d.png is still selected after the copy.
        inner.findViewById(R.id.move_ic).performClick();
        paste("Trips");
        File movedD = new File(t.getParent(), "d.png");
        assertTrue(movedD.exists() && !d.exists());
        assertEquals(1, MediaFixture.count(IMAGES, movedD.getPath()));
        assertEquals(0, MediaFixture.count(IMAGES, d.getPath()));
        // The album's last image has moved out, so its list is empty.
        assertEquals(List.of(), names(inner));
    }

    /**
     * A name without an extension can be renamed to one, and a move onto a taken name keeps both
     * files.
     */
    @Test
    public void albumImagesRenameWithoutADotAndMoveOntoTheSameName() throws Exception {
        // An image file called "scan" with no extension.
        File scan = MediaFixture.addImage("DCIM/Camera", "scan");
        File trips = MediaFixture.addImage("Pictures/Trips", "scan.png");
        Activity inner = openAlbum(home(), 0);

        cell(inner, 0).performLongClick();
        inner.findViewById(R.id.rename_ic).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.edit1)).setText("scan.png");
        rename.findViewById(R.id.btnDoneRename).performClick();
        File renamed = new File(scan.getParent(), "scan.png");
        assertTrue(renamed.exists() && !scan.exists());

        cell(inner, 0).performLongClick();
        inner.findViewById(R.id.move_ic).performClick();
        paste("Trips");
        // Trips keeps its own scan.png and holds two files, so the moved image was stored under
        // another name.
        assertTrue(trips.exists() && !renamed.exists());
        assertEquals(2, trips.getParentFile().list().length);
    }

    /**
     * Tapping cell 1 opens the viewer at that image; its counter is one-based, so position 1 of 3
     * reads "2 / 3".
     */
    @Test
    public void tapOpensViewerAtThatImageAndPages() throws Exception {
        MediaFixture.addImage("DCIM/Camera", "a.png");
        File b = MediaFixture.addImage("DCIM/Camera", "b.png");
        MediaFixture.addImage("DCIM/Camera", "c.png");
        Activity inner = openAlbum(home(), 0);

        cell(inner, 1).performClick();
        Activity viewer = Launch.follow(inner);
        assertEquals(ImageEditor.class, viewer.getClass());
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", text(viewer, R.id.txtCount));
        // The viewer records the shown image's path in AdCodeKeyLocker.imagePath.
        assertEquals(b.getPath(), AdCodeKeyLocker.imagePath);
        pager.setCurrentItem(2);
        // Paging to position 2 updates the counter to "3 / 3".
        assertEquals("3 / 3", text(viewer, R.id.txtCount));
    }

    /**
     * Opens Home, answers its permission request and waits for the album adapter to appear.
     */
    private Activity home() throws Exception {
        Activity home = Launch.start(HomeActivity.class, new Intent());
        Launch.grantRequestedPermissions(home);
        await(() -> ((RecyclerView) home.findViewById(R.id.grid_view_album_select)).getAdapter() != null);
        // Drops intents Home started while opening, so Launch.follow later sees only those from
        // the test's own clicks.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Lays Home out so its grid has child rows, taps the cover of the given row, and starts the
     * album screen that tap asked for.
     */
    private static Activity openAlbum(Activity home, int row) throws Exception {
        layout(home.getWindow().getDecorView());
        RecyclerView grid = home.findViewById(R.id.grid_view_album_select);
        grid.getChildAt(row).findViewById(R.id.image_view_album_image).performClick();
        Activity inner = Launch.follow(home);
        // One second lets the album screen load its images before the caller reads them.
        Launch.idle(1);
        return inner;
    }

    /** Lets the main looper and the worker threads run until done holds, for at most a minute. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // No assert here: callers that need the condition check it themselves, as awaitAlbums
        // does.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Launch.idle(1);
            Thread.sleep(100);
        }
        // One more second after the condition holds, so work posted right after it also runs.
        Launch.idle(1);
    }

    /** Waits for the task that the last progress dialog stands for. */
    private static void awaitTask() throws InterruptedException {
        // Read before waiting, so this must be called right after the click that shows the
        // progress dialog; a later dialog would be taken instead.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    /**
     * Waits for the expected list, then asserts it, so a timeout fails with the mismatch.
     */
    private static void awaitAlbums(Activity home, List<String> expected) throws InterruptedException {
        await(() -> albums(home).equals(expected));
        assertEquals(expected, albums(home));
    }

    /**
     * Opens the sort dialog from the given button, picks the field, then the direction, and
     * applies with btnSelectSort.
     */
    private static void sort(View button, int by, int direction) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(by).performClick();
        dialog.findViewById(direction).performClick();
        dialog.findViewById(R.id.btnSelectSort).performClick();
    }

    /** Taps an album's more button, then the popup menu's item (0 rename, 1 delete, 2 details). */
    private static void albumMenu(Activity home, int row, int item) {
        layout(home.getWindow().getDecorView());
        RecyclerView grid = home.findViewById(R.id.grid_view_album_select);
        grid.getChildAt(row).findViewById(R.id.btnMoreDetails).performClick();
        // The popup's content is a ListView, and the item click needs no view, so null is passed.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, item, item);
    }

    /** Picks the album named so in album_dialog, then Paste in dialog_album_image. */
    private static void paste(String album) throws Exception {
        Dialog albums = ShadowDialog.getLatestDialog();
        GridView grid = albums.findViewById(R.id.albumGridView);
        for (int i = 0; i < grid.getCount(); i++) {
            // getView with no recycled view builds each row, so names can be read even for rows
            // off screen.
            View row = grid.getAdapter().getView(i, null, grid);
            if (album.equals(((TextView) row.findViewById(R.id.text_view_album_name)).getText().toString())) {
                grid.performItemClick(row, i, i);
            }
        }
        // The latest dialog is now the one that picking the album opened, which holds btnPaste.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPaste).performClick();
        awaitTask();
    }

    /**
     * Reads only the rows laid out in the 480 by 800 window, joining each name and size text with
     * a space, as in "Camera (2)".
     */
    private static List<String> albums(Activity home) {
        layout(home.getWindow().getDecorView());
        RecyclerView grid = home.findViewById(R.id.grid_view_album_select);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.text_view_album_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_view_album_size)).getText());
        }
        return names;
    }

    /**
     * Reads the adapter, not the views, so the result follows the current search filter and
     * includes cells off screen.
     */
    private static List<String> names(Activity inner) {
        Adapter adapter = ((GridView) inner.findViewById(R.id.grid_view_image_select)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ImageModel) adapter.getItem(i)).name);
        }
        return names;
    }

    /**
     * getChildAt counts from the first visible cell, which equals the adapter position here
     * because these grids are never scrolled.
     */
    private static View cell(Activity inner, int position) {
        layout(inner.getWindow().getDecorView());
        AbsListView grid = inner.findViewById(R.id.grid_view_image_select);
        return grid.getChildAt(position).findViewById(R.id.image_view_image_select);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Gives every screen the same 480 by 800 size, so child views exist and hit the same rows in
     * each test.
     */
    private static void layout(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }
}
